/*
 * Lists schedule entries for the logged-in coach in a pull-to-refresh list filtered by one of
 * three tabs, and offers a separate search list over the same kind of entries. The tab (xcState),
 * page and isRefresh fields are shared by doSwitchTab, onRefresh, onLoadMore and load. load sends
 * them with the coach id to getList, and its callback fills the adapter, then calls
 * txtRequeststate to choose between the list, the empty text and the failure text, and returnPage
 * to undo a failed page advance. Search hides the main list, shows search_list_view and fills a
 * separate adapter from getSearchList. Every resume reloads page 1 of the current tab.
 */
package com.solvero.ecoach.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.adapter.ScheduleListAdapter;
import com.solvero.ecoach.adapter.SearchListAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.XListView;

import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private static final String TAG = ScheduleFragment.class.getSimpleName();

    /**
     * The host activity is cast in onCreate so that initViews can inflate with it; this requires
     * the host to be a MainActivity.
     */
    private MainActivity mActivity;
    private LinearLayout lay_zaixue;
    private TextView txt_zaixue;
    private LinearLayout lay_yiguo;
    private TextView txt_yiguo;
    private LinearLayout lay_lishi;
    private TextView txt_lishi;
    private ScheduleListAdapter mAdapter;
    private XListView mXListView;
    private TextView loadfailed;

    /**
     * Sent to the server as a string. onLoadMore raises it before loading, and returnPage lowers
     * it again when that load fails or comes back empty.
     */
    private int page = 1;
    private int rows = 10;
    private int isRefresh = 1;// 1为刷新 2为加载更多
    /**
     * The current tab: 0, 1 or 2 for lay_zaixue, lay_yiguo and lay_lishi. It is sent to getList as
     * the state filter and starts at 0.
     */
    private int xcState = 0;
    private Handler mHandler;
    private LinearLayout lin_top;
    private ListView search_list_view;
    private SearchListAdapter mSearchListAdapter;

    private TextView addbook_item_search_txt;
    private TextView addbook_item_search;
    private RelativeLayout addbook_item_search_erl;
    private EditText addbook_item_search_edit;

    private RelativeLayout addbook_item_search_lin;
    private ImageButton more_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews();
    }

    private View initViews() {
        View view = View.inflate(mActivity, R.layout.fragment_schedule, null);
        loadfailed = (TextView) view.findViewById(R.id.loadfailed);
        loadfailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry text stops being clickable while the request runs, so repeated taps
                // can't start more loads. txtRequeststate makes it clickable again on an empty or
                // failed first page.
                loadfailed.setText("正在加载，请稍后 ...");
                loadfailed.setClickable(false);
                isRefresh = 1;
                page = 1;
                load();
            }
        });

        lin_top = (LinearLayout) view.findViewById(R.id.lin_top);

        lay_zaixue = (LinearLayout) view.findViewById(R.id.lay_zaixue);
        txt_zaixue = (TextView) view.findViewById(R.id.txt_zaixue);

        lay_yiguo = (LinearLayout) view.findViewById(R.id.lay_yiguo);
        txt_yiguo = (TextView) view.findViewById(R.id.txt_yiguo);

        lay_lishi = (LinearLayout) view.findViewById(R.id.lay_lishi);
        txt_lishi = (TextView) view.findViewById(R.id.txt_lishi);

        lay_zaixue.setOnClickListener(this);
        lay_yiguo.setOnClickListener(this);
        lay_lishi.setOnClickListener(this);

        more_back = (ImageButton) view.findViewById(R.id.more_back);
        more_back.setVisibility(View.GONE);


        mSearchListAdapter = new SearchListAdapter(mActivity);
        search_list_view = (ListView) view.findViewById(R.id.search_list_view);
        search_list_view.setAdapter(mSearchListAdapter);

        addbook_item_search_txt = (TextView) view.findViewById(R.id.addbook_item_search_txt);
        addbook_item_search = (TextView) view.findViewById(R.id.addbook_item_search);
        addbook_item_search_edit = (EditText) view.findViewById(R.id.addbook_item_search_edit);
        addbook_item_search_lin = (RelativeLayout) view.findViewById(R.id.addbook_item_search_lin);
        addbook_item_search_erl = (RelativeLayout) view.findViewById(R.id.addbook_item_search_erl);

        // The search bar starts collapsed and only the main list is visible.
        addbook_item_search_erl.setVisibility(View.VISIBLE);
        addbook_item_search_lin.setVisibility(View.GONE);
        search_list_view.setVisibility(View.GONE);

        addbook_item_search_erl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search hides the main list, so only search results are shown.
                addbook_item_search_erl.setVisibility(View.GONE);
                addbook_item_search_lin.setVisibility(View.VISIBLE);
                mXListView.setVisibility(View.GONE);
                search_list_view.setVisibility(View.VISIBLE);
            }
        });

        addbook_item_search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing search empties both the search results and the input, then brings the
                // main list back.
                addbook_item_search_erl.setVisibility(View.VISIBLE);
                addbook_item_search_lin.setVisibility(View.GONE);
                mSearchListAdapter.clearGroup();
                addbook_item_search_edit.setText("");
                mXListView.setVisibility(View.VISIBLE);
                search_list_view.setVisibility(View.GONE);
            }
        });


        addbook_item_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = addbook_item_search_edit.getText().toString();
                // Only an exactly empty string is refused; input made only of spaces is still
                // sent.
                if ("".equals(content)) {
                    Toast.makeText(mActivity, "请输入搜索内容", Toast.LENGTH_LONG).show();
                    return;
                }
                searchLoad(content);
            }
        });


        mXListView = (XListView) view.findViewById(R.id.list_view);
        mXListView.setVisibility(View.VISIBLE);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        mAdapter = new ScheduleListAdapter(this, mActivity);
        mXListView.setAdapter(mAdapter);

        mHandler = new Handler();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from page 1, so a list paged further goes back to first-page
        // mode.
        isRefresh = 1;
        page = 1;
        load();
    }

    private void doSwitchTab(int id) {
        // An id outside the three tabs leaves cueState at 0, which selects the first tab.
        int cueState = 0;
        switch (id) {
            case R.id.lay_zaixue:
                cueState = 0;
                break;
            case R.id.lay_yiguo:
                cueState = 1;
                break;
            case R.id.lay_lishi:
                cueState = 2;
                break;
        }

        // Tapping the tab already selected does nothing: no restyle and no reload.
        if (cueState == xcState)
            return;

        Drawable drawableCar = getResources().getDrawable(R.drawable.mian_xjx_tab);
        int gray = getResources().getColor(R.color.my_sub_title);
        int white = getResources().getColor(R.color.tabed);

        // All three labels are reset to gray with no background first, and then only the chosen
        // label gets the highlight drawable and white text.
        txt_zaixue.setBackground(null);
        txt_zaixue.setTextColor(gray);
        txt_yiguo.setBackground(null);
        txt_yiguo.setTextColor(gray);
        txt_lishi.setBackground(null);
        txt_lishi.setTextColor(gray);

        xcState = cueState;
        switch (xcState) {
            case 0:
                txt_zaixue.setBackground(drawableCar);
                txt_zaixue.setTextColor(white);
                break;
            case 1:
                txt_yiguo.setBackground(drawableCar);
                txt_yiguo.setTextColor(white);
                break;
            case 2:
                txt_lishi.setBackground(drawableCar);
                txt_lishi.setTextColor(white);
                break;
        }
        // xcState has already been updated, so onRefresh loads page 1 of the new tab.
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_zaixue:
            case R.id.lay_yiguo:
            case R.id.lay_lishi:
                doSwitchTab(view.getId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = 1;
        page = 1;
        load();
        // The refresh and load-more spinners are stopped after one second, independent of when the
        // request finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        isRefresh = 2;

        // For example, after page 1 this sends page "2"; if that load fails or is empty,
        // returnPage sets page back to 1.
        page++;
        load();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    private void load() {
        // When offline, no request is made: the page rolls back, and on a first-page load the
        // retry text appears.
        if (Util.CheckNetwork(mActivity)) {
            // Without a logged-in coach, the id sent is 0.
            int t_id = 0;
            if (MyApplication.coach != null) {
                t_id = MyApplication.coach.getCoach_id();
            }
            com.solvero.ecoach.api.Retrofit.getApiService().getList(t_id, xcState, "" + page, "" + rows).enqueue(new Callback<ScheduleListModel>() {
                @Override
                public void onResponse(Response<ScheduleListModel> response, retrofit.Retrofit retrofit) {
                    // A null body (an HTTP error status) is handled as a failed request.
                    if (response.body() == null) {
                        onFailure(null);
                        return;
                    }
                    ScheduleListModel model = response.body();
                    int status = model.getStatus();
                    if (status == 0) {
                        List<ScheduleListModel.DataBean> data = model.getData();
                        if (data != null && data.size() > 0) {
                            // Only a first-page result hides the failure text and shows the list.
                            // The adapter receives isRefresh as its mode in both branches.
                            if (isRefresh == 1) {
                                txtRequeststate(0);
                                mAdapter.addDatas(data, isRefresh);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.addDatas(data, isRefresh);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or missing data list rolls back a load-more page, and on a
                            // refresh it shows the no-data text with a tap to retry.
                            returnPage();
                            txtRequeststate(1);
                        }

                    } else if (status == -10000) {
                        // Status -10000 calls Util.setReLogin and, on a first-page load, shows the
                        // retry text.
                        Util.setReLogin(mActivity);
                        txtRequeststate(2);
                    } else {
                        // Refused: as a failure, the page rolls back and a refresh shows the retry
                        txtRequeststate(2);
                        returnPage();
                        Toast.makeText(mActivity, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    txtRequeststate(2);
                    returnPage();
                    Toast.makeText(mActivity, "加载失败，请稍后重试 ...", Toast.LENGTH_LONG).show();
                }
            });

        } else {
            returnPage();
            txtRequeststate(2);
        }
    }


    /**
     * This undoes the page increment of onLoadMore. Refresh loads always use page 1, so for them
     * there is nothing to undo.
     */
    private void returnPage() {
        if (isRefresh == 2) {
            page--;
        }
    }


    /**
     * Searches by free text for the current coach, independent of the tab, page and main list. The
     * results go only to mSearchListAdapter.
     */
    private void searchLoad(String content) {
        if (Util.CheckNetwork(mActivity)) {
            int t_id = 0;
            if (MyApplication.coach != null) {
                t_id = MyApplication.coach.getCoach_id();
            }
            com.solvero.ecoach.api.Retrofit.getApiService().getSearchList(t_id, content).enqueue(new Callback<ScheduleListModel>() {
                @Override
                public void onResponse(Response<ScheduleListModel> response, retrofit.Retrofit retrofit) {
                    // A null body only calls returnPage, which moves page solely when the last
                    // main-list load was a load-more; the search list is left unchanged.
                    if (response.body() == null) {
                        returnPage();
                        return;
                    }
                    ScheduleListModel model = response.body();
                    int status = model.getStatus();
                    if (status == 0) {
                        List<ScheduleListModel.DataBean> data = model.getData();
                        // Matches go to the search adapter with true as the second argument; an
                        // empty result only shows a toast.
                        if (data != null && data.size() > 0)
                            mSearchListAdapter.addGroup(data, true);
                        else
                            Toast.makeText(mActivity, "没有找到相关数据", Toast.LENGTH_LONG).show();
                    } else if (status == -10000) {
                        // As with the main list, status -10000 calls Util.setReLogin, and any
                        // other non-zero status shows the server's message.
                        Util.setReLogin(mActivity);
                    } else {
                        Toast.makeText(mActivity, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mActivity, "加载失败，请稍后重试 ...", Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(mActivity, "网络链接失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps 0 to the list being shown, 1 to the empty text and 2 to the failure text, and both
     * texts can be tapped to retry. It acts only when isRefresh is 1, so a load-more result never
     * hides the list that is already showing.
     */
    public void txtRequeststate(int requeststate) {
        if (isRefresh == 1) {
            if (requeststate == 1) {
                loadfailed.setText("您暂无学员\n\n点击刷新");
                loadfailed.setVisibility(View.VISIBLE);
                loadfailed.setClickable(true);
                mXListView.setVisibility(View.GONE);
            } else if (requeststate == 2) {
                loadfailed.setText("加载失败，点击重试 ...");
                loadfailed.setVisibility(View.VISIBLE);
                loadfailed.setClickable(true);
                mXListView.setVisibility(View.GONE);
            } else if (requeststate == 0) {
                loadfailed.setVisibility(View.GONE);
                loadfailed.setClickable(false);
                mXListView.setVisibility(View.VISIBLE);
            }
        }
    }

}
