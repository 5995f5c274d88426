/*
 * Shows one saved bank card and lets the user unbind it. onCreate reads the card passed as the
 * "dataBean" extra, loads the bank logo and fills the name, masked number and holder views. The
 * unbind view opens a bottom prompt dialog, and confirming there opens a centered confirmation
 * dialog. Confirming that sends the delete request, and on success the screen returns result code
 * 1 and closes. The loading dialog inherited from BaseActivity stays up while that request runs.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 银行卡详情
 */

public class BankingServicesActivity extends BaseActivity {

    ImageView serv_bank_img;    //银行图标
    TextView serv_bank_name;    //银行名称
    TextView serv_bank_number;  //银行卡号
    TextView cardholder_name;  //持卡人

    /**
     * Card handed in by the caller; it is used without a null check, so the activity needs the
     * "dataBean" extra to start.
     */
    private BankCardModel.DataBean bankCardModel;

    private DisplayImageOptions options;
    /**
     * jbDialog holds the unbind prompt and mDialog the confirmation; each is replaced by a new
     * Dialog every time its method runs.
     */
    private Dialog jbDialog;
    private Dialog mDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banking_services);
        ButterKnife.bind(this);
        context = this;

        bankCardModel = (BankCardModel.DataBean) getIntent().getSerializableExtra("dataBean");

        // The default image is shown while loading, for an empty URI and on failure; bitmaps are
        // cached in memory and on disk, and RoundedBitmapDisplayer rounds the logo with radius
        // 300.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.img_default) // resource or drawable
                .showImageOnFail(R.drawable.img_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(300))
                .build();
        String log = bankCardModel.getLog();
        ImageLoader.getInstance().displayImage(log, serv_bank_img, options);
        serv_bank_name.setText(bankCardModel.getBank());
        String cardNum = bankCardModel.getCard_num();
        String lastFour;
        // Only the last four characters are shown, so "1234567890" yields "7890" and the view
        // reads "**** **** **** 7890"; a number shorter than four characters is shown whole after
        // the mask.
        if (cardNum.length() >= 4) {
            lastFour = cardNum.substring(cardNum.length() - 4, cardNum.length());
        } else {
            lastFour = cardNum;
        }
        serv_bank_number.setText("**** **** **** " + lastFour);
        cardholder_name.setText(bankCardModel.getAccount_name());

    }

    /**
     * Shared click handler for the back and unbind views; the action runs only when
     * Util.isFastClick() returns true, and any other id is ignored.
     */
    public void OnClick(View view) {
        if (Util.isFastClick()) {
            switch (view.getId()) {
                case R.id.more_back:
                    finish();
                    break;
                case R.id.jieb_btn:
                    JbpopupDialog();
                    break;
            }
        }
    }

    /**
     * 解绑弹窗
     */
    private void JbpopupDialog() {
        // Prompt dialog: unbound_btn dismisses it and opens the confirmation, while
        // unbound_cancel_btn only dismisses it.
        jbDialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bank_unbind_dialog, null);
        view.findViewById(R.id.unbound_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the unbind button is guarded by Util.isFastClick(); cancel always
                // dismisses.
                if (Util.isFastClick()) {
                    if (jbDialog != null) {
                        jbDialog.dismiss();
                    }
                    YespopupDialog();
                }
            }
        });
        view.findViewById(R.id.unbound_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jbDialog != null) {
                    jbDialog.dismiss();
                }
            }
        });
        jbDialog.setContentView(view);
        jbDialog.setCanceledOnTouchOutside(false);
        // The window is placed at the bottom, and its params ask for the full display width and
        // wrapped content height.
        Window window = jbDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        jbDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;

        view.measure(0, 0);
        jbDialog.show();
    }

    /**
     * 确认解绑弹窗
     */
    private void YespopupDialog() {
        // Confirmation dialog: btn_cancel only dismisses it, while btn_back_wallet dismisses it
        // and starts the network unbind.
        mDialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bank_unbind_yes_dialog, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_back_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                unbindBankCard();
            }
        });
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        // Same window setup as the prompt, but centered instead of at the bottom.
        window.setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;

        view.measure(0, 0);
        mDialog.show();
    }

    /**
     * 解绑银行卡
     */
    private void unbindBankCard() {
        // The loading dialog is shown first, and every path below closes it: no network, a failed
        // call, or any response.
        showDialog("正在加载数据...");
        if (Util.CheckNetwork(context)) {
            // Sends the coach id from MyApplication.coach with this card's id; enqueue runs the
            // call asynchronously and reports back through the callback.
            retrofit.Call<BaseModel> call = com.solvero.ecoach.api.Retrofit.getApiService().delBankCard(MyApplication.coach.getCoach_id(), bankCardModel.getId());
            call.enqueue(new retrofit.Callback<BaseModel>() {
                @Override
                public void onResponse(retrofit.Response<BaseModel> response, retrofit.Retrofit retrofit) {
                    closeDialog();
                    // Success needs HTTP 200 and then status 0 in the body. That case shows a
                    // toast, sets result code 1 with an intent naming BankCardActivity, and
                    // finishes. Any other status shows the server's message, and a non-200 code
                    // shows a generic server error.
                    if (response.code() == 200) {
                        BaseModel returnModel = response.body();
                        if (returnModel.getStatus() == 0) {
                            MyToast.showToast(context, "解绑成功");
                            Intent intent = new Intent(context, BankCardActivity.class);
                            setResult(1, intent);
                            finish();
                        } else {
                            MyToast.showToast(context, returnModel.getMsg());
                        }
                    } else {
                        MyToast.showToast(context, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    MyToast.showToast(context, "网络访问失败");
                }
            });
        } else {
            closeDialog();
            MyToast.showToast(context, "网络未连接");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and closes the loading dialog if a request is still pending when
        // the screen is destroyed.
        ButterKnife.unbind(this);
        closeDialog();
    }
}
