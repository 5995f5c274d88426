/*
 * Lets a coach create a new class schedule entry or edit an existing one and submit it through the
 * shared Retrofit API service. onCreate reads the school and coach ids from the "system"
 * preferences and the iscreat extra, and initView fills the form either blank or from the
 * ScheduleInfoModel passed in. Taps reach OnClick, which opens server-backed option pickers for
 * class type and subject, hour-and-minute pickers for start and end, a date screen whose result
 * arrives in onActivityResult, or steps the two counts. The chosen values live in shared fields
 * that keepLesson validates and sends. A status "1" reply opens a confirm dialog whose OK can
 * resend the request with a different flag.
 */
package com.solvero.ecoach.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.solvero.ecoach.R;
import com.solvero.ecoach.model.ClassTypeModel;
import com.solvero.ecoach.model.EditLessonModel;
import com.solvero.ecoach.model.GetClassKModel;
import com.solvero.ecoach.model.ScheduleInfoModel;
import com.solvero.ecoach.util.DateUtil;
import com.solvero.ecoach.util.KeyBoardUtils;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 新建课表
 */
public class CreatSchedulingActivity extends BaseActivity {
    /**
     * The view binder fills these widget fields during ButterKnife.bind in onCreate and nulls them
     * again in its unbind. They are package-visible, which lets the binder in the same package
     * assign them.
     */
    TextView btFinish;
    TextView btKeep;
    TextView classType;
    RelativeLayout chooseClassType;
    TextView className;
    RelativeLayout chooseClaasName;
    ImageView commonNumIncrease;
    EditText commonNum;
    ImageView commonNumReduce;
    ImageView testNumIncrease;
    EditText testNum;
    ImageView testNumReduce;
    TextView classBegintime;
    RelativeLayout chooseClassBegintime;
    TextView classEndtime;
    RelativeLayout chooseClassEndtime;
    TextView classDays;
    RelativeLayout chooseClassDays;
    private Context mContext;
    private SharedPreferences preferences;
    /**
     * school_id and coach_id fall back to 0 when the preferences lack them. For a new entry
     * class_id starts at 0 and lesson_id at -1 until a picker sets them; keepLesson treats -1 as
     * "no subject chosen".
     */
    private int school_id, coach_id, class_id, lesson_id;
    /**
     * True means create mode and false means edit mode; it is read once in onCreate and decides
     * the branches in initView, showEndDialog and keepLesson.
     */
    private boolean iscreat;
    private List<GetClassKModel.ClassBean> classBeanList;

