/*
 * Shows one scheduled course session passed in the intent extra "Scheduling": a header with
 * lesson, class, time and quota details, and the list of student bookings. From this screen the
 * coach can cancel a booking, call a student, stop or reopen the course, or edit it in
 * CreatSchedulingActivity. onCreate reads coach and school ids from the "system" preferences and
 * takes is_close and schedule_course_id from the bean. initView draws the open or closed state,
 * and initData fetches the session asynchronously. The response fills classScheduleInfo and,
 * through initHeader, mStarTime; the time checks for cancelling and stopping depend on both.
 * mHandler handles two messages: what 0 refreshes the list after a cancellation, and what 1
 * redraws and refetches after an edit returns.
 */
package com.solvero.ecoach.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.SchedulingAdapter;
import com.solvero.ecoach.bean.SchedulingNewTwoModel;
import com.solvero.ecoach.model.AssociateModel;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.ScheduleInfoModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.XListView;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 排班详情页
 */
public class SchedulingActivity extends BaseActivity implements XListView.IXListViewListener{
    /**
     * Bound fields are assigned directly by SchedulingActivity$$ViewBinder during ButterKnife.bind
     * in onCreate, so they cannot be private. They are null before that call and after unbind.
     */
    @Bind(R.id.but_finish)
    ImageButton butFinish;//返回
    @Bind(R.id.tv_edit)
    TextView tvEdit;//编辑
    @Bind(R.id.lesson_name)
    TextView lessonName;
    @Bind(R.id.lesson_type)
    TextView lessonType;
    @Bind(R.id.lesson_state)
    TextView lessonState;
    @Bind(R.id.lesson_time)
    TextView lessonTime;
    @Bind(R.id.lesson_common_content)
    TextView lessonCommonContent;
    @Bind(R.id.lesson_test_content)
    TextView lessonTestContent;
    @Bind(R.id.no_data_img)
    ImageView noDataImg;//无数据提示图片
    @Bind(R.id.empty_view)
    RelativeLayout emptyView;//无数据视图
    @Bind(R.id.list_view)
    XListView listView;
    private Context mContext;
    private SharedPreferences preferences;
    private int school_id;
    private int coach_id;
    /**
     * 0 means the course is open: the bottom button reads "停课" and editing is shown. 1 means it is
     * stopped. Any other value leaves the button text and edit visibility unchanged.
     */
    private int isclose;
    /**
     * Key used for the info fetch, the stop request, and the edit screen's extras.
     */
    private int schedule_course_id;
    /**
     * Null until a 200 response carries a list. The same list object is given to the adapter and
     * is shrunk in place by a successful cancellation.
     */
    private List<ScheduleInfoModel.DataBean> mDatas;
    private boolean canStop;
    private SchedulingAdapter mAdapter;
    /**
     * Null until the first response with header data. Editing and reopening both do nothing while
     * it is null.
     */
    private ScheduleInfoModel.ClassScheduleInfo classScheduleInfo;
    //退约
    private List<AssociateModel.DataBean.OrderListBean> order_list;
    private AlertDialog dialog;
    private SchedulingNewTwoModel.DataBean mDataBean;
    @Bind(R.id.bottom_button)
    Button bottomButton;
    /**
     * Session start in the form "yyyy-MM-dd HH:mm", built in initHeader and null before then. The
     * cancel and stop paths parse it to compare against the current time.
     */
    private String mStarTime;
    /**
     * One builder, created in onCreate, serves the cancel dialog and both stop dialogs. Each use
     * therefore sets its message and both buttons again, replacing whatever the previous dialog
     * left on it.
     */
    private AlertDialog.Builder builder;
    private AlertDialog mDialog;
    /**
     * Request code for CreatSchedulingActivity, matched in onActivityResult.
     */
    private final int EDIT_SCHEDULING = 100;//编辑重新传值

