/*
 * Shows a paged list of comments for one student under the signed-in coach, with pull to refresh
 * and load more. getData requests the current page and parses it with Gson. It then appends or
 * replaces items in the adapter, depending on isRefresh. On an empty result or error, it either
 * shows a placeholder text in place of the list or a toast, depending on isfirst and isRefresh.
 * onRefresh and onLoadMore set the page and mode, call getData, and stop the list's indicators one
 * second later.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.CommentListAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.CommentListModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.XListView;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CommentRecordActivity extends BaseActivity implements XListView.IXListViewListener {

    TextView txtToolbarTitle, loadfailed;
    LinearLayout toolbar;
    XListView listView;
    private CommentListAdapter mAdapter;
    private Context mContext;
    private Handler mHandler;
    /**
     * Pages start at 1, with rows items requested per page.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * 1 means refresh (page 1) and 2 means load more; the value is also passed to addDatas.
     */
    private int isRefresh = 1;
    /**
     * Stays true until the first non-empty page has been shown; it decides between the placeholder
     * text and a toast.
     */
    private boolean isfirst = true;
    private int student_id;
    ImageButton ibGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_record);
        //绑定上下文
        mContext = this;
        ButterKnife.bind(this);
        ibGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        mHandler = new Handler();
        // Student id from the intent, 0 if absent.
        student_id = intent.getIntExtra("student_id", 0);
        listView.setPullLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mAdapter = new CommentListAdapter(mContext);
        listView.setAdapter(mAdapter);
        // The first load uses page 1 in refresh mode.
        getData();
    }

    private void getData() {
        boolean isNetwork = Util.CheckNetwork(mContext);
        // With no network or no signed-in coach, no request is made and nothing is shown.
        if (isNetwork) {
            //网络正常
            if (MyApplication.coach != null) {
                int coachId = MyApplication.coach.getCoach_id();
                com.solvero.ecoach.api.Retrofit.getApiService().evaluateList(student_id, page, rows, coachId).enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                        // An HTTP error status has no body: it is shown as a failed request.
                        if (response.body() == null) {
                            onFailure(null);
                            return;
                        }
                        try {
                            String responJson = response.body().string();
                            CommentListModel commentList = new Gson().fromJson(responJson, CommentListModel.class);
                            String status = commentList.getStatus();
                            // Status is compared as the string "0"; any other value is treated as
                            // a server error carrying msg.
                            if (status.equals("0")) {
                                //取出data数据
                                if (commentList.getData() != null && commentList.getData().size() > 0) {
                                    // The adapter gets the mode, so page 1 and later pages can be
                                    // handled differently.
                                    mAdapter.addDatas(commentList.getData(), isRefresh);
                                    mAdapter.notifyDataSetChanged();
                                    isfirst = false;
                                } else {//服务器全部数据已经获取完
                                    // An empty result on the first refresh shows "暂无数据" and hides
                                    // the list. An empty refresh after data leaves the list as it
                                    // is. An empty load more shows "无更多数据".
                                    if (isRefresh == 1) {
                                        if (isfirst) {
                                            loadfailed.setText("暂无数据");
                                            loadfailed.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        }
                                    } else if (isRefresh == 2) {//服务器全部数据已经获取完
                                        MyToast.showToast(mContext, "无更多数据");
                                    }
                                }

                            } else {
                                // On the first refresh, the server's msg replaces the list and
                                // also appears as a toast; otherwise it appears only as a toast.
                                if (isRefresh == 1) {
                                    if (isfirst) {
                                        loadfailed.setText(commentList.getMsg());
                                        loadfailed.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                        MyToast.showToast(mContext, commentList.getMsg());
                                    } else {
                                        MyToast.showToast(mContext, commentList.getMsg());
                                    }
                                } else {
                                    MyToast.showToast(mContext, commentList.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Like an empty first load, a failure before any data shows the
                        // placeholder; later failures only show a timeout toast.
                        if (isRefresh == 1) {
                            if (isfirst) {
                                loadfailed.setText("暂无数据");
                                loadfailed.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                //网络请求失败
                                MyToast.showToast(mContext, "网络请求超时，请稍后再试");
                            }
                        } else {
                            //网络请求失败
                            MyToast.showToast(mContext, "网络请求超时，请稍后再试");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = 1;
        // Resets to page 1 so the adapter receives the first page again.
        page = 1;
        getData();
        // Indicators stop after a fixed one second delay, whether or not the request has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Resets both pull indicators and labels the last refresh as "刚刚".
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        isRefresh = 2;
        // The page advances before the request: after page 1, load more asks for page 2 with 10
        // rows.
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
