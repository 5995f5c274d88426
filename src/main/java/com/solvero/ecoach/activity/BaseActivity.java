/*
 * Base class for the app's screens. onCreate makes the status bar translucent, applies a content
 * adjustment when AndroidWorkaround reports a navigation bar, registers the activity with CloseMe
 * and opens the "system" preferences. onDestroy removes the activity from CloseMe again, and
 * onResume records it as MyActivityManager's current activity. Subclasses share one loading dialog
 * through showDialog and closeDialog.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.solvero.ecoach.model.CloseMe;
import com.solvero.ecoach.util.AndroidWorkaround;
import com.solvero.ecoach.util.MyActivityManager;
import com.solvero.ecoach.util.Util;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request and result code pairs for the login and welcome flows; none is used within this
     * class.
     */
    public static final int LOGIN_REQUEST_CODE = 100;
    public static final int LOGIN_RESULT_SUCCESS_CODE = 101;

    public static final int WELCOME_REQUEST_CODE = 200;
    public static final int WELCOME_RESULT_SUCCESS_CODE = 201;
    private SharedPreferences preferences;
    private Context bContext;
    private Dialog dialog;  //加载框


    @Override
    protected void onResume() {
        super.onResume();

        MyActivityManager.getInstance().setCurrentActivity(this);


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloseMe.getInstance().Remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            View content = this.findViewById(android.R.id.content);
            //对decorview 的绘制进行修改。所有不占用实际空间的view都可以，使用FrameLayout,或者linearlayout
            AndroidWorkaround.assistActivity(content);
        }

        CloseMe.getInstance().Add(this);
        bContext = this;
        preferences = getSharedPreferences("system", Context.MODE_PRIVATE);
    }


    public void showPopupWindow() {

    }

    /**
     * At most one loading dialog exists; while one is showing, later calls do nothing and its
     * original tip stays.
     */
    public void showDialog(String tip) {
        if (dialog == null) {
            dialog = Util.createLoadingDialog(this, tip);
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null) {
            // Resetting to null lets the next showDialog create a fresh dialog; calling this with
            // no dialog does nothing.
            dialog.dismiss();
            dialog = null;
        }
    }

    public void goLoginActivity(){
        // Clears every entry of the "system" preferences synchronously with commit(), then opens
        // LoginActivity and finishes this screen.
        preferences.edit().clear().commit();
        Intent intent = new Intent(bContext, LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
