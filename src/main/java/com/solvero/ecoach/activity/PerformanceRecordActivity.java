/*
 * Shows one student's details, passed in through the intent, above a paged list of that student's
 * reward records fetched from the server, and lets the coach claim rewards. onCreate reads the
 * student, initView fills the header and wires the list, then getData requests page number page of
 * rows items. Its callback parses the JSON with Gson, toggles the comment-record button, feeds the
 * adapter and calls txtRequeststate to switch between the list and a message view. Pull-to-refresh
 * and load-more set isRefresh and page before calling getData, and a failed or empty load-more
 * steps page back. Claiming a reward goes through receiveReward, which on success resets to page 1
 * and reloads.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.RewardListAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.RewardListModel;
import com.solvero.ecoach.model.ScheduleListModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @Description 学生绩效考核记录
 */

public class PerformanceRecordActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * These fields are assigned directly by the generated PerformanceRecordActivity$$ViewBinder
     * during ButterKnife.bind(this), so they must stay non-private. Its unbind sets them back to
     * null.
     */
    @Bind(R.id.ib_go_back)
    ImageButton ibGoBack;
    @Bind(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Bind(R.id.toolbar)
    LinearLayout toolbar;

    @Bind(R.id.students_img)
    ImageView studentsImg;
    @Bind(R.id.student_name)
    TextView studentName;
    @Bind(R.id.student_phone)
    TextView studentPhone;
    @Bind(R.id.student_phone_bt)
    ImageView studentPhoneBt;
    @Bind(R.id.student_lesson_detail)
    TextView studentLessonDetail;
    @Bind(R.id.student_share_count)
    TextView studentShareCount;
    @Bind(R.id.student_lesson_record)
    TextView studentLessonRecord;
    @Bind(R.id.student_performance_record)
    TextView studentPerformanceRecord;
    @Bind(R.id.loadfailed)
    TextView loadfailed;
    @Bind(R.id.list_view)
    XListView mXListView;

    /**
     * Holds the activity itself and is used for toasts, the network check, the adapter and
     * intents, including from inside network callbacks.
     */
    private Context mContext;
    /**
     * Created in onCreate on the main thread, so the delayed onLoad runnables posted by onRefresh
     * and onLoadMore run on that thread.
     */
    private Handler mHandler;
    /**
     * 页号
     */
    private int page = 1;
    /**
     * Page size sent with every request; page is 1-based and only onRefresh and the two reward
     * success paths reset it to 1.
     */
    private int rows = 10;
    /**
     * 1 刷新
     * 2 加载更多
     */
    private int isRefresh = 1;
    /**
     * Created in initView; getData's callback calls addDatas on it, so initView has to run before
     * the first getData.
     */
    private RewardListAdapter mAdapter;
    private DisplayImageOptions mOptions;
    /**
     * Last response parsed by getData, null until the first parse succeeds. OnClick reads its
     * look_evaluate flag before opening comment records.
     */
    private RewardListModel rewardListModel;
    /**
     * Student taken from the intent extra "data". initView, getData and the click handlers
     * dereference it without checks, so the extra is required.
     */
    private ScheduleListModel.DataBean mDatas;
    /**
     * Set by the list item click just before receiveReward(1), which sends it as the id of the
     * reward to claim.
     */
    private int rewarde_id;
    //绩效列表第一次加载完成
    private boolean is_first = false;

    /**
     * The order here matters: mDatas must be read before initView and getData use it, and initView
     * must create mAdapter before getData's callback fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perdormance_record);
        ButterKnife.bind(this);
        General.initSystemBar(this, android.R.color.transparent);

        mContext = this;
        mHandler = new Handler();
        // Images show img_default while loading and on failure, are cached in memory and on disk,
        // and are drawn cropped to a circle.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(70))
                .build();
        mDatas = (ScheduleListModel.DataBean) getIntent().getSerializableExtra("data");
        initView();
        getData();
    }

    /**
     * 获取学生绩效考核记录
     */
    private void getData() {
        // When offline, no request or dialog is started; a load-more still has its page increment
        // undone and the failure state is shown.
        if (Util.CheckNetwork(mContext)) {
            showDialog("");
            // Falls back to coach id 0 when no coach is stored on MyApplication.
            int coachId = MyApplication.coach != null ? MyApplication.coach.getCoach_id() : 0;
            com.solvero.ecoach.api.Retrofit.getApiService().getRewardList(mDatas.getStudent_id(), page, rows, coachId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    closeDialog();
                    // onFailure closes the dialog a second time and, for a load-more, also steps
                    // page back before showing state 2.
                    if (response.body() == null) { onFailure(null); return; } // HTTP 错误，同请求失败
                    try {
                        // If reading the body throws, the exception is only printed. The dialog is
                        // already closed, and page and the view state stay unchanged.
                        rewardListModel = new Gson().fromJson(response.body().string(), RewardListModel.class);
                        // Status is compared as the string "0" here, while receiveReward compares
                        // BaseModel's status to the int 0.
                        if (rewardListModel.getStatus().equals("0")) {
                            // A missing data block or look_evaluate of 0 hides the comment-record
                            // button. OnClick checks the same flag again before opening the
                            // screen.
                            if (rewardListModel.getData() == null || rewardListModel.getData().getLook_evaluate() == 0) {
                                studentPerformanceRecord.setVisibility(View.GONE);
                            } else {
                                studentPerformanceRecord.setVisibility(View.VISIBLE);
                            }
                            if (rewardListModel.getData() != null && rewardListModel.getData().getRewardList() != null && rewardListModel.getData().getRewardList().size() > 0) {
                                // 查询绩效考核成功
                                if (isRefresh == 1) {
                                    // Switches to the list before is_first is set; after that,
                                    // txtRequeststate no longer changes any view.
                                    txtRequeststate(0);
                                    // The adapter receives the mode (1 for refresh, 2 for load
                                    // more) together with the new records.
                                    mAdapter.addDatas(rewardListModel.getData().getRewardList(), isRefresh);
                                    mAdapter.notifyDataSetChanged();

                                    is_first = true;
                                } else {
                                    // In load-more mode, only the adapter is updated and the
                                    // list/message visibility is left as it is.
                                    mAdapter.addDatas(rewardListModel.getData().getRewardList(), isRefresh);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // 提示对不起，当前无有效奖金
                                if (isRefresh == 2){
                                    // Undoes onLoadMore's increment. For example, page 2 becomes 3
                                    // on load-more, the list comes back empty, page returns to 2,
                                    // and the next load-more asks for page 3 again.
                                    page--;
                                }
                                // Before the first successful page, this replaces the list with
                                // the clickable "no valid reward" message.
                                txtRequeststate(1);
                            }
                        } else {
                            // 提示对不起，当前无有效奖金
                            if (isRefresh == 2){
                                // A non-zero status is treated like an empty result, including the
                                // page rollback.
                                page--;
                            }
                            txtRequeststate(1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    // The same rollback applies to network errors and to null HTTP bodies
                    // forwarded from onResponse.
                    if (isRefresh == 2){
                        page--;
                    }
                    txtRequeststate(2);
                }
            });
        } else {
            // No dialog was shown on this path, so there is nothing to close.
            if (isRefresh == 2){
                page--;
            }
            txtRequeststate(2);
        }
    }

    /**
     * Shows the lesson-record button, whose click claims a lesson reward through receiveReward(0),
     * only when smartSchedule is true.
     */
    public void refreshButtonState(boolean smartSchedule) {
        if (smartSchedule) {
            studentLessonRecord.setVisibility(View.VISIBLE);
        } else {
            studentLessonRecord.setVisibility(View.GONE);
        }
    }

    /**
     * @param i 1 无有效奖金
     * 2 加载失败
     * 0 正常
     */
    private void txtRequeststate(int i) {
        // The message view is only managed until the first non-empty refresh sets is_first. After
        // that, empty results and failures leave the list visible and show no message.
        if (!is_first) {
            if (i == 1) {
                loadfailed.setText("对不起，当前没有有效奖金，\n\n如需帮助请联系驾校后台管理人员");
                loadfailed.setVisibility(View.VISIBLE);
                // Made clickable so that tapping the message reaches OnClick's loadfailed case,
                // which retries as a refresh.
                loadfailed.setClickable(true);
                mXListView.setVisibility(View.GONE);
            } else if (i == 2) {
                loadfailed.setText("加载失败，点击重试 ...");
                loadfailed.setVisibility(View.VISIBLE);
                loadfailed.setClickable(true);
                mXListView.setVisibility(View.GONE);
            } else if (i == 0) {
                // Success hides the message and disables its click, so a tap on the hidden view
                // cannot trigger another load.
                loadfailed.setVisibility(View.GONE);
                loadfailed.setClickable(false);
                mXListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        studentName.setText(mDatas.getTrue_name());
        studentPhone.setText(mDatas.getStudent_phone());
        studentPhoneBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.callPhone(mDatas.getStudent_phone(), mContext);
            }
        });

        // Each lesson is appended as name, " : ", the learned label, used hours, the remaining
        // label and remaining hours, separated by spaces. For example, used 3 and remaining 5
        // gives "A : 已学  3 剩余5  ", and further lessons follow on the same line.
        if (mDatas.getLessonHourList() != null && mDatas.getLessonHourList().size() > 0){
            studentLessonDetail.setVisibility(View.VISIBLE);
            String lessonHour = "";
            for (int i = 0; i < mDatas.getLessonHourList().size(); i++) {
                lessonHour += mDatas.getLessonHourList().get(i).getLesson_name()
                        + " : "
                        + "已学" + "  " + mDatas.getLessonHourList().get(i).getUsed_hour() + " "
                        + "剩余" + mDatas.getLessonHourList().get(i).getRemind_hour() + "  ";
            }
            studentLessonDetail.setText(lessonHour);
        } else {
            studentLessonDetail.setVisibility(View.GONE);
        }
        studentShareCount.setText("分享次数：" + mDatas.getShareNums() + "   促活次数：" + mDatas.getSuccessNums());
        String url = mDatas.getStudent_image();
        Logger.e(url);
        // A null or empty image URL shows the default drawable directly instead of calling the
        // image loader.
        if (url != null && !"".equals(url)) {
            ImageLoader.getInstance().displayImage(url, studentsImg, mOptions);
        } else {
            studentsImg.setImageResource(R.drawable.img_default);
        }

        // 绩效 ListView
        mAdapter = new RewardListAdapter(mContext);
        // Both pull directions report to this activity's onRefresh and onLoadMore.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("" + position);
                // The list position is shifted down by one before indexing the adapter, so list
                // position 1 maps to adapter item 0. Only records with reward_state 2 start a
                // claim.
                if (mAdapter.getItem(position-1).getReward_state() == 2) {
                    Logger.e("" + mAdapter.getItem(position-1).getId());
                    rewarde_id = mAdapter.getItem(position-1).getId();
                    receiveReward(1);
                }
            }
        });
    }

    /**
     * Reached through the binder's debouncing listeners for the four ids in the annotation.
     */
    @OnClick({R.id.ib_go_back, R.id.student_lesson_record, R.id.student_performance_record, R.id.loadfailed})
    public void OnClick(View view) {
        // Clicks are acted on only when Util.isFastClick returns true; otherwise they are dropped.
        if (Util.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_go_back:
                    finish();
                    break;

                case R.id.student_lesson_record:
                    // 获取上课记录奖励
                    receiveReward(0);
                    break;

                case R.id.student_performance_record:
                    // 查看评论记录
                    if (rewardListModel != null && rewardListModel.getData() != null) {
                        if (rewardListModel.getData().getLook_evaluate() == 0) {
                            MyToast.showToast(mContext, "暂无查看评论的权限");
                        } else {
                            Intent intent = new Intent(mContext, CommentRecordActivity.class);
                            intent.putExtra("student_id", mDatas.getStudent_id());
                            startActivity(intent);
                        }
                    }
                    break;

                case R.id.loadfailed:
                    // Retry forces refresh mode but keeps the current page value, so the request
                    // repeats whatever page was last requested.
                    isRefresh = 1;
                    getData();
                    break;
            }
        }
    }

    /**
     * rewardType: 0 领取上课奖励，其他 领取绩效考核奖励
     */
    private void receiveReward(int rewardType) {
        // Type 0 sends getReward(1, null, student id, coach id or 0) for a lesson reward. Any
        // other type sends getReward(2, rewarde_id, null, null) for the performance reward picked
        // in the list. Neither branch shows a progress dialog.
        if (rewardType == 0){
            // 领取上课奖励
            com.solvero.ecoach.api.Retrofit.getApiService().getReward(1, null, mDatas.getStudent_id(), MyApplication.coach != null ? MyApplication.coach.getCoach_id() : 0).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    // A null body means the HTTP call itself was not successful, so the response's
                    // status message is shown instead of a server message.
                    if (response.body() != null) {
                        if (response.body().getStatus() == 0) {
                            MyToast.showToast(mContext, response.body().getMsg());
                            // A successful claim reloads the first page in refresh mode so the
                            // list reflects the new reward states.
                            isRefresh = 1;
                            page = 1;
                            getData();
                        } else {
                            MyToast.showToast(mContext, response.body().getMsg());
                        }
                    } else {
                        MyToast.showToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Any transport failure shows the same timeout toast, whatever the cause.
                    MyToast.showToast(mContext, "操作超时，请重新再试");
                }
            });
        } else {
            // 领取绩效考核奖励
            com.solvero.ecoach.api.Retrofit.getApiService().getReward(2, rewarde_id, null, null).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    if (response.body() != null) {
                        if (response.body().getStatus() == 0) {
                            MyToast.showToast(mContext, response.body().getMsg());
                            isRefresh = 1;
                            page = 1;
                            getData();
                        } else {
                            MyToast.showToast(mContext, response.body().getMsg());
                        }
                    } else {
                        MyToast.showToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    MyToast.showToast(mContext, "操作超时，请重新再试");
                }
            });
        }
    }

    /**
     * Ends both pull indicators and labels the last refresh as just now.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("刚刚");
    }

    /**
     * Resets to page 1 in refresh mode. The indicators are closed after a fixed 1000 ms whether or
     * not the request has returned.
     */
    @Override
    public void onRefresh() {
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

    /**
     * Advances page before requesting; getData's empty and failure paths undo the increment so the
     * same page can be tried again.
     */
    @Override
    public void onLoadMore() {
        isRefresh = 2;
        page += 1;
        getData();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }
}
