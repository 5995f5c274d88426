/*
 * Shows a coach's QR code page and lets the user save it as an image or share a link through
 * WeChat. onCreate reads share_url, qrcode and name from the launching intent, fills the school
 * and coach labels from MyApplication.coach, and loads the QR image from qrcode into erweima.
 * Clicks arrive in onViewClicked through the binder: back finishes, save turns linBg into a bitmap
 * with getViewBitmap and writes it with SavaImage, and share opens a bottom dialog whose
 * DialogOnClick sends a webpage message to a chat or to the timeline through iwxApi. Task and
 * handler form a second path that downloads a URL into the shared bitmap field and then saves it
 * the same way.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PayCodeActivity extends BaseActivity {


    ImageButton messageGoBack;
    ImageView erweima;
    TextView jiaxiao;
    TextView jiaolian;
    TextView baocun;
    TextView txtShare;
    RelativeLayout linBg;
    TextView jiakaowuyou;
    private Context mcontext;
    private String qrcode;
    private String share_url;
    private Bitmap bitmap;
    private Dialog mDialog;
    private String Imgpath;
    private String name;
    private final String APP_ID = "YOUR_WECHAT_APP_ID";//这里要写自己的appid。不会填的查看微信相关文档
    private IWXAPI iwxApi;
    /**
     * Side length in pixels of the square share thumbnail, so share_logo is scaled to 150x150.
     */
    private static final int THUMB_SIZE = 150;
    private DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        // Must follow setContentView, because the binder looks up views in the inflated layout and
        // fails on any required view it cannot find.
        ButterKnife.bind(this);
        //修改状态栏颜色
        General.initSystemBar(this,R.color.kong);
        mcontext = this;
        // The API object is created and registered with the same APP_ID before any sendReq call in
        // the share methods uses it.
        iwxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        iwxApi.registerApp(APP_ID);
        share_url = getIntent().getStringExtra("share_url");
        qrcode = getIntent().getStringExtra("qrcode");
        name = getIntent().getStringExtra("name");
        jiakaowuyou.setText(name);
        // MyApplication.coach is dereferenced here, so it must already be set when this screen
        // starts.
        jiaxiao.setText("驾校名称: "+ MyApplication.coach.getSchool_name());
        jiaolian.setText("教练姓名: "+ MyApplication.coach.getCoach_name());
        //加载图片问题
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_wait)                  // resource or drawable
                .showImageOnFail(R.drawable.image_wait)              // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(70))
                .build();
        // The image_wait drawable shows while loading and on failure; the memory and disk caches
        // let a reopened page show the same QR code without fetching it again.
        ImageLoader.getInstance().displayImage(qrcode, erweima, mOptions);
    }

    /**
     * Only the three ids wired by the binder reach this switch; any other id falls through and
     * does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_go_back:
                finish();
                break;
            case R.id.baocun:
                // A null snapshot from getViewBitmap makes compress throw inside SavaImage's try
                // block, so the exception is printed and no toast appears.
                SavaImage(this.getViewBitmap(linBg), General.DOWNLAOD_IMG_CACHE_PATH + "feedbackPhoto/");
                break;
            case R.id.txt_share:
                ShareDialog();
                break;
        }
    }

    private void ShareDialog() {
        // Each share click builds a new Dialog and replaces mDialog, which DialogOnClick later
        // dismisses.
        mDialog = new Dialog(mcontext, R.style.my_dialog);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.kong);
        View view = LayoutInflater.from(mcontext).inflate(
                R.layout.share_dialog, null);
        //取消按钮
        view.findViewById(R.id.cancel_btn).setOnClickListener(new PayCodeActivity.DialogOnClick());
        //微信好友
        view.findViewById(R.id.weixing_lin).setOnClickListener(new PayCodeActivity.DialogOnClick());
        //微信朋友圈
        view.findViewById(R.id.weixing_friends_lin).setOnClickListener(new PayCodeActivity.DialogOnClick());
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        // Together with the full screen width and the y offset of -20, this makes the dialog a
        // full-width sheet along the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = mcontext.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9.0f;
        view.measure(0, 0);
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * 内存泄露
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the binder's unbind, which nulls the view fields.
        ButterKnife.unbind(this);
    }

    /**
     * Shares share_url to a single WeChat chat; when WeChat is not installed, only a toast is
     * shown.
     */
    private void WeiXingFriends() {
        if (!iwxApi.isWXAppInstalled()) {
            MyToast.showToast(mcontext, "您还未安装微信客户端");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = share_url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "你知道吗？我们拯救了世界！";
            msg.description = "驾考无忧保障，考试不担心，补考不用自己再花钱！";

            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_logo);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            // The original decoded logo is recycled once its 150x150 copy has been encoded into
            // thumbData.
            thumb.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // WXSceneSession sends to a chat; the timeline variant below differs only in this
            // scene value.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            iwxApi.sendReq(req);
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type: with type "webpage" and a clock of
        // 1234 ms the id is "webpage1234", and a null type yields just "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Same message as WeiXingFriends, posted to the WeChat timeline instead of a chat.
     */
    private void WeiXingFriends_quan() {
        if (!iwxApi.isWXAppInstalled()) {
            MyToast.showToast(mcontext, "您还未安装微信客户端");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = share_url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "你知道吗？我们拯救了世界！";
            msg.description = "驾考无忧保障，考试不担心，补考不用自己再花钱！";

            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_logo);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            thumb.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            iwxApi.sendReq(req);
        }
    }

    /**
     * 对外返回一个Bitmap
     */
    public Bitmap GetImageInputStream(String imageurl) {
        // Returns null on any failure, because every exception is caught and printed. It does
        // network I/O, so it must run off the main thread, as Task.doInBackground does, or Android
        // throws NetworkOnMainThreadException.
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // The 6000 ms limit covers only establishing the connection, not reading the body.
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Cachepath must end with a separator, because the file name is appended directly. With name
     * "abc" and a clock of 1234 ms the file is Cachepath + "abc1234.png", and a null name gives
     * "null1234.png". The path is kept in Imgpath and the bytes are JPEG at quality 100.
     */
    public void SavaImage(Bitmap bitmap, String Cachepath) {
        FileOutputStream fos = null;
        File file = new File(Cachepath);
        // mkdirs creates any missing parent folders as well, so the first save works on a fresh
        // install.
        if (!file.exists()) {
            file.mkdirs();//如果不存在文件夹就创建这个文件夹
        }
        try {
            String filename = name + System.currentTimeMillis() + ".png";
            Imgpath = Cachepath + filename;
            fos = new FileOutputStream(Imgpath);
            //把位图输出到指定的文件中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            MyToast.showToast(mcontext, "图片已保存至yixueyijia/feedbackPhoto/" + filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The Handler is created with the activity, so handleMessage runs on the main thread. Message
     * 0x123 means Task has finished filling bitmap, which is then saved to the same folder as the
     * save button uses.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x123) {
                SavaImage(bitmap, General.DOWNLAOD_IMG_CACHE_PATH + "feedbackPhoto/");
            }
        }
    };

    /**
     * Downloads the URL in params[0] into the activity's bitmap field; if the download fails, the
     * field becomes null.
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
            Message msg = new Message();
            // 0x123 must match the code checked in handler.handleMessage, or the save never runs.
            msg.what = 0x123;
            handler.sendMessage(msg);
        }
    }
    /**
     * 获取一个View的缓存视图
     *
     * @param v
     */
    private Bitmap getViewBitmap(View v) {
        // Clearing focus and the pressed state makes the snapshot show the view at rest rather
        // than highlighted.
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        // A background color of 0 keeps uncovered areas transparent. When the old color was
        // non-zero, the cache is destroyed first so the rebuild uses the new color instead of
        // reusing a stale cache.
        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // The drawing cache can be null, for example for a view with zero size, and the method
        // then returns null.
        if (cacheBitmap == null) {
            return null;
        }

        // The copy is needed because the cache bitmap is discarded by destroyDrawingCache just
        // below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * 分享的dialog里面的点击事件处理
     */
    public class DialogOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A click is handled only when Util.isFastClick returns true; otherwise it is ignored.
            if (Util.isFastClick()) {
                switch (v.getId()) {
                    case R.id.weixing_lin:
                        WeiXingFriends();
                        // Each share path sends its request before closing the dialog; the null
                        // check covers a listener firing before ShareDialog has assigned mDialog.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.weixing_friends_lin:
                        WeiXingFriends_quan();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.cancel_btn:

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
