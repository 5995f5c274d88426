/*
 * Hosts the app's main screen: a four-tab bottom bar that swaps fragments in one container, plus a
 * startup update check and the handling of launch intents. onCreate runs init to wire the tabs and
 * measure the bar, then selects tab 0, starts the update check, and reads the launch intent;
 * onNewIntent sends later intents through the same toMessageCenterPage path. Every tab click calls
 * restartBotton before initFragment, so only the chosen tab stays highlighted. The update path
 * runs from updateApp through a permission request to downLoadApk, then isUpdateArchive,
 * installApk and installApkNew. State shared with other classes lives in the static fields:
 * instance, isForeground and bottomHigh.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.fragment.AssociateFragment;
import com.solvero.ecoach.fragment.BaseFragment;
import com.solvero.ecoach.fragment.IndexFragment;
import com.solvero.ecoach.fragment.PersonFragment;
import com.solvero.ecoach.fragment.ScheduleFragment;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.CloseMe;
import com.solvero.ecoach.model.MessageModel;
import com.solvero.ecoach.model.VersionupdateModel;
import com.solvero.ecoach.service.UpdateService;
import com.solvero.ecoach.util.DownLoadManager;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.view.MyProgressDialog;
import com.solvero.ecoach.widget.CustomDialog;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Registers itself in the static instance field during onCreate, so code holding no reference can
 * still reach the live activity. Fragments are kept in fields and reused across tab switches
 * rather than recreated.
 */