    /**
     * KmList and ClassList hold display names in the same order as km and classBeanList. A picker
     * index therefore selects both the name and the id that goes with it.
     */
    private List<GetClassKModel.KmBean> km;
    private List<String> ClassList = new ArrayList<>();
    private List<String> KmList = new ArrayList<>();
    /**
     * These are filled from the ChooseDateActivity result and handed back to that screen when it
     * is opened again, so earlier choices show up there.
     */
    private List<String> datelist = new ArrayList<>();//已选的默认日期
    private List<String> preList = new ArrayList<>();
    private Calendar selectedDate;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Millisecond values from the two time pickers. 0 means "not picked yet", and each picker uses
     * that to decide whether to compare against the other one.
     */
    private long mBeginTime;
    private long mEndTime;
    private String schedule_time;
    private long currentTime;
    /**
     * The counts are doubles, so String.valueOf shows them as "0.0", "1.0" and so on.
     */
    private double mCommonNum;
    /**
     * Hour:minute strings that keepLesson joins as "begin-end" for the server; null means that
     * time has not been set yet.
     */
    private String mBeginHours;
    private String mEndHours;
    private double mTestNum;
    private OptionsPickerView pvCustomOptions;
    private TimePickerView pvCustomTime;
    /**
     * The comma-joined dates built in onActivityResult; it stays null until the date screen first
     * returns result 200.
     */
    private String schedulingDate;
    private List<ClassTypeModel.DataBean> mClassType;
    private ScheduleInfoModel.ClassScheduleInfo mDataBean;
    private int schedule_course_id;
    /**
     * The counts as loaded for an edit. keepLesson sends the change from these values rather than
     * the new totals.
     */
    private double mPreCommonNum;
    private double mPreTestNum;
    /**
     * builder is created once in onCreate and reused; each save reply replaces its message and
     * buttons before showing it, and dialog holds the last one shown.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_scheduling);
        ButterKnife.bind(this);
        mContext = this;
        mCommonNum = 0;
        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);
        school_id = preferences.getInt("school_id", 0);
        Logger.e(school_id + "");
        coach_id = preferences.getInt("coach_id", 0);
        Logger.e(coach_id + "");

        //初始化常规次数和模考次数

        commonNum.setText(String.valueOf(mCommonNum));
        // iscreat is still false at this point, so when the extra is missing the screen runs in
        // edit mode, and edit mode needs the "Scheduling" extra below.
        iscreat = getIntent().getBooleanExtra("iscreat", iscreat);
        if (!iscreat) {
            //修改课表

            mDataBean = (ScheduleInfoModel.ClassScheduleInfo) getIntent().getSerializableExtra("Scheduling");
            schedule_course_id = getIntent().getIntExtra("schedule_course_id", 0);//schedule_course_id
            // class_id and lesson_id start from the stored entry, so an edit can be saved without
            // opening the pickers again.
            class_id = mDataBean.getClass_id();
            lesson_id = mDataBean.getLesson_id();
            // initView needs both mDataBean and the bound views, so it runs after ButterKnife.bind
            // and after the extras are read.
            initView();
        } else {
            //新建课表
            class_id = 0;
            lesson_id = -1;
            initView();
        }


        //时间选择器的日期范围
        selectedDate = Calendar.getInstance();//系统当前时间
        //限制可选日期的起始日期（第一个参数0代表今年，-1代表去年，1代表明年）、第二个是月份、第三个是具体的日
        startDate = Calendar.getInstance();
        currentTime = new Date().getTime();
        // Both time pickers use selectedDate, startDate and endDate as their starting value and
        // bounds, so these must be set before any picker can open.
        startDate.set(DateUtil.getYear() - 1, DateUtil.getMonth(), DateUtil.getCurrentMonthDay());//限制前移一年

        endDate = Calendar.getInstance();
        // The latest pickable date is today one year ahead.
        endDate.set(DateUtil.getYear() + 1, DateUtil.getMonth(), DateUtil.getCurrentMonthDay());
        // Every keepLesson reply reuses this single builder for its confirm dialog.
        builder = new AlertDialog.Builder(this);
    }

    /**
     * In edit mode this fills the form from mDataBean, and in create mode it resets the form. It
     * sets each count field together with its text, so later +/- taps start from the value on
     * screen.
     */
    private void initView() {
        if (!iscreat) {
            //修改课表
            if (mDataBean.getClass_name() == null) {
                // A null class name shows the "no class type specified" label, the same text
                // create mode starts with.
                classType.setText("不指定班型");
            } else
                classType.setText(mDataBean.getClass_name());
            className.setText(mDataBean.getLesson_name());
            // The remaining counts arrive as strings: "3" parses to 3.0, which becomes both the
            // baseline used by keepLesson and the starting count.
            mPreCommonNum=Double.parseDouble(mDataBean.getRest_number_repeat());
            mCommonNum=mPreCommonNum;
            commonNum.setText(mDataBean.getRest_number_repeat());
            mPreTestNum=Double.parseDouble(mDataBean.getPre_exam_number_repeat());
            mTestNum=mPreTestNum;
            testNum.setText(mDataBean.getPre_exam_number_repeat());
            String schedule_date_time = mDataBean.getSchedule_date_time();
            // The stored time has the form "begin-end": "08:00-10:00" splits into "08:00" and
            // "10:00", which become mBeginHours and mEndHours unchanged and are displayed through
            // changeTime. mBeginTime and mEndTime stay 0 in edit mode.
            String[] split = schedule_date_time.split("-");
            mBeginHours = split[0];
            mEndHours = split[1];
            classBegintime.setText(changeTime(split[0]));
            classEndtime.setText(changeTime(split[1]));
        } else {
            classType.setText("不指定班型");
            className.setText("");
            mCommonNum = 0;
            commonNum.setText(String.valueOf(mCommonNum));
            mTestNum = 0;
            testNum.setText(String.valueOf(mTestNum));
            classBegintime.setText("");
            classEndtime.setText("");
        }
    }

