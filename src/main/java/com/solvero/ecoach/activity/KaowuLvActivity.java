/*
 * Shows the figures returned by the coachGetExamPassRate service for a date range held as
 * yyyy-MM-dd text in the startTime and endTime views. onCreate binds the views, sends a first
 * request and builds one TimePickerView that both date views share. Tapping a date view opens the
 * picker preset to that view's text, and a confirmed date is written back into the tapped view
 * only. Choosing a date sends no request; a tap on timeIv calls loadPassRate again, which reads
 * both views and fills the eleven result views.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.KaowuLvModel;
import com.solvero.ecoach.util.DateUtils;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.Response;
import retrofit.Retrofit;

public class KaowuLvActivity extends BaseActivity {

    private Context mContext;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar selectedDate;
    private TimePickerView pvCustomTime;
    /**
     * start_day and end_day are overwritten from the date views on every loadPassRate call, just
     * before the request is sent.
     */
    private String start_day = "";
    private String end_day = "";
    /**
     * Same pattern that onTimeSelect writes with DateUtils, so a date picked earlier parses back
     * when the picker is reopened.
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    TextView xueyuanshu;
    TextView startTime;
    TextView endTime;
    TextView yycgrs;
    TextView kshgrs;
    TextView ksbhgrs;
    TextView ztglv;
    TextView kemu2_lv;
    TextView kemu2_num;
    TextView kemu2_total;
    TextView kemu3_lv;
    TextView kemu3_num;
    TextView kemu3_total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaowu_lv);
        ButterKnife.bind(this);
        General.initSystemBar(this, R.color.kong);
        mContext = this;
        // Must run after ButterKnife.bind, because loadPassRate reads the startTime and endTime fields.
        // The first request uses whatever text the layout gives those fields.
        loadPassRate();
        // selectedDate is the current time at creation and is the picker's starting date whenever
        // the tapped view is empty.
        selectedDate = Calendar.getInstance();
        startDate = Calendar.getInstance();
        // startDate and endDate are passed to setRangDate as the picker's earliest and latest
        // selectable dates.
        startDate.set(1900, 1, 1);
        endDate = Calendar.getInstance();
        endDate.set(2050, 12, 31);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                try {
                    String dateStr = DateUtils.dateToString(date, "yyyy-MM-dd");
                    Logger.e(date.getTime() + "***" + dateStr);
                    // With a null or non-TextView v the picked date is only logged.
                    if (v instanceof TextView) {
                        ((TextView) v).setText(dateStr);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_start_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout must contain tv_finish and iv_cancel, since their
                        // listeners are the only way the picker returns a date or closes.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheels' current date
                                // before dismiss; the cancel button only dismisses, leaving the
                                // view's text unchanged.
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
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Presets the shared picker from the tapped view's text, or from selectedDate when the text is
     * empty.
     */
    private void timePicker(View v) {
        String time = null;
        if (v instanceof TextView) {
            time = ((TextView) v).getText().toString();
        }
        if (time != null && !"".equals(time)) {
            Calendar calendar = Calendar.getInstance();
            try {
                // Text not matching yyyy-MM-dd throws ParseException, which is printed, and
                // calendar keeps the current time.
                calendar.setTime(sdf.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pvCustomTime.setDate(calendar);
        } else {
            pvCustomTime.setDate(selectedDate);
        }
        pvCustomTime.show(v);
    }

    /**
     * Single click dispatcher for the binder's listeners; ids not listed are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_back:
                finish();
                break;
            // timeIv is the only way to re-query after changing the dates.
            case R.id.timeIv:
                loadPassRate();
                break;
            case R.id.startTime:
            case R.id.endTime:
                timePicker(view);
                break;
        }
    }

    /**
     * 查询考试通过率
     */
    private void loadPassRate() {
        // Offline, only a toast is shown and the displayed figures keep their previous values.
        if (Util.CheckNetwork(mContext)) {
            // Without a logged-in coach both the school id and the coach id are sent as 0.
            int coach_id = MyApplication.coach != null ? MyApplication.coach.getCoach_id() : 0;
            start_day = startTime.getText().toString();
            end_day = endTime.getText().toString();
            // enqueue runs the call in the background; Retrofit on Android delivers the callback
            // on the main thread, so views are set directly.
            com.solvero.ecoach.api.Retrofit.getApiService().coachGetExamPassRate(MyApplication.coach != null ? MyApplication.coach.getSchool_id() : 0, coach_id, start_day, end_day).enqueue(new retrofit.Callback<KaowuLvModel>() {
                @Override
                public void onResponse(Response<KaowuLvModel> response, Retrofit retrofit) {
                    if (isDestroyed()) return; // 界面已关闭，视图已解绑
                    // Only HTTP 200 reads the body; a null body changes nothing, a non-zero status
                    // toasts the server's msg, and any other code toasts a generic failure.
                    if (response.code() == 200) {
                        closeDialog();
                        KaowuLvModel model = response.body();
                        if (model != null) {
                            if (model.getStatus() == 0) {
                                if (model.getData() != null) {
                                    xueyuanshu.setText(model.getData().getAllStudent());
                                    yycgrs.setText(model.getData().getTotalStudent());
                                    kshgrs.setText(model.getData().getPassTotalStudent());
                                    ksbhgrs.setText(model.getData().getNotPassTotalStudent());
                                    // Only ztglv gets a "%" suffix; kemu2_lv and kemu3_lv show the
                                    // value as returned.
                                    ztglv.setText(model.getData().getPassRateStr() + "%");
                                    kemu2_lv.setText("" + model.getData().getKm2PassRateStr());
                                    // kemu2_num ends with "/" and kemu2_total holds passed plus
                                    // not passed, so together they read as a fraction; 8 passed
                                    // and 2 not passed show "8/" and "10".
                                    kemu2_num.setText(model.getData().getKm2PassStudent() + "/");
                                    // A null count adds 0 to the sum, so null passed and 3 not
                                    // passed give a total of 3.
                                    int km2Total = (model.getData().getKm2PassStudent() == null ? 0 : model.getData().getKm2PassStudent()) +
                                            (model.getData().getNotKm2PassStudent() == null ? 0 : model.getData().getNotKm2PassStudent());
                                    kemu2_total.setText("" + km2Total);
                                    kemu3_lv.setText("" + model.getData().getKm3PassRateStr());
                                    kemu3_num.setText(model.getData().getKm3PassStudent() + "/");
                                    int km3Total = (model.getData().getKm3PassStudent() == null ? 0 : model.getData().getKm3PassStudent()) +
                                            (model.getData().getNotKm3PassStudent() == null ? 0 : model.getData().getNotKm3PassStudent());
                                    kemu3_total.setText("" + km3Total);
                                }
                            } else {
                                MyToast.showToast(mContext, model.getMsg());
                            }
                        }
                    } else {
                        MyToast.showToast(mContext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a transport error or timeout the figures are left as they were.
                    closeDialog();
                    MyToast.showToast(mContext, "请求超时，请稍后再试");
                }
            });
        } else {
            MyToast.showToast(mContext, "网络未连接，请检查网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the view fields filled by the binder; a response arriving afterwards is dropped by
        // the isDestroyed check in onResponse.
        ButterKnife.unbind(this);
        closeDialog();
    }
}
