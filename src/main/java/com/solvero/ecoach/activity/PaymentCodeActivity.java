/*
 * Runs a payment password screen in three modes chosen by the "type" extra: defining a password
 * with a repeated entry, paying with an entered password, and replacing the password with a
 * repeated entry. onCreate sets the texts for the mode and ties the button's clickable state to
 * the GridPasswordView's length callbacks. OnClick then moves through the mode's steps, using
 * one_pwd and tow_pwd as state carried between clicks. Each server call encodes the entry, sends
 * it with the current coach id, and its Retrofit callback either ends the screen or resets the
 * texts, field and button for another try.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.CloseMe;
import com.solvero.ecoach.util.Base64Util;
import com.solvero.ecoach.util.DESUtil;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.GridPasswordView;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PaymentCodeActivity extends BaseActivity{
    @Bind(R.id.payment_code_title)
    TextView payment_code_title;
    @Bind(R.id.payment_edt_txt)
    TextView payment_edt_txt;
    @Bind(R.id.payment_code_btn)
    Button payment_code_btn;
    @Bind(R.id.gpv_normal)
    GridPasswordView gpv_normal;
    /**
     * Mode from the "type" extra: 1 ends in insertPayPwd, 2 in a payment check, 3 in updatePayPwd;
     * any other value leaves the layout's own texts and makes the payment button do nothing.
     */
    private int type = 0;
    /**
     * Text read from the password view on the latest button click; it is set back to empty after
     * each step that clears the view.
     */
    private String edt_content = "";
    /**
     * First entry of a repeated password; empty means the next click records a first entry, while
     * non-empty with tow_pwd empty means the next click is the confirmation.
     */
    private String one_pwd = "";
    /**
     * Second entry; it stays set after a successful insert, which is what steers later mode 1
     * clicks past the confirmation step.
     */
    private String tow_pwd = "";
    private String three_pwd = "";
    private double mPrice;
    private String order_number;
    private int trade_type;
    private String out_trade_no;
    private String dateTime;
    private float price;
    private Context mcontext;
    private int yemian;
    private boolean ispay = false;
    /**
     * In mode 2, true sends the entry through WalletPay for order_sn, and false sends it to
     * QueryPayPwd.
     */
    private boolean shopPay;
    private String order_sn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        // This registration is removed again by the back button before finishing.
        CloseMe.getInstance().Add(this);
        // Binding has to come after setContentView so the views can be found, and before the mode
        // branches below write to payment_code_title and the other bound fields.
        ButterKnife.bind(this);
        mcontext = this;
        Intent intent = getIntent();
        // An absent extra gives 0, which matches none of the branches below.
        type = intent.getIntExtra("type",0);

        if(type == 1){
            payment_code_title.setText("设置支付密码");
            payment_edt_txt.setText("请设置支付密码");
            // Price and trade type are read only in modes 1 and 2; in mode 3 they keep their zero
            // defaults.
            mPrice = intent.getDoubleExtra("price",0);
            trade_type = intent.getIntExtra("trade_type",0);
            payment_code_btn.setText("确认");

        }else if(type == 2){
            payment_code_title.setText("确认支付");
            payment_edt_txt.setText("请输入支付密码");
            mPrice = intent.getDoubleExtra("price",0);
            trade_type = intent.getIntExtra("trade_type",0);
            payment_code_btn.setText("确认支付");

        }else if(type == 3){
            payment_code_title.setText("修改支付密码");
            payment_edt_txt.setText("请输入新支付密码");
            payment_code_btn.setText("确认");
        }

        // The button's state follows the entry length: below six characters it is greyed out and
        // unclickable, and it becomes clickable again only when onInputFinish reports six or more.
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                if(psw.length()<6){
                    payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                    payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                    payment_code_btn.setClickable(false);
                }
            }

            @Override
            public void onInputFinish(String psw) {
                if(psw.length()>= 6){
                    payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_t);
                    payment_code_btn.setTextColor(getResources().getColor(R.color.course));
                    payment_code_btn.setClickable(true);
                }
            }
        });

    }

    /**
     * Handles clicks from the back view and the payment button, both of which the binder routes
     * here.
     */
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.more_back:{
                // Removes the entry that onCreate added to CloseMe before the screen closes.
                CloseMe.getInstance().Remove(this);
                finish();}
                break;
            case R.id.payment_code_btn:
                // All button handling is skipped unless Util.isFastClick() returns true, and a
                // skipped click gives no message.
                if(Util.isFastClick()){
                    // Read again on every click, so each branch below tests what is currently in
                    // the field rather than an earlier entry.
                    edt_content = gpv_normal.getPassWord();
                    if(type == 1){
                        // Mode 1, first step: an entry of six or more characters is kept as
                        // one_pwd, and the field is cleared and the button disabled until a second
                        // entry is finished.
                        if("".equals(one_pwd)){
                            if((edt_content.length()>= 6)){
                                one_pwd = edt_content;
                                gpv_normal.clearPassword();
                                payment_edt_txt.setText("请再次输入，已确认密码");
                                payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                payment_code_btn.setClickable(false);
                                edt_content = "";
                            }else {
                                MyToast.showToast(mcontext,"密码不能小于六位数");
                            }
                        }else if(!"".equals(one_pwd)&&one_pwd.length()>= 6&&"".equals(tow_pwd)){
                            if((edt_content.length()>= 6)){
                                tow_pwd = edt_content;
                                if(one_pwd.equals(tow_pwd)){
                                    InsertPayPwd(tow_pwd);
                                }else {
                                    MyToast.showToast(mcontext,"两次输入的密码不一致，请重新输入");
                                    payment_code_title.setText("设置支付密码");
                                    payment_edt_txt.setText("请设置支付密码");
                                    gpv_normal.clearPassword();
                                    payment_code_btn.setText("确认");
                                    payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                    payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                    payment_code_btn.setClickable(false);
                                    edt_content = "";
                                    one_pwd = "";
                                    tow_pwd = "";
                                }
                            }else {
                                MyToast.showToast(mcontext,"密码不能小于六位数");
                            }
                        }else if (!"".equals(edt_content) && (edt_content.length() >= 6) && "确认支付".equals(payment_code_btn.getText().toString())){
                            QueryPayPwd(edt_content);
                        }else {
                            MyToast.showToast(mcontext,"密码不能小于六位数");
                        }
                    }else if(type == 2){

                        // Mode 2 has a single step: an empty field and a short entry get separate
                        // messages, and an entry of six or more characters is sent at once.
                        if(!"".equals(edt_content)){
                            if(edt_content.length()>= 6){
                                if(shopPay){
                                    WalletPay(edt_content);
                                }else{
                                    QueryPayPwd(edt_content);
                                }

                            }else {
                                MyToast.showToast(mcontext,"密码不能小于六位数");
                            }
                        }else {
                            MyToast.showToast(mcontext,"请输入支付密码");
                        }

                    }else if(type == 3){
                        // Mode 3 repeats mode 1's two entries but ends in UpdatePayPwd and has no
                        // third branch, so while an update is pending, with both entries set,
                        // further clicks match nothing.
                        if("".equals(one_pwd)){
                            if((edt_content.length()>= 6)){
                                one_pwd = edt_content;
                                gpv_normal.clearPassword();
                                payment_edt_txt.setText("请再次输入，已确认密码");
                                payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                payment_code_btn.setClickable(false);
                                edt_content = "";
                            }else {
                                MyToast.showToast(mcontext,"密码不能小于六位数");
                            }
                        }else if(!"".equals(one_pwd)&&one_pwd.length()>= 6&&"".equals(tow_pwd)){
                            if((edt_content.length()>= 6)){
                                tow_pwd = edt_content;
                                if(one_pwd.equals(tow_pwd)){
                                    UpdatePayPwd(tow_pwd);
                                }else {
                                    // On a mismatch the entries, texts and button are all reset,
                                    // so the user starts over from the first entry.
                                    MyToast.showToast(mcontext,"两次输入的密码不一致，请重新输入");
                                    payment_code_title.setText("设置支付密码");
                                    payment_edt_txt.setText("请设置支付密码");
                                    gpv_normal.clearPassword();
                                    payment_code_btn.setText("确认");
                                    payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                    payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                    payment_code_btn.setClickable(false);
                                    edt_content = "";
                                    one_pwd = "";
                                    tow_pwd = "";
                                }
                            }else {
                                MyToast.showToast(mcontext,"密码不能小于六位数");
                            }
                        }
                    }

                }

                break;
        }
    }

    /**
     * Checks the password and pays order_sn from the wallet in one request, then reports the
     * outcome to the caller through setResult with code 1000, an "ispay" flag and "yueflag" set to
     * "shoppay".
     */
    private void WalletPay(String edt_content) {
        showDialog("正在校验支付密码");
        String pwd = "";
        try {
            // The entry's UTF-8 bytes are DES-encoded with a fixed key literal and then
            // Base64-encoded; the other three request methods build the sent value in the same
            // way.
            pwd = Base64Util.encode(DESUtil.encode(edt_content.getBytes("UTF-8"),"CHANGEME".getBytes()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            closeDialog();
            MyToast.showToast(mcontext,"密码格式有误");
            return;
        }

        // No Util.CheckNetwork test comes before this call, so a missing connection shows up
        // through onFailure.
        com.solvero.ecoach.api.Retrofit.getApiService()
                .payOrderByWallet(MyApplication.coach.getCoach_id(),pwd,order_sn)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                        closeDialog();
                        if(response.body() != null){

                            // Status 0 returns ispay true and closes the screen.
                            if (response.body().getStatus() == 0) {
                                MyToast.showToast(mcontext,"支付成功");
                                Intent intent = new Intent();
                                intent.putExtra("ispay", true);
                                intent.putExtra("yueflag","shoppay");
                                setResult(1000,intent);
                                finish();
                            } else if (response.body().getStatus() == 2) {
                                MyToast.showToast(mcontext,response.body().getMsg());
                                payment_code_title.setText("确认支付");
                                payment_edt_txt.setText("请输入支付密码");
                                payment_code_btn.setText("确认支付");
                                payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                payment_code_btn.setClickable(false);
                                gpv_normal.clearPassword();
                            }else {
                                // Any other status returns ispay false and closes the screen, just
                                // as a null body does below.
                                MyToast.showToast(mcontext,response.body().getMsg());
                                Intent intent = new Intent();
                                intent.putExtra("ispay", false);
                                intent.putExtra("yueflag","shoppay");
                                setResult(1000,intent);
                                finish();
                            }
                        }else{
                            MyToast.showToast(mcontext,response.message());
                            Intent intent = new Intent();
                            intent.putExtra("ispay", false);
                            intent.putExtra("yueflag","shoppay");
                            setResult(1000,intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        closeDialog();
                        MyToast.showToast(mcontext ,t.getMessage());
                        Logger.e(t.getMessage()+"****"+t.toString());
                    }
                });
    }

    /**
     * 设置支付密码
     */
    private void InsertPayPwd(String pwd) {
        // Sends the confirmed password to insertPayPwd, encoded as in WalletPay; the dialog opened
        // here is closed on every exit path below.
        showDialog("正在设置密码");
        String pwds = "";
        try {
            pwds = Base64Util.encode(DESUtil.encode(pwd.getBytes("UTF-8"),"CHANGEME".getBytes()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            closeDialog();
            MyToast.showToast(mcontext,"密码格式有误");
            return;
        }
        // With no network, no request is made and one_pwd and tow_pwd are left unchanged.
        if (Util.CheckNetwork(mcontext)) {
            com.solvero.ecoach.api.Retrofit.getApiService().insertPayPwd(MyApplication.coach.getCoach_id(), pwds)
                    .enqueue(new Callback<BaseModel>() {
                        @Override
                        public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                            closeDialog();
                            if (response.code() == 200) {
                                // Success keeps the screen open and switches it to the payment
                                // texts, while one_pwd and tow_pwd stay set for OnClick's label
                                // check on the next click.
                                if (response.body().getStatus() == 0) {
                                    payment_code_title.setText("确认支付");
                                    payment_edt_txt.setText("请输入支付密码");
                                    payment_code_btn.setText("确认支付");
                                    payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                    payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                    payment_code_btn.setClickable(false);
                                    gpv_normal.clearPassword();
                                    edt_content = "";
                                }else {
                                    MyToast.showToast(mcontext,response.body().getMsg());
                                    payment_edt_txt.setText("请设置支付密码");
                                    gpv_normal.clearPassword();
                                    one_pwd = "";
                                    tow_pwd = "";
                                }
                            }else {
                                // On an HTTP error, and likewise on a transport failure below,
                                // only tow_pwd is cleared, so the next valid click is checked
                                // again as the confirmation against the kept first entry.
                                MyToast.showToast(mcontext,"服务器访问失败");
                                tow_pwd = "";
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            closeDialog();
                            MyToast.showToast(mcontext,"网络访问失败");
                            tow_pwd = "";
                        }
                    });
        } else {
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接");
        }
    }
    /**
     * 修改支付密码
     */
    private void UpdatePayPwd(String pwd) {
        // Sends the confirmed new password to updatePayPwd, encoded as in WalletPay; status 0
        // closes the screen without setting a result.
        showDialog("正在重置密码");
        String pwds = "";
        try {
            pwds = Base64Util.encode(DESUtil.encode(pwd.getBytes("UTF-8"),"CHANGEME".getBytes()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            closeDialog();
            MyToast.showToast(mcontext,"密码格式有误");
            return;
        }
        if (Util.CheckNetwork(mcontext)) {
            com.solvero.ecoach.api.Retrofit.getApiService().updatePayPwd(MyApplication.coach.getCoach_id(), pwds)
                    .enqueue(new Callback<BaseModel>() {
                        @Override
                        public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                            closeDialog();
                            if (response.code() == 200) {
                                if (response.body().getStatus() == 0) {
                                    finish();
                                }else {
                                    // A non-zero status clears both entries and restores the
                                    // new-password prompt, so both entries must be given again.
                                    MyToast.showToast(mcontext,response.body().getMsg());
                                    payment_edt_txt.setText("请输入新支付密码");
                                    gpv_normal.clearPassword();
                                    one_pwd = "";
                                    tow_pwd = "";
                                }
                            }else {
                                // On an HTTP error or a transport failure only tow_pwd is cleared,
                                // keeping the first entry for a retried confirmation.
                                MyToast.showToast(mcontext,"服务器访问失败");
                                tow_pwd = "";
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            closeDialog();
                            MyToast.showToast(mcontext,"网络访问失败");
                            tow_pwd = "";
                        }
                    });
        } else {
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接");
        }
    }

    /**
     * 校验支付密码
     */
    private void QueryPayPwd(String pwd) {

        // Checks the entered password with queryPayPwd; status 0 hands over to BalancePaid, and
        // every other outcome restores the payment prompt, clears the field and disables the
        // button.
        showDialog("正在校验支付密码");
        String pwds = "";
        try {
            pwds = Base64Util.encode(DESUtil.encode(pwd.getBytes("UTF-8"),"CHANGEME".getBytes()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            closeDialog();
            MyToast.showToast(mcontext,"密码格式有误");
            return;
        }

        if (Util.CheckNetwork(mcontext)) {
            com.solvero.ecoach.api.Retrofit.getApiService().queryPayPwd(MyApplication.coach.getCoach_id(), pwds)
                    .enqueue(new Callback<BaseModel>() {
                        @Override
                        public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                            closeDialog();
                            if (response.code() == 200) {
                                // The body is read once here and used for both the status and the
                                // message.
                                BaseModel model = response.body();
                                if (model.getStatus() == 0) {
                                    BalancePaid();
                                }else {
                                    // one_pwd and tow_pwd are not touched on any failure path, so
                                    // after a mode 1 insert the next click still takes the label
                                    // route back to this method.
                                    MyToast.showToast(mcontext,model.getMsg());
                                    payment_code_title.setText("确认支付");
                                    payment_edt_txt.setText("请输入支付密码");
                                    payment_code_btn.setText("确认支付");
                                    payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                    payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                    payment_code_btn.setClickable(false);
                                    gpv_normal.clearPassword();
                                    edt_content = "";
                                    three_pwd = "";
                                }

                            }else {
                                // An HTTP error gets the same reset as a refused password,
                                // followed by a server-access message.
                                payment_code_title.setText("确认支付");
                                payment_edt_txt.setText("请输入支付密码");
                                payment_code_btn.setText("确认支付");
                                payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                                payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                                payment_code_btn.setClickable(false);
                                gpv_normal.clearPassword();
                                edt_content = "";
                                three_pwd = "";
                                MyToast.showToast(mcontext,"服务器访问失败");
                            }

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            closeDialog();
                            payment_code_title.setText("确认支付");
                            payment_edt_txt.setText("请输入支付密码");
                            payment_code_btn.setText("确认支付");
                            payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
                            payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
                            payment_code_btn.setClickable(false);
                            gpv_normal.clearPassword();
                            edt_content = "";
                            three_pwd = "";
                            MyToast.showToast(mcontext,"网络访问失败");
                        }
                    });
        } else {
            // With no network, no request is made and the screen is reset just as on a failed
            // check.
            closeDialog();
            payment_code_title.setText("确认支付");
            payment_edt_txt.setText("请输入支付密码");
            payment_code_btn.setText("确认支付");
            payment_code_btn.setBackgroundResource(R.drawable.payment_code_btn_f);
            payment_code_btn.setTextColor(getResources().getColor(R.color.order_detailed_content));
            payment_code_btn.setClickable(false);
            gpv_normal.clearPassword();
            edt_content = "";
            three_pwd = "";
            MyToast.showToast(mcontext, "网络未连接");
        }
    }

    /**
     * Called only when queryPayPwd answers HTTP 200 with status 0.
     */
    private void BalancePaid() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the four bound view fields to null, and closeDialog then closes any
        // dialog left open by a request that has not yet returned.
        ButterKnife.unbind(this);
        closeDialog();
    }
}
