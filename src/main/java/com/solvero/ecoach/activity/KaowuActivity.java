/*
 * Shows a paged, pull-to-refresh list of exam results for the coach held in MyApplication.coach,
 * filtered by a result tab and a subject tab. onCreate binds the views, attaches KaowuAdapter and
 * requests the first page. getList sends the filters kept in fields (result, kemuId, the date and
 * student strings, page, rows) to coachGetExamResult and fills the adapter from the callback. Tab
 * clicks reset page to 1 and reload, refresh reloads page 1, and load-more asks for the current
 * page.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.KaowuAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.KaowuModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 考务
 */
public class KaowuActivity extends BaseActivity {
    private Context mcontext;
    private KaowuAdapter kaowuAdapter;

    /**
     * page is the next page to request: 1 means a fresh load that replaces the list, and it only
     * advances after a non-empty page arrives. rows is fixed at 10 per page. viewId holds the id
     * of the last clicked view and lets a tab skip reselecting itself.
     */
    private int page = 1, rows = 10, viewId;

    /**
     * null belongs to the lin0 tab; lin1, lin2 and lin3 set 0, 1 and 2.
     */
    private Integer result = null;//考试结果
    /**
     * null belongs to the all tab; kemu2 sets 2 and kemu3 sets 3.
     */
    private Integer kemuId = null;//考试科目

