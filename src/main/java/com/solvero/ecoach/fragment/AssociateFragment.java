/*
 * Shows a coach's lessons for one date in either of two list modes. When the view is created, it
 * records today's date and asks the server for the coach's mode; init() runs only once that answer
 * or a failure arrives. init() then prepares either the calendar's recycler list with four sort
 * tabs or a plain XListView, and calls loadData. State shared across these steps includes
 * mCanScheduling (the mode), dateys (the requested yyyyMMdd date) and sort_type (the selected
 * tab); the current date is also copied into static fields of General. Tapping a day in the
 * calendar rewrites dateys and repeats the mode check, which reloads the list. txtRequeststate
 * switches the screen between the list, an empty-day message and a retry prompt.
 */
package com.solvero.ecoach.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.CreatSchedulingActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.adapter.AssociateAdapter;
import com.solvero.ecoach.adapter.AssociateNewAdapter;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.bean.SchedulingNewTwoModel;
import com.solvero.ecoach.model.AssociateModel;
import com.solvero.ecoach.model.NewModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.OnCalendarClickListener;
import com.solvero.ecoach.widget.ScheduleLayout;
import com.solvero.ecoach.widget.ScheduleRecyclerView;
import com.solvero.ecoach.widget.XListView;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implementing OnCalendarClickListener lets slSchedule report day taps and page changes back to
 * this fragment.
 */
public class AssociateFragment extends BaseFragment implements OnCalendarClickListener {
    @Bind(R.id.rvScheduleList)
    ScheduleRecyclerView rvScheduleList;
    @Bind(R.id.rlScheduleList)
    RelativeLayout rlScheduleList;
    @Bind(R.id.loadfailed)
    TextView loadfailed;
    @Bind(R.id.slSchedule)
    ScheduleLayout slSchedule;
    @Bind(R.id.txt_month)
    TextView txt_month;
    @Bind(R.id.lin_top)
    LinearLayout mLintop;
    @Bind(R.id.txt_year)
    TextView txt_year;
    @Bind(R.id.tv_creat_new)
    TextView mtvCreatNew;
    @Bind(R.id.tv_creat_lesson)
    TextView mCreatlesson;
    @Bind(R.id.myhours_txt_0)
    TextView myhours_txt_0;
    @Bind(R.id.myhours_txt_1)
    TextView myhours_txt_1;
    @Bind(R.id.myhours_txt_2)
    TextView myhours_txt_2;
    @Bind(R.id.myhours_txt_3)
    TextView myhours_txt_3;
    @Bind(R.id.myhours_view_0)
    View myhours_view_0;
    @Bind(R.id.myhours_view_1)
    View myhours_view_1;
    @Bind(R.id.myhours_view_2)
    View myhours_view_2;
    @Bind(R.id.myhours_view_3)
    View myhours_view_3;
    @Bind(R.id.list_view)
    XListView xListView;

    /**
     * Root of the inflated layout, returned from onCreateView and used as the ButterKnife source.
     */
    private View view;
    private Context context;
    /**
     * Tab number 1 to 4, sent with tab-mode requests. It starts on the first tab.
     */
    private int sort_type = 1;
    private AssociateAdapter mTaskListAdapter;
    private AssociateNewAdapter mNewListAdapter;
    /**
     * Date string sent with every load. It is set to today in onCreateView and replaced by
     * resetMainTitleDate on a calendar tap.
     */
    private String dateys;
    /**
     * Month labels indexed by the calendar's zero-based month. resetMainTitleDate parses them as
     * numbers, so each must be numeric text.
     */
    private String[] mMonthText;
    private SharedPreferences preferences;
    /**
     * True from onCreate until the first onResume ends, so that resume does not repeat the mode
     * check onCreateView already started.
     */
    private boolean isfirst;
    private SchedulingNewTwoModel schedulingNewTwoModel;
    /**
     * Starts false, so until the server answers 1 the fragment behaves in tab mode.
     */
    private boolean mCanScheduling;
    private AssociateNewAdapter mAdapter;

