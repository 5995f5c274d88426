/*
 * On the login-change action, this opens LoginActivity from the broadcast's context; it ignores
 * any other action that reaches this receiver.
 */
package com.solvero.ecoach.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvero.ecoach.activity.LoginActivity;

/**
 * 接受 登陆改变信号 的广播
 *
 */
public class MyBroadcastLoginChangeReceiver extends BroadcastReceiver {

    private final String ACTION_LOGIN_CHANGE = "com.solvero.ecoach.MY_LOGINCHANGE_BROADCAST";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_LOGIN_CHANGE.equals(intent.getAction())) {
            Intent loginIntent = new Intent(context, LoginActivity.class);  // 要启动的Activity
            // NEW_TASK is required because a receiver's Context is not an Activity, so
            // startActivity would otherwise throw.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }
    }

}
