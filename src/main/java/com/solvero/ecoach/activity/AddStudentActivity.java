/*
 * Screen for adding students, either by opening a manual-entry screen or by sharing a web link
 * through QQ or WeChat. onCreate registers both share SDKs and quietly fetches the share content
 * (title, subtitle, URL, image). The share button opens a bottom share dialog only once that fetch
 * has succeeded; otherwise it repeats the fetch with a progress dialog and opens the dialog from
 * the reply. The fetched ShareDataModel and the is_loadingSuccessful flag are the state shared by
 * the fetch callbacks, the click handler and the share methods, which read
 * shareDataModel.getData() and so rely on a successful fetch first.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvero.ecoach.R;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.model.ShareDataModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;

public class AddStudentActivity extends BaseActivity {

    /**
     * WeChat app id, passed both to createWXAPI and to registerApp in onCreate.
     */
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Edge length in pixels of the square thumbnail attached to WeChat messages; the logo is
     * scaled to 150x150 before it is turned into bytes.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI iwxApi;
    private Context mcontext;
    private SharedPreferences preferences;
    private Dialog mDialog;
    private Tencent mTencent;
    /**
     * One listener is shared by shareToQQ and onActivityResult, so QQ share outcomes that arrive
     * after the QQ screen returns reach the same toasts.
     */
    private MyIUiListener mIUiListener;
    private String Imgpath;
    private Bitmap bitmap;
    /**
     * Set true only when the share-data request returned HTTP 200 with status 0. Every other
     * outcome resets it to false, so the next tap on the share button fetches again instead of
     * opening the dialog.
     */
    private boolean is_loadingSuccessful = false;
    /**
     * The most recent 200 reply body. The share methods read it without a null check, and they are
     * reached only through ShareDialog after a successful fetch.
     */
    private ShareDataModel shareDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        ButterKnife.bind(this);
        mcontext=this;
        mIUiListener = new MyIUiListener();
        //官网申请的AppID
        mTencent=Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        // The true flag turns on the SDK's signature check; registerApp makes the app id known to
        // WeChat before any sendReq call.
        iwxApi = WXAPIFactory.createWXAPI(this, APP_ID,true);
        iwxApi.registerApp(APP_ID);

        // The "system" preferences supply coach_id and school_id for the share request; 0 is sent
        // for either key if it was never stored.
        preferences = mcontext.getSharedPreferences("system",
                Context.MODE_PRIVATE);
        // Type 0 prefetches quietly: no progress dialog, and no toast except after a non-200
        // reply. This lets a later tap on the share button open the dialog at once.
        getShareStudentImport(0);
    }

    @OnClick({R.id.message_go_back,R.id.manual_add_rel,R.id.share_add_rel})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.message_go_back://返回
                finish();
                break;
            case R.id.manual_add_rel://手动添加
                startActivity(new Intent(mcontext,ManualAddStudentActivity.class));
                break;
            case R.id.share_add_rel://分享添加
                // Opens the dialog directly if the prefetch succeeded. Otherwise it retries in
                // type 1 mode, whose callback opens the dialog itself on success.
                if(is_loadingSuccessful){
                    ShareDialog();
                }else{
                    getShareStudentImport(1);
                }
                break;
        }
    }

    //分享Dialog
    private void ShareDialog() {
        // A new Dialog is built on every call and stored in mDialog, so DialogOnClick always
        // dismisses the most recently shown one.
        mDialog= new Dialog(mcontext, R.style.my_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.kong);
        View view = LayoutInflater.from(mcontext).inflate(
                R.layout.layout_share_dialog, null);
        // Each button gets its own DialogOnClick instance; they share no state, because onClick
        // only switches on the clicked view's id.
        view.findViewById(R.id.cancel_btn).setOnClickListener(new DialogOnClick());
        view.findViewById(R.id.qq_lin).setOnClickListener(new DialogOnClick());
        view.findViewById(R.id.weixing_lin).setOnClickListener(new DialogOnClick());
        view.findViewById(R.id.weixing_friends_lin).setOnClickListener(new DialogOnClick());
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window mWindow = mDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.x=0;
        mLayoutParams.y=-20;
        // Width is the display width in pixels, so the sheet spans the screen; the height wraps
        // the inflated layout.
        mLayoutParams.width=mcontext.getResources().getDisplayMetrics().widthPixels;
        mLayoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.alpha=9f;
        view.measure(0,0);
        mWindow.setAttributes(mLayoutParams);
        mDialog.show();
    }

    //获取分享学员信息
    //type 0、activity创建时获取，1、点击时获取
    private void getShareStudentImport(int type) {
        // Only a user-triggered fetch (type 1) shows the progress dialog, and each later branch
        // closes it again under the same type check.
        if(type==1){
            showDialog("正在获取数据");
        }
        if(Util.CheckNetwork(mcontext)){
            com.solvero.ecoach.api.Retrofit.getApiService().shareStudentImport(preferences.getInt("coach_id",0),preferences.getInt("school_id",0)).enqueue(new Callback<ShareDataModel>() {
                @Override
                public void onResponse(Response<ShareDataModel> response, retrofit.Retrofit retrofit) {
                    // Stops before touching dialogs or toasts if the activity was destroyed while
                    // the request was in flight.
                    if (isDestroyed()) return;
                    if(type==1){
                        closeDialog();
                    }
                    // Outcomes: 200 with status 0 sets the flag and, for type 1, opens the dialog.
                    // 200 with another status clears the flag and, for type 1, toasts the server's
                    // message. Any other code clears the flag and toasts a generic failure in both
                    // modes.
                    if(response.code()==200){
                        shareDataModel = response.body();
                        if(shareDataModel.getStatus()==0){
                            is_loadingSuccessful = true;
                            if(type==1){
                                ShareDialog();
                            }
                        }else{
                            is_loadingSuccessful = false;
                            if(type==1) {
                                MyToast.showToast(mcontext, shareDataModel.getMsg());
                            }
                        }
                    }else{
                        is_loadingSuccessful = false;
                        MyToast.showToast(mcontext,"获取数据失败，请稍后重试");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a transport failure the flag is cleared in both modes, but only type 1
                    // closes the progress dialog and tells the user.
                    if(type==1) {
                        closeDialog();
                        MyToast.showToast(mcontext,"获取数据失败，请稍后重试");
                    }
                    is_loadingSuccessful = false;
                }
            });
        }else{
            // With no network no request is sent; the flag stays false, so the next tap tries
            // again.
            if(type==1){
                closeDialog();
                MyToast.showToast(mcontext,"网络未连接，请检查网络");
            }
            is_loadingSuccessful = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Turns the three QQ SDK outcomes into toasts; it holds no state, so one instance serves every
     * share.
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            MyToast.showToast(mcontext,"分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            MyToast.showToast(mcontext,"分享异常");
        }

        @Override
        public void onCancel() {
            MyToast.showToast(mcontext,"已取消分享");
        }
    }

    public class DialogOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Every button, including cancel, is gated by Util.isFastClick, so a rejected tap does
            // nothing and leaves the dialog open.
            if(Util.isFastClick()){
                switch (v.getId()){
                    case R.id.qq_lin://QQ
                        // Each share branch runs its share call first and then dismisses the
                        // dialog, even when the share method returned early with a toast.
                        shareToQQ();
                        if(mDialog != null){
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.weixing_lin://微信朋友
                        WeiXingFriends();
                        if(mDialog != null){
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.weixing_friends_lin://微信朋友圈
                        WeiXingFriends_quan();
                        if(mDialog != null){
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.cancel_btn://取消
                        if(mDialog != null){
                            mDialog.dismiss();
                        }
                        break;
                }
            }
        }
    }


    /**
     * 分享到QQ
     */
    private void shareToQQ(){
        PackageManager pm = mcontext.getPackageManager();

        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if(packageInfos!=null){
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if(packageName.equals("com.tencent.qqphonebook")){
                    MyToast.showToast(mcontext,"您还未安装QQ客户端");
                    return;
                }
            }
        }

        // Builds a default QQ share whose title, summary, target link and image URL all come from
        // the fetched share data.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareDataModel.getData().getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDataModel.getData().getSubtitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareDataModel.getData().getUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareDataModel.getData().getImage());
        // Passes this activity so the QQ SDK can start its own screen; the outcome returns through
        // onActivityResult to mIUiListener.
        mTencent.shareToQQ(this, params, mIUiListener);
    }

    /**
     * 分享到微信 朋友
     */
    private void WeiXingFriends(){
        // Stops with a toast when WeChat is missing, before any bitmap work is done.
        if (!iwxApi.isWXAppInstalled()) {
            MyToast.showToast(mcontext,"您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =shareDataModel.getData().getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareDataModel.getData().getTitle();
        msg.description =shareDataModel.getData().getSubtitle();
        // Decodes the bundled logo, scales a filtered 150x150 copy, then recycles the full-size
        // bitmap, which is no longer needed once the copy exists.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.exueejia_logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "webpage" plus the current time in milliseconds, so a time of 1234 ms gives
        // webpage1234 and each request gets its own id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Session sends the link to a single chat; WeiXingFriends_quan differs only in using the
        // timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp; any other type is used as its prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 分享到微信 朋友圈
     */
    private void WeiXingFriends_quan(){
        if (!iwxApi.isWXAppInstalled()) {
            MyToast.showToast(mcontext,"您还未安装微信客户端");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =shareDataModel.getData().getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareDataModel.getData().getTitle();
        msg.description = shareDataModel.getData().getSubtitle();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.exueejia_logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();

        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The timeline scene posts the link to the user's feed instead of to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxApi.sendReq(req);
    }

    /**
     * Downloads an image off the main thread into the bitmap field, then posts message 291 so that
     * the save runs through the handler.
     */
    class Task extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream(params[0]);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Message message = new Message();
            message.what = 291;
            handler.sendMessage(message);
        }
    }

    /**
     * Built without a Looper argument, so it is tied to the thread that constructs the activity;
     * message 291 writes the downloaded bitmap under the feedbackPhoto folder.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 291:
                    SavaImage(bitmap, General.DOWNLAOD_IMG_CACHE_PATH + "feedbackPhoto/");
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the QQ SDK first, so mIUiListener receives share outcomes.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if(requestCode == 10100){
            if(resultCode == 10103 ||resultCode == 10104 ||resultCode == 11103  ){
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * Returns null if the URL is malformed, the connection fails or does not connect within 6000
     * ms, or the stream cannot be decoded; errors are only printed.
     */
    public Bitmap GetImageInputStream(String imageurl)
    {
        URL url;
        HttpURLConnection conn;
        Bitmap bitmap = null;
        try
        {
            url = new URL(imageurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes bmp to a file named after the current millisecond time under path, creating only the
     * last directory level if it is absent. Imgpath is assigned before the write, and I/O errors
     * are only printed.
     */
    public void SavaImage(Bitmap bmp, String path) {
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        try {
            Imgpath =  path + System.currentTimeMillis() + ".png";
            FileOutputStream fos = new FileOutputStream(Imgpath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
