/*
 * Settings screen with a toolbar back button and tappable rows. init finds the rows and the quit
 * button and points their clicks at this activity's onClick. The quit button logs out by clearing
 * the "system" preferences and opening LoginActivity, and the lin_2 row opens the password change
 * screen. The toolbar's home button closes the screen.
 */
package com.solvero.ecoach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvero.ecoach.R;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLinearLayout0;

    private LinearLayout mLinearLayout1;

    private LinearLayout mLinearLayout2;

    private LinearLayout mLinearLayout3;

    private Button mButtonQuit;
    private SharedPreferences preferences;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The same "system" file holds the coach and school ids that other screens read, so
        // clearing it on quit removes them.
        preferences = getSharedPreferences("system", Activity.MODE_PRIVATE);
        context = this;
        init();
    }

    void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.jiaolian_in_btn);
        // Once the toolbar is the action bar, taps on its navigation icon arrive in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        mLinearLayout0 = (LinearLayout) findViewById(R.id.lin_0);
        mLinearLayout0.setOnClickListener(this);
        mLinearLayout1 = (LinearLayout) findViewById(R.id.lin_1);
        mLinearLayout1.setOnClickListener(this);
        // 更改密码
        mLinearLayout2 = (LinearLayout) findViewById(R.id.lin_2);
        mLinearLayout2.setOnClickListener(this);
        mLinearLayout3 = (LinearLayout) findViewById(R.id.lin_3);
        mLinearLayout3.setOnClickListener(this);
        // 退出登录
        mButtonQuit = (Button) findViewById(R.id.btn_quit);
        mButtonQuit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front, and each case only sets its target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_quit:
                // commit writes synchronously, so the cleared preferences are saved before
                // LoginActivity starts; finish then removes this screen from the back stack.
                preferences.edit().clear().commit();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.lin_2:
                // The password screen opens on top, so going back returns here.
                intent.setClass(context, PwdupdateActivity.class);
                startActivity(intent);
                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Home finishes the screen, yet the item still goes to the base class, whose return value
        // is used.
        return super.onOptionsItemSelected(item);
    }
}
