/*
 * Shows a coach's scheduled tasks in an expandable list, grouped by day and then by course time
 * slot, fetched page by page from the API. A column tab (type 2 or 5) and a sort direction choose
 * the query. SetLanmu resets to page 1 and calls loadData, which enqueues the request and, on
 * success, hands the rows to DataTreating to rebuild the grouped dayList that the adapter shows.
 * The shared isRefreshLoad flag marks each call as an initial load (1), a pull refresh (2) or a
 * load more (3), and decides whether rows replace or extend the list and which empty or error
 * state txtRequeststate shows.
 */
package com.solvero.ecoach.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 任务列表
 */
public class TaskListFragment extends BaseFragment {
    private View view;

    @Bind(R.id.myhours_txt_0)
    TextView myhours_txt_0;
    @Bind(R.id.myhours_txt_1)
    TextView myhours_txt_1;

    @Bind(R.id.myhours_view_0)
    View myhours_view_0;
    @Bind(R.id.myhours_view_1)
    View myhours_view_1;


    @Bind(R.id.txt_sort)
    TextView txt_sort;
    @Bind(R.id.task_listview)
    MyExpandableListView task_listview;

    @Bind(R.id.loadfailed)
    TextView loadfailed;

    private Context context;
    private SharedPreferences preferences;

    private TaskListAdapter mTaskListAdapter;
    /**
     * Current column: 2 and 5 are the two tabs. It is sent as the request type and decides which
     * tab initSort highlights.
     */
    private int sort_type = 2;
    /**
     * Flipped between 1 and 2 by the sort label and sent with every request.
     */
    private int sort = 1;
    /**
     * The next page to request. It is reset to 1 for load and refresh and advanced after each
     * non-empty success.
     */
    private int page = 1;
    /**
     * Page size sent with each request; it matches the literal 20 that the response handling
     * compares row counts against.
     */
    private int rows = 20;

    /**
     * Raw rows of every page fetched since the last load or refresh. dayList is the grouped form
     * of them; the adapter holds that same list object, so dayList is only cleared and refilled,
     * never replaced.
     */
    private List<TaskListModel.DataBean> dataList = null;
    private List<GroupingTaskListModel.Data> dayList = null;

