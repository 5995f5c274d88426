/*
 * Shows a paged list of recruitment posters with pull-to-refresh and load-more, and opens a
 * poster's detail page when either side of a row is tapped. onCreate binds the views and wires the
 * adapter and the pull listener, then starts the first load. The first load and both pull gestures
 * all go through getPosterPage, which shares the page counter across calls. A refresh resets page
 * to 1 and clears the adapter on success, and each non-empty result moves page on by one.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.EnrollAdapter;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.model.PosterModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;

import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 招生单页
 */
public class EnrollActivity extends BaseActivity {
    private Context mcontext;
    private EnrollAdapter enrollAdapter;
    /**
     * Next page number to request. getPosterPage resets it to 1 on refresh and increments it only
     * after a non-empty result.
     */
    private int page = 1;
    /**
     * Rows per page, sent unchanged with every request.
     */
    private int rows = 10;

    PullToRefreshLayout refresh_view;
    PullableListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        ButterKnife.bind(this);
        mcontext = this;
        //初始化适配器
        enrollAdapter = new EnrollAdapter(this, new EnrollAdapter.OnItemClickListener() {
            @Override
            public void onItemLeftClick(CoachShareIndexModel.PosterBean item, int position) {
                // Both sides of a row behave the same way. A non-null poster is passed under the
                // key posterBean, which EnrollPageActivity reads back with getSerializableExtra,
                // and a null item is ignored.
                if (item != null) {
                    Intent intent = new Intent(mcontext, EnrollPageActivity.class);
                    intent.putExtra("posterBean", item);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemRightClick(CoachShareIndexModel.PosterBean item, int position) {
                if (item != null) {
                    Intent intent = new Intent(mcontext, EnrollPageActivity.class);
                    intent.putExtra("posterBean", item);
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(enrollAdapter);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getPosterPage(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                getPosterPage(false);
            }
        });
        // The first load runs as a refresh, so page starts from 1 and the adapter is cleared
        // before the first rows arrive.
        getPosterPage(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void OnClick(View view) {
        // The click is handled only when Util.isFastClick returns true.
        if (!Util.isFastClick()) return;
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * 查询招生广告单页数据
     */
    private void getPosterPage(final boolean isRefresh) {
        // Without a network connection, no request is sent and page keeps its current value. Every
        // failure ends the pull indicator that is running, refresh or load-more, as failed.
        if (!Util.CheckNetwork(mcontext)) {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            refresh_view.refreshFinish(1);
            refresh_view.loadmoreFinish(1);
            return;
        }

        if (isRefresh) {
            page = 1;
        }
        // Example with rows 10: a refresh asks for page 1, and if ten posters come back page
        // becomes 2, so the next load-more asks for page 2.
        com.solvero.ecoach.api.Retrofit.getApiService().getPosterPage(page, rows).enqueue(new retrofit.Callback<PosterModel>() {
            @Override
            public void onResponse(Response<PosterModel> response, Retrofit retrofit) {
                // onDestroy unbinds the views and sets refresh_view to null, so a reply that
                // arrives after that is dropped before any view is touched.
                if (isDestroyed()) return;
                if (response.code() == 200) {
                    PosterModel mPosterModel = response.body();
                    if (mPosterModel.getStatus() == 0) {
                        List<CoachShareIndexModel.PosterBean> posterBeanList = mPosterModel.getData();
                        if (isRefresh) {  //如果是下拉刷新
                            enrollAdapter.clearData();
                            // For a refresh, the indicator ends as soon as the status is 0,
                            // whether or not any rows came back.
                            refresh_view.refreshFinish(0);
                        }
                        if (posterBeanList != null && posterBeanList.size() > 0) {
                            //添加适配器
                            enrollAdapter.addDate(posterBeanList, isRefresh);
                            // page advances only here, so an empty or failed load asks for the
                            // same page again next time.
                            page++;
                            if (!isRefresh) {
                                refresh_view.loadmoreFinish(0);
                            }
                        } else {
                            // An empty refresh leaves the cleared list empty and shows the
                            // server's message. An empty load-more ends the load indicator with
                            // code 2 and says there is no more data.
                            if (isRefresh) {
                                Toast.makeText(mcontext, mPosterModel.getMsg(), Toast.LENGTH_LONG).show();
                            } else {
                                refresh_view.loadmoreFinish(2);
                                Toast.makeText(mcontext, "没有更多数据了 ...", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(mcontext, mPosterModel.getMsg(), Toast.LENGTH_SHORT).show();
                        refresh_view.refreshFinish(1);
                        refresh_view.loadmoreFinish(1);
                    }
                } else {
                    // Any HTTP code other than 200 counts as a failure, and the body is not read.
                    Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    refresh_view.refreshFinish(1);
                    refresh_view.loadmoreFinish(1);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isDestroyed()) return;
                Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                refresh_view.refreshFinish(1);
                refresh_view.loadmoreFinish(1);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