    /**
     * Adds a morning or afternoon prefix by reading the first two characters as the hour. "09:30"
     * gets the morning prefix unchanged and "12:00" also counts as morning. For "14:30", 12 is
     * subtracted to give 2 and the text from index 2 (":30") is appended, which yields the
     * afternoon prefix plus "2:30".
     */
    public String changeTime(String time) {
        int mHours = Integer.parseInt(time.substring(0, 2));//取出时间判断时间段
        String mTime;
        if (mHours <= 12) {
            mTime = "上午" + time;
        } else {
            int afternoonHour = mHours - 12;

            mTime = "下午" + afternoonHour + time.substring(2, time.length());

        }
        return mTime;
    }

    /**
     * The single tap handler for every bound control, reached through the view binder. Nothing
     * happens unless Util.isFastClick returns true, and the view id then chooses the action.
     */
    public void OnClick(View view) {
        if (Util.isFastClick()) {

            switch (view.getId()) {
                case R.id.bt_finish:
                    finish();
                    break;
                case R.id.bt_keep:
                    // The typed text wins on save. An empty field counts as 0.
                    mCommonNum = countOf(commonNum);
                    mTestNum = countOf(testNum);
                    // keepLesson validates and sends mCommonNum and mTestNum, so the two reads
                    // above must come before it.
                    keepLesson();
                    break;
                case R.id.choose_class_type:
                    showClassTypeDialog();
                    break;
                case R.id.choose_claas_name:
                    showClassNameDialog();
                    break;
                case R.id.choose_class_days:
                    // With no dates yet the date screen opens empty; otherwise it receives the
                    // chosen list and preList so it can show them. onActivityResult handles only
                    // request code 100.
                    if (datelist.size() == 0) {
                        Intent intent = new Intent(mContext, ChooseDateActivity.class);
                        intent.putExtra("hasdate", false);
                        startActivityForResult(intent, 100, null);
                    } else {
                        Intent intent = new Intent(mContext, ChooseDateActivity.class);
                        intent.putExtra("hasdate", true);
                        intent.putExtra("datelist", (Serializable) datelist);
                        intent.putExtra("predatelist", (Serializable) preList);
                        startActivityForResult(intent, 100, null);
                    }
                    break;
                case R.id.choose_class_begintime:
                    //时间选择器,开始时间
                    showBeginDialog();
                    break;
                case R.id.choose_class_endtime:
                    //时间选择器,结束时间
                    showEndDialog();

                    break;
                // Adds 1 to mCommonNum and rewrites the text from it, so 2.0 shows as "3.0". The
                // step starts from the field, not from the text, so typing only counts once the
                // field is tapped or the form is saved.
                case R.id.common_num_increase:
                    if (commonNum != null) {
                        mCommonNum += 1;
                        commonNum.setText(String.valueOf(mCommonNum));
                    }
                    break;
                case R.id.common_num:
                    // Makes the field editable when tapped and puts the cursor at the end of the
                    // current text.
                    commonNum.setFocusable(true);
                    commonNum.setFocusableInTouchMode(true);
                    commonNum.requestFocus();
                    commonNum.setSelection(commonNum.getText().length());
                    // Keeps mCommonNum in step with a typed value before the next +/- press. Empty
                    // text counts as 0.
                    mCommonNum = countOf(commonNum);
                    break;
                case R.id.common_num_reduce:

                    if (commonNum != null) {
                        // Stops at zero: at 0.0 a toast says the minimum has been reached and
                        // nothing changes, while at 1.0 the count drops to 0.0.
                        if (mCommonNum <= 0) {
                            MyToast.showToast(mContext, "人数已到最小数");
                        } else {
                            mCommonNum -= 1;
                            commonNum.setText(String.valueOf(mCommonNum));
                        }
                    }
                    break;
                // The same +1 step as the regular count, applied to mTestNum and testNum.
                case R.id.test_num_increase:
                    mTestNum += 1;
                    testNum.setText(String.valueOf(mTestNum));
                    break;
                case R.id.test_num:
                    testNum.setFocusable(true);
                    testNum.setFocusableInTouchMode(true);
                    testNum.requestFocus();
                    testNum.setSelection(testNum.getText().length());
                    // Unlike the regular count, this branch also opens the soft keyboard through
                    // KeyBoardUtils before reading the typed value.
                    KeyBoardUtils.openKeybord(testNum, mContext);
                    mTestNum = countOf(testNum);
                    break;
                case R.id.test_num_reduce:
                    // The same zero floor and toast as the regular count, applied to the pre-exam
                    // count.
                    if (mTestNum <= 0) {
                        MyToast.showToast(mContext, "人数已到最小数");
                    } else {
                        mTestNum -= 1;
                        testNum.setText(String.valueOf(mTestNum));
                    }
                    break;
            }
        }
    }

