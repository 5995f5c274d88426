/*
 * Splash screen that requires consent to a privacy policy before startup continues to
 * LoginActivity or LoadActivity. onCreate starts a background-image request and calls
 * showPrivacyPolicy, which compares the installed version with the one cached in preferences and
 * shows PolicyDialog when they differ; agreeing runs doNextStep, and declining finishes the
 * activity. doNextStep initializes JPush and Bugly crash reporting, then on API 23 and up checks
 * permissions before judgeVersion. judgeVersion opens LoadActivity for a new version; otherwise it
 * starts a six-second countdown that opens LoginActivity when it ends or when the countdown area
 * is tapped. This class only reads the cached version.
 */
package com.solvero.ecoach.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.ShareImageModel;
import com.solvero.ecoach.util.SystemUtil;
import com.solvero.ecoach.view.PolicyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

public class WelcomeActivity extends BaseActivity {
    private Context context;

    private TextView into_txt;
    private LinearLayout welcome_time_lin;
    private TimeCount time;
    private SharedPreferences preferences;
    private ImageView main_bg;
    private DisplayImageOptions mOptions;

    private PolicyDialog policyDialog;

    /**
     * Only INTERNET is checked; it is a normal permission granted at install, so on API 23 and up
     * the check normally passes and judgePermission goes straight to judgeVersion.
     */
    private String[] permissions = new String[]{ Manifest.permission.INTERNET };
    /**
     * Holds the entries of permissions that are not yet granted, rebuilt on each judgePermission
     * call.
     */
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * These stay null and 0 when the package info cannot be read, and judgeVersion then falls back
     * to the countdown.
     */
    private String versionName = null;
    private int versionCode = 0;

    /**
     * Read from preferences in showPrivacyPolicy, defaulting to null and 0 when nothing is stored,
     * so a first run counts as a version change: an installed versionCode of 5 against a cached 0
     * shows the policy dialog and later leads to LoadActivity.
     */
    private String cacheVersionName;
    private int cacheVersionCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        // Holds the last seen versionName and versionCode, which are compared in
        // showPrivacyPolicy and judgeVersion.
        preferences = getSharedPreferences("sysinfo", Context.MODE_PRIVATE);
        main_bg = (ImageView) findViewById(R.id.main_bg);
        into_txt = (TextView) findViewById(R.id.welco_time_txt);
        welcome_time_lin = (LinearLayout) findViewById(R.id.welcome_time_lin);
        // Shows the bundled welcome drawable when the URL is empty or loading fails, caches images
        // in memory and on disk, and stretches the image to the view's size.
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.welcomenew1)
                .showImageOnFail(R.drawable.welcomenew1).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        showPrivacyPolicy();

        // The image request runs alongside the dialog and the countdown, and neither waits for the
        // other.
        getBgImage();
    }

    private void getBgImage() {
        // coach_id comes from a separate preferences file, "system", and is 0 when absent.
        com.solvero.ecoach.api.Retrofit.getApiService().getBGImage(getSharedPreferences("system", Context.MODE_PRIVATE).getInt("coach_id", 0)).enqueue(new retrofit.Callback<ShareImageModel>() {
            @Override
            public void onResponse(Response<ShareImageModel> response, Retrofit retrofit) {
                final ShareImageModel model = response.body();
                // A null body or a non-zero status keeps whatever main_bg already shows.
                if (model != null && model.getStatus() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The image loader fetches the URL itself and, as set in mOptions,
                            // falls back to the bundled drawable.
                            ImageLoader.getInstance().displayImage(model.getData().getLoadingAd(), main_bg, mOptions);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void showPrivacyPolicy(){

        PackageInfo packageInfo = SystemUtil.getPackageInfo(this);
        if(packageInfo != null){
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        cacheVersionName = preferences.getString("versionName",null);
        cacheVersionCode = preferences.getInt("versionCode",0);

        // A different code or a different name counts as a new version and asks for consent first.
        if(versionCode != cacheVersionCode || !versionName.equals(cacheVersionName)){
            policyDialog = new PolicyDialog(context, R.style.MyDialog, new PolicyDialog.MyDialogListener() {
                @Override
                public void agree() {
                    policyDialog.dismiss();

                    // Consent continues to SDK setup and navigation.
                    doNextStep();
                }

                @Override
                public void exist() {
                    // Declining closes the splash without initializing anything further.
                    policyDialog.dismiss();
                    finish();
                }
            });

            policyDialog.show();
        }else{
            // The version matches the stored one, so consent was already given and startup
            // continues directly.
            doNextStep();
        }
    }

    private void doNextStep(){
        // doNextStep runs only after agree or when the version is unchanged, so push and crash
        // reporting start only after the policy step.
        JPushInterface.setDebugMode(false);//正式版的时候设置false，关闭调试
        JPushInterface.init(this);
        CrashReport.setServerUrl(com.solvero.ecoach.api.Retrofit.BASE_URL + "bugly");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Runtime permission checks exist only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            judgePermission();
        }else{
            judgeVersion();
        }
    }

    private void judgeVersion() {
        if (versionName != null) {

            // An unchanged version goes to the countdown, and a new one opens LoadActivity.
            if (versionCode == cacheVersionCode && versionName.equals(cacheVersionName)) {
                setWelcome_time();
            } else {
                Intent intent = new Intent(this, LoadActivity.class);
                startActivity(intent);
            }

        } else {
            setWelcome_time();
        }
    }

    private void setWelcome_time() {
        // Six seconds, ticking each second; onTick shows the whole seconds left with truncation,
        // so 4500 ms left shows 4.
        time = new TimeCount(6 * 1000, 1000);
        time.start();
        welcome_time_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling and clearing the timer keeps its onFinish from also starting
                // LoginActivity and leaves onDestroy nothing to cancel.
                if (time != null) {
                    time.cancel();
                    time = null;
                }
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * An inner class, so ticks can write into_txt and onFinish can start LoginActivity and close
     * this activity.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            into_txt.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            into_txt.setText("0");
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
    private void judgePermission() {
        this.mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                this.mPermissionList.add(permissions[i]);
            }
        }
        if (this.mPermissionList.isEmpty()) {
            judgeVersion();
        } else {
            // Request code 1 is the value onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, this.mPermissionList.toArray(new String[this.mPermissionList.size()]), 1);
        }
    }

    /**
     * Set to false when a permission is denied and there is no rationale to show.
     */
    boolean mShowRequestPermission = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For each denial, if the system says a rationale should be shown, the request starts
        // again and nothing else happens; a denial without a rationale is let through. When
        // nothing is re-requested, the countdown starts here directly without going through
        // judgeVersion, so this path never opens LoadActivity.
        if(requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++)
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        judgePermission();
                        return;

                    } else {
                        mShowRequestPermission = false;
                    }
                }
            setWelcome_time();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish does not start LoginActivity after this activity is
        // destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