    /**
     * Every message falls to the default branch, so a posted message causes no action.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                default:
                    break;
            }
        }
    };

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.context = getContext();
        this.isfirst = true;
        // Every request reads "coach_id" from this file and sends 0 when the key is absent.
        this.preferences = this.context.getSharedPreferences("system", Context.MODE_PRIVATE);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.view = paramLayoutInflater.inflate(R.layout.fragment_associate, paramViewGroup, false);
        // Binding must happen before any field below is touched, since all view fields are null
        // until then.
        ButterKnife.bind(this, this.view);
        this.slSchedule.setOnCalendarClickListener(this);
        this.mMonthText = getResources().getStringArray(R.array.calendar_month);

        // The new params replace the layout's own, making slSchedule wrap its content both ways
        // and keep a bottom margin of MainActivity.bottomHigh.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, MainActivity.bottomHigh);
        slSchedule.setLayoutParams(params);

        // yyyyMMdd puts the year in characters 0 to 3, the month in 4 to 5 and the day in 6 to 7,
        // which the substrings below rely on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        this.dateys = sdf.format(date);
        // General.str_s receives today's date in the same form as dateys.
        General.str_s = dateys;

        String yearText = sdf.format(date).substring(0, 4).trim();
        String monthText = sdf.format(date).substring(4, 6).trim();
        String dayText = sdf.format(date).substring(6, 8).trim();
        this.txt_year.setText(yearText);
        // At startup the month shows with its leading zero, for example "03". resetMainTitleDate
        // later writes it without one.
        this.txt_month.setText(monthText);
        General.CurrentYears_tow = Integer.parseInt(yearText);
        // The month is stored zero-based, for example "03" becomes 2. This matches the calendar's
        // month argument, which resetMainTitleDate stores unchanged.
        General.CurrentMonth_tow = Integer.parseInt(monthText.trim()) - 1;
        General.CurrentDay_tow = Integer.parseInt(dayText.trim());

        // The request is asynchronous. Views are set up and data loaded only when it answers or
        // fails, through init().
        checkCoachPermission();

        // The view is returned before the mode is known. The lists stay unconfigured until init()
        // runs.
        return view;
    }

    /**
     * 获取教练权限 新老版
     */
    private void checkCoachPermission() {
        // Each call enqueues a fresh request, and each answer ends in init(), which rebuilds the
        // adapters and loads again. Overlapping calls from onResume and date taps therefore each
        // cause a rebuild.
        com.solvero.ecoach.api.Retrofit.getApiService()
                .coachScheduling(preferences.getInt("coach_id", 0))
                .enqueue(new Callback<NewModel>() {
                    @Override
                    public void onResponse(Response<NewModel> response, Retrofit retrofit) {
                        // 0 selects the tab list and 1 the new list. Any other value, or no body
                        // (an HTTP error status), leaves mCanScheduling as it was, but init()
                        // still runs.
                        int data = response.body() == null ? -1 : response.body().getData();
                        if (data == 0) {
                            mCanScheduling = false;
                        } else if (data == 1) {
                            mCanScheduling = true;
                        }
                        init();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.e("onFailure");
                        // Set up with the mode last known; its load shows the retry text if it
                        // fails too.
                        init();
                    }
                });
    }

    /**
     * On later resumes this both restarts the mode check and, in tab mode, reloads right away
     * through SetLanmu. Tab mode can therefore issue two loads: the immediate one and the one from
     * init().
     */
    public void onResume() {
        super.onResume();
        if (!this.isfirst) {
            checkCoachPermission();
            if (!mCanScheduling) {
                // Current_type is reset to 2 on the static General holder before reloading, as a
                // tap on a day does.
                General.Current_type = 2;
                SetLanmu(this.sort_type);
            } else {
                if (this.schedulingNewTwoModel != null) {
                    Logger.e("resetMainTitleDate");
                }
            }
        }
        // Cleared after the first resume, so every later resume takes the reload path above.
        this.isfirst = false;
    }

    /**
     * 初始化
     */
    private void init() {
        // The views are unbound: the answer came after the screen was left.
        if (xListView == null) {
            return;
        }
        // Both branches end in loadData, so a repeated init() always re-requests the list for the
        // current dateys.
        if (!mCanScheduling) {
            initScheduleList();
            loadData();
        } else {
            initNewScheduList();
            loadData();
        }
    }

