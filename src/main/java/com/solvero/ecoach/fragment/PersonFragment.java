/*
 * Shows the signed-in coach's profile page and its menu, and handles the avatar change, update
 * check, cache clearing and logout started from it. Profile text is reread from the "system"
 * shared preferences each time the page becomes visible, and three server calls decide which
 * optional rows are shown. Changing the avatar chains activity results: the camera (request 2) or
 * the gallery (request 1) feeds the clip screen (request 3). The clip result is saved as a JPEG,
 * uploaded by a multipart OkHttp call, then registered by a Retrofit call that also rewrites the
 * stored preferences. The camera's target file is carried across process death through the saved
 * instance state.
 */
package com.solvero.ecoach.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.ClipImageActivity;
import com.solvero.ecoach.activity.EvaluateActivity;
import com.solvero.ecoach.activity.FeedbackActivity;
import com.solvero.ecoach.activity.InsuranceManagementActivity;
import com.solvero.ecoach.activity.JiangjinActivity;
import com.solvero.ecoach.activity.KaowuActivity;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.MessageCenterActivity;
import com.solvero.ecoach.activity.MyPurseActivity;
import com.solvero.ecoach.activity.OrderManangeActivity;
import com.solvero.ecoach.activity.PwdupdateActivity;
import com.solvero.ecoach.activity.ShareManagementActivity;
import com.solvero.ecoach.activity.StudentsBindingActivity;
import com.solvero.ecoach.activity.TiKuShareResultActivity;
import com.solvero.ecoach.activity.UpdatePhoneActivity;
import com.solvero.ecoach.activity.UpdatePlateNumberActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.ClickRobModel;
import com.solvero.ecoach.model.UpdateModel;
import com.solvero.ecoach.model.UploadImageModel;
import com.solvero.ecoach.service.UpdateService;
import com.solvero.ecoach.util.Base64Util;
import com.solvero.ecoach.util.CleanCacheUtil;
import com.solvero.ecoach.util.DownLoadManager;
import com.solvero.ecoach.util.FileUtil;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.view.CustomDialog;
import com.solvero.ecoach.view.MyProgressDialog;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The fragment is itself the click listener for every menu row wired in initViews, and onClick
 * dispatches on the clicked view's id.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PersonFragment";
    /**
     * Set in onCreate by casting the host activity, so this fragment can only be hosted by
     * MainActivity; onClick relies on that type to call toMessageCenterPage.
     */
    private MainActivity mActivity;

    private RelativeLayout mRelativeLayout4, mRelativeLayout5, mRelativeLayout7, mRelativeLayout75, mRelativeLayout9, mRelativeLayout8,
            mRelativeLayout10, mRelativeLayout6, mRelativeLayout2, mRelativeLayout1, mRelativeLayoutbaoxian,
            mRelativeLayout20, mrelTiku, rel_feedback, my_kefu_rel,rel_cache;
    private ImageView mImageViewHeader;
    private TextView mTextViewCoachName, mTextViewCoachPhone, mTextViewCoachSex, mTextViewCoachTime, mChePai;
    private TextView mSelfEvaluate;
    private ImageButton txt_toolbar_right_img;
    private RelativeLayout toolbar_lin;
    private Dialog mCameraDialog;
    /**
     * The "system" preferences file holds the coach profile fields that initData displays;
     * UpdateUser rewrites them and every logout path clears them.
     */
    private SharedPreferences preferences;
    /**
     * Created in initViews on the thread running the fragment's view setup; the forced-update
     * download thread posts what == 1 here to report failure.
     */
    private Handler mHandler;
    /**
     * Progress dialog for a forced update only; the download thread passes it to DownLoadManager,
     * and it is dismissed after install starts or by mHandler on failure.
     */
    private MyProgressDialog pd;
    private DisplayImageOptions mOptions;
    private Dialog exitCameraDialog;
    private TextView version_update_txt;
    private TextView person_purse;
    private RelativeLayout mTestLayout;
    private RelativeLayout rel_xieyi_use,rel_xieyi_pri;
    private RelativeLayout rel_fenxiang;
    /**
     * Directory and name of the camera's output file, chosen in openCamra and saved in
     * onSaveInstanceState; cropPhoto also writes its output into path.
     */
    private String path = "", fileNmae;
    /**
     * Guards against loading twice: onHiddenChanged sets it after loading, onResume loads only
     * while it is false, and onPause clears it so the next resume reloads.
     */
    private boolean isLoaded = false;
    private ImageView person_top_img;
    private LinearLayout person_top_lin;
    /**
     * Last bitmap decoded from the clip screen's result in onActivityResult, before setPicToView
     * saves and uploads it.
     */
    private Bitmap headBitmap;
    /**
     * Uri handed to the camera as EXTRA_OUTPUT; when the camera returns (request 2) this, not the
     * result intent, is what goes to the clip screen.
     */
    private Uri uriForFile = null;
    /**
     * Output Uri chosen by cropPhoto for the cropped image.
     */
    private Uri mSmallUri = null;
    private TextView cache_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast happens once here, so mActivity is ready before onCreateView calls initViews.
        mActivity = (MainActivity) this.getActivity();
        // The camera's output file, kept in case the process died while the camera app ran
        if (savedInstanceState != null) {
            uriForFile = savedInstanceState.getParcelable("uriForFile");
            path = savedInstanceState.getString("path", "");
            fileNmae = savedInstanceState.getString("fileNmae");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run long enough for this process to be killed; saving these three
        // values lets onCreate restore them so the request 2 result can still find the photo.
        outState.putParcelable("uriForFile", uriForFile);
        outState.putString("path", path);
        outState.putString("fileNmae", fileNmae);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built by initViews with no parent, so the inflater and container arguments
        // are not used.
        return initViews();
    }

    private View initViews() {

        // Inflated with no root, so the layout's root parameters are not resolved against the
        // container; the fragment manager attaches the returned view.
        View view = View.inflate(mActivity, R.layout.fragment_person, null);
        toolbar_lin = (RelativeLayout) view.findViewById(R.id.toolbar_lin);
        mRelativeLayout4 = (RelativeLayout) view.findViewById(R.id.rel_4);
        mRelativeLayout4.setOnClickListener(this);
        mRelativeLayout5 = (RelativeLayout) view.findViewById(R.id.rel_5);
        mRelativeLayout5.setOnClickListener(this);
        mRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.rel_2);
        mRelativeLayout2.setOnClickListener(this);
        mRelativeLayout6 = (RelativeLayout) view.findViewById(R.id.rel_6);
        mRelativeLayout6.setOnClickListener(this);
        mrelTiku = (RelativeLayout) view.findViewById(R.id.rel_tiku);
        mrelTiku.setOnClickListener(this);
        rel_fenxiang = (RelativeLayout) view.findViewById(R.id.rel_fenxiang);
        rel_fenxiang.setOnClickListener(this);
        my_kefu_rel = (RelativeLayout) view.findViewById(R.id.my_kefu_rel);
        my_kefu_rel.setOnClickListener(this);
        mRelativeLayout7 = (RelativeLayout) view.findViewById(R.id.rel_7);
        mRelativeLayout7.setOnClickListener(this);
        mRelativeLayout75 = (RelativeLayout) view.findViewById(R.id.rel_75);
        mRelativeLayout75.setOnClickListener(this);
        mRelativeLayoutbaoxian = (RelativeLayout) view.findViewById(R.id.rel_baoxian);
        mRelativeLayoutbaoxian.setOnClickListener(this);
        mRelativeLayout8 = (RelativeLayout) view.findViewById(R.id.rel_8);
        mRelativeLayout8.setOnClickListener(this);
        rel_feedback = (RelativeLayout) view.findViewById(R.id.rel_feedback);
        rel_feedback.setOnClickListener(this);
        mRelativeLayout9 = (RelativeLayout) view.findViewById(R.id.rel_9);
        mRelativeLayout9.setOnClickListener(this);
        mRelativeLayout10 = (RelativeLayout) view.findViewById(R.id.rel_10);
        mRelativeLayout10.setOnClickListener(this);
        mRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.rel_1);
        mRelativeLayout1.setOnClickListener(this);
        mImageViewHeader = (ImageView) view.findViewById(R.id.img_portrait);
        mImageViewHeader.setOnClickListener(this);
        txt_toolbar_right_img = (ImageButton) view.findViewById(R.id.txt_toolbar_right_img);
        txt_toolbar_right_img.setOnClickListener(this);
        mTextViewCoachName = (TextView) view.findViewById(R.id.txt_coach_name);
        mTextViewCoachPhone = (TextView) view.findViewById(R.id.txt_coach_phone);
        mTextViewCoachSex = (TextView) view.findViewById(R.id.txt_sex);
        mTextViewCoachTime = (TextView) view.findViewById(R.id.txt_coach_time);
        mChePai = (TextView) view.findViewById(R.id.tv_che_pai);
        mSelfEvaluate = (TextView) view.findViewById(R.id.tv_self_evaluate);
        mSelfEvaluate.setOnClickListener(this);
        version_update_txt = (TextView) view.findViewById(R.id.version_update_txt);
        person_purse = (TextView) view.findViewById(R.id.person_purse);
        person_purse.setOnClickListener(this);
        mTestLayout = (RelativeLayout) view.findViewById(R.id.rl_test);
        mTestLayout.setOnClickListener(this);
        mRelativeLayout20 = (RelativeLayout) view.findViewById(R.id.rel_20);
        mRelativeLayout20.setOnClickListener(this);
        rel_xieyi_use = (RelativeLayout) view.findViewById(R.id.rel_xieyi_use);
        rel_xieyi_use.setOnClickListener(this);
        rel_xieyi_pri = (RelativeLayout) view.findViewById(R.id.rel_xieyi_pri);
        rel_xieyi_pri.setOnClickListener(this);
        rel_cache = (RelativeLayout) view.findViewById(R.id.rel_cache);
        rel_cache.setOnClickListener(this);
        cache_text = (TextView) view.findViewById(R.id.cache_text);
        // The cache size is computed once, when the view is built; if the computation throws, the
        // label keeps whatever the layout gave it.
        try {
            String totalCacheSize = CleanCacheUtil.getTotalCacheSize(mActivity);
            cache_text.setVisibility(View.VISIBLE);
            cache_text.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be assigned before initData runs from onResume or onHiddenChanged, because initData
        // reads every profile field from here.
        preferences = mActivity.getSharedPreferences("system", Context.MODE_PRIVATE);
        // Only message what == 1 is handled: a failure toast plus dismissing the forced-update
        // progress dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }
        };
        // One options object is shared by the initial avatar load and the refresh in UpdateUser:
        // the default drawable for loading, empty and failed states, cached in memory and on disk,
        // drawn with rounded corners of radius 300.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(300))
                .build();
        Log.e("image--", preferences.getString("coach_image_new", ""));
        // Shows the avatar address stored at login or by UpdateUser; when nothing is stored, the
        // empty-uri option shows the default drawable.
        ImageLoader.getInstance().displayImage(preferences.getString("coach_image_new", ""), mImageViewHeader, mOptions);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Coming back from another activity runs onPause then onResume, so isLoaded is false here
        // and the page reloads.
        if (!isLoaded) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onResume call initData again.
        isLoaded = false;
        Log.i("onHiddenChanged", "onPause=" + isLoaded);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("onHiddenChanged:", "" + hidden);
        // Shown again through the fragment manager: onResume is not called in that case, so data
        // is loaded here and the flag stops a following onResume from loading it a second time.
        if (!hidden) {
            initData();
            isLoaded = true;
        }

    }

    /**
     * Asks before clearing the cache; the negative button only closes the dialog.
     */
    private void showCacheDialog(){

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(mActivity);

        normalDialog.setMessage("是否清除缓存？");

        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After clearing, the size label is hidden rather than updated, and it is
                        // only recomputed when initViews runs again.
                        CleanCacheUtil.clearAllCache(mActivity.getApplicationContext());
                        cache_text.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
        normalDialog.show();


    }

    /**
     * Fills the header from preferences, then starts three network requests that switch optional
     * rows on or off; it can run from onResume and from onHiddenChanged.
     */
    private void initData() {
        String coach_name;
        String coach_phone;
        int sex;
        int coach_year;
        String car_num = "";
        String self_evaluation;
        coach_name = preferences.getString("coach_name", "");
        coach_phone = preferences.getString("coach_phone", "");
        mTextViewCoachPhone.setText(coach_phone);
        String school_name = preferences.getString("school_name", "");
        // Name and school are joined with a dash; when both are missing the text is just "-".
        mTextViewCoachName.setText(coach_name + "-" + school_name);
        // Stored sex codes: 1 and 2 get their labels, the missing default -1 gets the unknown
        // label, and any other value leaves the text as it was.
        sex = preferences.getInt("coach_sex", -1);
        if (sex == 1) {
            mTextViewCoachSex.setText("男");
        } else if (sex == 2) {
            mTextViewCoachSex.setText("女");
        } else if (sex == -1) {
            mTextViewCoachSex.setText("未知");
        }
        coach_year = preferences.getInt("coach_year", 0);
        // The integer is turned into text by string concatenation; a missing value shows as 0.
        mTextViewCoachTime.setText(coach_year + "");

        car_num = preferences.getString("car_num", "");
        mChePai.setText(car_num);
        self_evaluation = preferences.getString("self_evaluation", "");
        mSelfEvaluate.setText(self_evaluation);
        version_update_txt.setText("" + Util.getVersion(mActivity));
        // All three calls are asynchronous; each callback only changes the visibility of its own
        // row, so the order they finish in does not matter.
        CheckState();
        initList();
        initKaowuState();
    }

    public void initList() {
        if (mRelativeLayout7 == null) {
            return; // 首次切到本页时视图还没建好，onResume 会再调用
        }
        // The coach id is read from MyApplication.coach, so this needs a signed-in coach object at
        // call time.
        com.solvero.ecoach.api.Retrofit.getApiService().clickRob(MyApplication.coach.getCoach_id()).enqueue(new Callback<ClickRobModel>() {
            @Override
            public void onResponse(Response<ClickRobModel> response, Retrofit retrofit) {

                if (response != null && response.isSuccess()) {

                    ClickRobModel clickRobModel = response.body();

                    // The status is compared as the string "0" here, unlike the integer status
                    // checks elsewhere; a failed request or other status leaves both rows as they
                    // were.
                    if (clickRobModel != null && "0".equals(clickRobModel.getStatus())) {
                        // Reward == 1 shows the JiangjinActivity row; null or any other value
                        // hides it. The next check does the same for rob_order and the order row.
                        if (clickRobModel.getData().getReward() != null && clickRobModel.getData().getReward() == 1) {
                            mRelativeLayout75.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeLayout75.setVisibility(View.GONE);
                        }
                        if (clickRobModel.getData().getRob_order() != null && clickRobModel.getData().getRob_order() == 1) {
                            mRelativeLayout7.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeLayout7.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_portrait:
                popupDialog();
                break;

            case R.id.my_kefu_rel://客服
                Util.callPhone("", mActivity);
                break;
            case R.id.person_purse:
                startActivity(new Intent(mActivity, MyPurseActivity.class));
                break;
            case R.id.txt_toolbar_right_img:
                // The extra marks the intent as coming from this page, and MainActivity decides
                // how to open it; the rl_test row below sends the same intent.
                Intent intent = new Intent(mActivity, MessageCenterActivity.class);
                intent.putExtra("message_center_tag", "message_center_tag");
                mActivity.toMessageCenterPage(intent);
                break;
            case R.id.rel_1:
                startActivity(new Intent(mActivity, StudentsBindingActivity.class));
                break;
            case R.id.rel_8:
                startActivity(new Intent(mActivity, PwdupdateActivity.class));
                break;
            case R.id.rel_baoxian:
                startActivity(new Intent(mActivity, InsuranceManagementActivity.class));
                break;
            case R.id.rel_2:
                startActivity(new Intent(mActivity, UpdatePhoneActivity.class));
                break;
            case R.id.rel_tiku:
                startActivity(new Intent(mActivity, TiKuShareResultActivity.class));
                break;
            case R.id.rl_test:
                Intent intent1 = new Intent(mActivity, MessageCenterActivity.class);
                intent1.putExtra("message_center_tag", "message_center_tag");
                mActivity.toMessageCenterPage(intent1);
                break;
            case R.id.rel_fenxiang:
                startActivity(new Intent(mActivity, ShareManagementActivity.class));
                break;
            case R.id.rel_10:
                updateDialog();
                break;
            case R.id.rel_xieyi_use:
                Util.jumpUsePage(mActivity);
                break;
            case R.id.rel_xieyi_pri:
                Util.jumpPrivatePage(mActivity);
                break;
            case R.id.rel_6:
                startActivity(new Intent(mActivity, UpdatePlateNumberActivity.class));
                break;
            case R.id.rel_9: // 退出登录
                quitDialog();
                break;
            case R.id.rel_feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.rel_7:
                startActivity(new Intent(mActivity, OrderManangeActivity.class));
                break;
            case R.id.rel_75:
                startActivity(new Intent(mActivity, JiangjinActivity.class));
                break;
            // The rel_5 and rel_4 rows have listeners attached in initViews but do nothing when
            // clicked.
            case R.id.rel_5:
                break;
            case R.id.tv_self_evaluate:
                startActivity(new Intent(mActivity, EvaluateActivity.class));
                break;
            case R.id.rel_20://考务管理
                startActivity(new Intent(mActivity, KaowuActivity.class));
                break;
            case R.id.rel_4:
                break;

            case R.id.rel_cache:
                showCacheDialog();
                break;
            default:
                break;
        }

    }

    /**
     * 是否有考务管理
     */
    private void initKaowuState() {
        // Skipped entirely when offline, leaving the exam management row as the layout defines it;
        // the school id comes from MyApplication.coach, not from preferences.
        if (Util.CheckNetwork(mActivity)) {
            com.solvero.ecoach.api.Retrofit.getApiService().coachIsHaveExamManage(MyApplication.coach.getSchool_id()).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    // Only an HTTP 200 response with a body is used; status 0 shows the row and
                    // any other status hides it.
                    if (response.code() == 200) {
                        BaseModel baseModel = response.body();
                        if (baseModel != null) {
                            if (baseModel.getStatus() == 0) {
                                mRelativeLayout20.setVisibility(View.VISIBLE);
                            } else {
                                mRelativeLayout20.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    /**
     * 检查更新
     */
    private void updateDialog() {
        // The progress dialog goes up first; each later exit with a network result or an offline
        // state closes it.
        showDialog("正在检查更新 ...");
        String version = Util.getVersion(mActivity);
        if (version != null) {
            if (Util.CheckNetwork(mActivity)) {
                // The current version name is sent together with the fixed value "3", and the raw
                // response body is parsed with Gson below.
                com.solvero.ecoach.api.Retrofit.getApiService().getVersion(version, "3").enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {

                        // Closed before parsing, so the progress dialog also goes away when the
                        // body is empty or unreadable.
                        closeDialog();
                        if (response.body() == null) {
                            return;
                        }

                        String result = null;
                        try {
                            result = response.body().string();
                            Log.i(TAG, result);
                            Gson gson = new Gson();
                            final UpdateModel updateModel = gson.fromJson(result, UpdateModel.class);

                            // Status 0 means an update exists and update_type picks the dialog;
                            // status 1 shows the server's message; any other status shows nothing.
                            if (updateModel.getStatus() == 0) {
                                updateModel.getData();
                                // Type 1 is an optional update: the dialog offers a later button
                                // and the download runs through UpdateService.
                                if (updateModel.getData().getUpdate_type() == 1) {
                                    //不强制更新 notification
                                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                                            mActivity);
                                    customBuilder.setMessage(updateModel.getData().getUpdate_content());
                                    customBuilder.setTitle("版本更新");
                                    customBuilder.setPositiveButton("立即更新",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    //下载更新
                                                    downLoadApk(updateModel.getData().getNew_version_address(),
                                                            updateModel.getData().getUpdate_type());
                                                    dialog.dismiss();
                                                }
                                            });

                                    customBuilder.setNegativeButton("以后再说",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    // 取消更新
                                                    dialog.dismiss();
                                                }
                                            });
                                    customBuilder.create().show();

                                } else if (updateModel.getData().getUpdate_type() == 2) {
                                    //强制更新 app
                                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                                            mActivity);
                                    // Type 2 is a forced update: the dialog offers only the update
                                    // button, and downLoadApk shows a progress dialog that cannot
                                    // be cancelled.
                                    customBuilder.setMessage(updateModel.getData().getUpdate_content());
                                    customBuilder.setTitle("版本更新");
                                    customBuilder.setPositiveButton("立即更新",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    //下载更新
                                                    downLoadApk(updateModel.getData().getNew_version_address(),
                                                            updateModel.getData().getUpdate_type());
                                                    dialog.dismiss();
                                                }
                                            });
                                    customBuilder.create().show();

                                }
                            } else if (updateModel.getStatus() == 1) {
                                // Status 1 carries a message from the server, such as the app
                                // already being current, shown with a single confirm button.
                                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                                        mActivity);
                                customBuilder.setMessage(updateModel.getMsg());
                                customBuilder.setTitle("提示");
                                customBuilder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                customBuilder.create().show();
                            }
                        } catch (IOException e) {
                            // Reading the body can throw IOException; it is only logged, and the
                            // progress dialog has already been closed above.
                            e.printStackTrace();

                        }


                    }

                    @Override
                    public void onFailure(Throwable t) {

                        closeDialog();

                    }

                });
            } else {
                // Offline case: nothing is requested, the progress dialog just closes.
                closeDialog();
            }
        }
    }

    /**
     * 更新
     */
    protected void downLoadApk(final String url, final int updateType) {
        // The file name is everything after the last slash, so a url ending in /app-release.apk
        // gives app-release.apk; a url with no slash gives the whole string, because lastIndexOf
        // returns -1.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        // The download target is the root of external storage under that name; if such a file
        // already exists it is installed directly and nothing is downloaded.
        final File file = new File(Environment.getExternalStorageDirectory()
                .getPath(), fileName);
        if (!file.exists()) {
            if (updateType == 1) {
                // Optional update: UpdateService downloads in the background, sends a broadcast
                // and raises success and error notifications with the app icons, so the user can
                // keep using the page.
                UpdateService.Builder
                        .create(url).setStoreDir("")
                        .setIsSendBroadcast(true)
                        .setDownloadSuccessNotificationFlag(1)
                        .setDownloadErrorNotificationFlag(1)
                        .setIcoResId(R.mipmap.exueejia_logo)
                        .setIcoSmallResId(R.drawable.record_00)
                        .build(mActivity);
            } else if (updateType == 2) {
                // Forced update: a horizontal, non-cancellable progress dialog is shown, and
                // DownLoadManager receives it to report progress while it downloads.
                pd = new MyProgressDialog(mActivity);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setMessage("正在下载更新");
                pd.setCancelable(false);
                pd.show();
                new Thread() {
                    public void run() {
                        try {
                            // Runs on a new thread because the download blocks; after it finishes
                            // there is a 3 second pause before the installer is opened.
                            File file = DownLoadManager
                                    .getFileFromServer(url, pd, fileName);
                            sleep(3000);
                            installApk(file, updateType);
                            pd.dismiss();
                        } catch (Exception e) { // 下载失败
                            // Any exception from the download, the pause or the install lands
                            // here, and the handler shows the failure toast and dismisses the
                            // progress dialog.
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

    protected void installApk(File file, int updateType) {
        // The update type is passed along but not used; every install goes through installApkNew.
        installApkNew(file);
    }

    /**
     * 安装apk
     */
    private void installApkNew(File file) {
        // NEW_TASK is set so the installer can be started with this intent, ACTION_VIEW on the
        // APK.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于7.0使用此方法
            System.out.println("package=" + mActivity.getApplicationContext().getPackageName());
            Uri apkUri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, mActivity.getContentResolver().getType(apkUri));
        } else {
            //小于7.0使用此方法
            intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        }
        // If no app handles the intent, the exception is caught and a toast says no program can
        // open this file type.
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    public String getMIMEType(File file) {
        String type = "";
        String name = file.getName();
        // Takes the text after the last dot in lower case, so "Update.APK" gives "apk"; a name
        // without a dot uses the whole name. getMimeTypeFromExtension returns null when the
        // extension is not known.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * 退出登录弹出框
     */
    private void quitDialog() {
        // Builds the logout confirmation as a bottom sheet: the custom style, the background
        // colour and the layout_exit_control content, with both buttons sent to exitBtnlistener.
        exitCameraDialog = new Dialog(
                getContext(), R.style.my_dialog);
        exitCameraDialog.getWindow().setBackgroundDrawableResource(
                R.color.kong);
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                getContext()).inflate(
                R.layout.layout_exit_control, null);
        root.findViewById(R.id.btn_confirm_cancel).setOnClickListener(exitBtnlistener);
        root.findViewById(R.id.btn_exit_cancel).setOnClickListener(
                exitBtnlistener);
        exitCameraDialog.setContentView(root);
        exitCameraDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = exitCameraDialog.getWindow();
        // The window sits at the bottom with its animation, spans the full screen width, takes its
        // content's height, and y = -20 shifts it from the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9.0f;

        root.measure(0, 0);

        dialogWindow.setAttributes(lp);
        exitCameraDialog.show();

    }

    private View.OnClickListener exitBtnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_confirm_cancel://确认
                    // The logout request starts before the dialog closes; quitPost shows its own
                    // progress dialog.
                    quitPost();
                    if (null != exitCameraDialog) {
                        exitCameraDialog.dismiss();
                    }
                    break;
                case R.id.btn_exit_cancel://取消
                    if (null != exitCameraDialog) {
                        exitCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 退出登录操作
     */
    private void quitPost() {
        // Every path below clears preferences, drops MyApplication.coach, opens LoginActivity and
        // finishes the host, so the coach is logged out locally whatever the server answers.
        showDialog("正在退出登录");
        if (Util.CheckNetwork(mActivity)) {
            // The device token is sent with the logout call, and the response body is not read.
            retrofit.Call<ResponseBody> call = com.solvero.ecoach.api.Retrofit.getApiService().logoutC(General.getDeviceToken(mActivity));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    preferences.edit().clear().commit();
                    MyApplication.coach = null;
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed request, for example a network error after the connectivity check,
                    // still logs out locally.
                    preferences.edit().clear().commit();
                    MyApplication.coach = null;
                    closeDialog();
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        } else {
            // Offline: the server is never told, and the local logout happens at once.
            preferences.edit().clear().commit();
            MyApplication.coach = null;
            closeDialog();
            startActivity(new Intent(mActivity, LoginActivity.class));
            getActivity().finish();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes: 1 is the gallery pick, 2 is the camera, 3 is the clip screen (cropPhoto
        // uses 3 as well); each result moves the avatar flow one step forward.
        switch (requestCode) {
            case 1:
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {

                        // The gallery returns the chosen image as the intent's data; a cancelled
                        // pick fails the RESULT_OK check, and a null Uri is ignored in
                        // gotoClipActivity.
                        gotoClipActivity(data.getData());

                    }
                }

                break;
            case 2:
                if (resultCode == getActivity().RESULT_OK) {

                    File picture = new File(path, fileNmae);
                    Log.i("uriForFile---", uriForFile.getPath());
                    Uri uri = Uri.fromFile(picture);
                    // The camera wrote to the EXTRA_OUTPUT target and may return no data intent,
                    // so the stored uriForFile is what goes to the clip screen; it is restored in
                    // onCreate if the process was killed.
                    gotoClipActivity(uriForFile);
                }

                break;
            case 3:
                // This branch does not check resultCode; a missing intent or missing Uri simply
                // stops the flow.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }

                    // The Uri is turned into an absolute file path by FileUtil and decoded; if
                    // decoding fails (null bitmap) nothing is saved or uploaded.
                    headBitmap = BitmapFactory.decodeFile(FileUtil.getFileAbsolutePath(mActivity.getApplicationContext(), uri));
                    if (headBitmap != null) {
                        setPicToView(headBitmap);
                    }
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bottom sheet with camera, gallery and cancel buttons, all handled by btnlistener, sized and
     * placed the same way as the logout dialog.
     */
    private void popupDialog() {
        mCameraDialog = new Dialog(
                getContext(), R.style.my_dialog);
        mCameraDialog.getWindow().setBackgroundDrawableResource(
                R.color.kong);
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                getContext()).inflate(
                R.layout.layout_camera_control, null);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(
                btnlistener);
        root.findViewById(R.id.btn_choose_img).setOnClickListener(
                btnlistener);
        root.findViewById(R.id.btn_cancel).setOnClickListener(btnlistener);
        mCameraDialog.setContentView(root);
        mCameraDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9.0f;

        root.measure(0, 0);

        dialogWindow.setAttributes(lp);
        mCameraDialog.show();

    }

    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_open_camera://拍照
                    // The camera path needs both CAMERA and MANAGE_EXTERNAL_STORAGE; when both are
                    // already granted it skips the request and opens the camera at once.
                    ArrayList<String> camerPermission = new ArrayList<>();
                    camerPermission.add(Permission.CAMERA);
                    camerPermission.add(Permission.MANAGE_EXTERNAL_STORAGE);
                    if (!XXPermissions.isGranted(mActivity, camerPermission)) {
                        XXPermissions.with(mActivity)
                                .permission(Permission.CAMERA)
                                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {

                                        // allGranted is false when only some of the permissions
                                        // were granted; the camera then stays closed and a toast
                                        // points to the settings.
                                        if (allGranted) {
                                            openCamra();
                                        } else {
                                            MyToast.showToast(mActivity, "部分权限未正常授予，请在设置中打开此权限！");
                                        }
                                        // Each branch of this listener ends by closing the
                                        // chooser, whether or not the camera opened.
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                                        MyToast.showToast(mActivity, "暂未授权相机权限，请在设置中打开此权限！");
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        openCamra();
                        if (mCameraDialog != null) {
                            mCameraDialog.dismiss();
                        }
                    }

                    break;
                case R.id.btn_choose_img:
                    ArrayList<String> filePermission = new ArrayList<>();
                    // The gallery path needs only the storage permission, so onGranted opens the
                    // picker without checking allGranted.
                    filePermission.add(Permission.MANAGE_EXTERNAL_STORAGE);
                    if (!XXPermissions.isGranted(mActivity, filePermission)) {
                        //申请权限
                        XXPermissions.with(mActivity)
                                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        Intent intent = new Intent(
                                                Intent.ACTION_PICK);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        startActivityForResult(intent, 1);
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                                        MyToast.showToast(mActivity, "暂未授权存储权限，请在设置中打开此权限！");
                                        if (mCameraDialog != null) {
                                            mCameraDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                        if (mCameraDialog != null) {
                            mCameraDialog.dismiss();
                        }
                    }
                    break;
                case R.id.btn_cancel:
                    if (null != mCameraDialog) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 是否有权限
     */
    private Boolean isHavePresion() {

        return true;
    }

    private void openCamra() {

        // The photo goes to a "photo/" folder under the app's image cache path, with a random
        // 12-character name plus .jpg, so each capture gets a new file.
        path = General.DOWNLAOD_IMG_CACHE_PATH + "photo/";
        fileNmae = createRandom(true, 12) + ".jpg";

        // Parent folders are created first so the camera app can write the file.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File picture = new File(path, fileNmae);
        Intent it = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // As in installApkNew, Android 7.0 and later need a FileProvider content Uri with a grant;
        // earlier versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于7.0使用此方法
            System.out.println("package=" + mActivity.getApplicationContext().getPackageName());

            it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uriForFile = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName()
                    + ".fileProvider", picture);
        } else {
            //小于7.0使用此方法
            uriForFile = Uri.fromFile(picture);
        }
        // With EXTRA_OUTPUT the camera saves the full image to this Uri instead of returning a
        // thumbnail, and onActivityResult reads it back through uriForFile.
        it.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);

        startActivityForResult(it, 2);
    }

    public void gotoClipActivity(Uri uri) {
        // Guards against a pick or crop result that carried no Uri.
        if (uri == null) {
            return;
        }
        Log.e("uri----", uri.getPath());
        Intent intent = new Intent();
        intent.setClass(mActivity, ClipImageActivity.class);
        // The same Uri is passed as the data to clip and as EXTRA_OUTPUT, with type 1; the clip
        // screen's result returns as request 3, where the result intent's data is decoded.
        intent.putExtra("type", 1);
        intent.setData(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 3);
    }


    /**
     * 裁剪
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {

        // The temp file is created in the app's Pictures directory, but the crop output below is
        // placed in the path field instead.
        createImageFile();

        // A random 12-character .jpg name inside the current path field, which openCamra sets or
        // onCreate restores.
        mSmallUri  = Uri.fromFile(new File(path, createRandom(true, 12) + ".jpg"));
        Log.i(TAG, "crop: " + mSmallUri);
        // The system crop action; read and write grants let the crop app read the source and write
        // mSmallUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 768);//输出图片的最终像素768*1024
        intent.putExtra("aspectY", 1024);
        intent.putExtra("outputX", 768);
        intent.putExtra("outputY", 1024);
        intent.putExtra("scale", true);
        // return-data false together with EXTRA_OUTPUT makes the crop app write the image to
        // mSmallUri instead of returning a bitmap in the intent; the format extra asks for PNG.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mSmallUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data",false);
        // Uses request 3, the same code as the clip screen, so its result also goes through the
        // decode-and-upload branch in onActivityResult.
        startActivityForResult(intent, 3);
    }


    private File createImageFile() {
        String timeStamp = "" + new SimpleDateFormat("").format(new Date());
        String imageFileName = timeStamp + "_";
        // getExternalFilesDir belongs to the app, so writing there needs no storage permission; if
        // createTempFile throws, the method returns null.
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    private void setPicToView(Bitmap bitmap) {
        // Without mounted external storage the image is dropped silently: no file, no upload, no
        // message.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream out = null;
        // This local path is a separate "head/" folder and hides the camera path field, which
        // stays unchanged.
        String path = General.DOWNLAOD_IMG_CACHE_PATH + "head/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named from the current time to the second (pattern yyyy-MM-dd-HH-mm-ss), so two saves
        // within the same second write to the same file.
        String fileName = "head_"
                + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(
                System.currentTimeMillis())) + ".jpg";
        String savePath = path + fileName;
        try {
            out = new FileOutputStream(savePath);
            // Written as a JPEG at quality 100, then the upload starts at once with the folder and
            // name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            UploadHead(path, fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void UploadHead(String path, String fileName) {
        // Joins the folder and name back into one full path, since the folder string already ends
        // with a slash.
        post_file(path + fileName);
    }

    /**
     * 头像上传
     *
     * @param filePath
     */
    protected void post_file(final String filePath) {
        // The progress dialog is shown before the connectivity check, and the offline branch
        // closes it with a toast.
        final File file1 = new File(filePath);
        showDialog("正在上传头像 ...");
        if (Util.CheckNetwork(mActivity)) {
            // Each upload builds a new client from okHttpClient(), so the auth headers are
            // computed per request.
            OkHttpClient client = okHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // RequestBody built from the image file
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file1);
            file1.getName();
            // A multipart form with one part named "file", carrying the local file name and the
            // image bytes.
            builder.addFormDataPart("file", file1.getName(), requestFile);
            // The upload address is the API base URL plus the upload action; the activity is the
            // request tag.
            Request request = new Request.Builder()
                    .url(com.solvero.ecoach.api.Retrofit.BASE_URL + "coachCenter/uploadHeadPortraits.action")
                    .post(builder.build())
                    .tag(mActivity).build();

            // newBuilder keeps the header interceptor and sets a 5000 ms read timeout for this
            // call only.
            client.newBuilder()
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .build()
                    .newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs these callbacks on a background thread, so toasts are posted to
                    // the UI thread with runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "头像上传失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    closeDialog();
                }

                @Override
                public void onResponse(final Call call, final okhttp3.Response response) throws IOException {
                    // On HTTP success the JSON is parsed; status 0 hands the server's path and
                    // image name, plus the local file path, to UpdateUser; any other status shows
                    // the server message.
                    if (response.isSuccessful()) {
                        closeDialog();
                        final String result = response.body().string();
                        final UploadImageModel uploadImageModel = new Gson().fromJson(result, UploadImageModel.class);
                        if (uploadImageModel.getStatus() == 0) {
                            UpdateUser(uploadImageModel.getPath(), uploadImageModel.getImage(), filePath);
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, uploadImageModel.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // A non-2xx response shows the HTTP status message as a toast.
                        final String message = response.message();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                        closeDialog();
                    }

                }
            });
        } else {
            closeDialog();
            Toast.makeText(mActivity, "网络未连接", Toast.LENGTH_SHORT).show();

        }

    }

    private static OkHttpClient okHttpClient() {
        // Adds the fixed set of client headers to every request made by this client and keeps the
        // original method and body.
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Seconds since the epoch as a string, using integer division: 12345678 ms becomes
                // "12345".
                String time_stamp = "" + System.currentTimeMillis() / 1000;
                // The token is the MD5 of the Base64 of the timestamp bytes, so it depends only on
                // that timestamp, which travels in its own header.
                String token = Util.md5(Base64Util.encode(time_stamp.getBytes()));
                String PLATFORM = "android";//接口规定的平台号
                // authxcid is read from MyApplication.coach at request time, so a request made
                // after logout has set it to null would fail in the interceptor.
                Request build = original.newBuilder()
                        .header("token", token)
                        .header("timestamp", time_stamp)
                        .header("authxcid", MyApplication.coach.getAuthxcid())
                        .header("platform", PLATFORM)
                        .header("version", MyApplication.VERSION_NAME)
                        .header("appsource", "1")
                        .header("market", MyApplication.MARKET)
                        .header("sysversion", MyApplication.MARKET)
                        .header("model", MyApplication.MODEL)
                        .header("screen", MyApplication.SCREEN)
                        .addHeader("Content-Type", "multipart/form-data")
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(build);
            }
        }).build();
    }

    private void UpdateUser(final String path, final String coach_image_new, final String oldImgUrl) {
        // Runs only when General.getVersion returns a value and the network is up; with no version
        // nothing happens, and offline only a toast is shown.
        if (General.getVersion(mActivity) != null) {
            if (Util.CheckNetwork(mActivity)) {

                // Registers the newly uploaded image name for this coach id; the server's path
                // prefix is kept aside to build the full address.
                com.solvero.ecoach.api.Retrofit.getApiService().MyupdateCoachImg(coach_image_new, MyApplication.coach.getCoach_id()).enqueue(new Callback<BaseModel>() {

                    @Override
                    public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                        if (response.code() == 200) {
                            BaseModel baseModel = response.body();
                            // Status 0 means the server accepted the new avatar; any other status
                            // shows the server message, and the stored avatar stays as it was.
                            if (baseModel.getStatus() == 0) {

                                Toast.makeText(mActivity, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                ImageLoader.getInstance().displayImage("file://" + oldImgUrl, mImageViewHeader, mOptions);
                                // The full address is path plus image name; the same value goes
                                // into coach_image_new, which initViews reads for the next load.
                                MyApplication.coach.setCoach_image_new(path + coach_image_new);
                                // Every coach field is copied from MyApplication.coach into
                                // preferences so both agree, since initData and initViews read
                                // only the preferences.
                                preferences.edit()
                                        .putFloat("available_predeposit", MyApplication.coach.getAvailable_predeposit())
                                        .putInt("area_id", MyApplication.coach.getArea_id())
                                        .putString("authxcid", MyApplication.coach.getAuthxcid())
                                        .putString("car_num", MyApplication.coach.getCar_num())
                                        .putInt("coach_id", MyApplication.coach.getCoach_id())
                                        .putString("coach_image_new", path + coach_image_new)
                                        .putString("coach_name", MyApplication.coach.getCoach_name())
                                        .putString("coach_phone", MyApplication.coach.getCoach_phone())
                                        .putInt("coach_score", MyApplication.coach.getCoach_score())
                                        .putInt("coach_sex", MyApplication.coach.getCoach_sex())
                                        .putInt("coach_year", MyApplication.coach.getCoach_year())
                                        .putInt("freeze_predeposit", MyApplication.coach.getFreeze_predeposit())
                                        .putInt("last_login", MyApplication.coach.getLast_login())
                                        .putString("school_address", MyApplication.coach.getSchool_address())
                                        .putInt("school_id", MyApplication.coach.getSchool_id())
                                        .putString("school_name", MyApplication.coach.getSchool_name())
                                        .putString("self_evaluation", MyApplication.coach.getSelf_evaluation())
                                        .commit();
                            } else {
                                Toast.makeText(mActivity, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mActivity, response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(mActivity, "网络访问失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(mActivity, "网络未连接", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * @param flag 选择字符集
     * @param size 产生字符串的长度
     * @return
     */
    public static String createRandom(boolean flag, int size) {
        // Builds a random string of the given length and retries until it contains at least two
        // digits.
        String str = "";
        String resultStr = "";
        // flag true uses the 36 digits and lower-case letters; false uses the 10 digits only.
        if (flag) {
            str = "0123456789abcdefghijklmnopqrstuvwxyz";
        } else {
            str = "0123456789";
        }
        int n = str.length();//字符串的长度
        boolean resultFlag = true;//循环标识 当为true时 产生的随机数不符合要求 需要继续循环 false则结束循环
        while (resultFlag) {
            resultStr = "";
            int opera = 0;
            for (int i = 0; i < size; i++) {
                // Math.random is below 1, so floor(random * n) falls in 0..n-1 and is always a
                // valid index into str.
                int num = (int) Math.floor(Math.random() * n);
                char s = str.charAt(num);
                //判断0-9的个数是否小于两个
                if ('0' <= s && s <= '9') {
                    opera = opera + 1;
                }
                resultStr = resultStr + str.charAt(num);
            }
            //数字个数少于2时继续循环
            if (opera < 2) {
                // A draw such as "a3bcdefghijk" has one digit and is thrown away; "a3b7cdefghij"
                // has two and ends the loop. With size below 2 the count can never reach two, so
                // callers must pass at least 2.
                resultFlag = true;
            } else {
                resultFlag = false;
            }
        }
        // For example createRandom(true, 12) gives 12 characters from the 36-character set with at
        // least two digits, used for photo file names.
        return resultStr;
    }


    /**
     * Decides whether the student binding row is shown; unlike initKaowuState it reads school_id
     * from preferences (0 when missing) and shows a toast when offline.
     */
    private void CheckState() {
        if (Util.CheckNetwork(mActivity)) {
            com.solvero.ecoach.api.Retrofit.getApiService().coachIsHaveAddStudentPort(preferences.getInt("school_id", 0)).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        BaseModel baseModel = response.body();
                        // Status 0 shows the binding row and any other status hides it; only an
                        // HTTP 200 response is used, and a failed request leaves the row
                        // unchanged.
                        if (baseModel.getStatus() == 0) {
                            mRelativeLayout1.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeLayout1.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        } else {
            MyToast.showToast(mActivity, "网络未连接");
        }
    }
}