    /**
     * The count typed in a count field; an empty field, or one holding only a point, counts as 0.
     */
    private double countOf(EditText field) {
        // parseDouble trims surrounding spaces and accepts decimals, so " 4 " gives 4.0 and "2.5"
        // gives 2.5.
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds a new hour-and-minute picker into pvCustomTime and shows it; the chosen time is kept
     * only if it passes the checks in the listener.
     */
    private void showEndDialog() {
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Once a start has been picked, the end must be strictly later, so an
                        // equal millisecond value is refused too. In create mode with no start,
                        // the user is asked to pick one first. In edit mode mBeginTime is still 0,
                        // so the end is accepted without a comparison.
                        if (mBeginTime != 0) {
                            if (date.getTime() <= mBeginTime) {//结束时间不能小于开始时间
                                MyToast.showToast(mContext, "结束时间不能小于开始时间");
                            } else {
                                mEndTime = date.getTime();//毫秒形式
                                // mEndHours is the hour and minute joined by a colon, and it is
                                // this string, not mEndTime, that keepLesson sends.
                                mEndHours = DateUtil.nGetHour(date) + ":" + DateUtil.nGetMin(date);
                                classEndtime.setText(changeTime(mEndHours));
                            }
                        } else if (iscreat) {
                            MyToast.showToast(mContext, "请先选择开始时间");
                        } else {
                            mEndTime = date.getTime();//毫秒形式
                            mEndHours = DateUtil.nGetHour(date) + ":" + DateUtil.nGetMin(date);
                            classEndtime.setText(changeTime(mEndHours));
                        }
                    }
                }).setDate(selectedDate).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_start_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' current value to the
                                // OnTimeSelectListener above, while Cancel only dismisses, so no
                                // field changes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
        pvCustomTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        return DateUtil.nGetHour(date) + ":" + DateUtil.nGetMin(date);
    }

    /**
     * 开始时间选择器
     */

    private void showBeginDialog() {


        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // A start at or after a picked end is refused. With no end yet (mEndTime
                        // 0) any start is accepted, which is also what happens in edit mode,
                        // because the stored end never sets mEndTime.
                        if (mEndTime != 0 && date.getTime() >= mEndTime) {
                            MyToast.showToast(mContext, "开始时间要小于结束时间");
                        } else {
                            // Setting mBeginTime here is what later makes showEndDialog compare
                            // the end against the start.
                            mBeginTime = date.getTime();
                            mBeginHours = DateUtil.nGetHour(date) + ":" + DateUtil.nGetMin(date);
                            classBegintime.setText(changeTime(mBeginHours));
                        }

                    }
                }).setDate(selectedDate).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_start_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
        pvCustomTime.show();
    }

    /**
     * 选择科目（课程名）
     */

    private void showClassNameDialog() {
        // Fetches the school's class data, whose reply also carries the subject list, and opens a
        // subject picker once a 200 reply arrives; with no network only a toast appears.
        if (Util.CheckNetwork(mContext)) {

            final Call<GetClassKModel> getClassKmCall = com.solvero.ecoach.api.Retrofit.getApiService().getClassKm(school_id);
            getClassKmCall.enqueue(new Callback<GetClassKModel>() {
                @Override
                public void onResponse(Response<GetClassKModel> response, Retrofit retrofit) {

                    if (response.code() == 200) {
                        km = response.body().getKm();
                        response.body().getClassX();
                        // Both branches end with KmList rebuilt from km in server order, so its
                        // indexes line up with km.
                        if (KmList.size() == 0) {
                            for (int i = 0; i < km.size(); i++) {
                                KmList.add(km.get(i).getLesson_name());
                            }
                        } else {
                            KmList.clear();
                            for (int i = 0; i < km.size(); i++) {
                                KmList.add(km.get(i).getLesson_name());
                            }
                        }
                        //弹出选择器,选择课程名
                        pvCustomOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                                String tx = KmList.get(options1);
                                // Replacing the -1 sentinel here is what allows keepLesson to send
                                // a new entry.
                                lesson_id = km.get(options1).getLesson_id();
                                className.setText(tx);
                            }
                        })

                                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                                    @Override
                                    public void customLayout(View v) {
                                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                                        TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                                        // Both pickers share one custom layout, and only this
                                        // title text tells them apart.
                                        tv_add.setText("选择科目");
                                        tvFinish.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pvCustomOptions.returnData();
                                                pvCustomOptions.dismiss();
                                            }
                                        });
                                        ivCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pvCustomOptions.dismiss();
                                            }
                                        });
                                    }
                                })
                                .isDialog(true)
                                .build();
                        // The picker built on a 200 response is shown; on other codes, as on a
                        // failure, no picker opens.
                        pvCustomOptions.setPicker(KmList);
                        pvCustomOptions.show();
                    }
                }

                // A failed call does nothing, so the user sees neither a picker nor a message.
                @Override
                public void onFailure(Throwable t) {
                }
            });
        }else{
            MyToast.showToast(mContext,"暂无网络");
        }
    }

    /**
     * 选择课程班型
     */
    private void showClassTypeDialog() {
        // Makes the same fetch as the subject picker but reads the class list, and the picked id
        // goes into class_id.
        if (Util.CheckNetwork(mContext)) {

            final Call<GetClassKModel> getClassKmCall = com.solvero.ecoach.api.Retrofit.getApiService().getClassKm(school_id);
            getClassKmCall.enqueue(new Callback<GetClassKModel>() {
                @Override
                public void onResponse(Response<GetClassKModel> response, Retrofit retrofit) {

                    if (response.code() == 200) {
                        classBeanList = response.body().getClassX();
                        if (ClassList.size() == 0) {
                            // When the reply has no class list, the server's message appears and
                            // ClassList stays empty, but the picker below still opens.
                            if (classBeanList != null) {
                                for (int i = 0; i < classBeanList.size(); i++) {

                                    ClassList.add(classBeanList.get(i).getClass_name());
                                }
                            }else{
                                MyToast.showToast(mContext, response.body().getMsg());
                            }
                        } else {
                            ClassList.clear();
                            if (classBeanList != null) {
                                for (int i = 0; i < classBeanList.size(); i++) {

                                    ClassList.add(classBeanList.get(i).getClass_name());
                                }
                            }else{
                                MyToast.showToast(mContext, response.body().getMsg());
                            }

                        }
                        //弹出选择器,选择班型

                        pvCustomOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                                String tx = ClassList.get(options1);
                                // keepLesson sends class_id. If it is never picked, it stays 0 for
                                // a new entry or keeps the stored id for an edit.
                                class_id = classBeanList.get(options1).getClass_id();
                                classType.setText(tx);
                            }
                        })

                                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                                    @Override
                                    public void customLayout(View v) {
                                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                                        TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                                        tv_add.setText("选择班型");
                                        tvFinish.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pvCustomOptions.returnData();
                                                pvCustomOptions.dismiss();
                                            }
                                        });
                                        ivCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pvCustomOptions.dismiss();
                                            }
                                        });
                                    }
                                })
                                .isDialog(true)
                                .build();

                        // Shares pvCustomOptions with the subject picker; each opening builds it
                        // again. Other codes, as a failure, open no picker.
                        pvCustomOptions.setPicker(ClassList);//一条数据的item
                        pvCustomOptions.show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }else{
            MyToast.showToast(mContext,"暂无网络");
        }
    }

    /**
     * Validates the form and submits it. Create mode calls addSchedule with schedulingDate, and
     * edit mode calls updateSchedule with schedule_course_id and the count changes. The first
     * request carries 1 as its eighth argument. A status "1" reply shows the server's message in a
     * confirm dialog, and OK with continueX 1 resends the request with 2 in that place.
     */
    private void keepLesson() {
        if (iscreat) {
            // The else-if chain shows only the first missing item, checked in this order: subject,
            // a count above 0, start, end, dates. For example, with a subject chosen but both
            // counts at 0, only the count message appears.
            if (lesson_id == -1) {
                MyToast.showToast(mContext, "必须指定科目");
            } else if (mCommonNum <= 0 && mTestNum <= 0) {
                MyToast.showToast(mContext, "普通名额或者考前名额必须大于0");
            } else if (mBeginHours == null) {
                MyToast.showToast(mContext, "请设置开始时间");
            } else if (mEndHours == null) {
                MyToast.showToast(mContext, "请设置结束时间");
            } else if (schedulingDate == null) {
                MyToast.showToast(mContext, "请选择课程日期");
            }

            //判断是否冲突，若冲突，跳出提示



            if (lesson_id != -1 && (mCommonNum > 0 || mTestNum > 0) && mBeginHours != null && mEndHours != null
                    && schedulingDate != null) {

                // Reached only when every check above passes. This showDialog is paired with a
                // closeDialog in both the reply and the failure callbacks.
                showDialog("网络请求中，请稍等...");

                Logger.e(coach_id + "***" + schedulingDate + "***" + mBeginHours + "-" + mEndHours + "***" + class_id + "***" + lesson_id + "***" + mCommonNum + "***" + mTestNum);
                // Sends the count totals, the dates as one comma-joined string and the time as
                // "begin-end", for example "08:00-10:00".
                com.solvero.ecoach.api.Retrofit.getApiService()
                        .addSchedule(coach_id, schedulingDate, mBeginHours + "-" + mEndHours,
                                class_id, lesson_id, mCommonNum, mTestNum, 1, 1)
                        .enqueue(new Callback<EditLessonModel>() {

                            @Override
                            public void onResponse(final Response<EditLessonModel> response, Retrofit retrofit) {
                                closeDialog();
                                if (response.code() == 200) {
                                    Logger.e(response.body().getStatus() + "???" + response.body().getContinueX() + "***" + response.body().getMsg());
                                    // Status "1" asks for confirmation with the server's message.
                                    // Any other status shows the message and closes the screen; a
                                    // non-200 reply only closes the progress dialog.
                                    if (response.body().getStatus().equals("1")) {

                                        // Message and both buttons are set again on every reply,
                                        // so the reused builder carries nothing over from an
                                        // earlier save.
                                        builder.setMessage(response.body().getMsg());


                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            // The dialog parameter hides the field of the same
                                            // name, so the dismiss calls below close this confirm
                                            // dialog.
                                            public void onClick(final DialogInterface dialog, int which) {
                                                if (Util.CheckNetwork(mContext)) {

                                                    Logger.e(schedulingDate);
                                                    // The second request goes out only when continueX is
                                                    // 1; any other value just closes the dialog.
                                                    if (response.body().getContinueX() == 1) {
                                                        showDialog("网络请求中，请稍等...");
                                                        Logger.e(coach_id + "***" + schedulingDate + "***" + mBeginHours + "-" + mEndHours + "***" + class_id + "***" + lesson_id + mCommonNum + mTestNum);

                                                        // Sends the same arguments as the first request
                                                        // except 2 in place of the first 1.
                                                        com.solvero.ecoach.api.Retrofit.getApiService()
                                                                .addSchedule(coach_id, schedulingDate, mBeginHours + "-" + mEndHours,
                                                                        class_id, lesson_id, mCommonNum, mTestNum, 2, 1)
                                                                .enqueue(new Callback<EditLessonModel>() {
                                                                    @Override
                                                                    public void onResponse(final Response<EditLessonModel> response, Retrofit retrofit) {
                                                                        closeDialog();
                                                                        dialog.dismiss();
                                                                        if (response.code() == 200) {
                                                                            Logger.e(response.body().getStatus() + "***" + response.body().getContinueX() + "***" + response.body().getMsg());
                                                                            // On the second reply, status "1" only shows the
                                                                            // message and keeps the screen open, while status
                                                                            // "0" shows it and closes the screen.
                                                                            if (response.body().getStatus().equals("1")) {
                                                                                if (response.body().getContinueX() != 1) {
                                                                                    MyToast.showToast(mContext, response.body().getMsg());
                                                                                } else {
                                                                                    MyToast.showToast(mContext, response.body().getMsg());
                                                                                }
                                                                            } else if (response.body().getStatus().equals("0")) {
                                                                                MyToast.showToast(mContext, response.body().getMsg());
                                                                                finish();

                                                                            }
                                                                        } else {

                                                                            MyToast.showToast(mContext, "服务器访问失败");

                                                                        }
                                                                    }


                                                                    @Override
                                                                    public void onFailure(Throwable t) {
                                                                        closeDialog();
                                                                    }
                                                                });
                                                    } else
                                                        dialog.dismiss();
                                                }
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });


                                        // show() returns the AlertDialog it opens, which is kept
                                        // in the dialog field.
                                        dialog = builder.show();

                                    } else {
                                        MyToast.showToast(mContext, response.body().getMsg());
                                        finish();

                                    }


                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                closeDialog();
                            }
                        });
            }
        } else {
            // Edit mode checks only the counts and times. lesson_id comes from the stored entry,
            // and no date is needed because updateSchedule identifies the entry by
            // schedule_course_id.
            if (mCommonNum <= 0 && mTestNum <= 0) {
                MyToast.showToast(mContext, "普通名额或者考前名额必须大于0");
            } else if (mBeginHours == null) {
                MyToast.showToast(mContext, "请设置开始时间");
            } else if (mEndHours == null) {
                MyToast.showToast(mContext, "请设置结束时间");
            }

            //判断是否冲突，若冲突，跳出提示



            if (lesson_id != -1 && (mCommonNum > 0 || mTestNum > 0) && mBeginHours != null && mEndHours != null) {

                // As in create mode, this runs only when the checks above pass, and the progress
                // dialog is closed in both callbacks.
                showDialog("网络请求中，请稍等...");

                Logger.e(coach_id + "***" + schedulingDate + "***" + mBeginHours + "-" + mEndHours + "***" + class_id + "***" + lesson_id + mCommonNum + mTestNum);
                // Counts are sent as changes from the loaded values: loaded 5.0 and now 7.0 sends
                // 2.0, lowering it to 3.0 sends -2.0, and leaving it unchanged sends 0.0.
                com.solvero.ecoach.api.Retrofit.getApiService()
                        .updateSchedule(coach_id, schedule_course_id, mBeginHours + "-" + mEndHours,
                                class_id, lesson_id, mCommonNum-mPreCommonNum, mTestNum-mPreTestNum, 1, 1)
                        .enqueue(new Callback<EditLessonModel>() {

                            @Override
                            public void onResponse(final Response<EditLessonModel> response, Retrofit retrofit) {
                                closeDialog();
                                if (response.code() == 200) {
                                    Logger.e(response.body().getStatus() + "***" + response.body().getContinueX());
                                    // Status "1" asks for confirmation. Status "0" shows the
                                    // message, returns result 200 with isclose 0 and closes the
                                    // screen. Any other status leaves the screen as it is.
                                    if (response.body().getStatus().equals("1")) {

                                        builder.setMessage(response.body().getMsg());


                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int which) {
                                                if (Util.CheckNetwork(mContext)) {
                                                    // Same flow as in create mode: only continueX 1
                                                    // resends, with 2 replacing the first 1, and the
                                                    // confirm dialog closes when the reply arrives.
                                                    if (response.body().getContinueX() == 1) {
                                                        showDialog("网络请求中，请稍等...");
                                                        Logger.e(coach_id + "***" + schedulingDate + "***" + mBeginHours + "-" + mEndHours + "***" + class_id + "***" + lesson_id + mCommonNum + mTestNum);

                                                        com.solvero.ecoach.api.Retrofit.getApiService()
                                                                .updateSchedule(coach_id, schedule_course_id, mBeginHours + "-" + mEndHours,
                                                                        class_id, lesson_id, mCommonNum-mPreCommonNum, mTestNum-mPreTestNum, 2, 1)
                                                                .enqueue(new Callback<EditLessonModel>() {
                                                                    @Override
                                                                    public void onResponse(final Response<EditLessonModel> response, Retrofit retrofit) {
                                                                        closeDialog();
                                                                        dialog.dismiss();
                                                                        if (response.code() == 200) {
                                                                            Logger.e(response.body().getStatus() + "***" + response.body().getContinueX());
                                                                            if (response.body().getStatus().equals("1")) {
                                                                                if (response.body().getContinueX() != 1) {
                                                                                    MyToast.showToast(mContext, response.body().getMsg());
                                                                                } else {
                                                                                    MyToast.showToast(mContext, response.body().getMsg());
                                                                                }
                                                                            } else if (response.body().getStatus().equals("0")) {
                                                                                // Result code 200 with isclose 0 tells the caller
                                                                                // the edit ended; only status "0" returns it.
                                                                                MyToast.showToast(mContext, response.body().getMsg());
                                                                                Intent intent = new Intent();
                                                                                intent.putExtra("isclose", 0);
                                                                                setResult(200, intent);
                                                                                finish();
                                                                            }
                                                                        } else {

                                                                            MyToast.showToast(mContext, "服务器访问失败");

                                                                        }
                                                                    }


                                                                    @Override
                                                                    public void onFailure(Throwable t) {
                                                                        closeDialog();
                                                                    }
                                                                });
                                                    } else
                                                        dialog.dismiss();
                                                }
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });


                                        dialog = builder.show();

                                    } else if (response.body().getStatus().equals("0")) {
                                        MyToast.showToast(mContext, response.body().getMsg());
                                        Intent intent = new Intent();
                                        intent.putExtra("isclose", 0);
                                        setResult(200, intent);
                                        finish();
                                    }


                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                closeDialog();
                            }
                        });
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 200 is handled; any other result, such as a date screen
        // left without one, keeps the previous dates.
        switch (requestCode) {
            case 100:
                if (resultCode == 200) {
                    if (datelist.size() != 0) {
                        datelist.clear();
                    }
                    if (preList.size() != 0) {
                        preList.clear();
                    }
                    // The lists are replaced by the ones in the reply, and their order sets the
                    // order of schedulingDate.
                    datelist = (List<String>) data.getSerializableExtra("date");
                    preList = (List<String>) data.getSerializableExtra("preDate");
                    StringBuilder builder = new StringBuilder();
                    if (datelist.size() != 0) {
                        for (int i = 0; i < datelist.size(); i++) {
                            String date;
                            // Each entry has its points removed, and the entries are joined with
                            // commas with none at the end, so the two entries "a.b" and "c.d"
                            // become "ab,cd".
                            date = datelist.get(i).replace(".", "");
                            if (i == datelist.size() - 1) {
                                builder.append(date);
                            } else
                                builder.append(date + ",");
                        }
                    }
                    // An empty list makes schedulingDate the empty string rather than null.
                    schedulingDate = builder.toString();
                    // Shows how many entries were chosen followed by the day unit, so 3 entries
                    // show as "3天".
                    classDays.setText(datelist.size() + "天");
                    Logger.e(builder.toString());
                }

                break;
        }
    }


}