public class MainActivity extends BaseActivity {
    private Context context;
    private LinearLayout mLinearLayoutTaskList, mLinearLayoutSchedule, mLinearLayoutPerson, lin_roaster;
    private ImageView mImageViewTaskList, mImageViewSchedule, mImageViewPerson, img_roaster;
    private TextView mTextViewTaskList, mTextViewSchedule, mTextViewPerson, txt_roaster;
    private IndexFragment indexFragment;
    private ScheduleFragment mScheduleFragment;
    private PersonFragment mPersonFragment;
    private AssociateFragment mAssociateFragment;
    private LinearLayout toolbar_bottom;
    /**
     * True only between onResume and onPause. It is static so it can be read without a reference
     * to the activity.
     */
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Extra keys read by toMessageCenterPage; each triggers its action only when its string value
     * is non-null and non-empty.
     */
    public static final String MESSAGE_CENTER_TAG = "message_center_tag";
    public static final String ORDER_MESSAGE_TAG = "order_message_tag";
    /**
     * Request and result codes work as a pair: onActivityResult returns to the first tab only when
     * both match.
     */
    public static final int MESSAGE_CENTER_REQUESTCODE = 1023;
    public static final int MESSAGE_CENTER_FINISH_RESULT = 1024;
    /**
     * Pixel height of the bottom bar, measured once in init before layout and kept static for
     * other screens to read.
     */
    public static int bottomHigh;
    /**
     * Set by the first back press and cleared by exitmHandler two seconds later; a second press
     * while it is true exits.
     */
    private boolean isExit = false;
    /**
     * Created only for type-2 updates. It is shared by the download thread, which passes it on and
     * dismisses it, and by mHandler, which dismisses it on error.
     */
    private MyProgressDialog pd;
    /**
     * Holds the latest version-check response; the update dialog buttons later read the download
     * address and update type from it.
     */
    private VersionupdateModel updateModel;
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        instance = this;
        Intent service=new Intent();
        service.setAction("com.solvero.coach_order");
        service.setPackage("com.solvero.ecoach.service");
        // Order matters: init must bind the tab views before initFragment touches them. The launch
        // intent is handled last, so an activity started from a notification still opens the
        // message center or the order dialog.
        init();
        initFragment(0);
        updateApp();
        toMessageCenterPage(getIntent());
    }

    /**
     * Built on the main thread, so handleMessage runs on the UI thread, as Toast and dialog
     * dismissal require. The download thread posts what 1 on any failure, which shows a
     * download-error toast and closes pd; what 0 does nothing.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    Toast.makeText(context, "下载错误", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    break;
            }
        }
    };

    /**
     * Binds the tab views and gives each tab a click listener that resets all tabs and then
     * selects its own index: lin_renwudan is 0, lin_richeng 1, lin_wode 2 and lin_roaster 3.
     */
    private void init() {
        toolbar_bottom            = (LinearLayout) findViewById(R.id.toolbar_bottom);

        mLinearLayoutTaskList = (LinearLayout) findViewById(R.id.lin_renwudan);
        mLinearLayoutTaskList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartBotton();
                initFragment(0);
            }
        });

        mLinearLayoutSchedule = (LinearLayout) findViewById(R.id.lin_richeng);
        mLinearLayoutSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartBotton();
                initFragment(1);
            }

        });

        mLinearLayoutPerson = (LinearLayout) findViewById(R.id.lin_wode);
        mLinearLayoutPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartBotton();
                initFragment(2);
            }
        });

        lin_roaster = (LinearLayout) findViewById(R.id.lin_roaster);
        lin_roaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartBotton();
                initFragment(3);
            }
        });


        mImageViewTaskList = (ImageView) findViewById(R.id.img_renwudan);
        mImageViewSchedule = (ImageView) findViewById(R.id.img_richeng);
        mImageViewPerson = (ImageView) findViewById(R.id.img_wode);
        img_roaster = (ImageView) findViewById(R.id.img_roaster);

        mTextViewTaskList = (TextView) findViewById(R.id.txt_renwudan);
        mTextViewSchedule = (TextView) findViewById(R.id.txt_richeng);
        mTextViewPerson = (TextView) findViewById(R.id.txt_wode);
        txt_roaster = (TextView) findViewById(R.id.txt_roaster);


        // Highlights tab 0 as the starting state; the initFragment(0) call that follows in
        // onCreate applies the same highlight again.
        mImageViewTaskList.setBackgroundResource(R.drawable.bar_light_nav_icon_0);
        mTextViewTaskList.setTextColor(ContextCompat.getColor(context, R.color.main_bg));

        // UNSPECIFIED has the value 0, so both specs are 0 and the bar is measured at its natural
        // size before any layout pass. That is why getMeasuredHeight already returns a usable
        // height here.
        int width = View.MeasureSpec.makeMeasureSpec(0 ,
                View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        toolbar_bottom.measure(width, height);
        bottomHigh = toolbar_bottom.getMeasuredHeight();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes any later getIntent return this newest intent instead of the one that
        // first created the activity.
        setIntent(intent);
        toMessageCenterPage(intent);
    }

    /**
     * Runs two independent checks, so a single intent can open both the message center and the
     * order dialog. A missing or empty extra skips its branch.
     */
    public void toMessageCenterPage(Intent intent) {
        String value = intent.getStringExtra(MESSAGE_CENTER_TAG);
        if (value != null && !"".equals(value)) {
            // The result comes back to onActivityResult under MESSAGE_CENTER_REQUESTCODE.
            startActivityForResult(new Intent(this, MessageCenterActivity.class), MESSAGE_CENTER_REQUESTCODE);
        }
        String orderTag = intent.getStringExtra(ORDER_MESSAGE_TAG);
        if (orderTag != null && !"".equals(orderTag)) {
            // The serialized order supplies the name and licence type shown in the dialog, and the
            // order number and release times sent when the order is grabbed.
            MessageModel       model = (MessageModel) intent
                    .getSerializableExtra("cn.jpush.android.EXTRA");
            // Builds a custom order dialog that does not close on an outside touch. Its window is
            // sized to the full screen width and the content height, nudged 20 pixels up from
            // centre.
            final Dialog mDialog = new Dialog(context, R.style.order_dialog);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.order_dialog_auto, null);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
            Window mWindow = mDialog.getWindow();
            mWindow.setGravity(Gravity.CENTER);
            // 点击外边不消失
            mDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // 左右边距
            lp.x = 0;
            // 上下边距
            lp.y = -20;
            // 宽度填满
            lp.width = getResources().getDisplayMetrics().widthPixels;
            // 高度自适应
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.alpha = 9.0f;
            view.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            final TextView order_student_name = (TextView) view
                    .findViewById(R.id.order_student_name);
            final TextView order_driver_type = (TextView) view
                    .findViewById(R.id.order_driver_type);
            final TextView order_student_phone = (TextView) view
                    .findViewById(R.id.order_student_phone);
            order_student_name.setText("姓        名：" + model.getName());
            order_driver_type.setText("驾照类型：" + model.getDrive_type());
            // The phone number stays masked until a successful grab, when the server's data field
            // replaces it.
            order_student_phone.setText("手机号码：***********");
            final LinearLayout order_bg = (LinearLayout) view
                    .findViewById(R.id.order_bg);
            final LinearLayout order_btn_lay = (LinearLayout) view
                    .findViewById(R.id.order_btn_lay);
            final LinearLayout order_tip_lay = (LinearLayout) view
                    .findViewById(R.id.order_tip_lay);
            final TextView order_tip = (TextView) view.findViewById(R.id.order_tip);
            final TextView order_title = (TextView) view
                    .findViewById(R.id.order_title);
            final TextView time = (TextView) view.findViewById(R.id.time);
            final Button get_order = (Button) view.findViewById(R.id.get_order);
            ImageView dismiss = (ImageView) view.findViewById(R.id.dismiss);
            time.setVisibility(View.GONE);
            // The tip row becomes visible only after a successful grab. It opens
            // OrderManangeActivity in a new task and closes the dialog.
            order_tip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, OrderManangeActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                    mDialog.dismiss();
                }
            });
            // Sends the grab request only when the network check passes and a coach is loaded in
            // MyApplication.coach. Otherwise the click does nothing and the dialog stays open.
            get_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Util.CheckNetwork(context) && MyApplication.coach != null) {
                        com.solvero.ecoach.api.Retrofit.getApiService()
                                .robOrder(MyApplication.coach.getCoach_id(),
                                        model.getOrder_sn(),
                                        model.getRelease_times())
                                .enqueue(
                                        new Callback<ResponseBody>() {

                                            @Override
                                            public void onResponse(Response<ResponseBody> response,
                                                                   Retrofit retrofit) {
                                                // This BaseModel shadows the captured MessageModel
                                                // named model, but only inside this callback; the
                                                // request above had already read the outer one.
                                                BaseModel model = null;
                                                // An HTTP error status has no body: nothing changes,
                                                // as on a failure.
                                                if (response.body() == null) return;
                                                try {
                                                    // ResponseBody.string() consumes the stream, so the
                                                    // body is read exactly once and parsed with Gson.
                                                    model = new Gson()
                                                            .fromJson(response.body()
                                                                    .string(),
                                                                    BaseModel.class);
                                                    // Status 0 means the grab succeeded. The title
                                                    // changes, the real phone number from data is shown,
                                                    // the buttons are swapped for the tip row, and the
                                                    // background changes. Any other status shows the
                                                    // server message and leaves the dialog as it was, so
                                                    // the user can try again.
                                                    if (model.getStatus() == 0) {
                                                        order_title.setText("接单成功！");
                                                        order_student_phone
                                                                .setText("手机号码："
                                                                        + (String) model
                                                                        .getData());
                                                        order_btn_lay
                                                                .setVisibility(View.GONE);
                                                        order_tip_lay
                                                                .setVisibility(View.VISIBLE);
                                                        order_bg.setBackgroundResource(R.drawable.rowcai);
                                                    } else {
                                                        MyToast.showToast(
                                                                context,
                                                                model.getMsg());
                                                    }

                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Network failures are ignored; the dialog stays open
                                            // with the grab button still available.
                                            @Override
                                            public void onFailure(Throwable t) {
                                            }
                                        });
                    }
                }
            });
            // Closes the dialog without sending any request.
            dismiss.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();


        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the message center finishing with code 1024 resets the bar and shows tab 0; any
        // other result keeps the current tab.
        if (requestCode == MESSAGE_CENTER_REQUESTCODE
                && resultCode == MESSAGE_CENTER_FINISH_RESULT) {
            restartBotton();
            initFragment(0);
        }
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume here and cleared before super.onPause below, so it
        // already reads correctly during the lifecycle callbacks that follow.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Uses one transaction to hide every fragment created so far, then adds the chosen fragment on
     * first use or shows it again. Each fragment is created once and kept in its field, so its
     * state survives tab switches. This method only highlights the chosen tab, so callers must
     * call restartBotton first. A position outside 0 to 3 hides everything and returns null.
     */
    private Fragment initFragment(int position) {
        BaseFragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Hiding first keeps earlier fragments from staying visible underneath the newly shown or
        // added one.
        hideFragment(transaction);
        switch (position) {
            case 0:
                mImageViewTaskList
                        .setBackgroundResource(R.drawable.bar_light_nav_icon_0);
                mTextViewTaskList.setTextColor(ContextCompat.getColor(context,
                        R.color.main_bg));
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    transaction.add(R.id.framelagout, indexFragment);
                } else {
                    transaction.show(indexFragment);
                }
                fragment = indexFragment;
                break;

            case 1:
                mImageViewSchedule
                        .setBackgroundResource(R.drawable.bar_light_nav_icon_1);
                mTextViewSchedule.setTextColor(ContextCompat.getColor(context,
                        R.color.main_bg));
                if (mScheduleFragment == null) {
                    mScheduleFragment = new ScheduleFragment();
                    transaction.add(R.id.framelagout, mScheduleFragment);
                } else {
                    transaction.show(mScheduleFragment);
                }
                fragment = mScheduleFragment;
                break;

            case 2:
                mImageViewPerson
                        .setBackgroundResource(R.drawable.bar_light_nav_icon_2);
                mTextViewPerson.setTextColor(ContextCompat.getColor(context,
                        R.color.main_bg));
                if (mPersonFragment == null) {
                    mPersonFragment = new PersonFragment();
                    transaction.add(R.id.framelagout, mPersonFragment);
                } else {
                    transaction.show(mPersonFragment);
                }
                fragment = mPersonFragment;
                // The person tab's list is refreshed by initList every time this tab is selected,
                // not only the first time.
                mPersonFragment.initList();
                break;

            case 3:
                img_roaster
                        .setBackgroundResource(R.drawable.classed);
                txt_roaster.setTextColor(ContextCompat.getColor(context,
                        R.color.main_bg));
                if (mAssociateFragment == null) {
                    mAssociateFragment = new AssociateFragment();
                    transaction.add(R.id.framelagout, mAssociateFragment);
                } else {
                    transaction.show(mAssociateFragment);
                }
                fragment = mAssociateFragment;
                break;

        }

        // commitAllowingStateLoss commits even after the state has been saved, for example when
        // onActivityResult runs early. In that case it avoids an IllegalStateException, at the
        // cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Each check is needed because fragments are created lazily, so any field may still be null.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (indexFragment != null) {
            ft.hide(indexFragment);
        }
        if (mScheduleFragment != null) {
            ft.hide(mScheduleFragment);
        }

        if (mPersonFragment != null) {
            ft.hide(mPersonFragment);
        }
        if(mAssociateFragment!=null){
            ft.hide(mAssociateFragment);
        }
    }

    /**
     * Puts all four tabs back to their unselected icon and default text colour, so initFragment
     * can then highlight exactly one.
     */
    public void restartBotton() {

        mImageViewTaskList.setBackgroundResource(R.drawable.bar_nav_icon_0);
        mImageViewSchedule.setBackgroundResource(R.drawable.bar_nav_icon_1);
        mImageViewPerson.setBackgroundResource(R.drawable.bar_nav_icon_2);
        img_roaster.setBackgroundResource(R.drawable.classe);

        mTextViewTaskList.setTextColor(ContextCompat.getColor(context,
                R.color.txt_default_color));
        mTextViewSchedule.setTextColor(ContextCompat.getColor(context,
                R.color.txt_default_color));
        mTextViewPerson.setTextColor(ContextCompat.getColor(context,
                R.color.txt_default_color));
        txt_roaster.setTextColor(ContextCompat.getColor(context,
                R.color.txt_default_color));
    }

    /*
     * 版本对比升级
     */
    private void updateApp() {

        // Skips the check when Util.getVersion gives null or there is no network. Otherwise it
        // sends the current version and "3" to getVersionupdate, and the reply arrives
        // asynchronously.
        String version = Util.getVersion(context);
        if (version == null) {
            return;
        }
        if (Util.CheckNetwork(context)) {
            com.solvero.ecoach.api.Retrofit.getApiService().getVersionupdate(version, "3").enqueue(new Callback<VersionupdateModel>() {
                @Override
                public void onResponse(Response<VersionupdateModel> response, Retrofit retrofit) {
                    // Reads the body only for HTTP 200 with status 0. update_type 1 shows a dialog
                    // with an update button and a later button; update_type 2 shows only the
                    // update button; any other type shows nothing.
                    if (response.code() == 200) {
                        updateModel = response.body();
                        if (updateModel.getStatus() == 0) {
                            if (updateModel.getData().getUpdate_type() == 1) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                                builder.setMessage(updateModel.getData().getUpdate_content());
                                builder.setTitle("版本更新");
                                builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Downloads straight away if MANAGE_EXTERNAL_STORAGE is
                                        // already granted. Otherwise it requests the permission
                                        // and downloads only when every requested permission is
                                        // granted. The dialog is dismissed only once a download
                                        // starts, so a denial leaves it open.
                                        List<String> permissionList = new ArrayList<>();
                                        permissionList.add(Permission.MANAGE_EXTERNAL_STORAGE);
                                        boolean permissionState = XXPermissions.isGranted(MainActivity.this.context, permissionList);
                                        if (!permissionState){
                                            XXPermissions.with(MainActivity.this.context)
                                                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(List<String> permissions, boolean all) {
                                                            if (all) {
                                                                // Passing the update type lets downLoadApk choose
                                                                // between the background service and the in-app
                                                                // progress download.
                                                                downLoadApk(updateModel.getData().getNew_version_address(), updateModel.getData().getUpdate_type());
                                                                dialog.dismiss();
                                                            } else {
                                                                MyToast.showToast(MainActivity.this.context, "存储权限未正常授予，请在设置中打开此权限！");
                                                            }
                                                        }

                                                        @Override
                                                        public void onDenied(List<String> permissions, boolean never) {
                                                            MyToast.showToast(MainActivity.this.context, "暂未授权存储权限，请在设置中打开此权限！");
                                                        }
                                                    });
                                        }else {
                                            downLoadApk(updateModel.getData().getNew_version_address(), updateModel.getData().getUpdate_type());
                                            dialog.dismiss();
                                        }

                                    }
                                });
                                builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else if (updateModel.getData().getUpdate_type() == 2) {
                                // Same permission-and-download flow as type 1, but with no
                                // negative button; the type passed on, 2, selects the
                                // progress-dialog download.
                                CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                                builder.setMessage(updateModel.getData().getUpdate_content());
                                builder.setTitle("版本更新");
                                builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        List<String> permissionList = new ArrayList<>();
                                        permissionList.add(Permission.MANAGE_EXTERNAL_STORAGE);
                                        boolean permissionState = XXPermissions.isGranted(MainActivity.this.context, permissionList);
                                        if (!permissionState){
                                            XXPermissions.with(MainActivity.this.context)
                                                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(List<String> permissions, boolean all) {
                                                            if (all) {
                                                                downLoadApk(updateModel.getData().getNew_version_address(), updateModel.getData().getUpdate_type());
                                                                dialog.dismiss();
                                                            } else {
                                                                MyToast.showToast(MainActivity.this.context, "部分权限未正常授予，请在设置中打开此权限！");
                                                            }
                                                        }

                                                        @Override
                                                        public void onDenied(List<String> permissions, boolean never) {
                                                            MyToast.showToast(MainActivity.this.context, "暂未授权存储权限，请在设置中打开此权限！");
                                                        }
                                                    });
                                        }else {
                                            downLoadApk(updateModel.getData().getNew_version_address(), updateModel.getData().getUpdate_type());
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }
                }

                // A failed version check is ignored silently; the next check runs only on the next
                // onCreate.
                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    /*
     * 下载最新版本安装
     */
    protected void downLoadApk(final String url, final int updateType) {
        // The file name is the text after the last slash, so a url ending in /dl/coach.apk gives
        // coach.apk. A url with no slash uses the whole string.
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        // The package is stored at the root of external storage, so an earlier download of the
        // same name is found again here.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), filename);
        // An existing file that fails the package and signature check is deleted so it is
        // downloaded again. An existing file that passes skips the download and goes straight to
        // installApk in the else branch.
        if (file.exists() && !isUpdateArchive(file)) {
            file.delete();
        }
        if (!file.exists()) {
            // Type 1 hands the download to UpdateService, with broadcast and notifications for
            // success and failure; install is not started from this method on that path.
            if (updateType == 1) {
                UpdateService.Builder.create(url).setStoreDir("").setIsSendBroadcast(true)
                        .setDownloadSuccessNotificationFlag(1)
                        .setDownloadErrorNotificationFlag(1).setIcoResId(R.mipmap.exueejia_logo)
                        .setIcoSmallResId(R.drawable.record_00).build(this);
            } else if (updateType == 2) {

                // Type 2 shows a non-cancelable horizontal progress dialog and downloads on a new
                // thread, passing pd to DownLoadManager along with the url and file name.
                pd = new MyProgressDialog(this);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setMessage("正在下载更新");
                pd.setCancelable(false);
                pd.show();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            File file = DownLoadManager.getFileFromServer(url, pd, filename);
                            // A missing or mismatched package is deleted, and the thrown
                            // IOException leads into the same catch as any download error.
                            if (file == null || !isUpdateArchive(file)) {
                                if (file != null) {
                                    file.delete();
                                }
                                throw new IOException("安装包校验失败");
                            }
                            // The worker thread waits three seconds before installApk runs and the
                            // dialog is dismissed.
                            sleep(3000);
                            installApk(file, updateType);
                            pd.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        } else {
            installApk(file, updateType);
        }
    }

    /*
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isUpdateArchive(File file) {
        // Accepts the archive only if its package name equals this app's and its signature array
        // is non-empty and equal to the installed app's. Arrays.equals requires the same length
        // and equal signatures in the same order. An unparseable archive or a
        // NameNotFoundException gives false.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*
     * 安装apk
     */
    protected void installApk(File file, int updateType) {
        // The update type is accepted but not used; every install goes through installApkNew.
        installApkNew(file);
    }

    /*
     * 安装apk兼容7.0
     */
    private void installApkNew(File file) {
        // NEW_TASK lets the installer start as its own task; ACTION_VIEW with the package data
        // opens whichever app handles that type.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // 判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            System.out.println("package=" + getApplicationContext().getPackageName());
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));

        } else {
            intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        }

        // With no app able to handle the intent, startActivity throws; the exception is caught and
        // a toast is shown instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the text after the last dot, lowercased, so Coach.APK gives apk, and looks it up in
     * MimeTypeMap. A name with no dot uses the whole name as the extension, and an unknown
     * extension gives null.
     */
    public String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the default back handling does not start; exit()
        // decides what happens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 连续按两次返回键就退出
     */
    private void exit() {
        // The first press sets isExit, shows a prompt, and schedules a message that clears the
        // flag after 2000 ms. A second press inside that window stops the service found by action
        // and package, then calls CloseMe's Close.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            exitmHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent service=new Intent();
            service.setAction("com.solvero.coach_order");
            service.setPackage("com.solvero.ecoach.service");
            stopService(service);
            CloseMe.getInstance().Close();

        }
    }

    /**
     * Any message it receives clears isExit; exit() posts the delayed message 0 that ends the
     * two-second window.
     */
    Handler exitmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Sets the bottom bar's bottom margin from the system navigation keys. It is 0 with no soft
     * keys, and also 0 for the two listed models. Otherwise it is the real screen height minus the
     * app's display height; for example, 2340 minus 2208 gives 132 pixels. The bar's layout params
     * must be RelativeLayout.LayoutParams for the casts to succeed.
     */
    public void Xunni() {
        String phoneType = getPhonetype();

        boolean hasNavigation = hasSoftKeys((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));

        if (hasNavigation) {//判断是否有虚拟按键
            if ("FRD-AL10".equals(phoneType) || "MHA-AL00".equals(phoneType)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar_bottom.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                toolbar_bottom.setLayoutParams(layoutParams);
            } else {
                WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
                Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高

                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                int real = 0;
                // getRealMetrics is called through reflection; any exception is logged and the
                // margin falls back to 0.
                try {
                    Class.forName("android.view.Display")
                            .getMethod("getRealMetrics", DisplayMetrics.class)
                            .invoke(d, realDisplayMetrics);
                    int realHeight = realDisplayMetrics.heightPixels;
                    int process_heigth = windowManager.getDefaultDisplay().getHeight();
                    real = realHeight - process_heigth;
                } catch (Exception e) {
                    e.printStackTrace();
                    real = 0;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar_bottom.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, real);
                toolbar_bottom.setLayoutParams(layoutParams);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar_bottom.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            toolbar_bottom.setLayoutParams(layoutParams);
        }
    }


    /**
     * Reports soft keys when the full physical display is larger than the area given to the app in
     * either dimension. For example, a real size of 1080x2340 against 1080x2214 returns true.
     */
    private boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public String getPhonetype() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns null until the roster tab has been opened once, since initFragment(3) creates this
     * fragment lazily.
     */
    public AssociateFragment getAssociateFragment() {
        return mAssociateFragment;
    }
}
