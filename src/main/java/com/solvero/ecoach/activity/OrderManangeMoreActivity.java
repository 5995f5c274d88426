/*
 * Shows a single pull-to-refresh list of more orders for the logged-in coach, with no tabs or
 * notice strip. onCreate binds the views, creates the adapter in initView, then requests page 1.
 * onRefresh and onLoadMore set page and isRefresh and request again. Each response is parsed into
 * ordersModel, which refreshListView reads. Load-more stops requesting once page is above 10.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.OrderListMoreAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.RobbedOrdersModel;
import com.solvero.ecoach.model.RobbedOrdersMoreModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.widget.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.List;

import retrofit.Response;

/**
 * 我的订单
 */
public class OrderManangeMoreActivity extends BaseActivity implements XListView.IXListViewListener {

    private Context mContext;
    ImageButton moreBack;
    TextView loadFail;
    XListView mListView;
    private SharedPreferences preferences;
    private RobbedOrdersMoreModel ordersModel;
    private DisplayImageOptions mOptions;
    /**
     * One-based page number, reset by onRefresh and advanced by onLoadMore.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * 1 means a refresh and 2 means load-more, passed to the adapter. With 2, an empty page shows
     * the no-more-data toast.
     */
    private int isRefresh = 1;
    private Handler mHandler;
    private OrderListMoreAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_more);
        // Must follow setContentView so the binder finds the views in the inflated layout.
        ButterKnife.bind(this);
        mContext = this;
        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);
        initView();
        // getData comes after initView because the response path uses mAdapter.
        getData();
    }

    private void getData() {
        showDialog("加载中...");
        // Unlike the tabbed screen, no tab code is sent: only the coach id, the page and rows
        // (10).
        com.solvero.ecoach.api.Retrofit.getApiService().robbedOrdersMore(MyApplication.coach.getCoach_id(), page,
                rows).enqueue(new retrofit.Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response, retrofit.Retrofit retrofit) {
                closeDialog();
                // An HTTP error status has no body: it is shown as a failed request.
                if (response.body() == null) {
                    onFailure(null);
                    return;
                }
                try {
                    // An IOException while reading the body is only printed. Status "0" with data
                    // fills the list; otherwise the server's msg is toasted.
                    ordersModel = new Gson().fromJson(response.body().string(), RobbedOrdersMoreModel.class);
                    if ("0".equals(ordersModel.getStatus())) {
                        if (ordersModel.getData() != null) {
                            refreshListView();
                        } else {
                            MyToast.showToast(mContext, ordersModel.getMsg());
                        }
                    } else {
                        MyToast.showToast(mContext, ordersModel.getMsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                closeDialog();
                MyToast.showToast(mContext, "网络请求超时，请稍后再试");
            }
        });
    }

    private void refreshListView() {
        if ("0".equals(ordersModel.getStatus()) && ordersModel.getData() != null) {
            // Here getData() is itself the list of LxListBean entries, not a wrapper holding
            // several lists.
            List<RobbedOrdersModel.DataBean.LxListBean> list1 = ordersModel.getData();
            // A non-empty page hides the load-failed text and shows the list. An empty or null
            // list still reaches the adapter.
            if (null != list1 && list1.size() > 0) {
                loadFail.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter.addDatas(list1, isRefresh);
            } else {
                mAdapter.addDatas(list1, isRefresh);
                if (isRefresh == 2) {
                    MyToast.showToast(this, "暂无更多数据");
                }
            }
        }
    }

    private void initView() {
        moreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderManangeMoreActivity.this.finish();
            }
        });
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Created before getData runs, since refreshListView calls addDatas on it.
        mAdapter = new OrderListMoreAdapter(this);
        mListView.setAdapter(mAdapter);
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and requests. After a fixed 1000 ms, onLoad stops the indicators
        // whether or not the response has arrived.
        isRefresh = 1;
        page = 1;
        getData();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The check comes before the increment. At page 10 one more load fetches page 11, and at
        // 11 only the toast shows. This branch does not schedule onLoad.
        if (page > 10) {
            Toast.makeText(OrderManangeMoreActivity.this, "已经到底啦~", Toast.LENGTH_LONG).show();
        } else {
            isRefresh = 2;
            page++;
            getData();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            }, 1000);
        }
    }

    private void onLoad() {
        // Both indicators are stopped, whichever gesture started the load.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

}
