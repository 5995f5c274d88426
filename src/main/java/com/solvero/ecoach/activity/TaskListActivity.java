/*
 * Shows a coach's task list for one of two categories, today's tasks (2) or all tasks (5), grouped
 * first by date and then by course. onCreate binds the views, reads the category from the
 * launching intent and calls init, which hands dayList to the adapter and registers refresh and
 * load-more listeners. onResume and every tab or sort click go through SetLanmu, which resets to
 * page 1 and calls loadData. loadData requests one page from the API, and the callback either
 * passes the rows to DataTreating, which regroups them into dayList, or calls txtRequeststate to
 * show an empty or failure panel. isRefreshLoad records whether a first load, refresh or load more
 * started the request and is read again when the response arrives, so it must be set before
 * loadData.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.TaskListAdapter;
import com.solvero.ecoach.model.GroupingTaskListModel;
import com.solvero.ecoach.model.TaskListModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 任务列表
 */
public class TaskListActivity extends BaseActivity {

    /**
     * Label of the today tab; initSort colours it as selected when sort_type is 2.
     */
    TextView myhours_txt_0;

    /**
     * Label of the all-tasks tab; coloured as selected when sort_type is 5.
     */
    TextView myhours_txt_1;

    /**
     * Indicator under the today tab; visible only while that tab is selected.
     */
    View myhours_view_0;

    /**
     * Indicator under the all-tasks tab; visible only while that tab is selected.
     */
    View myhours_view_1;

    /**
     * Shows the current sort direction; clicking it toggles sort and reloads.
     */
    TextView txt_sort;

    /**
     * List with pull-to-refresh and load-more; its adapter is given dayList in init.
     */
    com.solvero.ecoach.widget.MyExpandableListView task_listview;

    /**
     * Message panel shown instead of the list when there is nothing to show or loading failed;
     * while clickable, a tap reloads page 1.
     */
    TextView loadfailed;

    private View view;
    /**
     * Set to this activity in onCreate; used for preferences, the network check and toasts.
     */
    private Context context;

    /**
     * Given dayList once in init; each later change to dayList is followed by notifyDataSetChanged
     * on this adapter.
     */
    private TaskListAdapter mTaskListAdapter;

    //类型(2-今日任务，5-全部任务)(必须创建时必须填写)[ '2', '5' ]
    private int sort_type = 2;
    //排序方式(不填则默认) 1-倒序， 2-正序
    private int sort = 1;
    //第几页 默认20条
    private int page = 1;
    /**
     * Page size sent to the API; the callback separately compares the result size with 20 to
     * decide whether more pages exist.
     */
    private int rows = 20;
    /**
     * Flat rows behind the grouped view: replaced on first load or refresh, appended to on load
     * more, and regrouped in full each time.
     */
    private List<TaskListModel.DataBean> dataList = null;
    /**
     * Date groups built from dataList; this same list object is cleared and refilled rather than
     * reassigned, since the adapter received it in init.
     */
    private List<GroupingTaskListModel.Data> dayList = null;

    /**
     * Read by the response callback and by DataTreating rather than captured per request, so it
     * reflects the mode of the most recent loadData call.
     */
    private int isRefreshLoad = 1;//1-加载，2-刷新，3-加载更多