    /**
     * Prepares the plain list: hides the tab bar and recycler, shows the create button and
     * disables pull to refresh and load more, leaving both listener methods empty. A new adapter
     * is made on every call, so earlier rows disappear until the load answers.
     */
    private void initNewScheduList() {
        mLintop.setVisibility(View.GONE);
        mtvCreatNew.setVisibility(View.VISIBLE);
        rvScheduleList.setVisibility(View.GONE);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

            }
        });
        mAdapter = new AssociateNewAdapter(context);
        xListView.setAdapter(mAdapter);
    }


    /**
     * Prepares the tab list inside the calendar layout. The recycler comes from slSchedule and
     * replaces the field ButterKnife bound.
     */
    private void initScheduleList() {
        mLintop.setVisibility(View.VISIBLE);
        mtvCreatNew.setVisibility(View.GONE);
        mCreatlesson.setVisibility(View.GONE);

        rvScheduleList = slSchedule.getSchedulerRecyclerView();//预约列表代理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());//线性布局管理
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直滚动
        // A fixed size tells RecyclerView that adapter changes do not alter its own dimensions.
        rvScheduleList.setHasFixedSize(true);//列表大小固定
        rvScheduleList.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // With change animations off, updated rows are redrawn directly instead of cross-fading.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        rvScheduleList.setItemAnimator(defaultItemAnimator);

        // The host activity must be MainActivity, or this cast throws. The adapter receives the
        // fragment through getAssociateFragment().
        mTaskListAdapter = new AssociateAdapter(this.context, ((MainActivity) getActivity()).getAssociateFragment());
        rvScheduleList.setAdapter(mTaskListAdapter);
    }

    /**
     * Every day tap goes through setCurrentSelectDate to resetMainTitleDate, carrying the
     * calendar's type flag.
     */
    public void onClickDate(int year, int month, int day, int type) {
        setCurrentSelectDate(year, month, day, type);
    }

    /**
     * Swiping between pages changes nothing; the title and data follow only a tapped day.
     */
    public void onPageChange(int year, int month, int day, int type) {

    }

    private void setCurrentSelectDate(int year, int month, int day, int type) {

        resetMainTitleDate(year, month, day, type);
    }

    /**
     * Retitles the header and rebuilds dateys from the tapped day. The year text comes from the
     * calendar_year format. The day is formatted with calendar_day and parsed back, so that string
     * must yield only digits once trimmed. The month number is parsed from mMonthText[month].
     */
    public void resetMainTitleDate(int year, int month, int day, int type) {
        String text = String.format(getString(R.string.calendar_year), Integer.valueOf(year));
        int dayOfMonth = Integer.parseInt(String.format(getString(R.string.calendar_day), Integer.valueOf(day)).trim());
        int monthNumber = Integer.parseInt(this.mMonthText[month].trim());
        this.txt_month.setText("" + monthNumber);
        this.txt_year.setText(text);

        // Month and day are zero-padded to two digits: month 3 and day 7 append "03" and "07" to
        // the year text. dateys keeps the yyyyMMdd shape only if the year text is the bare four
        // digits.
        this.dateys = text + (monthNumber > 9 ? ("" + monthNumber) : ("0" + monthNumber)) + (dayOfMonth > 9 ? ("" + dayOfMonth) : ("0" + dayOfMonth));

        // Only type 1 stores the date in General and reloads through the mode check; other types
        // just retitle. In tab mode the old rows are cleared at once, using the mode known before
        // the new answer arrives.
        if (type == 1) {
            General.Current_type = 2;
            General.CurrentYears_tow = year;
            General.CurrentMonth_tow = month;
            General.CurrentDay_tow = day;
            checkCoachPermission();
            if (!mCanScheduling) {//老版
                if (this.mTaskListAdapter != null) {
                    mTaskListAdapter.clearGroup();
                }
            }

        }
    }

    /**
     * The ViewBinder also wires these ids. The four tab rows map in order to sort types 1 to 4.
     */
    @OnClick({R.id.myhours_lin_0, R.id.myhours_lin_1, R.id.myhours_lin_2, R.id.myhours_lin_3,
            R.id.loadfailed, R.id.tv_creat_new, R.id.tv_creat_lesson})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.myhours_lin_0:
                SetLanmu(1);
                break;
            case R.id.myhours_lin_1:
                SetLanmu(2);
                break;
            case R.id.myhours_lin_2:
                SetLanmu(3);
                break;
            case R.id.myhours_lin_3:
                SetLanmu(4);
                break;
            case R.id.tv_creat_new:
            case R.id.tv_creat_lesson:
                // Both create buttons open the scheduling screen with "iscreat" set to true.
                Intent intent = new Intent(context, CreatSchedulingActivity.class);
                intent.putExtra("iscreat", true);
                startActivity(intent);
                break;
            case R.id.loadfailed:
                // The loading text is shown and tapping is disabled until txtRequeststate makes
                // the text clickable again, so repeated taps do not stack requests.
                loadfailed.setText("正在加载，请稍后 ...");
                loadfailed.setClickable(false);
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Records the tab, highlights it and reloads. The load follows the current mode, and new mode
     * ignores sort_type.
     */
    private void SetLanmu(int type) {
        sort_type = type;
        initSort();
        loadData();
    }

    /**
     * Resets all four tabs to the plain colour with their indicators hidden, then highlights the
     * one for sort_type. A value outside 1 to 4 leaves no tab highlighted.
     */
    private void initSort() {
        myhours_view_0.setVisibility(View.GONE);
        myhours_view_1.setVisibility(View.GONE);
        myhours_view_2.setVisibility(View.GONE);
        myhours_view_3.setVisibility(View.GONE);

        myhours_txt_0.setTextColor(getResources().getColor(R.color.person_nae_txt));
        myhours_txt_1.setTextColor(getResources().getColor(R.color.person_nae_txt));
        myhours_txt_2.setTextColor(getResources().getColor(R.color.person_nae_txt));
        myhours_txt_3.setTextColor(getResources().getColor(R.color.person_nae_txt));

        switch (sort_type) {
            case 1:
                myhours_view_0.setVisibility(View.VISIBLE);
                myhours_txt_0.setTextColor(getResources().getColor(R.color.option_d));
                break;
            case 2:
                myhours_view_1.setVisibility(View.VISIBLE);
                myhours_txt_1.setTextColor(getResources().getColor(R.color.option_d));
                break;
            case 3:
                myhours_view_2.setVisibility(View.VISIBLE);
                myhours_txt_2.setTextColor(getResources().getColor(R.color.option_d));
                break;
            case 4:
                myhours_view_3.setVisibility(View.VISIBLE);
                myhours_txt_3.setTextColor(getResources().getColor(R.color.option_d));
                break;
        }

    }

    /**
     * Fetches the list for the current dateys in the current mode. Tab mode also sends sort_type.
     * New mode sends two requests: one whose body is only logged, and one that fills the list.
     * Without a network connection, the retry prompt and a toast appear instead.
     */
    private void loadData() {
        if (Util.CheckNetwork(context)) {
            if (!mCanScheduling) {
                com.solvero.ecoach.api.Retrofit.getApiService().Scheduling(preferences.getInt("coach_id", 0), sort_type, dateys).enqueue(new Callback<AssociateModel>() {
                    @Override
                    public void onResponse(Response<AssociateModel> response, Retrofit retrofit) {
                        // Only an HTTP 200 answer reads the body. Status "0" means success,
                        // "-10000" triggers Util.setReLogin, and any other status shows the
                        // server's message.
                        if (response.code() == 200) {
                            String status;
                            AssociateModel schedulingModel = response.body();
                            status = schedulingModel.getStatus();
                            if ("0".equals(status)) {
                                // Rows are added only when the adapter exists and the result has
                                // at least one row; otherwise the empty-day message shows.
                                if (mTaskListAdapter != null && schedulingModel.getData() != null && schedulingModel.getData().size() > 0) {
                                    txtRequeststate(0);
                                    mTaskListAdapter.add(schedulingModel.getData(), true);
                                } else {
                                    txtRequeststate(1);
                                }
                            } else if ("-10000".equals(status)) {
                                mTaskListAdapter.notifyDataSetChanged();
                                Util.setReLogin(context);
                                txtRequeststate(2);
                            } else {
                                txtRequeststate(2);
                                MyToast.showToast(context, schedulingModel.getMsg());
                            }
                        } else {
                            txtRequeststate(2);
                            // A 502 gets a fixed busy message; any other HTTP status shows the
                            // response's reason phrase.
                            if (response.code() == 502) {
                                MyToast.showToast(context, "服务器正忙，请稍后重试！");
                            } else {
                                MyToast.showToast(context, response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure leads to the retry prompt and a fixed toast.
                        txtRequeststate(2);
                        MyToast.showToast(context, "加载失败，请稍后重试 ...");
                    }
                });
            } else {
                // This request's body is only written to the log, and its failures are ignored; it
                // does not affect the screen.
                com.solvero.ecoach.api.Retrofit.getApiService()
                        .SchedulingNewTwoTest(preferences.getInt("coach_id", 0), dateys)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                                // An HTTP error status has no body: nothing to log
                                if (response.body() == null) {
                                    return;
                                }
                                try {
                                    // string() reads the whole body. A read error is only printed.
                                    Logger.e(response.body().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {

                            }
                        });
                com.solvero.ecoach.api.Retrofit.getApiService()
                        .SchedulingNewTwo(preferences.getInt("coach_id", 0), dateys)
                        .enqueue(new Callback<SchedulingNewTwoModel>() {
                            @Override
                            public void onResponse(Response<SchedulingNewTwoModel> response, Retrofit retrofit) {
                                // The views may have been unbound while the request was in flight,
                                // as in init().
                                if (xListView == null) {
                                    return;
                                }
                                if (response.code() == 200) {
                                    // The model is kept in a field so onResume can see whether a
                                    // new-mode result has arrived.
                                    schedulingNewTwoModel = response.body();
                                    String status = schedulingNewTwoModel.getStatus();
                                    if ("0".equals(status)) {
                                        if (schedulingNewTwoModel.getData() != null && schedulingNewTwoModel.getData().size() > 0) {
                                            xListView.setVisibility(View.VISIBLE);
                                            mCreatlesson.setVisibility(View.GONE);
                                            loadfailed.setVisibility(View.GONE);
                                            // Rows replace the adapter contents (addDatas type 1).
                                            // An empty result shows the create-lesson prompt
                                            // instead of the failure text.
                                            mAdapter.addDatas(schedulingNewTwoModel.getData(), 1);
                                        } else {
                                            xListView.setVisibility(View.GONE);
                                            mCreatlesson.setVisibility(View.VISIBLE);
                                            loadfailed.setVisibility(View.GONE);
                                        }
                                    } else if ("-10000".equals(status)) {
                                        // A "-10000" status signals that the login must be
                                        // renewed: the re-login flow runs and the retry prompt
                                        // replaces the list.
                                        mAdapter.notifyDataSetChanged();
                                        Util.setReLogin(context);
                                        loadfailed.setText("加载失败，点击重试 ...");
                                        loadfailed.setVisibility(View.VISIBLE);
                                        loadfailed.setClickable(true);
                                        xListView.setVisibility(View.GONE);
                                    } else {
                                        loadfailed.setText("加载失败，点击重试 ...");
                                        loadfailed.setVisibility(View.VISIBLE);
                                        loadfailed.setClickable(true);
                                        xListView.setVisibility(View.GONE);
                                        MyToast.showToast(context, schedulingNewTwoModel.getMsg());
                                    }
                                } else {
                                    // A non-200 answer uses the shared retry state, which also
                                    // hides the list.
                                    txtRequeststate(2);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                txtRequeststate(2);
                            }
                        });
            }

        } else {
            // The offline case reuses the retry state, so tapping the text retries once the
            // connection returns.
            txtRequeststate(2);
            MyToast.showToast(context, "网络未连接，请检查网络");
        }
    }

    /**
     * 0 shows the tab list, 1 the empty-day message and 2 the retry message. Other values only
     * hide xListView. A call after onDestroyView has unbound the views does nothing.
     */
    public void txtRequeststate(int type) {
        if (xListView == null) {
            return;
        }
        // xListView is hidden first for every type, so in new mode the retry and empty states
        // replace the list.
        xListView.setVisibility(View.GONE);
        if (type == 1) {
            loadfailed.setText("您今天暂无排班\n\n点击刷新");
            loadfailed.setVisibility(View.VISIBLE);
            loadfailed.setClickable(true);
            rvScheduleList.setVisibility(View.GONE);
        } else if (type == 2) {
            loadfailed.setText("加载失败，点击重试 ...");
            loadfailed.setVisibility(View.VISIBLE);
            loadfailed.setClickable(true);
            rvScheduleList.setVisibility(View.GONE);
        } else if (type == 0) {
            loadfailed.setVisibility(View.GONE);
            rvScheduleList.setVisibility(View.VISIBLE);
            loadfailed.setClickable(false);
        }
    }

    public int getSort_type() {
        return sort_type;
    }

    /**
     * The new value takes effect at the next loadData; the tab highlight is not redrawn.
     */
    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    /**
     * Unbinding nulls every view field. Callbacks still in flight see xListView as null and return
     * early.
     */
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
