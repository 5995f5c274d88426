/*
 * Lets the logged-in coach change their phone number with an SMS code. Requesting a code starts a
 * 60-second countdown that disables the request link. Submitting validates phone and code locally,
 * then sends both with the coach id. On success the new phone goes into MyApplication.coach, the
 * whole coach record is rewritten to the "system" preferences, and the activity finishes. The
 * single TimeCount built in onCreate is shared by the click handler, getCode and its callbacks.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Button update_btn;

    private EditText et_pass_1;
    private EditText et_auth_code;
    private TextView tv_get_code;
    /**
     * One timer instance, so the start in getCode and the cancel in its callback act on the same
     * countdown.
     */
    private TimeCount time;

    /**
     * The "system" preferences file where the coach record is saved after a successful update.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephone);
        General.initSystemBar(this,R.color.kong);

        mContext = this;

        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);

        // Runs 60000 ms with a tick every 1000 ms, so the label counts down from about 60 seconds.
        time = new TimeCount(60000, 1000);

        into();
    }

    private void into() {
        et_pass_1 = (EditText) findViewById(R.id.et_pass_1);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        update_btn = (Button) findViewById(R.id.update_btn);
        tv_get_code.setOnClickListener(this);
        update_btn.setOnClickListener(this);
        findViewById(R.id.message_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, whichever view was tapped.
        String phone = et_pass_1.getText().toString();
        String authCode = et_auth_code.getText().toString();
        switch (v.getId()) {
            case R.id.tv_get_code:
                // A code request checks only that the phone is non-empty; the Util.isMobileNO
                // format check runs only on submit.
                if ("".equals(phone)) {
                    Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getCode(phone);
                }
                break;
            case R.id.update_btn:
                // Checks run in order: empty phone, phone format, empty code. Only the first
                // failure is shown, and a request is sent only when all pass.
                if ("".equals(phone)) {
                    Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!Util.isMobileNO(phone)) {
                    Toast.makeText(mContext, "手机号码不正确", Toast.LENGTH_SHORT).show();
                } else if ("".equals(authCode)) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    setUpdatePhone(phone, authCode);
                }
                break;
        }
    }

    /*** 倒计时类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label and makes the link clickable again once the full countdown ends.
            tv_get_code.setText("获取验证码");
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division floors the remaining time: 59400 ms remaining gives 59400 / 1000 =
            // 59, shown as "59秒后重新获取".
            tv_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            // Reapplied on every tick, so the link stays unclickable for the whole countdown.
            tv_get_code.setClickable(false);
        }
    }

    /***
     * 获取验证码
     */
    private void getCode(String phone) {
        // The timer starts before the network check, so the link is locked for the countdown even
        // when no request is sent.
        time.start();
        if (Util.CheckNetwork(mContext)) {
            Call<BaseModel> call = Retrofit.getApiService().smsCode(phone);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, retrofit.Retrofit retrofit) {
                    // Only an HTTP 200 response is parsed; any other code shows a generic server
                    // message.
                    if (response.code() == 200) {
                        BaseModel baseModel = response.body();
                        // Status 0 shows the server's message and leaves the countdown running.
                        if (baseModel.getStatus() == 0) {
                            Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            // CountDownTimer.cancel does not call onFinish, so the label and
                            // clickability are restored by hand here. This lets the user ask again
                            // immediately after a rejected request.
                            tv_get_code.setText("获取验证码");
                            tv_get_code.setClickable(true);
                            time.cancel();
                        }
                    } else {
                        Toast.makeText(mContext, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a transport failure only a message is shown; the countdown keeps running.
                    Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 修改手机号码
     */
    private void setUpdatePhone(final String phone, String authCode) {
        if (Util.CheckNetwork(mContext)) {
            // Reads the coach id from MyApplication.coach, so a coach must be logged in.
            Call<BaseModel> call = Retrofit.getApiService().updatePhone(phone, authCode, MyApplication.coach.getCoach_id());
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, retrofit.Retrofit retrofit) {
                    if (response.code() == 200) {
                        BaseModel baseModel = response.body();
                        if (baseModel.getStatus() == 0) {
                            Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            // Updates the in-memory coach first so that it agrees with the value
                            // saved below.
                            MyApplication.coach.setCoach_phone(phone);
                            // Every coach field is written again, with coach_phone taken from the
                            // submitted phone. commit() writes synchronously, and its return value
                            // is ignored.
                            preferences.edit().putFloat("available_predeposit", MyApplication.coach.getAvailable_predeposit())
                                    .putInt("area_id", MyApplication.coach.getArea_id())
                                    .putString("authxcid", MyApplication.coach.getAuthxcid())
                                    .putString("car_num", MyApplication.coach.getCar_num())
                                    .putInt("coach_id", MyApplication.coach.getCoach_id())
                                    .putString("coach_image_new", MyApplication.coach.getCoach_image_new())
                                    .putString("coach_name", MyApplication.coach.getCoach_name())
                                    .putString("coach_phone", phone)
                                    .putInt("coach_score", MyApplication.coach.getCoach_score())
                                    .putInt("coach_sex", MyApplication.coach.getCoach_sex())
                                    .putInt("coach_year", MyApplication.coach.getCoach_year())
                                    .putInt("freeze_predeposit", MyApplication.coach.getFreeze_predeposit())
                                    .putInt("last_login", MyApplication.coach.getLast_login())
                                    .putString("school_address", MyApplication.coach.getSchool_address())
                                    .putInt("school_id", MyApplication.coach.getSchool_id())
                                    .putString("school_name", MyApplication.coach.getSchool_name())
                                    .putString("self_evaluation", MyApplication.coach.getSelf_evaluation())
                                    .commit();
                            // The activity closes only after a successful update; on any error it
                            // stays open for another try.
                            finish();
                        } else {
                            Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "服务器访问失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mContext, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }
}
