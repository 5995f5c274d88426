/*
 * Lists the user's bank cards so that one can be picked and returned to the caller. The list is
 * fetched again on every onResume, so a card added through AddBankCarbActivity appears on return.
 * The card whose id matches the "bank_id" extra is preselected. Tapping a row marks it in the
 * adapter and returns that card as "dataBean" with RESULT_OK, in an intent addressed to
 * BalanceWithdrawalActivity.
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
import com.solvero.ecoach.adapter.ChooseBankCardAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

//选择银行卡列表Activity
public class ChooseBankCardActivity extends BaseActivity {

    ListView bankcard_listview;

    private Context mcontext;
    /**
     * Latest parsed list response; onItemClick reads its data list by the tapped position.
     */
    private BankCardModel bankCardModel;
    /**
     * Id of the card to preselect, compared as a string against each card's id.
     */
    private String bank_id;
    private int selectedIndex = 0;

    private ChooseBankCardAdapter mChooseBankCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_card);
        ButterKnife.bind(this);
        mcontext = this;

        bank_id = getIntent().getStringExtra("bank_id");

        mChooseBankCardAdapter = new ChooseBankCardAdapter(mcontext);
        bankcard_listview.setAdapter(mChooseBankCardAdapter);
        bankcard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Util.isFastClick()) {
                    mChooseBankCardAdapter.setItemState(position);
                    Intent intent = new Intent(mcontext, BalanceWithdrawalActivity.class);
                    Bundle bundle = new Bundle();
                    // The row position doubles as the index into bankCardModel's data, which
                    // relies on the adapter showing that same list in the same order.
                    bundle.putSerializable("dataBean", bankCardModel.getData().get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserBankList();
    }


    public void OnClick(View view) {
        if (Util.isFastClick()) {
            switch (view.getId()) {
                case R.id.more_back:
                    finish();
                    break;
                case R.id.choose_new_card:
                    Intent intent = new Intent(this, AddBankCarbActivity.class);
                    // No result is awaited here; the new card shows up because onResume reloads
                    // the list.
                    intent.putExtra("add", 3);
                    startActivity(intent);
                    break;
            }
        }
    }


    //获取用户银行卡列表
    private void getUserBankList() {
        // The loading dialog is closed on every path: no network, a failed call, and as soon as
        // any response arrives, before parsing.
        showDialog("正在刷新");
        if (Util.CheckNetwork(mcontext)) {
            retrofit.Call<ResponseBody> call = com.solvero.ecoach.api.Retrofit.getApiService().getUserBankList(MyApplication.coach.getCoach_id());
            call.enqueue(new retrofit.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit.Response<ResponseBody> response, retrofit.Retrofit retrofit) {
                    closeDialog();

                    if (response.code() == 200) {
                        try {

                            // The raw body is parsed with Gson into BankCardModel; a read error is
                            // only printed, and the list stays as it was.
                            String string = response.body().string();
                            bankCardModel = new Gson().fromJson(string, BankCardModel.class);
                            if (bankCardModel.getStatus() == 0) {
                                if (bankCardModel.getData() != null && bankCardModel.getData().size() > 0) {
                                    // Defaults to the first card, then takes the first card whose
                                    // id, as a string, equals bank_id; an empty bank_id skips
                                    // matching. For example, bank_id "12" with card ids 5, 12 and
                                    // 20 gives index 1.
                                    selectedIndex = 0;
                                    for (int i = 0; i < bankCardModel.getData().size(); i++) {
                                        if (!"".equals(bank_id)) {
                                            if (bank_id.equals(bankCardModel.getData().get(i).getId() + "")) {
                                                selectedIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                    // An empty or missing data list leaves the adapter untouched,
                                    // so previously shown cards remain.
                                    mChooseBankCardAdapter.addGroup(bankCardModel.getData(), true, selectedIndex);
                                }
                            } else {
                                // A status other than 0 shows the server's message; non-200 HTTP
                                // codes fall through to the generic error toast below.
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
                    closeDialog();
                    MyToast.showToast(mcontext, "网络访问失败");
                }
            });
        } else {
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound list field and dismisses a loading dialog left from an unfinished
        // refresh.
        ButterKnife.unbind(this);
        closeDialog();
    }


}
