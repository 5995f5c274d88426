/*
 * Holds app-wide constants and mutable static fields that screens read and write, such as login
 * state, date snapshots and counters. It also has small helpers: version-name lookup, status-bar
 * tinting, a cached push registration ID and dp-to-pixel conversion. The mutable fields are plain
 * statics, so they carry values only within the current process.
 */
package com.solvero.ecoach.bean;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class General {

    /**
     * Built once when the class loads, from the external storage directory at that moment.
     */
    public static final String DOWNLAOD_IMG_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/drivingschool/";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    //登录  描述
    public static String log="login";

    // 获取版本名称
    public static String getVersion(Context context) {
        // Returns null rather than throwing when the package info can't be read.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int Current_type=0;//标记当前登录状态

    /**
     * On KitKat and later the status bar is first made translucent so the tint view drawn by
     * SystemBarTintManager shows through; id is the colour resource for that tint.
     */
    public static void initSystemBar(Activity activity, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(activity, true);
        }
        // 创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(id);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and keeps the window's other flags.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static final String APP_ID_WEIXIN = "YOUR_WECHAT_APP_ID";
    public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
    public static final String APP_KEY_WEIBO = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Filled lazily by getDeviceToken.
     */
    public static String DEVICE_TOKEN = null;

    public static final String ACTION = ".action";

    public static final String KEY = "YOUR_KEY";
    public static final String MCH_ID = "YOUR_MCH_ID";

    public static final String API_KEY = "YOUR_WECHAT_PAY_API_KEY";
    public static final String NOTIFY_URL = "https://api.drivingschool.example/xc/";

    // 获取推送注册ID，首次获取后缓存
    public static String getDeviceToken(Context context) {
        // A non-null ID is cached and returned on every later call; a null result means the next
        // call asks JPush again.
        if (DEVICE_TOKEN == null) {
            DEVICE_TOKEN = JPushInterface.getRegistrationID(context);
        }
        return DEVICE_TOKEN;
    }

    //接口 授权表示details
    public static String Tjdd="tjdd";
    //    页面 N1
    public static String N1="n1";
    public static String N2="n2";
    public static String N4="n4";

    //    正在付款 N1
    public static String N1jx="n1jx";

//    标签
    //页面 N1
    public static String N1c1="n1c1";
    //    正在付款 N1
    public static String N1c2="n1c2";
    //    搜索驾校 N4
    public static String N1c3="n1c3";
    //    正在报名 N1
    public static String N1bx="n1bx";
    //报名弹框 N2_1
    public static String Bxbm="bxbm";
    //说明弹框 N2_2
    public static String Bxzx="bxzx";
    public static String Jxbx="jxbx";
    //预约弹框 N4
    public static String N3="n3";

    public static int dui=0;  //对数据
    public static int cuo=0;//错数据
    public static int zhifu=0;//支付
    public static int zong;

//    报名审核异常
    public static String N3s1="n3s1";
//    订单未支付
    public static String N3s2="n3s2";
//    一个月后
    public static String N3s3="n3s3";

    //    S报名完成
    public static String S1="s1";

    public static int DoneSum;//报名完成的 验证码入场
    public static int meizuo=0;//N4

    //过期时间
    public static int time_s;
    //成功
    public static String str_s;

    //去报名 1号按钮状态
    public static String Bm68zf="bm68zf";
    //报名开始支付
    public static String Bmzfbzf="bmzfbzf";
    //预约 2号按钮状态
    public static String Yy68zf="yy68zf";
    //预约支付
    public static String Yyzfbzf="yyzfbzf";
    //记录当前的时间
    public static int CurrentMonth=0;
    public static int CurrentDay=0;
    public static int CurrentYears=0;

    public static int CurrentMonth_tow=0;
    public static int CurrentDay_tow=0;
    public static int CurrentYears_tow=0;

    //判断说明图片是否已经点过。
    public static boolean explain_is_state=false;
    //app版本 1安卓 2ios
    public static String version_type="1";
    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to nearest for positive
     * values: 3dp at density 1.5 gives 4.5+0.5 = 5px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
