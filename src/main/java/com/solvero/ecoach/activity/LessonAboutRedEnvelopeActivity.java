/*
 * Shows a red envelope amount in one of two layouts, picked by the "flag" string extra. onCreate
 * reads the flag, money, Str and title extras from the launching intent, then into fills the
 * views. Flag "0" puts the amount in the label view, hides the currency unit and blanks the amount
 * and message views. Flag "1" shows a fixed label, the amount and the padded message.
 */
package com.solvero.ecoach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.util.Util;

/**
 * LessonAboutRedEnvelopeActivity：了解红包的页面，包含标题、返回键、红包金额和提示语句
 */

public class LessonAboutRedEnvelopeActivity extends BaseActivity {
    TextView red_amount_txt;
    TextView happy_moment_txt;
    ImageView aboutRedImg;
    TextView aboutRedTxt;
    LinearLayout redAmountLin;
    TextView moreBack;
    TextView yuan;
    TextView studentFunTitle;
    private String flag;
    private String money = "";
    private String Str = "";
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_about_red_envelope);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        money = intent.getStringExtra("money");
        Str = intent.getStringExtra("Str");
        title = intent.getStringExtra("title");
        into();
    }

    // 数据填充
    private void into() {
        // An empty or missing title leaves the layout's default title text in place.
        if (title != null && !"".equals(title)) {
            studentFunTitle.setText(title);
        }
        // Any flag other than "0" or "1" leaves every view as the layout defines it.
        if (flag.equals("0")) {
            aboutRedTxt.setText(money);
            yuan.setVisibility(View.GONE);
            red_amount_txt.setText("  ");
            happy_moment_txt.setText(" ");
        } else if (flag.equals("1")) {
            aboutRedTxt.setText("红包金额");
            red_amount_txt.setText(money);
            happy_moment_txt.setText("        " + Str);
        }
    }

    public void OnClick(View view) {
        // The click is ignored unless Util.isFastClick() returns true.
        if (!Util.isFastClick())
            return;
        switch (view.getId()) {
            // 返回键
            case R.id.more_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    //物理Back键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly and returns false instead of passing the event
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
