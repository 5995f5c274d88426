/*
 * Lets a coach move wallet balance to a bank card. onCreate reads the balance and an optional card
 * from the launching intent, fills the labels and asks the server for the day of the month.
 * getDay's reply sets canSubmit and the confirm button colour, so withdrawal is allowed only on
 * days 1 to 5. OnClick checks, in this order, the settlement day, that a card is chosen, and that
 * the amount is above zero and not above the balance; popupDialog then shows the card and amount,
 * and its confirm button calls getWithdrawals. A card picked in ChooseBankCardActivity returns
 * through onActivityResult and replaces bankCardModel and bank_id, which both the dialog and the
 * request read.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BalanceWithdrawalActivity extends BaseActivity {

    /**
     * The view binder fills these in onCreate and sets them to null again in onDestroy, so
     * callbacks that touch them must check isDestroyed first.
     */
    TextView balance_withdrawal_brank_txt;
    EditText withdraw_sum_txt;
    TextView remaining_sum_txt;
    TextView yes_withdrawal_btn;

    private Context mcontext;
    /**
     * Wallet balance parsed from the "yue" extra. The intent must carry it as a number string,
     * because parseFloat has no fallback. It caps the amount and fills the withdraw-all field.
     */
    private Float balance;
    /**
     * The selected card, null until one is passed in or picked. popupDialog reads its name, bank
     * and number, and a successful request forwards it to GetMoneyResultActivity.
     */
    private BankCardModel.DataBean bankCardModel;
    /**
     * Card id as text, empty when no card is chosen. OnClick refuses to submit while it is empty
     * or null, and the withdrawal request sends it.
     */
    private String bank_id;
    private Dialog mDialog;
    /**
     * The last amount that passed OnClick's checks. The dialog displays it, and the dialog's
     * confirm button submits it.
     */
    private float money;


    private TextView nameTv;
    private TextView bankTv;
    private TextView bank_noTv;
    private TextView moneyTv;
    private TextView positiveButton;

    private boolean canSubmit = true; // 当天是否为结算日(每月1-5号)，是则可提交提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_withdrawal);
        ButterKnife.bind(this);
        mcontext = this;

        Intent intent = getIntent();
        String yue = intent.getStringExtra("yue"); // 零钱余额
        balance = Float.parseFloat(yue.trim());
        bankCardModel = (BankCardModel.DataBean) intent.getSerializableExtra("bankCardModel");

        if (bankCardModel != null) {

            if (bankCardModel.getCard_num() != null) {
                String card_num = bankCardModel.getCard_num();
                // Takes the last four characters, so the card number must have at least four. For
                // example, "6222001234567890" gives "7890", shown as the bank name followed by
                // "（7890）".
                String lastFour = card_num.substring(card_num.length() - 4, card_num.length()); // 银行卡后4位
                balance_withdrawal_brank_txt.setText(bankCardModel.getBank() + "（" + lastFour + "）");
                // Turns the id into text. The same string is passed to ChooseBankCardActivity and
                // to the withdrawal request.
                bank_id = bankCardModel.getId() + "";
                remaining_sum_txt.setText("零钱余额" + balance + "元");
            } else {
                balance_withdrawal_brank_txt.setText("请选择到账银行卡");
                bank_id = "";
                remaining_sum_txt.setText("零钱余额" + balance + "元");
            }


        } else {
            balance_withdrawal_brank_txt.setText("请选择到账银行卡");
            bank_id = "";
            remaining_sum_txt.setText("零钱余额" + balance + "元");
        }


        // The coach id comes from the "system" preferences, defaulting to 0 when absent;
        // getWithdrawals takes its id from MyApplication.coach instead.
        SharedPreferences settings = mcontext.getSharedPreferences("system", Context.MODE_PRIVATE);
        int coach_id = settings.getInt("coach_id",0); // 教练id
        getDay(coach_id);
    }

    private void getDay(int coach_id) {

        // Only the date request is sent here. Until its reply arrives, canSubmit keeps its initial
        // true.
        Call<BaseModel> call = com.solvero.ecoach.api.Retrofit.getApiService().getCurrentDate(coach_id);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                if (isDestroyed()) return; // 界面已关闭，视图已解绑
                Log.d("---",response.toString());
                final BaseModel model = response.body();
                // The day is used only when there is a body with status 0 and data. Every other
                // outcome, an HTTP error included, disables submit.
                if (model != null && model.getStatus()==0&&model.getData()!=null){//状态值为0 并且 data不为null
                    // The button colour and flag are changed inside runOnUiThread, so the view
                    // update happens on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 服务器返回当天号数，每月1-5号可提现
                            int dayOfMonth = Integer.parseInt(model.getData().toString());
                            // Days 1 to 5 enable submitting. A reply of "3" sets the
                            // students_binding colour and canSubmit true; "6" sets appoint_item_w
                            // and makes OnClick refuse.
                            if (dayOfMonth == 1|| dayOfMonth == 2|| dayOfMonth == 3|| dayOfMonth == 4|| dayOfMonth == 5){
                                yes_withdrawal_btn.setBackgroundColor(getResources().getColor(R.color.students_binding));
                                canSubmit = true;
                            }else {
                                yes_withdrawal_btn.setBackgroundColor(getResources().getColor(R.color.appoint_item_w));
                                canSubmit = false;
                            }
                        }
                    });

                }else {
                    Toast.makeText(mcontext, "获取当前日期失败", Toast.LENGTH_SHORT).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 服务器返回错误，禁止提现

                            yes_withdrawal_btn.setBackgroundColor(getResources().getColor(R.color.appoint_item_w));
                            canSubmit = false;

                        }
                    });
                }

            }

            @Override
            public void onFailure(Throwable t) {
                if (isDestroyed()) return; // 界面已关闭，视图已解绑
                Toast.makeText(mcontext, "获取当前日期失败", Toast.LENGTH_SHORT).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 请求失败，禁止提现

                        yes_withdrawal_btn.setBackgroundColor(getResources().getColor(R.color.appoint_item_w));
                        canSubmit = false;

                    }
                });
            }
        });

    }


    public void OnClick(View view) {
        // Util.isFastClick gates the whole switch, so a click it rejects does nothing at all.
        if (Util.isFastClick()) {

            switch (view.getId()) {
                case R.id.more_back:
                    finish();
                    break;
                case R.id.balance_withdrawal_brank_rel:// 选择银行卡界面
                    Intent intent1 = new Intent(this, ChooseBankCardActivity.class);
                    //传递当前显示的银行卡id
                    intent1.putExtra("bank_id", bank_id);
                    // Uses request code 0. onActivityResult ignores the code and reacts only to
                    // RESULT_OK.
                    startActivityForResult(intent1, 0);
                    break;
                case R.id.all_withdraw_txt: // 全部提现
                    // Copies the balance as text, so 12.5f becomes "12.5". Parsing that gives back
                    // the same value, which passes the balance check.
                    withdraw_sum_txt.setText(balance+"");
                    break;
                case R.id.yes_withdrawal_btn:// 确认提现
                    // The checks stop at the first failure, and each failure has its own toast.
                    if (!canSubmit) {
                        MyToast.showToast(mcontext, "结算日为每月1-5号，非结算日不能结算或等下月结算");
                        return;
                    }
                    if (bank_id == null || "".equals(bank_id)) { // 银行卡id -是否为空
                        MyToast.showToast(mcontext, "请选择到账银行卡");
                        return;
                    }
                    // Empty text gets the enter-amount toast. Text that is not empty but fails to
                    // parse, such as "." or a single space, becomes 0 and is refused by the next
                    // check, along with zero and negative amounts.
                    if (withdraw_sum_txt.getText().toString().length() > 0) {
                        try {
                            money = Float.parseFloat(withdraw_sum_txt.getText().toString().trim());
                        } catch (NumberFormatException e) { // 只有小数点或空格
                            money = 0;
                        }
                        if (money <= 0) { // 提现金额不能小于等于0
                            MyToast.showToast(mcontext, "请输入正确的提现金额");
                            return;
                        }
                        // With a balance of 10.0, the input "10.01" is refused, while "10" equals
                        // the balance and passes.
                        if (money > balance) { // 用户余额不足
                            MyToast.showToast(mcontext, "您的余额不足");
                            return;
                        }
                        popupDialog(); // 弹出确认提现对话框
                    } else {
                        MyToast.showToast(mcontext, "请输入提现金额");
                    }


                    break;
            }
        }
    }


    // 教练申请提现
    private void getWithdrawals(final float money) {
        // The progress dialog opens before the network check, so every branch below closes it, the
        // offline one included.
        showDialog("正在提交申请");
        if (Util.CheckNetwork(mcontext)) {
            // Sends the coach id from MyApplication.coach, the money parameter and the current
            // bank_id.
            Call<BaseModel> call = com.solvero.ecoach.api.Retrofit.getApiService().getWithdrawals(MyApplication.coach.getCoach_id(), money, bank_id);
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    closeDialog();
                    // Only HTTP 200 reads the body. Status 0 opens the result screen with the
                    // amount and card and then finishes this screen; any other status shows the
                    // server's message.
                    if (response.code() == 200) {
                        BaseModel baseModel = response.body();
                        if (baseModel.getStatus() == 0) { // 状态码为0 成功
                            Intent intent = new Intent(mcontext, GetMoneyResultActivity.class);
                            intent.putExtra("moneysum", money);
                            intent.putExtra("bankdata", bankCardModel);
                            startActivity(intent);
                            finish();
                        } else {
                            MyToast.showToast(mcontext, baseModel.getMsg());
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


    // 重写onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK counts as a card pick. data must hold a "dataBean" card
        // whose number has at least four characters.
        if (resultCode == RESULT_OK) {
            bankCardModel = (BankCardModel.DataBean) data.getSerializableExtra("dataBean");

            String card_num = bankCardModel.getCard_num();
            String lastFour = card_num.substring(card_num.length() - 4, card_num.length()); // 银行卡后4位
            balance_withdrawal_brank_txt.setText(bankCardModel.getBank() + "（" + lastFour + "）");
            // Updating bank_id here lets OnClick pass the card check and lets the dialog show this
            // card.
            bank_id = bankCardModel.getId() + "";
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From this point on, the bound view fields are null.
        ButterKnife.unbind(this);
        closeDialog();
    }

    /**
     * 提现对话框
     */
    private void popupDialog() {
        // The dialog and its views are built only once and then reused. Later calls only reattach
        // the confirm listener and refresh the texts.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.Dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tixian, null);
            mDialog.setContentView(view);

            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = -20;
            mDialog.setCanceledOnTouchOutside(false);

            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.alpha = 9.0f;

            view.measure(0, 0);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button only dismisses the dialog; nothing is submitted.
                    if (mDialog != null) mDialog.dismiss();
                }
            });

            positiveButton = (TextView) view.findViewById(R.id.positiveButton);
            nameTv = (TextView) view.findViewById(R.id.name);
            bankTv = (TextView) view.findViewById(R.id.bank);
            bank_noTv = (TextView) view.findViewById(R.id.bank_no);
            moneyTv = (TextView) view.findViewById(R.id.money);


        }
        // Confirming submits the money field as it stands at click time and then dismisses the
        // dialog. The isFastClick gate drops repeated taps.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastClick()) {
                    getWithdrawals(money);
                    mDialog.dismiss();
                }
            }
        });
        nameTv.setText(bankCardModel.getAccount_name());
        bankTv.setText("（" + bankCardModel.getBank() + "）");
        // Cleared first because the loop below appends to the current text, which would otherwise
        // still hold the number from the previous call.
        bank_noTv.setText("");
        if (bankCardModel.getCard_num() != null && bankCardModel.getCard_num().length() > 0) {
            String card_num = bankCardModel.getCard_num();
            // Splits the number into groups of four separated by spaces. "12345678" gives "1234 ",
            // and the remaining "5678" is then appended whole, giving "1234 5678". "123456789"
            // ends as "1234 5678 9".
            while (card_num.length() > 4) {
                bank_noTv.setText(bank_noTv.getText() + card_num.substring(0, 4) + " ");
                card_num = card_num.substring(4);
            }
            if (card_num.length() > 0) bank_noTv.setText(bank_noTv.getText() + card_num);
        }
        // The amount is shown with a yuan sign in Float's text form, so 50.0f appears as "￥50.0".
        moneyTv.setText("￥" + money);
        mDialog.show();

    }

}
