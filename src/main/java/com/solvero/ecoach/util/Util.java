/*
 * Groups static helpers for screens, with one shared static value: lastClickTime, which
 * isFastClick reads and writes for every caller in the process. The page helpers build
 * WebViewActivity intents from Retrofit.BASE_URL. setReLogin resets the login data held in
 * preferences and in MyApplication before sending a broadcast.
 */
package com.solvero.ecoach.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.WebViewActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.receiver.MyBroadcastLoginChangeReceiver;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 公共工具方法
 */
public class Util {

    // 两次有效点击的最小间隔
    private static final long MIN_CLICK_DELAY_TIME = 500;
    // 微信缩略图上限 32KB
    private static final int MAX_THUMB_BYTES = 32 * 1024;
    /**
     * The pattern is anchored: a 1, a second digit from 3 to 9, then nine more digits, so
     * "13812345678" matches and "12812345678" fails at the second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Starts at 0, and elapsedRealtime counts from boot, so the first check passes unless it runs
     * within 500 ms of boot.
     */
    private static long lastClickTime;

    /**
     * 网络是否连接
     */
    public static boolean CheckNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated here as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 加载框（未显示，调用方 show / dismiss）
     */
    public static Dialog createLoadingDialog(Context context, String tip) {
        // Inflating with a null root ignores the layout parameters set on the layout's root
        // element.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView tipText = (TextView) view.findViewById(R.id.loading_tip);
        tipText.setText(tip);
        Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(view);
        // Back presses and outside touches cannot close the dialog, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 当前版本名，取不到时为 null
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用户协议
     */
    public static void jumpUsePage(Context context) {
        openPage(context, Retrofit.BASE_URL + "agreement.html");
    }

    /**
     * 隐私政策
     */
    public static void jumpPrivatePage(Context context) {
        openPage(context, Retrofit.BASE_URL + "privacy.html");
    }

    private static void openPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(String phone, Context context) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 小写十六进制 MD5
     */
    public static String md5(String str) {
        try {
            // Java requires every platform to support MD5 and UTF-8, so the catch below is not
            // expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, e.g. byte -16 becomes 240 and
                // prints "f0"; 16 digest bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 图片转字节（微信缩略图），PNG 超过 32KB 时改用逐步降低质量的 JPEG
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int quality = 90;
        // Quality drops 90, 80, … 10; e.g. a 100 KB PNG, then a 50 KB JPEG at 90, then 30 KB at 80
        // stops there. After the pass at 10 the loop ends even if the result is still over the
        // limit.
        while (output.size() > MAX_THUMB_BYTES && quality > 0) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        if (needRecycle) {
            // Recycling comes after the last compress, and the caller must not use the bitmap
            // afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 手机号格式：1 开头的 11 位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 防重复点击：距上次有效点击足够久时返回 true（可以继续），连点返回 false
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // For example, with clicks at 1000 ms and 1300 ms, the second returns false and leaves
        // lastClickTime at 1000, so a click at 1501 ms passes.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 登录失效（status -10000）：清除登录信息并通知回到登录页
     */
    public static void setReLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored login is gone before the receiver reacts.
        preferences.edit().clear().commit();
        MyApplication.coach = null;
        Intent intent = new Intent("com.solvero.ecoach.MY_LOGINCHANGE_BROADCAST");
        // setClass makes the broadcast explicit, so it goes only to that receiver class.
        intent.setClass(context, MyBroadcastLoginChangeReceiver.class);
        context.sendBroadcast(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * "yyyy-MM-dd" 转毫秒（本地零点），格式不对时为 0
     */
    public static long getTime(String date) {
        try {
            // The result is local midnight in the default time zone; an unparseable string gives
            // 0, the same value as the epoch.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
