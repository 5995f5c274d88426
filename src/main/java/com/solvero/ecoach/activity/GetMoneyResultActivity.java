/*
 * Shows the result of a withdrawal. The amount and the bank card passed in the starting Intent are
 * written into two text views, and the back button and the finish button both close the screen.
 * The views are bound in onCreate before any of them is touched.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.util.Util;

public class GetMoneyResultActivity extends BaseActivity {


    @Bind(R.id.ib_back)
    ImageButton ibBack;
    @Bind(R.id.money_sum)
    TextView moneySum;
    @Bind(R.id.money_type)
    TextView moneyType;
    @Bind(R.id.but_finish)
    Button butFinish;

    private BankCardModel.DataBean bankCardModel;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getmoney_result);
        ButterKnife.bind(this);
        mContext = this;

        Intent intent = getIntent();
        // A missing "moneysum" extra gives 0, which is shown as "￥0.0".
        float sum = intent.getFloatExtra("moneysum", 0f);
        bankCardModel = (BankCardModel.DataBean) intent.getSerializableExtra("bankdata");

        moneySum.setText("￥" + sum);
        String card_num = bankCardModel.getCard_num();
        // Keeps the last four characters of the card number; for example, "12345678" gives "5678".
        // The "bankdata" extra must be present, and its card number needs at least four
        // characters.
        String num = card_num.substring(card_num.length() - 4, card_num.length());
        moneyType.setText(bankCardModel.getBank() + "（" + num + "）");
    }

    public void OnClick(View view) {
        // Both buttons are handled only when Util.isFastClick() returns true; otherwise the click
        // does nothing.
        if (Util.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.but_finish:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
