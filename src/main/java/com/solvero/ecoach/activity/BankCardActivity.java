/*
 * Lists the coach's bank cards and opens one for details. onCreate shows any cards passed in the
 * intent and sets the item click, which sends the tapped card to BankingServicesActivity. onResume
 * fetches the list from the server each time the screen comes back and installs a new adapter,
 * hiding the list when it is empty. After AddBankCarbActivity returns result code 1,
 * getUserBankList refills the existing adapter in place. Both loads store the parsed reply in
 * bankCardModel.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.BankCardAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BankCardActivity extends BaseActivity {


    ListView bankcard_listview;
    private Context mcontext;
    /**
     * Holds the intent's list or the last list reply; the item click handler does not read it.
     */
    private BankCardModel bankCardModel;
    /**
     * Replaced by onResume on each non-empty load and reused by getUserBankList. It stays null if
     * neither the intent nor a load supplied cards.
     */
    private BankCardAdapter bankcardAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        ButterKnife.bind(this);
        mcontext = this;
        Intent intent = getIntent();
        bankCardModel = (BankCardModel) intent.getSerializableExtra("bankCardModel");
        // The cards the intent carries are shown at once; the item click listener is set either
        // way, so cards loaded later in onResume open too.
        if (bankCardModel != null) {
            bankcardAdapter = new BankCardAdapter(BankCardActivity.this);
            bankcard_listview.setAdapter(bankcardAdapter);
            bankcardAdapter.addGroup(bankCardModel.getData(), true);
        }

        bankcard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Util.isFastClick()) {
                    Intent intent = new Intent(BankCardActivity.this, BankingServicesActivity.class);
                    Bundle bundle = new Bundle();
                    // Reads the card the list shows at this position, not bankCardModel, which a
                    // refused reload may have replaced.
                    bundle.putSerializable("dataBean", (BankCardModel.DataBean) parent.getItemAtPosition(position));
                    intent.putExtras(bundle);
                    // Uses request code 0. onActivityResult reacts only to result code 1, so
                    // returning from the details screen reloads only through onResume.
                    startActivityForResult(intent, 0);

                }
            }
        });
    }

    // 重写onResume
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, right after onCreate, so the intent's cards stay on
        // screen only until this reply replaces them.
        if (Util.CheckNetwork(mcontext)) {
            Call<ResponseBody> call = com.solvero.ecoach.api.Retrofit.getApiService().getUserBankList(MyApplication.coach.getCoach_id());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    if (isDestroyed()) return; // 界面已关闭，视图已解绑
                    // Replies other than 200 are dropped without a message, and the current list
                    // stays as it is.
                    if (response.code() == 200) {
                        try {
                            String data = response.body().string();
                            bankCardModel = new Gson().fromJson(data, BankCardModel.class);
                            if (bankCardModel.getStatus() == 0) {
                                // A missing or empty list hides the ListView rather than showing
                                // an empty adapter.
                                if (bankCardModel.getData() != null && bankCardModel.getData().size() > 0) {
                                    bankcard_listview.setVisibility(View.VISIBLE);
                                    bankcardAdapter = new BankCardAdapter(mcontext);
                                    bankcard_listview.setAdapter(bankcardAdapter);
                                    bankcardAdapter.addGroup(bankCardModel.getData(), true);

                                } else {
                                    bankcard_listview.setVisibility(View.GONE);
                                }

                            } else {
                                MyToast.showToast(mcontext, bankCardModel.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    MyToast.showToast(mcontext, "网络访问失败，请稍后重试");
                }
            });
        } else {
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }


    public void OnClick(View view) {
        if (Util.isFastClick()) {
            switch (view.getId()) {
                case R.id.more_back:// 返回
                    finish();
                    break;

                case R.id.bank_carb_btn:// 添加银行卡
                    Intent intent = new Intent(this, AddBankCarbActivity.class);
                    // The "add" extra of 3 puts AddBankCarbActivity in add mode. Request code 1 is
                    // used here.
                    intent.putExtra("add",3); // 添加
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    }

    // 重写onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 triggers a reload; the request code is not checked.
        if (resultCode == 1) {
            getUserBankList();
        }
    }

    // 请求用户银行卡列表
    private void getUserBankList() {
        if (Util.CheckNetwork(mcontext)) {
            Call<ResponseBody> call = com.solvero.ecoach.api.Retrofit.getApiService().getUserBankList(MyApplication.coach.getCoach_id());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        try {
                            String data = response.body().string();
                            // The adapter is cleared before the reply is parsed, so a non-zero
                            // status leaves the list empty and shows only the server's message.
                            if (bankcardAdapter != null) bankcardAdapter.clearGroup();
                            bankCardModel = new Gson().fromJson(data, BankCardModel.class);
                            if (bankCardModel.getStatus() == 0) {
                                // Cards are added only when an adapter already exists. Without
                                // one, the reply is stored in bankCardModel but nothing appears on
                                // screen.
                                if (bankCardModel.getData() != null && bankcardAdapter != null) {
                                    bankcardAdapter.addGroup(bankCardModel.getData(), true);
                                }

                            } else {
                                MyToast.showToast(mcontext, bankCardModel.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    MyToast.showToast(mcontext, "网络访问失败");
                }
            });
        } else {
            MyToast.showToast(mcontext, "网络未连接");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        closeDialog();
    }



}