    // 监听更新UI
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://删除一条预约后刷新数据
                    Logger.e(mDatas.size() + "");
                  // After a cancellation empties the list, the list is swapped for the empty view.
                  // Otherwise the adapter already exists, because initListView ran for a non-empty
                  // list, and it receives the shortened list.
                  if (mDatas.size()==0){
                      listView.setVisibility(View.GONE);
                      emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.upDate(mDatas);
                    }
                    break;
                case 1://点击再次开启课程，刷新界面
                    // isclose has just been replaced from the edit result, so initView redraws the
                    // state and initData reloads the header and list from the server.
                    initView();
                    initData();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduling);
        ButterKnife.bind(this);
        mContext = this;
        // Both ids default to 0 when the preference is absent. Only coach_id is used later, in
        // cancellations and stop requests.
        preferences = getSharedPreferences("system", MODE_PRIVATE);
        school_id = preferences.getInt("school_id", 0);
        coach_id = preferences.getInt("coach_id", 0);
        // The extra is required: its is_close and schedule_course_id are read immediately, and
        // initView reads is_visible from it.
        mDataBean = (SchedulingNewTwoModel.DataBean) getIntent().getSerializableExtra("Scheduling");
        isclose = mDataBean.getIs_close();
        schedule_course_id = mDataBean.getSchedule_course_id();
        // initView runs before the request so that the state text and bottom button appear from
        // the intent data without waiting for the network.
        initView();
        initData();
        // Load-more is enabled here, but initListView turns it off again once data arrives, and
        // onLoadMore does nothing.
        listView.setPullRefreshEnable(false);
        // 设置listview可以加载更多
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        //退约dialog
        builder = new AlertDialog.Builder(mContext);

    }

    //请求网络获取后台数据
    private void initData() {
        //获取班型信息和排班列表
        com.solvero.ecoach.api.Retrofit.getApiService().getScheduleInfo(schedule_course_id).enqueue(new Callback<ScheduleInfoModel>() {
            @Override
            public void onResponse(Response<ScheduleInfoModel> response, Retrofit retrofit) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getClassScheduleInfo() != null) {
                            //初始化头部
                            classScheduleInfo = response.body().getClassScheduleInfo();
                            // Runs before initListView in the same callback, so mStarTime is
                            // already set when the adapter is built with it.
                            initHeader();
                        }
                        if (response.body().getList() != null) {
                            mDatas = response.body().getList();
                            // With an empty list only the empty view shows and no adapter is
                            // created. Otherwise a fresh adapter is built on every reload.
                            if (mDatas.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                initListView();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

    }

    //初始化listview
    private void initListView() {

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The adapter receives the session start string at construction, so it sees the value set
        // by the initHeader call just before this one.
        mAdapter = new SchedulingAdapter(mContext, mStarTime);
        mAdapter.setDatas(mDatas);
        listView.setAdapter(mAdapter);
        
        // Both callbacks give a position that indexes straight into mDatas, the same list the
        // adapter displays.
        mAdapter.setClickListener(new SchedulingAdapter.onItemClick() {
            @Override
            public void onCancelClick(int position) {
                //退约
                Logger.e(coach_id+"***"+position+"***"+mDatas.get(position).getStudentId()+"***"+mDatas.get(position).getOrderSn());
                builder.setMessage("取消学员约课前请先与学员沟通并告知，继续取消改学员的约课吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //判断当前时间是否已过排课时间
                        long currentTimeMillis = new Date().getTime();
                        Logger.e(currentTimeMillis+"");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date mDate = null;
                        try {
                            mDate = simpleDateFormat.parse(mStarTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long time = mDate.getTime();
                        if (time<currentTimeMillis){
                            //已过排课时间
                            MyToast.showToast(mContext,"已过排班时间");
                        }else {
                            //退约操作
                            com.solvero.ecoach.api.Retrofit.getApiService().cancelClassOrder(coach_id, mDatas.get(position).getStudentId(), mDatas.get(position).getOrderSn()).enqueue(new Callback<BaseModel>() {
                                @Override
                                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                                    if (response.body() != null) {
                                        Logger.e(response.body().getMsg()+response.body().getStatus());
                                    }
                                    // A 200 with a non-zero status shows nothing. Any other HTTP
                                    // code has no body and shows a failure message.
                                    if (response.code() == 200) {
                                        if (response.body().getStatus() == 0) {
                                            // The booking is removed locally before the refresh
                                            // message, so handler case 0 sees the new size and
                                            // either shows the empty view or updates the adapter.
                                            mDatas.remove(position);
                                            Logger.e(mDatas.size() + "");
                                            mHandler.sendEmptyMessage(0);
                                            MyToast.showToast(mContext,response.body().getMsg());
                                        }
                                    }else {
                                        MyToast.showToast(mContext,"操作失败，请稍后重试");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {

                                }
                            });

                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Keeps the shown cancel dialog in the dialog field, separate from mDialog.
                dialog = builder.show();
            }

            @Override
            public void onDialClick(int position) {
                // Dials the tel value of the booking at the tapped row.
                Util.callPhone(mDatas.get(position).getTel(), mContext);
            }
        });
    }


    /**
     * Fills the header from classScheduleInfo. It also derives mStarTime and repeats initView's
     * button logic, so both match after every reload.
     */
    private void initHeader() {
        //课程
        if (classScheduleInfo.getLesson_name() != null&&!classScheduleInfo.getLesson_name().isEmpty()){
            lessonName.setText(classScheduleInfo.getLesson_name());
        }else {
            lessonName.setText("不指定科目");
        }
        //班型
        if (classScheduleInfo.getClass_name() == null) {
            lessonType.setText("班型：不指定班型");
        } else {
            lessonType.setText("班型：" + classScheduleInfo.getClass_name());
        }
        //课程日期
        lessonTime.setText(classScheduleInfo.getSchedule_date() + " " + classScheduleInfo.getSchedule_date_time());
        //普通名额
        if (Double.parseDouble(classScheduleInfo.getRest_number_repeat()) > 0) {
            lessonCommonContent.setText("普通名额：" + classScheduleInfo.getRest_number_repeat() + "  剩余名额：" + classScheduleInfo.getRest_number());
        } else {
            lessonTestContent.setVisibility(View.GONE);
            lessonCommonContent.setText("考前名额：" + classScheduleInfo.getPre_exam_number_repeat() + "  剩余名额：" + classScheduleInfo.getPre_exam_number());
        }
        //考前模拟考试名额
        if (Double.parseDouble(classScheduleInfo.getPre_exam_number_repeat()) > 0) {
            // If the else branch above already hid the test line, this text stays invisible,
            // because visibility is never set back to VISIBLE.
            lessonTestContent.setText("考前名额：" + classScheduleInfo.getPre_exam_number_repeat() + "  剩余名额：" + classScheduleInfo.getPre_exam_number());
        } else {
            lessonTestContent.setVisibility(View.GONE);
        }
        //用于判断能否点击退约
        String starTime = classScheduleInfo.getSchedule_date().substring(0, 10).replace(".", "-");
        String timeTime = classScheduleInfo.getSchedule_date_time().substring(0, 5);
        mStarTime = starTime + " " + timeTime;
        // Mirrors initView so that the button and edit visibility follow isclose after each load.
        if (isclose==0) {
            bottomButton.setText("停课");
            //可编辑
            tvEdit.setVisibility(View.VISIBLE);
        }else if (isclose==1){
            //再次开启该课程
            //不可编辑
            tvEdit.setVisibility(View.GONE);
            bottomButton.setText("开启该课程");
        }
    }

    /**
     * The state text combines is_visible from the intent bean (1 shown, 2 hidden) with isclose,
     * and a stopped course always reads "已停课". Other is_visible values leave the text unchanged.
     * is_visible is never refreshed, even after an edit.
     */
    private void initView() {
        if (isclose==0) {
            bottomButton.setText("停课");
            //可编辑
            tvEdit.setVisibility(View.VISIBLE);
        }else if (isclose==1){
            //再次开启该课程
            //不可编辑
            tvEdit.setVisibility(View.GONE);
            bottomButton.setText("开启该课程");
        }
        if (mDataBean.getIs_visible() == 1) {
            if (isclose==0){
                lessonState.setText("状态：展示");
            }else {
                lessonState.setText("状态：已停课");
            }

        } else if (mDataBean.getIs_visible() == 2) {

            if (isclose==0) {
                lessonState.setText("状态：不展示");
            }else {
                lessonState.setText("状态：已停课");
            }

        }
    }


    /**
     * Reached through the binder's debounced listeners. It acts only when Util.isFastClick()
     * returns true, and then dispatches on the clicked view's id.
     */
    public void onClick(View view) {
        if (Util.isFastClick()) {
            switch (view.getId()) {
                case R.id.but_finish:
                    finish();
                    break;
                case R.id.tv_edit:
                    // Opens the edit screen in edit mode (iscreat false) with the loaded session,
                    // and expects a result under EDIT_SCHEDULING.
                    if (classScheduleInfo != null) {
                        Intent intent = new Intent(mContext, CreatSchedulingActivity.class);
                        intent.putExtra("iscreat", false);
                        intent.putExtra("schedule_course_id", schedule_course_id);
                        intent.putExtra("Scheduling", classScheduleInfo);
                        startActivityForResult(intent, EDIT_SCHEDULING, null);
                    }

                    break;
                case R.id.bottom_button:
                    //停课操作
                    Logger.e(isclose + "");
                    // Like editing, this waits until the header has loaded and set mStarTime.
                    if (mStarTime == null) break;
                    // Uses the same minute-precision comparison as cancelling. A session whose
                    // start has passed can be neither stopped nor reopened.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date mDate=null;
                    try {
                        mDate = simpleDateFormat.parse(mStarTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date now = new Date();

                    if (mDate.getTime()<now.getTime()){
                        //当前已过排课时间
                        MyToast.showToast(mContext,"已过当前排课时间");
                    }else {
                        //未过排课时间
                        if (isclose == 0) {
                            if (mDatas != null) {
                                if (mDatas.size() != 0) {
                                    builder.setMessage("该课程已有学员预约，请先取消学员课程，再进行停课操作");
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    mDialog = builder.show();
                                } else {
                                    builder.setMessage("当前课程无学员预约，您确定停掉该课程吗？");
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //停课接口
                                            com.solvero.ecoach.api.Retrofit.getApiService().stopClass(schedule_course_id, coach_id).enqueue(new Callback<BaseModel>() {
                                                @Override
                                                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                                                    if (response.code() == 200) {
                                                        if (response.body().getStatus() == 0) {
                                                            MyToast.showToast(mContext, "停课成功！");
                                                            // After a successful stop, the button text is set
                                                            // and then the activity finishes, so the user
                                                            // returns to the previous screen.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    bottomButton.setText("开启该课程");
                                                                    finish();
                                                                }
                                                            });

                                                        } else {
                                                            MyToast.showToast(mContext, response.body().getMsg());
                                                        }
                                                        Logger.e(response.body().getMsg());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable t) {

                                                }
                                            });
                                        }
                                    });
                                    mDialog = builder.show();
                                }
                            }
                        } else {
                            // Reopening a stopped course goes through the same edit screen as
                            // tv_edit. The returned isclose then updates this screen.
                            if (classScheduleInfo != null) {
                                //开启该课程
                                Intent intent = new Intent(mContext, CreatSchedulingActivity.class);
                                intent.putExtra("iscreat", false);
                                intent.putExtra("schedule_course_id", schedule_course_id);
                                intent.putExtra("Scheduling", classScheduleInfo);
                                startActivityForResult(intent, EDIT_SCHEDULING, null);
                            }
                    }
                    }
                    break;
            }
        }
    }

    /**
     * Required by XListView.IXListViewListener. Pull-to-refresh is disabled, so nothing is done
     * here.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Load-more is off once the list is shown, so this stays empty.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 接受CreatSchedulingActivity过来的值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_SCHEDULING:
                // CreatSchedulingActivity signals a finished edit with result code 200. isclose is
                // read from the result, defaulting to 0 (open), and message 1 redraws and
                // refetches. Any other result code is ignored.
                if (resultCode == 200) {
                    //编辑结束
                    isclose = data.getIntExtra("isclose", 0);
                    mHandler.sendEmptyMessage(1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the stop dialog if one was shown, so no dialog window outlives the activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


}
