/*
 * Lists stories page by page in a pull-to-refresh list. The refresh and load-more paths share the
 * page counter. A refresh resets it to 1 and clears the adapter, and each page that arrives with
 * items advances it by one, so the next load-more asks for the following page of rows items.
 * getStoryPage drives both paths and ends the pull indicator with a result code once the network
 * check or the callback completes.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.StoryAdapter;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.model.StoryModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class StoryActivity extends BaseActivity  {


    PullToRefreshLayout refresh_view;
    PullableListView listView;
    private StoryAdapter storyAdapter;
    /**
     * This is the next page to request, counted from 1, and it only grows after a page with at
     * least one item arrives.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 10;
    private Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        ButterKnife.bind(this);
        mcontext = this;
        storyAdapter = new StoryAdapter(mcontext);
        listView.setAdapter(storyAdapter);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getStoryPage(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                getStoryPage(false);
            }
        });
        // The first load runs as a refresh, so the list starts from page 1.
        getStoryPage(true);
    }


    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    private void getStoryPage(final boolean isRefresh) {
        if (Util.CheckNetwork(mcontext)) {
            if (isRefresh) {
                // Only a refresh resets the page; load-more keeps the page left by the last
                // successful response. Example: after pages 1 and 2 load, page is 3; a refresh
                // then sends page 1 and, if it returns items, leaves page at 2.
                page = 1;
            }
            Call<StoryModel> call = com.solvero.ecoach.api.Retrofit.getApiService().getStoryPage(page, rows);
            call.enqueue(new Callback<StoryModel>() {
                @Override
                public void onResponse(Response<StoryModel> response, Retrofit retrofit) {
                    // The callback can arrive after the activity is gone, and returning early
                    // keeps it from touching views that onDestroy has unbound.
                    if (isDestroyed()) return;
                    if (response.code() == 200) {
                        StoryModel storyModel = response.body();
                        if (storyModel.getStatus() == 0) {
                            List<CoachShareIndexModel.StoryBean> datas = storyModel.getData();
                            if (isRefresh) {
                                // The old list is cleared before the new data is checked, so a
                                // refresh that returns no items leaves the list empty.
                                storyAdapter.clearData();
                                refresh_view.refreshFinish(0);
                            }
                            if (datas != null && datas.size() > 0) {
                                storyAdapter.addDate(datas, isRefresh);
                                // The page advances only when items came back, so an empty
                                // load-more asks for the same page again next time.
                                page++;
                                if (!isRefresh) {
                                    refresh_view.loadmoreFinish(0);
                                }
                            } else {
                                if (isRefresh) {
                                    Toast.makeText(mcontext, storyModel.getMsg(), Toast.LENGTH_LONG).show();
                                } else {
                                    // 2 is passed only on this branch, where a load-more returned
                                    // no items; 0 follows success and 1 follows every failure.
                                    refresh_view.loadmoreFinish(2);
                                    Toast.makeText(mcontext, "没有更多数据了 ...", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(mcontext, storyModel.getMsg(), Toast.LENGTH_SHORT).show();
                            refresh_view.refreshFinish(1);
                            refresh_view.loadmoreFinish(1);
                        }
                    } else {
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
        } else {
            // Every failure ends the pull indicator that is running, refresh or load-more, as failed.
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            refresh_view.refreshFinish(1);
            refresh_view.loadmoreFinish(1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view fields bound in onCreate; from here on, the isDestroyed checks keep
        // late callbacks away from them.
        ButterKnife.unbind(this);
    }
}
