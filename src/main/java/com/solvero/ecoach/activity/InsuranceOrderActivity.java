/*
 * Lists insurance orders page by page, filtered by a tab chosen from four radio buttons. A tab
 * change sets the state filter and resets page to 1. Pull-to-refresh resets only the page, and
 * load-more keeps both values. Each path calls getTypeOrders, which sends the coach id, state,
 * page and row count, and then replaces or appends the adapter data. Every request reads state and
 * page, and every accepted reply that carries data advances page.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.InsuranceOrderAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.InsuranceList;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Objects;

import retrofit.Response;

public class InsuranceOrderActivity extends BaseActivity {


    @Bind(R.id.message_go_back)
    ImageButton messageGoBack;
    @Bind(R.id.radioButton1)
    RadioButton radioButton1;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    @Bind(R.id.radioButton3)
    RadioButton radioButton3;
    @Bind(R.id.radioButton4)
    RadioButton radioButton4;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.listView)
    PullableListView listView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    private Context mcontext;
    private InsuranceOrderAdapter mAdapter;
    /**
     * Next page to ask for. It starts at 1 and is incremented only after an accepted status-0
     * reply that carries data.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Filter sent with each request. It is null for the first tab; otherwise it holds the number
     * set for the checked radio button.
     */
    private Integer state = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_order);
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);
        mcontext = this;

        mAdapter = new InsuranceOrderAdapter(mcontext);
        listView.setAdapter(mAdapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Every tab change starts over at page 1 and passes isShow as true, so the loading
                // dialog is shown.
                switch (checkedId) {
                    case R.id.radioButton1:
                        state = null;
                        page = 1;
                        getTypeOrders(true);
                        break;
                    case R.id.radioButton2:
                        state = 2;
                        page = 1;
                        getTypeOrders(true);
                        break;
                    case R.id.radioButton3:
                        state = 0;
                        page = 1;
                        getTypeOrders(true);
                        break;
                    case R.id.radioButton4:
                        state = 1;
                        page = 1;
                        getTypeOrders(true);
                        break;
                }
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh keeps the current tab's state and only resets the page. isShow is false
                // here, but page 1 still makes getTypeOrders show the dialog.
                refreshView.refreshFinish(0);
                page = 1;
                getTypeOrders(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more sends the current page unchanged, so it asks for the page after the
                // last one that returned data.
                refreshView.loadmoreFinish(0);
                getTypeOrders(false);
            }
        });

        // The first load runs with the initial state of null and page 1.
        getTypeOrders(false);
    }

    @OnClick(R.id.message_go_back)
    public void onViewClicked() {
        finish();
    }

    private void getTypeOrders(boolean isShow) {
        // The dialog is shown for any first-page load, or whenever isShow is true.
        if (page < 2 || isShow) {
            showDialog("正在加载数据...");
        }
        if (Util.CheckNetwork(mcontext)) {
            int coachId = 0;
            // When no coach is set, coach id 0 is sent.
            if (MyApplication.coach != null) {
                coachId = MyApplication.coach.getCoach_id();
            }
            // The tab and page asked for: a reply that comes after a tab change, a refresh or
            // another page was asked for is dropped.
            final Integer askedState = state;
            final int askedPage = page;
            com.solvero.ecoach.api.Retrofit.getApiService().getTypeOrders(coachId, state, page, rows).enqueue(new retrofit.Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, retrofit.Retrofit retrofit) {
                    // Example: a page-2 request sent on the first tab (askedState null, askedPage
                    // 2) whose reply arrives after the tab changed to state 2 fails this check and
                    // is ignored. Objects.equals is used here because state may be null.
                    if (!Objects.equals(askedState, state) || askedPage != page) return;
                    if (response.code() == 200) {
                        closeDialog();
                        try {
                            String json = response.body().string();
                            Log.e("getTypeOrders", json);
                            InsuranceList list = new Gson().fromJson(json, InsuranceList.class);
                            if (list != null) {
                                int status = list.getStatus();
                                // Status 0 is success; for any other status, the message in the
                                // reply is shown as a toast.
                                if (status == 0) {
                                    if (list.getData() != null) {
                                        // A reply to a page-1 request replaces the adapter data,
                                        // and page becomes 2. The next load-more appends page 2,
                                        // and page becomes 3.
                                        if (page < 2) {
                                            mAdapter.setData(list.getData(), true);
                                        } else {
                                            mAdapter.setData(list.getData(), false);
                                        }
                                        ++page;
                                    }
                                } else {
                                    MyToast.showToast(mcontext, list.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        closeDialog();
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    MyToast.showToast(mcontext, "请求超时，请稍后再试");
                }
            });
        } else {
            if (page < 2) {
                closeDialog();
            }
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        closeDialog();
    }
}
