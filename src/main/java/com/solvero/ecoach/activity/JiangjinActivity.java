/*
 * Shows a paged list fetched from getJiangjinList in an XListView, with pull-to-refresh and
 * load-more, and a separate search mode that swaps in a second list filled from getSearchList. The
 * fields page, rows and isRefresh are set before every call to load(). The async callback then
 * reads them to decide how the adapter takes the rows, and returnPage() reads them to undo a page
 * step that failed. txtRequeststate() swaps between a tappable placeholder and the list, but only
 * until the first refresh that returns rows sets is_first. onResume() restarts from page 1, so the
 * first load after onCreate also comes from there.
 */
package com.solvero.ecoach.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.JiangjinListAdapter;
import com.solvero.ecoach.adapter.SearchListAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.XListView;

import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class JiangjinActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    private static final String TAG = "ScheduleFragment";
    private TextView loadfailed;
    private XListView mXListView;
    private JiangjinListAdapter mAdapter;
    /**
     * page is 1-based and sent to the API as a string together with rows, the page size.
     * onLoadMore moves it forward before the request, and returnPage moves it back if that request
     * brings nothing.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Mode of the request in flight: 1 restarts at page 1, 2 appends the next page. It is read
     * again in the callback, so a newer call to onRefresh or onLoadMore changes how an older
     * response is handled.
     */
    private int isRefresh = 1;//1 刷新/2 加载更多
    private Handler mHandler;
    private TextView addbook_item_search_txt;
    private TextView addbook_item_search;
    private EditText addbook_item_search_edit;
    private RelativeLayout addbook_item_search_lin;
    private RelativeLayout addbook_item_search_erl;
    private SearchListAdapter mSearchListAdapter;
    private ListView search_list_view;
    /**
     * Stays false until a refresh returns at least one row. After that, txtRequeststate ignores
     * every state and the placeholder is never shown again.
     */
    private boolean is_first = false;
    private TextView txt_toolbar_title;
    private ImageButton more_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.fragment_schedule);
        General.initSystemBar(this,R.color.kong);
        loadfailed = (TextView) findViewById(R.id.loadfailed);
        loadfailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is turned off so repeated taps start no extra requests while this
                // retry runs. txtRequeststate turns it back on when the retry ends empty or fails.
                loadfailed.setText("正在加载，请稍后 ...");
                loadfailed.setClickable(false);
                isRefresh = 1;
                page = 1;
                load();
            }
        });
        mSearchListAdapter = new SearchListAdapter(this);
        search_list_view = (ListView) findViewById(R.id.search_list_view);
        search_list_view.setAdapter(mSearchListAdapter);

        addbook_item_search_txt = (TextView) findViewById(R.id.addbook_item_search_txt);
        addbook_item_search = (TextView) findViewById(R.id.addbook_item_search);
        addbook_item_search_edit = (EditText) findViewById(R.id.addbook_item_search_edit);
        addbook_item_search_lin = (RelativeLayout) findViewById(R.id.addbook_item_search_lin);
        addbook_item_search_erl = (RelativeLayout) findViewById(R.id.addbook_item_search_erl);
        txt_toolbar_title = (TextView)findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setText("奖金管理");
        addbook_item_search_erl.setVisibility(View.VISIBLE);
        addbook_item_search_lin.setVisibility(View.GONE);
        search_list_view.setVisibility(View.GONE);
        more_back = (ImageButton)findViewById(R.id.more_back);
        more_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        addbook_item_search_erl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search mode hides the paged list and shows the search list in its
                // place. Nothing is fetched until the search action is tapped.
                addbook_item_search_erl.setVisibility(View.GONE);
                addbook_item_search_lin.setVisibility(View.VISIBLE);
                mXListView.setVisibility(View.GONE);
                search_list_view.setVisibility(View.VISIBLE);


            }
        });
        //搜索返回
        addbook_item_search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search mode clears both the search results and the input, so the next
                // search starts empty.
                addbook_item_search_erl.setVisibility(View.VISIBLE);
                addbook_item_search_lin.setVisibility(View.GONE);
                mSearchListAdapter.clearGroup();
                addbook_item_search_edit.setText("");
                mXListView.setVisibility(View.VISIBLE);
                search_list_view.setVisibility(View.GONE);
            }
        });
        //执行搜索
        addbook_item_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = addbook_item_search_edit.getText().toString();
                // Only an exactly empty string is rejected. Input made only of spaces is still
                // sent to searchLoad.
                if ("".equals(key)) {
                    Toast.makeText(JiangjinActivity.this, "请输入搜索内容", Toast.LENGTH_LONG).show();
                } else {

                    searchLoad(key);
                }
            }
        });


        mXListView = (XListView) findViewById(R.id.list_view);
        mXListView.setVisibility(View.VISIBLE);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this); //给IXListViewListener设置监听事件
        mAdapter = new JiangjinListAdapter(this);
        mXListView.setAdapter(mAdapter);
        // mHandler is only used to post the delayed onLoad calls from onRefresh and onLoadMore.
        mHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the foreground, including right after onCreate. Each return
        // reloads page 1 in refresh mode.
        isRefresh = 1;
        page = 1;
        load();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefresh() {
        isRefresh = 1;
        page = 1;
        load();
        // The refresh indicators are stopped on a fixed 1000 ms timer, not when the response
        // arrives. A slow response can therefore fill the list after the spinner is gone.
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
        // Example: after page 2 is shown, page becomes 3 here. If page 3 fails or is empty,
        // returnPage sets it back to 2, so the next pull asks for page 3 again.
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
        if (Util.CheckNetwork(JiangjinActivity.this) == true) {

            // With no coach in MyApplication, the request still goes out with coachId 0.
            int coachId  = 0;
            if( MyApplication.coach != null )
                coachId = MyApplication.coach.getCoach_id();
            com.solvero.ecoach.api.Retrofit.getApiService().getJiangjinList(coachId, page + "", rows + "").enqueue(new Callback<ScheduleListModel>() {
                @Override
                public void onResponse(Response<ScheduleListModel> response, Retrofit retrofit) {
                    // A response without a parsed body counts as a failure for paging. Only the
                    // page is rolled back, and the placeholder is left unchanged.
                    if(response.body() == null){
                        returnPage();
                        return ;
                    }
                    ScheduleListModel bean = response.body();
                    if (bean.getStatus() == 0 ) {
                        List<ScheduleListModel.DataBean> list = bean.getData();
                        if (list != null && list.size() > 0 ) {
                            // On a refresh that returns rows, the placeholder is hidden before the
                            // rows are handed to the adapter with mode 1. In mode 2 the rows are
                            // just handed over with that mode.
                            if (isRefresh == 1) {
                                        txtRequeststate(0);
                                mAdapter.addDatas(list,isRefresh);
                                mAdapter.notifyDataSetChanged();
                                is_first = true;
                            }
                            else {
                                mAdapter.addDatas(list,isRefresh);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        else {

                            // An empty page undoes the load-more step. "No data" is only shown if
                            // nothing has loaded yet.
                            returnPage();
                            txtRequeststate(1);
                        }

                    } else if(bean.getStatus() == -10000){
                        //重新登陆
                        Util.setReLogin(JiangjinActivity.this);
                        txtRequeststate(2);
                    }
                    else {

                        // Any other status only shows the server message. page and the placeholder
                        // stay as they are.
                        Toast.makeText(JiangjinActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    // A network failure shows the retry placeholder (before the first success),
                    // rolls back a load-more step and shows a toast.
                    txtRequeststate(2);
                    returnPage();
                    Toast.makeText(JiangjinActivity.this, "加载失败，请稍后重试 ...", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // When offline, no request is made. A load-more step is undone and the retry
            // placeholder is shown if nothing has loaded yet.
            returnPage();
            txtRequeststate(2);
        }

    }

    private void returnPage() {
        // Only load-more is undone. A refresh already starts from page 1 and leaves page
        // unchanged.
        if (isRefresh == 2) {
            page--;
        }
    }

    private void searchLoad(String name) {
        if (Util.CheckNetwork(JiangjinActivity.this) == true) {

            int coachId  = 0;
            if( MyApplication.coach != null )
                coachId = MyApplication.coach.getCoach_id();
            // Search uses the same coachId fallback as load() but sends no page or rows. Its
            // results go only to mSearchListAdapter.
            com.solvero.ecoach.api.Retrofit.getApiService().getSearchList(coachId, name).enqueue(new Callback<ScheduleListModel>() {
                @Override
                public void onResponse(Response<ScheduleListModel> response, Retrofit retrofit) {
                    if(response.body() == null){
                        returnPage();
                        return ;
                    }
                    ScheduleListModel bean = response.body();
                    if (bean.getStatus() == 0) {
                        List<ScheduleListModel.DataBean> list = bean.getData();
                        if (list != null && list.size() > 0) {
                            // Results go to the search adapter through addGroup with the flag set
                            // to true. An empty result leaves the shown list as it is and only
                            // shows a toast.
                            mSearchListAdapter.addGroup(list, true);
                        } else {
                            Toast.makeText(JiangjinActivity.this, "没有找到相关数据", Toast.LENGTH_LONG).show();

                        }
                    } else if(bean.getStatus() == -10000){
                        //重新登陆
                        Util.setReLogin(JiangjinActivity.this);
                    }

                    else {
                        Toast.makeText(JiangjinActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    // Search failures are only reported by toast. The paged list and its
                    // placeholder are left as they are.
                    Toast.makeText(JiangjinActivity.this, "加载失败，请稍后重试 ...", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, "网络链接失败，请检查网络", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 首次加载成功前，按请求结果切换提示与列表的显示
     *
     * @param state 0 成功 / 1 无数据 / 2 加载失败
     */
    public void txtRequeststate(int state) {
        // Once is_first is set, every state is ignored, so later empty pages or failures never
        // hide a list that already has rows.
        if( !is_first ) {
            if (state == 1) {
                loadfailed.setText("您暂无学员\n\n点击刷新");
                loadfailed.setVisibility(View.VISIBLE);
                loadfailed.setClickable(true);
                mXListView.setVisibility(View.GONE);

            } else if (state == 2) {
                loadfailed.setText("加载失败，点击重试 ...");
                loadfailed.setVisibility(View.VISIBLE);
                loadfailed.setClickable(true);
                mXListView.setVisibility(View.GONE);
            } else if (state == 0) {
                loadfailed.setVisibility(View.GONE);
                loadfailed.setClickable(false);
                mXListView.setVisibility(View.VISIBLE);

            }
        }
    }
}
