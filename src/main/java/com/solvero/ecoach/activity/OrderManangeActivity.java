/*
 * Shows a coach's orders in a pull-to-refresh list split into three tabs, with a flipping notice
 * strip fed from the same response. onCreate binds the views, sets up the list, adapter and tabs
 * in initView, then loads page 1 with getData. Tab selection, pull-to-refresh and load-more each
 * set page and isRefresh and call getData again. Each successful response is parsed into
 * ordersModel, which startFlipping and refreshListView then both read. The order-more button opens
 * OrderManangeMoreActivity.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.OrderListAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.RobbedOrdersModel;
import com.solvero.ecoach.util.DateUtil;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.widget.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Response;

/**
 * 我的订单
 */
public class OrderManangeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        XListView.IXListViewListener, View.OnClickListener {

    private Context mContext;
    ImageButton moreBack;
    LinearLayout discoverTopRel;
    TabLayout tabLayout;
    TextView loadFail;
    XListView mListView;
    TextView orderMore;
    ViewFlipper viewFlipper;
    private SharedPreferences preferences;
    private RobbedOrdersModel ordersModel;
    private DisplayImageOptions mOptions;
    /**
     * One-based page number: onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * 1 means a refresh and 2 means load-more. It is passed to the adapter, and with 2 an empty
     * page shows the no-more-data toast.
     */
    private int isRefresh = 1;
    private Handler mHandler;
    /**
     * Tab codes sent as the first argument of robbedOrders and stored as each tab's tag, so
     * onTabSelected can read them back.
     */
    private int tab_canOrder = 1;
    private int tab_readyOrder = 2;
    private int tab_noOrder = 3;
    private List<Fragment> fragmentList = new ArrayList<>();
    private OrderListAdapter mAdapter;
    /**
     * Starts on the code of the first tab added in setupViewPager.
     */
    private int currentTab = tab_canOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        // Must follow setContentView, since the binder looks the views up in the inflated layout,
        // and initView uses those fields.
        ButterKnife.bind(this);
        mContext = this;
        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);
        // Shows the default drawable while loading, for an empty URI and on failure, and caches in
        // memory and on disk with rounded corners of radius 300.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(300)).build();
        initView();
        // initView must run first because the response handler uses mAdapter, which initView
        // creates.
        getData();
    }

    private void getData() {
        // The dialog is closed in both onResponse and onFailure.
        showDialog("加载中...");
        // Sends the current tab code, the id of MyApplication.coach (which must already be set),
        // the page and rows (10) per page.
        com.solvero.ecoach.api.Retrofit.getApiService().robbedOrders(currentTab, MyApplication.coach.getCoach_id(), page,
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
                    // string() reads the whole body. An IOException here is only printed, so no
                    // toast appears.
                    ordersModel = new Gson().fromJson(response.body().string(), RobbedOrdersModel.class);
                    // Status "0" means success. Any other status, or success without data, shows
                    // the server's msg as a toast.
                    if ("0".equals(ordersModel.getStatus())) {
                        if (ordersModel.getData() != null) {
                            // Both calls read the ordersModel just parsed, so they only run after
                            // a successful parse.
                            startFlipping();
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

    private void startFlipping() {
        // Old notice views are stopped and removed only when the flipper is currently flipping.
        if (null != viewFlipper && viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
            viewFlipper.clearAnimation();
            viewFlipper.removeAllViews();
        }
        // Each lx_list entry becomes one inflated row showing coach name, student name, drive type
        // and time.
        List<RobbedOrdersModel.DataBean.LxListBean> lis = ordersModel.getData().getLx_list();
        viewFlipper.setInAnimation(this, R.anim.notice_in);
        viewFlipper.setOutAnimation(this, R.anim.notice_out);
        int size = lis.size();
        for (int i = 0; i < size; i++) {
            RobbedOrdersModel.DataBean.LxListBean entity = lis.get(i);
            View view = getLayoutInflater().inflate(R.layout.updown_school_item, null);
            TextView coach_name_text = (TextView) view.findViewById(R.id.coach_name);
            TextView student_name = (TextView) view.findViewById(R.id.student_name);
            TextView driver_type = (TextView) view.findViewById(R.id.driver_type);
            TextView coach_time = (TextView) view.findViewById(R.id.coach_time);
            coach_name_text.setText(entity.getCoach_name());
            student_name.setText(entity.getName());
            driver_type.setText(entity.getDrive_type());
            // A null rob_time shows an empty time. Otherwise the seconds value is narrowed to int
            // and formatted by DateUtil.getDateBySecond.
            if (entity.getRob_time() == null) {
                coach_time.setText("");
            } else {
                coach_time.setText(DateUtil.getDateBySecond(entity.getRob_time().intValue()));
            }
            viewFlipper.addView(view);
        }
        viewFlipper.startFlipping();
    }

    private void setupViewPager() {
        // Each tag is the Integer tab code that onTabSelected casts back to int.
        tabLayout.addTab(tabLayout.newTab().setTag(tab_canOrder).setText("可接订单"));
        tabLayout.addTab(tabLayout.newTab().setTag(tab_readyOrder).setText("已接订单"));
        tabLayout.addTab(tabLayout.newTab().setTag(tab_noOrder).setText("未接订单"));
        // The listener is registered after the tabs are added, so the first load comes from
        // onCreate and not from a tab event.
        tabLayout.setOnTabSelectedListener(this);
    }

    private void refreshListView() {
        // Repeats the caller's status and data checks.
        if ("0".equals(ordersModel.getStatus()) && ordersModel.getData() != null) {
            List<RobbedOrdersModel.DataBean.ListBean> list1 = ordersModel.getData().getList();
            // A non-empty page hides the load-failed text and shows the list. An empty or null
            // list still goes to the adapter with isRefresh.
            if (null != list1 && list1.size() > 0) {
                loadFail.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter.addDatas(currentTab, list1, isRefresh);
            } else {
                mAdapter.addDatas(currentTab, list1, isRefresh);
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
                OrderManangeActivity.this.finish();
            }
        });
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // The adapter starts with the tab current at creation. Later tab changes reach it through
        // the tab argument of addDatas.
        mAdapter = new OrderListAdapter(this, currentTab);
        mListView.setAdapter(mAdapter);
        mHandler = new Handler();
        setupViewPager();
        orderMore.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        if (null != viewFlipper) {
            // Stops the automatic flipping before the activity is torn down.
            viewFlipper.stopFlipping();
        }
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads the tab code set in setupViewPager, then reloads that tab from page 1.
        currentTab = (int) tab.getTag();
        onRefresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        // Resets to page 1 in refresh mode and requests. After a fixed 1000 ms it stops the list
        // indicators, whether or not the response has arrived.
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
        isRefresh = 2;
        // Advances before the request: from page 1 this asks for page 2, that is the next rows
        // (10) entries.
        page++;
        getData();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    /**
     * Both indicators are stopped, whichever gesture started the load.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Public entry that reloads the current tab from page 1 through onRefresh.
     */
    public void refreshData() {
        onRefresh();

    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                // order_more is the only id this listener handles.
                case R.id.order_more: {
                    //查看更多
                    Intent intent = new Intent(OrderManangeActivity.this, OrderManangeMoreActivity.class);
                    startActivity(intent);
                }
            }

        }
    }
}
