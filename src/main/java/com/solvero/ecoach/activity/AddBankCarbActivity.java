/*
 * Lets the coach register a bank card. onCreate wires the back and submit buttons and starts
 * getBankList, which fills bankIds and bankNames in step and hands the names to the spinner.
 * addBankCard checks the four inputs in order and posts the card with the bank id and name taken
 * at the spinner's selected position. Both requests reply through Retrofit callbacks on this
 * activity. A status of 0 means success; any other status shows the server's msg.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 添加银行卡：持卡人、身份证号、卡号、开户银行（银行列表来自 getBankList）。
 * 添加成功后 setResult(1) 并关闭，调用方据此刷新银行卡列表。
 */
public class AddBankCarbActivity extends BaseActivity {

    private Context mcontext;
    private EditText holderEdit, idCardEdit, cardNumEdit;
    private Spinner bankSpinner;
    // ids and names of the banks offered, same order as the spinner
    private List<Integer> bankIds = new ArrayList<>();
    private List<String> bankNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // The anonymous Retrofit callbacks below use mcontext for their toasts and for the spinner
        // adapter.
        mcontext = this;
        holderEdit = (EditText) findViewById(R.id.add_bank_holder);
        idCardEdit = (EditText) findViewById(R.id.add_bank_id_card);
        cardNumEdit = (EditText) findViewById(R.id.add_bank_card_num);
        bankSpinner = (Spinner) findViewById(R.id.add_bank_spinner);

        findViewById(R.id.add_bank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_bank_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastClick()) {
                    addBankCard();
                }
            }
        });
        // The bank list loads once per screen. Until it arrives the spinner has no items, so the
        // position check in addBankCard rejects a submit.
        getBankList();
    }

    /**
     * Raw body {status, msg, data:[{id, bank}]}: the banks a card can be opened at.
     */
    private void getBankList() {
        if (!Util.CheckNetwork(mcontext)) {
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
            return;
        }
        com.solvero.ecoach.api.Retrofit.getApiService().getBankList(MyApplication.coach.getCoach_id()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                // A non-200 code or an empty body counts as a load failure, and the two lists are
                // left as they were.
                if (response.code() != 200 || response.body() == null) {
                    MyToast.showToast(mcontext, "银行列表加载失败");
                    return;
                }
                // A missing field, a body that is not an object or a non-number id all land in the
                // catch below and show the same failure toast.
                try {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    if (json.get("status").getAsInt() != 0) {
                        MyToast.showToast(mcontext, json.get("msg").getAsString());
                        return;
                    }
                    JsonArray data = json.getAsJsonArray("data");
                    // Both lists are cleared together and filled in one loop, so index i in
                    // bankIds and bankNames refers to the same bank. addBankCard reads both at one
                    // index.
                    bankIds.clear();
                    bankNames.clear();
                    for (JsonElement element : data) {
                        JsonObject bank = element.getAsJsonObject();
                        bankIds.add(bank.get("id").getAsInt());
                        bankNames.add(bank.get("bank").getAsString());
                    }
                    // The adapter is built on bankNames itself, so a spinner position is also an
                    // index into bankIds.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(mcontext,
                            android.R.layout.simple_spinner_item, bankNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bankSpinner.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.showToast(mcontext, "银行列表加载失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                MyToast.showToast(mcontext, "网络访问失败，请稍后重试");
            }
        });
    }

    /**
     * Each check returns early with its own toast, so only the first problem is reported and
     * nothing is sent.
     */
    private void addBankCard() {
        String holder = holderEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        String cardNum = cardNumEdit.getText().toString().trim();
        int position = bankSpinner.getSelectedItemPosition();
        if (TextUtils.isEmpty(holder)) {
            MyToast.showToast(mcontext, "请输入持卡人姓名");
            return;
        }
        // Only the length is checked after trimming: 17 characters fails, 15 or 18 passes.
        if (idCard.length() != 15 && idCard.length() != 18) {
            MyToast.showToast(mcontext, "请输入正确的身份证号");
            return;
        }
        // The card number must be 12 to 19 characters inclusive: 11 fails, 19 passes.
        if (cardNum.length() < 12 || cardNum.length() > 19) {
            MyToast.showToast(mcontext, "请输入正确的银行卡号");
            return;
        }
        // The position is -1 when the spinner is empty, for example before the bank list has
        // loaded or after it failed.
        if (position < 0 || position >= bankIds.size()) {
            MyToast.showToast(mcontext, "请选择开户银行");
            return;
        }
        if (!Util.CheckNetwork(mcontext)) {
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
            return;
        }
        // The dialog appears only after every check has passed. The request then sends the ID
        // upper-cased, and the bank id and name from the same spinner position.
        showDialog("正在提交...");
        // No ID-card photos are taken here, so both photo fields go out empty.
        com.solvero.ecoach.api.Retrofit.getApiService().addBankCard(MyApplication.coach.getCoach_id(), cardNum,
                bankIds.get(position), bankNames.get(position), idCard.toUpperCase(), "", "", holder)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                        // The dialog is closed first, so every outcome of the request dismisses
                        // it.
                        closeDialog();
                        if (response.code() != 200 || response.body() == null) {
                            MyToast.showToast(mcontext, "服务器访问失败");
                            return;
                        }
                        if (response.body().getStatus() == 0) {
                            MyToast.showToast(mcontext, "添加成功");
                            // Result code 1 tells the calling screen that a card was added.
                            // Leaving by the back button finishes with RESULT_CANCELED instead.
                            setResult(1);
                            finish();
                        } else {
                            MyToast.showToast(mcontext, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        closeDialog();
                        MyToast.showToast(mcontext, "网络访问失败，请稍后重试");
                    }
                });
    }
}
