/*
 * Runs a two-step phone check before the payment password can be changed. The coach's phone is
 * filled in, a verification code is requested for it, and then the phone and the typed code are
 * checked with the server. On status 0 the screen opens PaymentCodeActivity with type 3 and
 * closes. OnClick validates input and calls SendCode or CheckSendCode; both start the shared
 * 60-second TimeCount, which locks the get-code label while it counts down, and a non-zero status
 * cancels it and unlocks the label. onDestroy unbinds the views and cancels the timer, so late
 * network replies return early once the activity is destroyed.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Function:修改支付密码
 */
public class ModifyPaymentPasswordActivity extends BaseActivity {
    private Context context;
    @Bind(R.id.modif_phone_edit)
    EditText modif_phone_edit;
    @Bind(R.id.modif_auth_edit)
    EditText modif_auth_edit;
    @Bind(R.id.get_auth_txt)
    TextView get_auth_txt;
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_payment_password);
        ButterKnife.bind(this);
        context=this;

        // MyApplication.coach is dereferenced directly here, so a coach must already be set when
        // this screen is created.
        modif_phone_edit.setText(MyApplication.coach.getCoach_phone());

        // 60000 ms in total with a tick every 1000 ms. onTick uses integer division on the
        // remaining milliseconds, so 45300 ms left shows as 45秒. The one instance is restarted by
        // every request.
        time = new TimeCount(60000, 1000);

    }

    public void OnClick(View v){
         // A click is handled only when Util.isFastClick returns true; otherwise it is dropped.
         // This comes on top of the debouncing listener that the binder installs.
         if (Util.isFastClick()){
             switch (v.getId()){
                 case R.id.more_back://返回
                     finish();
                     break;
                 case R.id.get_auth_txt://获取验证码
                     String SendPhone=modif_phone_edit.getText().toString();
                     // An empty field and a bad format get separate messages. Only a number that
                     // Util.isMobileNO accepts reaches SendCode.
                     if ("".equals(SendPhone)){
                         MyToast.showToast(context,"请输入手机号");
                     }else if (!Util.isMobileNO(SendPhone)){
                         MyToast.showToast(context,"无效的手机号码");
                     }else{
                         SendCode(SendPhone);
                     }
                     break;
                 case R.id.modif_next_step_btn://下一步
                     // The phone gets the same two checks as for the code request, and the code
                     // only has to be non-empty before it goes to the server.
                     String Phone=modif_phone_edit.getText().toString();
                     String Auth=modif_auth_edit.getText().toString();
                     if ("".equals(Phone)){
                         MyToast.showToast(context,"请输入手机号");
                     }else if (!Util.isMobileNO(Phone)){
                         MyToast.showToast(context,"无效的手机号码");
                     }else if ("".equals(Auth)){
                         MyToast.showToast(context,"请输入验证码");
                     }else{
                         CheckSendCode(Phone,Auth);
                     }
                     break;
             }
         }
    }
    private void SendCode(String phone){
        // The countdown starts before the network check, so the label locks even when the device
        // is offline.
        time.start();
        if (Util.CheckNetwork(context)) {
            com.solvero.ecoach.api.Retrofit.getApiService().getCode(MyApplication.coach.getCoach_id(), phone).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    // Replies that arrive after onDestroy are dropped, because the view fields
                    // have been nulled by unbind by then.
                    if (isDestroyed()) return;
                    if (response.code() == 200) {
                        BaseModel model = response.body();
                        MyToast.showToast(context, model.getMsg());
                        // The server message is shown for every 200 reply. Any non-zero status
                        // resets the label and cancels the countdown so the user can ask again at
                        // once; status 0 leaves it running.
                        if (model.getStatus() != 0) {
                            get_auth_txt.setText("获取验证码");
                            get_auth_txt.setClickable(true);
                            time.cancel();
                        }
                    } else {
                        MyToast.showToast(context, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    MyToast.showToast(context, "网络访问失败");
                }
            });
        }else{
            MyToast.showToast(context,"网络未连接");
        }
    }
    private void CheckSendCode(String phone,String code){
        // Starting the timer again restarts the 60-second lock while the code is being checked.
        time.start();
        if (Util.CheckNetwork(context)) {
            com.solvero.ecoach.api.Retrofit.getApiService().checkCode(MyApplication.coach.getCoach_id(), phone,code).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    if (isDestroyed()) return;
                    if (response.code() == 200) {
                        BaseModel model = response.body();
                        // Only status 0 moves on, and finish takes this screen off the back stack
                        // so Back does not return to it.
                        if (model.getStatus()==0){
                            Intent intent = new Intent(context, PaymentCodeActivity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                            finish();
                        }else{
                            MyToast.showToast(context, model.getMsg());
                            get_auth_txt.setText("获取验证码");
                            get_auth_txt.setClickable(true);
                            time.cancel();
                        }
                    } else {
                        MyToast.showToast(context, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    MyToast.showToast(context, "网络访问失败");
                }
            });
        }else{
            MyToast.showToast(context,"网络未连接");
        }
    }

    /**
     * Ticks write the whole seconds left into get_auth_txt and keep it unclickable. At the end the
     * label reads 重新获取 and becomes clickable again.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            get_auth_txt.setText("重新获取");
            get_auth_txt.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            get_auth_txt.setText(millisUntilFinished / 1000 + "秒");
            get_auth_txt.setClickable(false);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        closeDialog();
        if (time != null) {// 注意回收ｃｏｕｎｔＴｉｍｅｒ对象
            // Cancelling stops further ticks, which would otherwise write to get_auth_txt after
            // unbind has set it to null.
            time.cancel();
            time = null;
        }
    }
}