    /**
     * The "system" preferences file; supplies coach_id, read as 0 when absent.
     */
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_task_list);
        ButterKnife.bind(this);
        context = this;
        preferences = context.getSharedPreferences("system", MODE_PRIVATE);
        // Category falls back to today's tasks (2) when the intent has no sort_type extra.
        sort_type = getIntent().getIntExtra("sort_type", 2);
        // init must run after ButterKnife.bind, because it configures task_listview and
        // loadfailed.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 of the current category; the first fetch after onCreate also
        // starts here, since init does not load data.
        SetLanmu(sort_type);
    }

    /**
     * Enables pull-to-refresh and load-more, creates the empty lists, and sets the adapter and
     * listeners; no request is sent here.
     */
    private void init() {
        task_listview.setLoadingMoreEnabled(true);
        task_listview.setPullRefreshEnabled(true);
        dataList = new ArrayList<TaskListModel.DataBean>();
        dayList = new ArrayList<GroupingTaskListModel.Data>();

        loadfailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is made unclickable while the request runs so repeated taps start no
                // extra loads; txtRequeststate makes it clickable again on an empty or failed
                // result.
                loadfailed.setText("正在加载，请稍后 ...");
                loadfailed.setClickable(false);
                isRefreshLoad = 1;
                page = 1;
                loadData();
            }
        });
        // Created before setAdapter and before any loadData call, so the callback can notify it.
        mTaskListAdapter = new TaskListAdapter(this);
        // 根据日期对列表进行分组 把上课信息从order级别归纳到日期级别
        mTaskListAdapter.setData(dayList);
        task_listview.setAdapter(mTaskListAdapter);
        task_listview.setmLoadingListener(new MyExpandableListView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Load more leaves page unchanged; after a successful page 1 it already holds 2,
                // so this asks for the next page.
                isRefreshLoad = 3;
                loadData();
            }

            @Override
            public void onRefresh() {
                isRefreshLoad = 2;
                // Refresh restarts from page 1 so the response replaces the list.
                page = 1;
                loadData();
            }
        });
    }

    /**
     * Single handler for every click the binder attaches; it branches on the view id.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.myhours_lin_0:
                SetLanmu(2);
                break;
            case R.id.myhours_lin_1:
                SetLanmu(5);
                break;
            case R.id.txt_sort:
                // Toggles sort between 1 and 2 and updates the label, then reloads the current
                // category from page 1 in the new order.
                if (sort == 1) {
                    sort = 2;
                    txt_sort.setText("正序");
                } else {
                    sort = 1;
                    txt_sort.setText("倒序");
                }
                SetLanmu(sort_type);
                break;
        }
    }

    /**
     * 栏目切换
     *
     * @param type
     */
    private void SetLanmu(int type) {
        // Any category switch returns to first-load mode and page 1, so the new results replace
        // the list instead of extending it.
        sort_type = type;
        initSort();
        isRefreshLoad = 1;
        page = 1;
        loadData();
    }

    /**
     * 初始化排序栏
     */
    private void initSort() {
        // Both tabs are reset to unselected before one is highlighted; a sort_type other than 2 or
        // 5 leaves both unselected.
        myhours_view_0.setVisibility(View.GONE);
        myhours_view_1.setVisibility(View.GONE);
        myhours_txt_0.setTextColor(getResources().getColor(R.color.person_nae_txt));
        myhours_txt_1.setTextColor(getResources().getColor(R.color.person_nae_txt));
        switch (sort_type) {
            case 2:
                myhours_view_0.setVisibility(View.VISIBLE);
                myhours_txt_0.setTextColor(getResources().getColor(R.color.option_d));
                break;
            case 5:
                myhours_view_1.setVisibility(View.VISIBLE);
                myhours_txt_1.setTextColor(getResources().getColor(R.color.option_d));
                break;
        }
    }

    private void loadData() {
        // First load and refresh always request page 1, whatever page currently holds.
        if (isRefreshLoad == 1 || isRefreshLoad == 2) {
            page = 1;
        }
        // Without a connection no request is sent; the else branch shows the failure panel or just
        // renotifies the adapter.
        if (Util.CheckNetwork(context)) {
            // Arguments in order: coach id from preferences (0 if missing), category, sort
            // direction, page and rows; the callback runs asynchronously.
            com.solvero.ecoach.api.Retrofit.getApiService().getRecord(preferences.getInt("coach_id", 0),sort_type,sort, page, rows).enqueue(new retrofit.Callback<TaskListModel>() {
                @Override
                public void onResponse(Response<TaskListModel> response, Retrofit retrofit) {
                    // Only a 200 response has its body read; every other code goes to the error
                    // branch below.
                    if (response.code() == 200) {
                        TaskListModel obj = response.body();
                        // Status "0" is the only branch that renders rows.
                        if ("0".equals(obj.getStatus())) {
                            // The three modes treat a non-empty page alike; they differ only on an
                            // empty page, where first load and refresh show the empty panel and
                            // load more just stops further loading.
                            if (isRefreshLoad == 1) {
                                if (obj.getData() != null && obj.getData().size() > 0) {
                                    txtRequeststate(0);
                                    // A page shorter than 20 means no further pages: 12 rows turns
                                    // load-more off, while exactly 20 leaves it on, so a later
                                    // load more may come back empty.
                                    if (obj.getData().size() < 20) {
                                        task_listview.setNoMore(true);
                                    }
                                    DataTreating(obj);
                                    // page advances only after a non-empty page is grouped, so the
                                    // next load more asks for the following page.
                                    page++;
                                } else {
                                    txtRequeststate(1);
                                }
                            } else if (isRefreshLoad == 2) {
                                if (obj.getData() != null && obj.getData().size() > 0) {
                                    txtRequeststate(0);
                                    if (obj.getData().size() < 20) {
                                        task_listview.setNoMore(true);
                                    }
                                    DataTreating(obj);
                                    page++;
                                } else {
                                    txtRequeststate(1);
                                }
                            } else {
                                if (obj.getData() != null && obj.getData().size() > 0) {
                                    txtRequeststate(0);
                                    if (obj.getData().size() < 20) {
                                        task_listview.setNoMore(true);
                                    }
                                    DataTreating(obj);
                                    page++;
                                } else {
                                    // An empty load-more page keeps the rows already shown and
                                    // only marks the end.
                                    task_listview.setNoMore(true);
                                }
                            }
                        } else if ("-10000".equals(obj.getStatus())) {
                            // 去重新登陆
                            if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                                // First load and refresh show the failure panel; load more keeps
                                // its rows; both paths then call Util.setReLogin.
                                txtRequeststate(4);
                            } else {
                                // On load more the rows already shown are kept and the adapter is
                                // only renotified.
                                mTaskListAdapter.notifyDataSetChanged();
                            }
                            Util.setReLogin(context);
                        } else {
                            if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                                txtRequeststate(4);
                            } else {
                                mTaskListAdapter.notifyDataSetChanged();
                            }
                            // Shows the server's msg text after the same display handling as the
                            // status above.
                            MyToast.showToast(context, obj.getMsg());
                        }
                    } else {
                        if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                            txtRequeststate(4);
                        } else {
                            mTaskListAdapter.notifyDataSetChanged();
                        }
                        // 502 gets a fixed busy message; any other code shows the HTTP reason
                        // phrase.
                        if (response.code() == 502) {
                            MyToast.showToast(context, "服务器正忙，请稍后重试！");
                        } else {
                            MyToast.showToast(context, response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Handled as an error response: first load and refresh show the retry panel.
                    if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                        txtRequeststate(4);
                    } else {
                        mTaskListAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // A toast is shown first, then the same display handling as a failed response.
            MyToast.showToast(context, "网络未连接，请检查网络");
            if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                txtRequeststate(4);
            } else {
                mTaskListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 声明状态 ListView
     *
     * @param state 0 正常显示ListView
     *              1 暂无任务，不显示ListView
     *              2 暂无任务，不显示ListView
     *              3 底部不显示加载更多了
     *              4 加载失败
     */
    public void txtRequeststate(int state) {
        // State 0 shows the list and turns load-more back on; states 1, 2 and 4 hide the list,
        // clear dayList and turn load-more off, differing only in message text (1 and 2 share
        // theirs); state 3 only turns load-more off.
        if (state == 0) {
            loadfailed.setVisibility(View.GONE);
            loadfailed.setClickable(false);
            task_listview.setVisibility(View.VISIBLE);
            task_listview.setNoMore(false);
        } else if (state == 1) {
            loadfailed.setText("您今天暂无任务\n\n点击刷新");
            loadfailed.setVisibility(View.VISIBLE);
            loadfailed.setClickable(true);
            task_listview.setVisibility(View.GONE);
            // Only the groups are cleared; dataList keeps its rows until the next first load or
            // refresh replaces it.
            dayList.clear();
            mTaskListAdapter.notifyDataSetChanged();
            task_listview.setNoMore(true);
        } else if (state == 2) {
            loadfailed.setText("您今天暂无任务\n\n点击刷新");
            loadfailed.setVisibility(View.VISIBLE);
            loadfailed.setClickable(true);
            task_listview.setVisibility(View.GONE);
            dayList.clear();
            mTaskListAdapter.notifyDataSetChanged();
            task_listview.setNoMore(true);
        } else if (state == 3) {
            task_listview.setNoMore(true);
        } else if (state == 4) {
            loadfailed.setText("加载失败，点击重试 ...");
            loadfailed.setVisibility(View.VISIBLE);
            loadfailed.setClickable(true);
            task_listview.setVisibility(View.GONE);
            dayList.clear();
            mTaskListAdapter.notifyDataSetChanged();
            task_listview.setNoMore(true);
        }
    }

    /**
     * Calls expandGroup for each index from 0 to task_listview.getCount()-1; run after each
     * regroup so the groups are shown opened.
     */
    private void expandGroup() {
        int count = task_listview.getCount();
        for (int i = 0; i < count; i++) {
            task_listview.expandGroup(i);
        }
    }

    public int getSort_type() {
        return sort_type;
    }

    /**
     * Changes the category without calling initSort or loadData; tabs and rows change only at the
     * next SetLanmu.
     */
    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    /**
     * Rebuilds dayList from dataList, grouping rows by month_day and then by schedule_course_id,
     * with each row turned into a student entry by addStudentYueKeOrder. Example: rows A(day X,
     * course 7), B(day X, course 7), C(day X, course 9), D(day Y, course 4) give two groups: day X
     * with slot 7 [A, B] and slot 9 [C], and day Y with slot 4 [D].
     */
    private void DataTreating(TaskListModel obj) {
        // Load-more mode appends the new rows to dataList and regroups every row from scratch, so
        // groups already shown are rebuilt, not extended.
        if (isRefreshLoad != 1 && isRefreshLoad != 2) {
            // 处理加载更多
            dataList.addAll(obj.getData());
            // 把dataList 根据其中的日期分组为dayList
            dayList.clear();
            // time_days maps a month_day to its index in dayList; time_quantums maps a course id
            // to the index of its slot in a slot list. Both are built afresh for each regroup.
            Map<String, Integer> time_days = new HashMap<String, Integer>();
            Map<Integer, Integer> time_quantums = new HashMap<Integer, Integer>();
            for (TaskListModel.DataBean taskListModelData : dataList) {
                String month_day = taskListModelData.getMonth_day();

                if (time_days.containsKey(month_day)) {
                    // 表中已经有当前日期的数据 将order添加到当前日期下
                    Integer dayPosition = time_days.get( month_day );
                    GroupingTaskListModel.Data time_daysOfDay = dayList.get( dayPosition );
                    List<GroupingTaskListModel.Data.TimeQuantum> time_quantums_list = time_daysOfDay.getTime_quantum();
                    int km_id = taskListModelData.getSchedule_course_id();
                    // 根据课程id查找出当前日期下这个课程对应的订单学员列表
                    if (time_quantums.containsKey(km_id)) {
                        // 当前课程信息已经存在
                        int km_id_list_index = time_quantums.get(km_id);
                        GroupingTaskListModel.Data.TimeQuantum timeQuantum = time_quantums_list.get(km_id_list_index);
                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> order_list = timeQuantum.getStudent_list();
                        // The course already has a slot here, so the row's student joins it unless
                        // its order_sn is already listed.
                        addStudentYueKeOrder( order_list, taskListModelData );
                    } else {
                        // 通过order_sn判断订单对应的学员信息在不在当前order_list中
                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> order_list = new ArrayList<GroupingTaskListModel.Data.TimeQuantum.StudentList>();
                        // The new slot takes its course id, name and time range from the student
                        // entry just made from this row.
                        GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder( order_list, taskListModelData );
                        GroupingTaskListModel.Data.TimeQuantum orderTimeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                        orderTimeQuantum.setStudent_list( order_list );
                        orderTimeQuantum.setKm_id( studentList.getSchedule_course_id() );
                        orderTimeQuantum.setKm_name( studentList.getKm_name() );
                        orderTimeQuantum.setStart_end_time( studentList.getStart_end_time() );
                        time_quantums_list.add(orderTimeQuantum);
                        // Records the slot's index so later rows with this course id find it.
                        time_quantums.put(km_id, time_quantums_list.size()-1); // 将课程id和课程时段中的索引对应
                    }
                } else {
                    // 当前日期没有对应数据
                    List<GroupingTaskListModel.Data.TimeQuantum.StudentList> order_list = new ArrayList<GroupingTaskListModel.Data.TimeQuantum.StudentList>();
                    // First row for this date: a new date group is created holding one slot with
                    // this student, and both maps are updated.
                    GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder( order_list, taskListModelData );
                    List<GroupingTaskListModel.Data.TimeQuantum> time_quantums_list = new ArrayList<GroupingTaskListModel.Data.TimeQuantum>();
                    GroupingTaskListModel.Data.TimeQuantum orderTimeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                    //这次处理一个课时段
                    orderTimeQuantum.setStudent_list( order_list );
                    orderTimeQuantum.setKm_id( studentList.getSchedule_course_id() );
                    orderTimeQuantum.setKm_name( studentList.getKm_name() );
                    orderTimeQuantum.setStart_end_time( studentList.getStart_end_time() );
                    time_quantums_list.add(orderTimeQuantum);
                    time_quantums.put(orderTimeQuantum.getKm_id(), time_quantums_list.size()-1);   //当前课程id 对应的 订单列表

                    GroupingTaskListModel.Data data = new GroupingTaskListModel.Data();
                    data.setTime_quantum(time_quantums_list);
                    data.setMonth_day(studentList.getMonth_day());
                    dayList.add(data);
                    // Indexes the new group so later rows with the same month_day attach to it.
                    time_days.put(data.getMonth_day(), dayList.size()-1);
                }
            }
            // The load-more path always ends the list's loading state after notifying the adapter.
            mTaskListAdapter.notifyDataSetChanged();
            expandGroup();
            task_listview.refreshComplete();
        } else {
            // 处理加载刷新
            dataList.clear();
            dayList.clear();
            dataList = obj.getData();
            // 把dataList 根据其中的日期分组为dayList
            Map<String, Integer> time_days = new HashMap<String, Integer>();
            Map<Integer, Integer> time_quantums = new HashMap<Integer, Integer>();
            for (TaskListModel.DataBean taskListModelData : dataList) {
                String month_day = taskListModelData.getMonth_day();
                if (time_days.containsKey(month_day)) {
                    // 表中已经有当前日期的数据 将order添加到当前日期下
                    Integer dayPosition = time_days.get( month_day );
                    GroupingTaskListModel.Data time_daysOfDay = dayList.get( dayPosition );
                    // 处理当前日期每个课时段
                    List<GroupingTaskListModel.Data.TimeQuantum> time_quantums_list = time_daysOfDay.getTime_quantum();
                    int km_id = taskListModelData.getSchedule_course_id(); // 当前订单对应的课程id
                    // 根据课程id查找出当前日期下这个课程对应的订单学员列表
                    if (time_quantums.containsKey(km_id)) {
                        // 当前课程信息已经存在
                        int km_id_list_index = time_quantums.get(km_id);
                        GroupingTaskListModel.Data.TimeQuantum timeQuantum = time_quantums_list.get(km_id_list_index);
                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> order_list = timeQuantum.getStudent_list();
                        addStudentYueKeOrder( order_list, taskListModelData );
                    } else {
                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> order_list = new ArrayList<GroupingTaskListModel.Data.TimeQuantum.StudentList>();
                        GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder( order_list, taskListModelData );
                        GroupingTaskListModel.Data.TimeQuantum orderTimeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                        orderTimeQuantum.setStudent_list( order_list );
                        orderTimeQuantum.setKm_id( studentList.getSchedule_course_id() );
                        orderTimeQuantum.setKm_name( studentList.getKm_name() );
                        orderTimeQuantum.setStart_end_time( studentList.getStart_end_time() );
                        time_quantums_list.add(orderTimeQuantum);
                        time_quantums.put(km_id, time_quantums_list.size()-1);
                    }
                } else {
                    // 当前日期没有对应数据
                    List<GroupingTaskListModel.Data.TimeQuantum.StudentList> order_list = new ArrayList<GroupingTaskListModel.Data.TimeQuantum.StudentList>();
                    GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder( order_list, taskListModelData );
                    GroupingTaskListModel.Data.TimeQuantum orderTimeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                    //这次处理一个课时段
                    orderTimeQuantum.setStudent_list( order_list );
                    orderTimeQuantum.setKm_id( studentList.getSchedule_course_id() );
                    orderTimeQuantum.setKm_name( studentList.getKm_name() );
                    orderTimeQuantum.setStart_end_time( studentList.getStart_end_time() );

                    List<GroupingTaskListModel.Data.TimeQuantum> time_quantums_list = new ArrayList<GroupingTaskListModel.Data.TimeQuantum>();
                    time_quantums_list.add(orderTimeQuantum);
                    time_quantums.put(orderTimeQuantum.getKm_id(), time_quantums_list.size()-1);   //当前课程id 对应的 订单列表

                    GroupingTaskListModel.Data data = new GroupingTaskListModel.Data();
                    data.setTime_quantum(time_quantums_list);
                    data.setMonth_day(studentList.getMonth_day());
                    dayList.add(data);
                    time_days.put(data.getMonth_day(), dayList.size()-1);
                }
            }
            // Only refresh mode ends the pull-to-refresh state here; a first load skips this call.
            if (isRefreshLoad == 2) {
                task_listview.refreshComplete();
            }
            mTaskListAdapter.notifyDataSetChanged();
            // Groups are expanded after the adapter is notified, so the new group count is used.
            expandGroup();
        }


    }

    /**
     * Copies one flat row into a new student entry and appends it to order_list unless an entry
     * with the same order_sn is already there; returns the new entry, or null when it was skipped
     * or when either argument is null.
     */
    private GroupingTaskListModel.Data.TimeQuantum.StudentList addStudentYueKeOrder(List<GroupingTaskListModel.Data.TimeQuantum.StudentList> order_list,TaskListModel.DataBean taskListModelData) {
        if (order_list == null || taskListModelData == null) {
            return null;
        }
        boolean isNotExist = true;
        for (GroupingTaskListModel.Data.TimeQuantum.StudentList orderInfo : order_list) {
            // Entries with a null order_sn never match, and a row whose own order_sn is null
            // matches none, so such a row is always added.
            if (orderInfo.getOrder_sn() != null) {
                if (orderInfo.getOrder_sn().equals(taskListModelData.getOrder_sn())) {
                    isNotExist = false;
                    break;
                }
            }
        }
        if (isNotExist) {
            GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = new GroupingTaskListModel.Data.TimeQuantum.StudentList();
            studentList.setMonth_day(taskListModelData.getMonth_day());                         //月日
            studentList.setOrder_state(taskListModelData.getOrder_state());
            studentList.setClass_id(taskListModelData.getClass_id());                          //班级ID
            studentList.setKm_remind_hour(taskListModelData.getKm_remind_hour());              // 剩余学时数
            studentList.setKm_used_hour(taskListModelData.getKm_used_hour());                  //订单已完成课时数
            studentList.setOrder_time(taskListModelData.getOrder_time());                      //App订单时间
            studentList.setOrder_id(taskListModelData.getOrder_id());                          //订单id
            studentList.setKm_name(taskListModelData.getKm_name());                            //课程名称
            studentList.setSchedule_course_id(taskListModelData.getSchedule_course_id());      // 排期ID
            studentList.setSchedule_date_time(taskListModelData.getSchedule_date_time());                  //排期天
            studentList.setMoney(taskListModelData.getMoney());                                //价格
            studentList.setStart_end_time(taskListModelData.getStart_end_time());              // 排期时间段
            studentList.setOrder_sn(taskListModelData.getOrder_sn());                          //订单编号
            studentList.setStudent_image(taskListModelData.getStudent_image());                // 学员头像
            studentList.setStudent_name(taskListModelData.getStudent_name());                  // 学员姓名
            studentList.setStudent_phone(taskListModelData.getStudent_phone());                // 学员手机号
            studentList.setState_description(taskListModelData.getState_description());              //订单状态
            studentList.setSchool_id(taskListModelData.getSchool_id());                        //驾校ID
            studentList.setKm_type(taskListModelData.getKm_type());                            //订单科目类型
            studentList.setStudent_no(taskListModelData.getStudent_no());                      // 学员编号
            studentList.setClass_name(taskListModelData.getClass_name());                      //班级名称
            order_list.add(studentList);
            return studentList;
        }
        return null;
    }

}