    //1加载 2刷新 3加载更多
    private int isRefreshLoad = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_task_list, container, false);
        // Views are bound before init, because init configures task_listview and loadfailed.
        // preferences is set before any loadData reads coach_id from it.
        ButterKnife.bind(this, view);
        context = getContext();
        preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新一下
        SetLanmu(sort_type);
    }


    private void init() {
        // Both pull refresh and load more are enabled; their callbacks below set isRefreshLoad
        // before loading.
        task_listview.setLoadingMoreEnabled(true);
        task_listview.setPullRefreshEnabled(true);

        dataList = new ArrayList<>();
        dayList = new ArrayList<>();

        // Tapping the empty or error label retries as an initial load. The label is made
        // unclickable so repeated taps do not start more requests until txtRequeststate makes it
        // clickable again.
        loadfailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadfailed.setText("正在加载，请稍后 ...");
                loadfailed.setClickable(false);
                isRefreshLoad = 1;
                page = 1;
                loadData();
            }
        });

        mTaskListAdapter = new TaskListAdapter(getActivity());
        // The adapter is handed dayList itself, so in-place edits followed by notifyDataSetChanged
        // update what is shown.
        mTaskListAdapter.setData(dayList);
        task_listview.setAdapter(mTaskListAdapter);

        task_listview.setmLoadingListener(new MyExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshLoad = 2;
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load more leaves page as it is, since it already points past the last page
                // fetched.
                isRefreshLoad = 3;
                loadData();
            }
        });
    }

    @OnClick({R.id.myhours_lin_0, R.id.myhours_lin_1, R.id.txt_sort})
    public void OnClick(View view) {
        // The tabs switch the column and reload. The sort label flips sort between 1 and 2,
        // relabels itself and reloads the current column from page 1.
        switch (view.getId()) {
            case R.id.myhours_lin_0:
                SetLanmu(2);
                break;
            case R.id.myhours_lin_1:
                SetLanmu(5);
                break;
            case R.id.txt_sort:
                //排序方式 1倒序2正序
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
     * 设置栏目 请求数据
     */
    private void SetLanmu(int sort_type) {
        // Stores the column, restyles the tabs and starts a fresh initial load of page 1.
        // onResume, tab clicks and sort clicks all come through here.
        this.sort_type = sort_type;
        initSort();
        isRefreshLoad = 1;
        page = 1;
        loadData();
    }

    /**
     * 栏目
     */
    private void initSort() {
        // Both tabs are first reset to the plain color with their underline hidden, and then only
        // the tab matching sort_type is highlighted. Any other value leaves neither tab
        // highlighted.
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

    /**
     * 加载数据
     */
    private void loadData() {
        // Load and refresh always ask for page 1. Load more sends whatever page the last success
        // left behind: after one page of 20 rows, page is 2.
        if (isRefreshLoad == 1) {
            page = 1;
        } else if (isRefreshLoad == 2) {
            page = 1;
        }
        if (Util.CheckNetwork(context)) {
            SimpleDateFormat sdf = null;
            // android.icu SimpleDateFormat exists only from API 24, so below that sdf stays null.
            // Both log calls use the same check, so finalSdf is formatted only when it was
            // created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒E", Locale.getDefault());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.i("请求开始时间-------", sdf.format(System.currentTimeMillis()));
            }
            final SimpleDateFormat finalSdf = sdf;
            // Coach id comes from the system preferences and defaults to 0 when absent. sort_type,
            // sort, page and rows are read when the call is enqueued, while the callback reads
            // isRefreshLoad when the response arrives.
            com.solvero.ecoach.api.Retrofit.getApiService().getRecord(preferences.getInt("coach_id", 0), sort_type, sort, page, rows).enqueue(new Callback<TaskListModel>() {
                @Override
                public void onResponse(Response<TaskListModel> response, Retrofit retrofit) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Log.i("请求结束时间-------", finalSdf.format(System.currentTimeMillis()));
                    }

                    // Only HTTP 200 reaches body parsing. The body's status then chooses between
                    // success ("0"), the re-login case ("-10000") and a server message.
                    if (response.code() == 200) {
                        TaskListModel taskListModel = response.body();
                        if ("0".equals(taskListModel.getStatus())) {
                            if (isRefreshLoad == 1) {
                                //加载
                                if (taskListModel.getData() != null && taskListModel.getData().size() > 0) {
                                    // txtRequeststate(0) clears the no-more flag first, so the
                                    // size check right after it can set the flag again.
                                    txtRequeststate(0);
                                    // Fewer than 20 rows marks the last page: 13 rows, for
                                    // example, stops further load more. page still advances.
                                    if (taskListModel.getData().size() < 20) {
                                        task_listview.setNoMore(true);
                                    }
                                    DataTreating(taskListModel);
                                    // page advances only after rows were grouped, so an empty or
                                    // failed response asks for the same page again next time.
                                    page++;
                                } else {
                                    //无数据
                                    txtRequeststate(1);
                                }
                            } else if (isRefreshLoad == 2) {
                                //刷新
                                if (taskListModel.getData() != null && taskListModel.getData().size() > 0) {
                                    txtRequeststate(0);
                                    if (taskListModel.getData().size() < 20) {
                                        task_listview.setNoMore(true);
                                    }
                                    DataTreating(taskListModel);
                                    page++;
                                } else {
                                    //无数据
                                    txtRequeststate(1);
                                }
                            } else {
                                //加载更多
                                if (taskListModel.getData() != null && taskListModel.getData().size() > 0) {
                                    txtRequeststate(0);
                                    if (taskListModel.getData().size() < 20) {
                                        task_listview.setNoMore(true);
                                    }
                                    DataTreating(taskListModel);
                                    page++;
                                } else {
                                    //加载完成
                                    task_listview.setNoMore(true);
                                }
                            }
                        } else if ("-10000".equals(taskListModel.getStatus())) {
                            // Load and refresh show the retry label; load more keeps its rows and
                            // only redraws them. Either way, the user is then sent to log in
                            // again.
                            if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                                //加载 刷新
                                txtRequeststate(4);
                            } else {
                                mTaskListAdapter.notifyDataSetChanged();
                            }
                            //重新登录
                            Util.setReLogin(context);
                        } else {
                            // For any other status, load more keeps the rows shown and closes its
                            // footer, and then the server's message is shown.
                            if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                                //加载 刷新
                                txtRequeststate(4);
                            } else {
                                mTaskListAdapter.notifyDataSetChanged();
                                task_listview.refreshComplete();
                            }
                            MyToast.showToast(context, taskListModel.getMsg());
                        }
                    } else {
                        if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                            //加载 刷新
                            txtRequeststate(4);
                        } else {
                            mTaskListAdapter.notifyDataSetChanged();
                            task_listview.refreshComplete();
                        }
                        // 502 gets a fixed busy message; other HTTP codes show the response's own
                        // reason text.
                        if (response.code() == 502) {
                            MyToast.showToast(context, "服务器正忙，请稍后重试！");
                        } else {
                            MyToast.showToast(context, response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // As an HTTP error: load and refresh show the retry text, a load more ends its
                    // footer.
                    if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                        txtRequeststate(4);
                    } else {
                        task_listview.refreshComplete();
                    }
                    MyToast.showToast(context, "加载失败，请稍后重试 ...");
                }
            });

        } else {
            // With no network, no request is sent, and the same split applies as for a failed
            // response.
            MyToast.showToast(context, "网络未连接，请检查网络");
            if (isRefreshLoad == 1 || isRefreshLoad == 2) {
                //加载 刷新
                txtRequeststate(4);
            } else {
                mTaskListAdapter.notifyDataSetChanged();
                task_listview.refreshComplete();
            }
        }
    }

    /**
     * 显示数据状态
     * 0显示正常 1无数据 2无数据 3无底部正常 4加载失败
     */
    public void txtRequeststate(int type) {
        // Type 0 shows the list and re-enables load more. Types 1 and 2 behave alike, showing the
        // tap-to-refresh empty text. Type 3 only stops load more, and type 4 shows the retry text.
        // Types 1, 2 and 4 also empty dayList and redraw, so the old rows vanish behind the label.
        if (type == 0) {
            loadfailed.setVisibility(View.GONE);
            loadfailed.setClickable(false);
            task_listview.setVisibility(View.VISIBLE);
            task_listview.setNoMore(false);
        } else if (type == 1) {
            loadfailed.setText("您今天暂无任务\n\n点击刷新");
            loadfailed.setVisibility(View.VISIBLE);
            loadfailed.setClickable(true);
            task_listview.setVisibility(View.GONE);
            dayList.clear();
            mTaskListAdapter.notifyDataSetChanged();
            task_listview.setNoMore(true);
        } else if (type == 2) {
            loadfailed.setText("您今天暂无任务\n\n点击刷新");
            loadfailed.setVisibility(View.VISIBLE);
            loadfailed.setClickable(true);
            task_listview.setVisibility(View.GONE);
            dayList.clear();
            mTaskListAdapter.notifyDataSetChanged();
            task_listview.setNoMore(true);
        } else if (type == 3) {
            task_listview.setNoMore(true);
        } else if (type == 4) {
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
     * 展开所有组
     */
    private void expandGroup() {
        // Expands each position from 0 to getCount() - 1 as a group index. DataTreating calls this
        // after every regroup so that day groups open fully.
        for (int i = 0, count = task_listview.getCount(); i < count; i++) {
            task_listview.expandGroup(i);
        }
    }


    /**
     * @return the sort_type
     */
    public int getSort_type() {
        return sort_type;
    }

    /**
     * @param sort_type the sort_type to set
     */
    public void setSort_type(int sort_type) {
        // Only stores the value: the tabs are not restyled and nothing loads until the next
        // SetLanmu, which onResume calls with it.
        this.sort_type = sort_type;
    }

    /**
     * 数据组装处理 把数据加载到list中
     */
    private void DataTreating(TaskListModel taskListModel) {
        // Load and refresh replace the raw rows with this page, while load more appends to them.
        // In both branches dayList is emptied and rebuilt from all of dataList.
        if (isRefreshLoad == 1 || isRefreshLoad == 2) {
            // The previous list is emptied before dataList is pointed at the response's own list,
            // which later load-more pages extend.
            dataList.clear();
            dayList.clear();
            dataList = taskListModel.getData();
            // dayMap maps a month_day string to its index in dayList. timeMap maps a schedule
            // course id to the index of its slot in the time list where it was first added, and it
            // is shared by all days.
            Map<String, Integer> dayMap = new HashMap<String, Integer>();
            Map<Integer, Integer> timeMap = new HashMap<Integer, Integer>();
            //重新组装数据
            for (TaskListModel.DataBean dataBeans : dataList) {
                String day = dataBeans.getMonth_day();
                if (dayMap.containsKey(day)) {
                    //按天存在
                    Integer index = dayMap.get(day);

                    GroupingTaskListModel.Data data = dayList.get(index);

                    List<GroupingTaskListModel.Data.TimeQuantum> timeQuantumList = data.getTime_quantum();

                    // Within a known day, rows with an already-mapped course id join that slot,
                    // where students are deduplicated by order number.
                    int time = dataBeans.getSchedule_course_id();
                    if (timeMap.containsKey(time)) {
                        //按时间存在
                        Integer timeIndex = timeMap.get(time);

                        GroupingTaskListModel.Data.TimeQuantum timeQuantum = timeQuantumList.get(timeIndex);

                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studentList = timeQuantum.getStudent_list();

                        addStudentYueKeOrder(studentList, dataBeans);
                    } else {
                        //时间不存在
                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studentLists = new ArrayList<>();
                        // The student list is new and empty, so this call adds the row and returns
                        // its entry. The slot takes its id, name and time span from that entry.
                        GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder(studentLists, dataBeans);

                        //创建最小时间区间
                        GroupingTaskListModel.Data.TimeQuantum timeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                        timeQuantum.setStudent_list(studentLists);
                        timeQuantum.setKm_id(studentList.getSchedule_course_id());
                        timeQuantum.setKm_name(studentList.getKm_name());
                        timeQuantum.setStart_end_time(studentList.getStart_end_time());
                        timeQuantumList.add(timeQuantum);
                        timeMap.put(time, timeQuantumList.size() - 1);
                    }
                } else {
                    //按天不存在
                    List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studentLists = new ArrayList<>();
                    // Again the list is fresh, so the returned entry is the row just added, and
                    // the new day's label is taken from it.
                    GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder(studentLists, dataBeans);

                    List<GroupingTaskListModel.Data.TimeQuantum> timeQuantumList = new ArrayList<>();
                    //创建最小时间区间
                    GroupingTaskListModel.Data.TimeQuantum timeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                    timeQuantum.setStudent_list(studentLists);
                    timeQuantum.setKm_id(studentList.getSchedule_course_id());
                    timeQuantum.setKm_name(studentList.getKm_name());
                    timeQuantum.setStart_end_time(studentList.getStart_end_time());
                    timeQuantumList.add(timeQuantum);
                    timeMap.put(timeQuantum.getKm_id(), timeQuantumList.size() - 1);

                    //创建天
                    GroupingTaskListModel.Data data = new GroupingTaskListModel.Data();
                    data.setTime_quantum(timeQuantumList);
                    data.setMonth_day(studentList.getMonth_day());
                    dayList.add(data);
                    dayMap.put(data.getMonth_day(), dayList.size() - 1);
                }
            }

            // Pull refresh ends its header here; a plain load has no header to end.
            if(isRefreshLoad == 2){
                task_listview.refreshComplete();
            }

            // The redraw comes before expanding, so the groups exist when expandGroup opens them.
            mTaskListAdapter.notifyDataSetChanged();
            expandGroup();

        } else {
            // Appending and then regrouping the full list lets a new page's rows join day groups
            // and slots already shown.
            dataList.addAll(taskListModel.getData());
            dayList.clear();
            Map<String, Integer> dayMap = new HashMap<String, Integer>();
            Map<Integer, Integer> timeMap = new HashMap<Integer, Integer>();
            //重新组装数据
            for (TaskListModel.DataBean dataBeans : dataList) {
                String day = dataBeans.getMonth_day();
                if (dayMap.containsKey(day)) {
                    //按天存在
                    Integer index = dayMap.get(day);

                    GroupingTaskListModel.Data data = dayList.get(index);

                    List<GroupingTaskListModel.Data.TimeQuantum> timeQuantumList = data.getTime_quantum();

                    int time = dataBeans.getSchedule_course_id();
                    if (timeMap.containsKey(time)) {
                        //按时间存在
                        Integer timeIndex = timeMap.get(time);

                        GroupingTaskListModel.Data.TimeQuantum timeQuantum = timeQuantumList.get(timeIndex);

                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studentList = timeQuantum.getStudent_list();

                        addStudentYueKeOrder(studentList, dataBeans);
                    } else {
                        //时间不存在
                        List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studentLists = new ArrayList<>();
                        GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder(studentLists, dataBeans);

                        //创建最小时间区间
                        GroupingTaskListModel.Data.TimeQuantum timeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                        timeQuantum.setStudent_list(studentLists);
                        timeQuantum.setKm_id(studentList.getSchedule_course_id());
                        timeQuantum.setKm_name(studentList.getKm_name());
                        timeQuantum.setStart_end_time(studentList.getStart_end_time());
                        timeQuantumList.add(timeQuantum);
                        timeMap.put(time, timeQuantumList.size() - 1);
                    }
                } else {
                    //按天不存在
                    List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studentLists = new ArrayList<>();
                    GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = addStudentYueKeOrder(studentLists, dataBeans);

                    List<GroupingTaskListModel.Data.TimeQuantum> timeQuantumList = new ArrayList<>();
                    //创建最小时间区间
                    GroupingTaskListModel.Data.TimeQuantum timeQuantum = new GroupingTaskListModel.Data.TimeQuantum();
                    timeQuantum.setStudent_list(studentLists);
                    timeQuantum.setKm_id(studentList.getSchedule_course_id());
                    timeQuantum.setKm_name(studentList.getKm_name());
                    timeQuantum.setStart_end_time(studentList.getStart_end_time());
                    timeQuantumList.add(timeQuantum);
                    timeMap.put(timeQuantum.getKm_id(), timeQuantumList.size() - 1);

                    //创建天
                    GroupingTaskListModel.Data data = new GroupingTaskListModel.Data();
                    data.setTime_quantum(timeQuantumList);
                    data.setMonth_day(studentList.getMonth_day());
                    dayList.add(data);
                    dayMap.put(data.getMonth_day(), dayList.size() - 1);
                }
            }

            mTaskListAdapter.notifyDataSetChanged();
            expandGroup();
            // Ends the load-more footer once the merged list is drawn.
            task_listview.refreshComplete();
        }
    }

    /**
     * 添加学员，已存在同一订单号时不添加并返回null
     */
    private GroupingTaskListModel.Data.TimeQuantum.StudentList addStudentYueKeOrder(List<GroupingTaskListModel.Data.TimeQuantum.StudentList> studentLists, TaskListModel.DataBean dataBeans) {
        // A null list or null row adds nothing and returns null.
        if (studentLists == null || dataBeans == null) {
            return null;
        }

        boolean isExist = false;
        // An existing entry with a null order number never matches, and neither does a row whose
        // order number is null, so such rows are always added. An equal non-null order number
        // marks a duplicate and returns null.
        for (GroupingTaskListModel.Data.TimeQuantum.StudentList studentListsOld : studentLists) {
            if (studentListsOld.getOrder_sn() != null && studentListsOld.getOrder_sn().equals(dataBeans.getOrder_sn())) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            // Each field listed is copied from the row into a new entry appended to the list. The
            // entry is returned so callers can read its course id, name, time span and day.
            GroupingTaskListModel.Data.TimeQuantum.StudentList studentList = new GroupingTaskListModel.Data.TimeQuantum.StudentList();
            studentList.setMonth_day(dataBeans.getMonth_day());
            studentList.setOrder_state(dataBeans.getOrder_state());
            studentList.setClass_id(dataBeans.getClass_id());
            studentList.setKm_remind_hour(dataBeans.getKm_remind_hour());
            studentList.setKm_used_hour(dataBeans.getKm_used_hour());
            studentList.setOrder_time(dataBeans.getOrder_time());
            studentList.setOrder_id(dataBeans.getOrder_id());
            studentList.setKm_name(dataBeans.getKm_name());
            studentList.setSchedule_course_id(dataBeans.getSchedule_course_id());
            studentList.setSchedule_date_time(dataBeans.getSchedule_date_time());
            studentList.setMoney(dataBeans.getMoney());
            studentList.setStart_end_time(dataBeans.getStart_end_time());
            studentList.setOrder_sn(dataBeans.getOrder_sn());
            studentList.setStudent_image(dataBeans.getStudent_image());
            studentList.setStudent_name(dataBeans.getStudent_name());
            studentList.setStudent_phone(dataBeans.getStudent_phone());
            studentList.setState_description(dataBeans.getState_description());
            studentList.setSchool_id(dataBeans.getSchool_id());
            studentList.setKm_type(dataBeans.getKm_type());
            studentList.setStudent_no(dataBeans.getStudent_no());
            studentList.setClass_name(dataBeans.getClass_name());
            studentLists.add(studentList);
            return studentList;
        } else {
            return null;
        }
    }

}
