/*
 * Starts the app process. onCreate saves the instance for getApplication, sets up the shared
 * ImageLoader, and stores the version name, Android release and device model in static fields. It
 * then rebuilds the logged-in coach from the "system" SharedPreferences and registers lifecycle
 * callbacks that count started activities. Other code reads these static fields, so they only hold
 * values once onCreate has run.
 */
package com.solvero.ecoach.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvero.ecoach.model.LoginResponse;
import com.solvero.ecoach.bean.General;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MyApplication extends Application {

    /**
     * Stays null unless setCoach finds a non-empty "coach_name" in the "system" preferences;
     * otherwise it holds a DataBean rebuilt from the stored keys.
     */
    public static LoginResponse.DataBean coach;
    public static byte[] byteImage;

    public static String VERSION_NAME;
    public static String MARKET = "xconline";
    public static String SYSVERSION = "";// Android系统版本
    public static String MODEL = "";// 手机型号
    public static String SCREEN = "";// 屏幕分辨率
    private Context mContext;

    private static final int NOTIFICATION_FLAG = 0x1111;

    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Starts true and becomes false at the first onActivityStarted; nothing in this class sets it
     * back to true.
     */
    private boolean isFirstOpen = true;
    private NotificationManager mManager;

    public static MyApplication mApplication;

    /**
     * Activities that are started but not yet stopped: one activity starting then stopping moves
     * it 0 → 1 → 0, so zero means every started activity has since stopped.
     */
    public int count = 0;

    public int getcount() {
        return count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Assigned before any other setup so getApplication can return this instance as soon as
        // onCreate begins.
        mApplication = this;
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // ImageLoader.getInstance() must be initialised once before any image is loaded, so this
        // runs in the application's onCreate.
        initImageLoader(getApplicationContext());
        // getVersion returns null if the package lookup fails, so VERSION_NAME can be null.
        VERSION_NAME = General.getVersion(getApplicationContext());
        setCoach();
        init();
        WatchDog();
        this.getApplicationContext().getPackageName();
        getProcessName(android.os.Process.myPid());
    }

    // 统计处于前台的Activity数量
    private void WatchDog() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Balanced by the decrement in onActivityStopped.
                count++;
                isFirstOpen = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void init() {
        SYSVERSION = Build.VERSION.RELEASE;
        MODEL = Build.MODEL;
    }

    private void setCoach() {
        // An empty default for "coach_name" means no saved login, and coach is left untouched.
        SharedPreferences sharedPreferences = getSharedPreferences("system", MODE_PRIVATE);
        String name = sharedPreferences.getString("coach_name", "");
        if (!name.equals("")) {
            coach = new LoginResponse.DataBean();
            // Missing int keys default to 0 and missing string keys to "".
            coach.setCoach_id(sharedPreferences.getInt("coach_id", 0));
            float remain = 0;
            // SharedPreferences.getFloat throws ClassCastException if the key was stored as
            // another type; the catch then overwrites the key with 0f and remain stays 0.
            try {
                remain = sharedPreferences.getFloat("available_predeposit", 0);
            } catch (Exception e) {
                e.printStackTrace();
                // Two separate commits: the old value is removed first, then a float 0 is written,
                // so later reads find the float type.
                sharedPreferences.edit().remove("available_predeposit").commit();
                sharedPreferences.edit().putFloat("available_predeposit", 0f).commit();
            }
            coach.setAvailable_predeposit(remain);
            coach.setArea_id(sharedPreferences.getInt("area_id", 0));
            coach.setAuthxcid(sharedPreferences.getString("authxcid", ""));
            coach.setCoach_image_new(sharedPreferences.getString("coach_image_new", ""));
            coach.setCar_num(sharedPreferences.getString("car_num", ""));
            coach.setCoach_name(sharedPreferences.getString("coach_name", ""));
            coach.setCoach_phone(sharedPreferences.getString("coach_phone", ""));
            coach.setCoach_score(sharedPreferences.getInt("coach_score", 0));
            coach.setCoach_year(sharedPreferences.getInt("coach_year", 0));
            coach.setCoach_sex(sharedPreferences.getInt("coach_sex", 0));
            coach.setLast_login(sharedPreferences.getInt("last_login", 0));
            coach.setSchool_address(sharedPreferences.getString("school_address", ""));
            coach.setFreeze_predeposit(sharedPreferences.getInt("freeze_predeposit", 0));
            coach.setSchool_id(sharedPreferences.getInt("school_id", 0));
            coach.setSchool_name(sharedPreferences.getString("school_name", ""));
            coach.setSelf_evaluation(sharedPreferences.getString("self_evaluation", ""));
        }
    }

    private void initImageLoader(Context context) {
        // Three loader threads run below normal priority. LIFO serves the most recent request
        // first, and only one decoded size per image is kept in the memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // 初始化ImageLoader
        ImageLoader.getInstance().init(config);

    }

    public static MyApplication getApplication() {
        return mApplication;
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() strips the trailing NUL padding, because
     * String.trim removes every character at or below a space. An empty file gives null from
     * readLine, and any error also returns null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed on both the success and the failure path.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
