/*
 * An eagerly created singleton that holds one weak reference to an Activity. Each set replaces
 * that reference, and each read returns whatever it still points to.
 */
package com.solvero.ecoach.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前在前台的 Activity（弱引用，不阻止回收）
 */
public class MyActivityManager {

    private static final MyActivityManager sInstance = new MyActivityManager();
    private WeakReference<Activity> currentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    // null before the first resume or once the activity is gone
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
