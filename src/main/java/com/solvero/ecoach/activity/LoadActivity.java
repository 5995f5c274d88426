/*
 * Shows a four-page guide pager only when the installed version name or code differs from the pair
 * saved in the "sysinfo" preferences. Otherwise it sets WELCOME_RESULT_SUCCESS_CODE and finishes
 * at once. The button on the last page saves the current version pair, so the guide is skipped on
 * later launches with the same version. It then opens LoginActivity when MyApplication.coach is
 * null, or MainActivity otherwise. MyPageAdapter serves the inflated pages from the shared list,
 * and the handler counts bitmap messages and reveals the pager after the fourth.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.util.SystemUtil;

import java.util.ArrayList;

public class LoadActivity extends BaseActivity {                //引导页设置

    private LayoutInflater inflater;                                //视图生成器
    private ViewPager page;                                        //左右滑动页面的控件，显示和切换页面
    private ArrayList<View> views;                                    //页面列表
    private SharedPreferences preferences;                            //配置保存

    private ImageView img0;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;

    Context context;

    int width;
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {                    //初始化

        // Android requires window features to be requested before any content is set, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置当前窗体为全屏显示

        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_load);                        //加载指定的布局


        // These defaults remain when no package info is available, and the null name then sends
        // control to the early-finish branch.
        String versionName = null;
        int versionCode = 0;
        PackageInfo packageInfo = SystemUtil.getPackageInfo(this);    //获取程序包管理器的包信息
        if (packageInfo != null) {
            versionName = packageInfo.versionName;                    //获取版本名
            versionCode = packageInfo.versionCode;                    //获取版本号

        }

        preferences = getSharedPreferences("sysinfo", Context.MODE_PRIVATE);//创建一个属于当前的配置文件
        String spVersionName = preferences.getString("versionName", null);
        // On first run the stored pair is null and 0, so any non-null installed name differs and
        // the guide shows. For example, installed "1.2" with code 5 against stored null and 0
        // takes the guide branch.
        int spVersionCode = preferences.getInt("versionCode", 0);
        if (versionName == null) {
            setResult(WELCOME_RESULT_SUCCESS_CODE);
            finish();
        } else if (versionCode != spVersionCode || !versionName.equals(spVersionName)) {
            page = (ViewPager) findViewById(R.id.viewpager);                //查找控件
            views = new ArrayList<View>();                        //页面列表
            // The adapter keeps a reference to the same list, so pages added below are visible to
            // it without a notify call.
            adapter = new MyPageAdapter(views);                    //页面适配器

            inflater = getLayoutInflater();                        //视图生成器


            final View view0 = inflater.inflate(R.layout.activity_load_page0, null);//视图
            views.add(view0);

            final View view1 = inflater.inflate(R.layout.activity_load_page1, null);//视图
            views.add(view1);

            final View view2 = inflater.inflate(R.layout.activity_load_page2, null);//视图
            views.add(view2);

            final View view3 = inflater.inflate(R.layout.activity_load_page3, null);//视图
            views.add(view3);

            // Final copies let the anonymous click listener capture the installed version pair.
            final String currentSysVersionName = versionName;
            final int currentSysVersionCode = versionCode;
            Button btn = (Button) view3.findViewById(R.id.btn_go_main);
            // Alpha 50 out of 255 makes the button background about 20% opaque.
            btn.getBackground().setAlpha(50);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The version pair is saved only when the user reaches and taps the last
                    // page's button. Leaving the guide any other way shows it again on the next
                    // launch.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("versionName", currentSysVersionName);
                    editor.putInt("versionCode", currentSysVersionCode);
                    // commit writes synchronously, so the values are on disk before the next
                    // screen starts.
                    editor.commit();

                    if (MyApplication.coach == null) {//如果用户为空
                        startActivity(new Intent(context, LoginActivity.class));//跳转到登录页面
                        finish();
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);//跳转到主页面
                        startActivity(intent);
                        finish();

                    }

                    finish();
                }
            });

            // The adapter is attached only in the guide branch, so the early-finish branches never
            // set up the pager.
            page.setAdapter(adapter);
        }else{
            setResult(WELCOME_RESULT_SUCCESS_CODE);
            finish();
        }
    }

    MyPageAdapter adapter;

    /**
     * Counts only messages that carry a bitmap.
     */
    int count = 0;                //加载图片的个数

    Handler handler = new Handler() {                    //创建消息管理器对象
        @Override
        public void handleMessage(Message msg) {    //接受消息
            // arg1 0, 1 or 2 picks the matching image view, and any other value goes to img3. A
            // message with a null obj returns early and is not counted.
            if (msg.obj != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (msg.arg1 == 0) {
                    img0.setImageBitmap(bitmap);
                } else if (msg.arg1 == 1) {
                    img1.setImageBitmap(bitmap);
                } else if (msg.arg1 == 2) {
                    img2.setImageBitmap(bitmap);
                } else {
                    img3.setImageBitmap(bitmap);
                }
            } else {
                return;
            }
            count++;
            System.out.println(count);
            // The pager is made visible exactly once, when the fourth bitmap arrives. Later
            // messages push the count past 4 without triggering this again.
            if (count == 4) {
                System.out.println(count);
                page.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Serves the pre-inflated pages by index. Every page stays in the list, so the same view
     * instances are re-added when a page scrolls back into range.
     */
    class MyPageAdapter extends PagerAdapter {                            //页面管理器类  继承PagerAdapter

        ArrayList<View> views;                                            //页面列表，子页面

        public MyPageAdapter(ArrayList<View> views) {                    //管理器对象
            this.views = views;                                            //子页面
        }

        @Override
        public int getCount() {                                            //获取子页面数量
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object view) {                        //摧毁子页面View，也就是左右滑动时候，这个View就看不到了，就需要摧毁
            // Removes the stored view for the position rather than the passed object, which is the
            // same instance returned by instantiateItem.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {    //实例化Item项，参数一是页面View,参数二是该页的索引
            // The page view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView(views.get(position));                    //添加到父视图里
            return views.get(position);                                //返回这一个序号所处的页面实例
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {            //判断是否由对象生成界面
            return (view == object);
        }

    }

}
