/*
 * Balance screen: it first shows the balance passed in the "yue" extra, then refreshes it from the
 * server on every onResume. Withdrawal needs a bank card, which is taken from the "bankCardModel"
 * extra or, failing that, fetched as the first card in the coach's list. When a card is known, the
 * withdraw button forwards the balance and the card to the withdrawal screen. Otherwise it opens
 * the add-card screen with request code 4, and a result of 1 from there triggers a fresh card
 * fetch.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.model.MyPurseSumModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;

public class BalanceActivity extends BaseActivity {
    @Bind(R.id.balance_sum)
    TextView balance_sum;
    private Context context;
    private MyPurseSumModel sumMoel;
    /**
     * Stays null until a card arrives from the intent or from getBankCard; while it is null, the
     * withdraw button sends the user to the add-card screen.
     */
    private BankCardModel.DataBean bankCardModel;
    /**
     * Balance text: first the intent extra, then replaced by each successful server refresh, and
     * forwarded as "yue" to the withdrawal screen.
     */
    private String balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        context=this;
        ButterKnife.bind(this);
        Intent intent = getIntent();
        balance = intent.getStringExtra("yue");
        if(intent.getSerializableExtra("bankCardModel")!=null){
            bankCardModel = (BankCardModel.DataBean) intent.getSerializableExtra("bankCardModel");
        }else{
            getBankCard();
        }
        // Shows the passed-in value at once; onResume, which runs after onCreate, then requests
        // the current figure.
        balance_sum.setText(balance+"元");
    }

    private void getBankCard() {
        if (Util.CheckNetwork(context)) {
            // Only the first card of a status-0, non-empty list is kept. An empty list, another
            // status or an unreadable body leaves bankCardModel as it was.
            com.solvero.ecoach.api.Retrofit.getApiService().getUserBankList(MyApplication.coach.getCoach_id()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, retrofit.Retrofit retrofit) {
                    if (response.code() == 200) {
                        try {
                            String json = response.body().string();
                            BankCardModel cardList=new Gson().fromJson(json,BankCardModel.class);
                            if(cardList!=null){
                                if(cardList.getStatus()==0){
                                    if(cardList.getData()!=null && !cardList.getData().isEmpty()){
                                        bankCardModel=cardList.getData().get(0);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        MyToast.showToast(context,"服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    MyToast.showToast(context,"网络访问失败，请稍后重试");
                }
            });
        } else {
            MyToast.showToast(context,"网络未连接，请检查网络");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back into view, so a balance changed on the withdrawal
        // or detail screen is reloaded.
        getAvailablePredeposit();
    }
    @OnClick({R.id.balance_withdrawal_btn, R.id.more_back,R.id.balance_detail})
    public void OnClick(View view) {
        if (Util.isFastClick()) {
            switch (view.getId()) {
                case R.id.more_back://返回
                    finish();
                    break;
                case R.id.balance_detail://明细
                    startActivity(new Intent(this, TouchBalanceActivity.class));
                    break;
                case R.id.balance_withdrawal_btn://提现
                    if(bankCardModel!=null){
                        Intent intent=new Intent(this, BalanceWithdrawalActivity.class);
                        intent.putExtra("yue" , balance);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bankCardModel",bankCardModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Intent intent1=new Intent(context, AddBankCarbActivity.class);
                        intent1.putExtra("add",4);
                        // Request code 4 is the one matched in onActivityResult.
                        startActivityForResult(intent1,4);
                    }

                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void getAvailablePredeposit() {
        if (Util.CheckNetwork(this)) {
            com.solvero.ecoach.api.Retrofit.getApiService().getAvailablePredeposit(MyApplication.coach.getCoach_id()).
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Response<ResponseBody> response, retrofit.Retrofit retrofit) {
                            // Skips all UI work if the activity was destroyed while waiting.
                            if (isDestroyed()) return;
                            closeDialog();

                            if (response.code() == 200) {
                                try {
                                    String json = response.body().string();
                                    sumMoel = new Gson().fromJson(json, MyPurseSumModel.class);
                                    if (sumMoel.getStatus() == 0) {
                                        // Status 0 updates both the shown text and the value later
                                        // sent to the withdrawal screen; any other status shows
                                        // the server's message and keeps the old balance.
                                        balance = String.valueOf(sumMoel.getData());
                                        balance_sum.setText(balance + "元");
                                    } else {
                                        MyToast.showToast(context,sumMoel.getMsg());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the add-card screen refetches the card; any other result leaves
        // bankCardModel unchanged, so a null card sends the next tap to the add-card screen again.
        if(requestCode==4){
            if(resultCode==1){
                getBankCard();
            }
        }
    }
}