    /**
     * These keep their empty values in this class, so every request sends them as empty strings.
     */
    private String start_day = "", end_day = "", start_day1 = "", end_day1 = "", student_info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaowu_list);
        // Must come before listView and refreshView are used, since the binder is what fills those
        // fields.
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);

        mcontext = this;

        kaowuAdapter = new KaowuAdapter(this);
        listView.setAdapter(kaowuAdapter);

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The pull indicator is closed at once, before the request starts, so it does not
                // wait for the response.
                refreshView.refreshFinish(0);
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // page is not reset, so load-more asks for the page after the last non-empty one;
                // if the previous reply was empty, page is unchanged and the same page is asked
                // for again.
                refreshView.loadmoreFinish(0);
                getList();
            }
        });

        getList();
    }

    /**
     * Requests page number page with the current filters and merges the reply into the adapter;
     * whether it replaces or appends the list depends only on page being below 2.
     */
    private void getList() {
        // Only a fresh load shows the dialog, so load-more runs without one.
        if (page < 2) {
            showDialog("正在加载数据...");
        }
        if (Util.CheckNetwork(mcontext)) {
            // With no coach set, 0 is sent for both the school id and the coach id.
            int coachId = 0;
            if (MyApplication.coach != null) {
                coachId = MyApplication.coach.getCoach_id();
            }
            com.solvero.ecoach.api.Retrofit.getApiService().coachGetExamResult(MyApplication.coach != null ? MyApplication.coach.getSchool_id() : 0, coachId, kemuId,
                    start_day, end_day, start_day1, end_day1, result, student_info, page, rows
            ).enqueue(new retrofit.Callback<KaowuModel>() {
                @Override
                public void onResponse(Response<KaowuModel> response, Retrofit retrofit) {
                    // Any HTTP code other than 200 ends in a generic toast, and a body with a
                    // non-zero status shows the server's own message instead of the list.
                    if (response.code() == 200) {
                        closeDialog();
                        KaowuModel kaowuModel = response.body();
                        if (kaowuModel != null) {
                            if (kaowuModel.getStatus() == 0) {
                                if (kaowuModel.getData() != null) {
                                    if (kaowuModel.getData().getList() != null && kaowuModel.getData().getList().size() > 0) {
                                        // Example: page 1 returns 10 items, so the adapter is
                                        // cleared, the items are added and page becomes 2; the
                                        // next load-more asks for page 2 and appends to the list.
                                        if (page < 2) {
                                            kaowuAdapter.clearDates();
                                        }
                                        kaowuAdapter.addDatas(kaowuModel.getData().getList());
                                        page++;
                                    } else {
                                        // An empty first page clears the list; an empty later page
                                        // leaves both the list and page unchanged.
                                        if (page < 2) {
                                            kaowuAdapter.clearDates();
                                            kaowuAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                MyToast.showToast(mcontext, kaowuModel.getMsg());
                            }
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
            // The dialog is closed only when page is below 2, matching the case in which it was
            // shown.
            if (page < 2) {
                closeDialog();
            }
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    /**
     * Package-private so KaowuActivity$$ViewBinder can assign them; each lintxt_N and its
     * underline lintxt_N_line form the visible part of tab linN.
     */
    TextView lintxt_0;
    View lintxt_0_line;
    TextView lintxt_1;
    View lintxt_1_line;
    TextView lintxt_2;
    View lintxt_2_line;
    TextView lintxt_3;
    View lintxt_3_line;
    TextView all;
    TextView kemu2;
    TextView kemu3;
    PullableListView listView;
    PullToRefreshLayout refreshView;
    RelativeLayout kaowu_float;


    /**
     * One handler for every bound click. viewId is recorded after the switch, so the tab methods
     * compare against the previous click. Example: tapping lin1 twice reloads only once. viewId is
     * shared by all views, so lin1, then all, then lin1 reloads on each tap.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_back:
                finish();
                break;
            case R.id.lin0:
                doSelecttTopTab(R.id.lin0);
                break;
            case R.id.lin1:
                doSelecttTopTab(R.id.lin1);
                break;
            case R.id.lin2:
                doSelecttTopTab(R.id.lin2);
                break;
            case R.id.lin3:
                doSelecttTopTab(R.id.lin3);
                break;
            case R.id.all:
                doSelecttKemuTab(R.id.all);
                break;
            case R.id.kemu2:
                doSelecttKemuTab(R.id.kemu2);
                break;
            case R.id.kemu3:
                doSelecttKemuTab(R.id.kemu3);
                break;
            case R.id.kaowu_float:
                Intent intent_kaowu_float = new Intent(mcontext, KaowuLvActivity.class);
                startActivity(intent_kaowu_float);
                break;
            case R.id.txt_toolbar_title:
                Intent intent1 = new Intent(mcontext, KaowuSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.cal:
                Intent intent = new Intent(mcontext, KaowuTimeActivity.class);
                startActivity(intent);
                break;
        }
        viewId = view.getId();
    }

    /**
     * Puts all four result tabs back in the unselected look before one of them is highlighted.
     */
    private void initTopTab() {
        int color = getResources().getColor(R.color.person_nae_txt);

        lintxt_0.setTextColor(color);
        lintxt_1.setTextColor(color);
        lintxt_2.setTextColor(color);
        lintxt_3.setTextColor(color);

        lintxt_0_line.setVisibility(View.GONE);
        lintxt_1_line.setVisibility(View.GONE);
        lintxt_2_line.setVisibility(View.GONE);
        lintxt_3_line.setVisibility(View.GONE);
    }

    private void doSelecttTopTab(int id) {
        // Returns before touching the filter or the list when the same view was the last one
        // clicked.
        if (viewId == id) return;
        initTopTab();
        int color = getResources().getColor(R.color.option_d);
        switch (id) {
            case R.id.lin0:
                result = null;
                lintxt_0.setTextColor(color);
                lintxt_0_line.setVisibility(View.VISIBLE);
                break;
            case R.id.lin1:
                result = 0;
                lintxt_1.setTextColor(color);
                lintxt_1_line.setVisibility(View.VISIBLE);
                break;
            case R.id.lin2:
                result = 1;
                lintxt_2.setTextColor(color);
                lintxt_2_line.setVisibility(View.VISIBLE);
                break;
            case R.id.lin3:
                result = 2;
                lintxt_3.setTextColor(color);
                lintxt_3_line.setVisibility(View.VISIBLE);
                break;
        }
        // Resetting page makes getList show the dialog and clear the adapter when data arrives.
        page = 1;
        getList();
    }

    /**
     * Puts all three subject tabs back in the unselected colour and background.
     */
    private void initKemuTab() {
        int color = getResources().getColor(R.color.kaowo_kemu_nosel);
        all.setTextColor(color);
        kemu2.setTextColor(color);
        kemu3.setTextColor(color);

        Drawable drawable = getResources().getDrawable(R.drawable.kaowu_kemu_nbg);
        all.setBackground(drawable);
        kemu2.setBackground(drawable);
        kemu3.setBackground(drawable);
    }

    private void doSelecttKemuTab(int id) {
        // The same repeat check as the result tabs, against the same shared viewId.
        if (viewId == id) return;
        initKemuTab();
        int color = getResources().getColor(R.color.kaowo_kemu_sel);
        Drawable drawable = getResources().getDrawable(R.drawable.kaowu_kemu_bg);
        switch (id) {
            case R.id.all:
                kemuId = null;
                all.setTextColor(color);
                all.setBackground(drawable);
                break;
            case R.id.kemu2:
                kemuId = 2;
                kemu2.setTextColor(color);
                kemu2.setBackground(drawable);
                break;
            case R.id.kemu3:
                kemuId = 3;
                kemu3.setTextColor(color);
                kemu3.setBackground(drawable);
                break;
        }
        page = 1;
        getList();
    }

    /**
     * Unbinding nulls the view fields, and closeDialog closes a loading dialog that getList left
     * open when the screen is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        closeDialog();
    }
}
