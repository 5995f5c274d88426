/*
 * Shares images to WeChat chats or Moments and fetches a generated poster image from the server.
 * getShareQRBeaan builds the request bean from the logged-in coach and a story, and getShareQRCode
 * posts it and hands the returned bytes to a ShareQRCodeCallback. showShareDialog stores image
 * bytes in a field and opens a bottom dialog whose two buttons reach onClick, which sends those
 * bytes through shareWeiXingImage with the matching scene. The constructor creates the WeChat API
 * handle and the image-loader options once per helper. A private method shares a web page with a
 * downloaded or bundled thumbnail.
 */
package com.solvero.ecoach.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.BaseActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.ShareQRBean;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.model.ShareDataModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.ResponseBody;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * des: 分享信息的工具类
 */
public class ShareHelper implements View.OnClickListener {
    /**
     * Thumbnails are forced to a 100×100 square whatever the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 100;
    private IWXAPI iwxApi;
    private DisplayImageOptions options;
    private Context context;
    private Dialog dialog;
    /**
     * Last image passed to showShareDialog; onClick sends this array, so it must be set before
     * either share button is tapped.
     */
    private byte[]byteImage;
    private ShareDataModel shareDataModel;
    public ShareHelper(Context context) {
        this.context = context;
        initShare();
    }
    /**
     *  分享初始化
     */
    private void initShare() {

        // The same app id goes to createWXAPI and registerApp, which registers the app with the
        // WeChat client before any sendReq.
        iwxApi= WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",true);
        iwxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The logo stands in while loading, for an empty URI and on failure; RGB_565 uses two
        // bytes per pixel with no alpha, and EXACTLY scales to the requested size.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.exueejia_logo)
                .showImageForEmptyUri(R.mipmap.exueejia_logo)
                .showImageOnFail(R.mipmap.exueejia_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }




    /**
     *  显示分享对话框
     */
    public void showShareDialog(byte[]byteImage) {
     this.byteImage=byteImage;
        dialog = new Dialog(context, R.style.BottomDialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(addView);
        // The view was inflated with a null parent, so it has layout params only after
        // setContentView has added it.
        ViewGroup.LayoutParams layoutParams = addView.getLayoutParams();
        layoutParams.width = 1 * context.getResources().getDisplayMetrics().widthPixels;
        addView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Both buttons use this helper as their listener, so the clicks are dispatched by view id
        // in onClick.
        addView.findViewById(R.id.share_weixin).setOnClickListener(this);
        addView.findViewById(R.id.share_weixin_pengyou).setOnClickListener(this);
    }

    /**
     *  分享网页到微信
     */
    private void shareWeiXing(int type, ShareDataModel shareDataModel){
        if (!iwxApi.isWXAppInstalled()){
            MyToast.showToast(context,"您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareDataModel.getData().getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareDataModel.getData().getTitle();
        msg.description = shareDataModel.getData().getSubtitle();
        Bitmap  bitmap=null;
        Log.i("url",shareDataModel.getData().getImage());
        // With no image URL the bundled logo is decoded; otherwise loadImageSync downloads on the
        // calling thread, blocking it until done.
        if (TextUtils.isEmpty(shareDataModel.getData().getImage())){
            bitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.exueejia_logo);
        }else {
            bitmap= ImageLoader.getInstance().loadImageSync(shareDataModel.getData().getImage(),options);
        }
        // The square thumbnail is made before the source is recycled; the source must not be used
        // after recycle().
        Bitmap thumb = bitmap.createScaledBitmap(bitmap,THUMB_SIZE,THUMB_SIZE,true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction=buildTransaction("webpage");
        req.message=msg;
        req.scene=type;
        iwxApi.sendReq(req);
    }


    /**
     *  分享图片到微信
     */
    public void  shareWeiXingImage(final int type, byte[]byteImage){

        if (!iwxApi.isWXAppInstalled()){
            MyToast.showToast(context,"您还未安装微信客户端");
            return;
        }
        Bitmap bitmap=BitmapFactory.decodeByteArray(byteImage,0,byteImage.length);
        int targetWidth=720;
        // Same 720 px width rule as the dialog helper: a 1440×960 image becomes 720×480.
        int targetHeight=bitmap.getHeight()*targetWidth/bitmap.getWidth();
        Bitmap  newBitmap=bitmap.createScaledBitmap(bitmap,targetWidth,targetHeight,true);
        WXImageObject imgObj = new WXImageObject(newBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is cut from the undecimated original, and recycle() comes only after both
        // scaled copies have been made.
        Bitmap thumb = bitmap.createScaledBitmap(bitmap,THUMB_SIZE,THUMB_SIZE,true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction=buildTransaction("img");
        req.message=msg;
        // type is a WeChat scene constant, chat or Moments as chosen in onClick.
        req.scene=type;
        iwxApi.sendReq(req);
    }

   /**
    *  获取分享的二维码
    */
    public void getShareQRCode(ShareQRBean bean, ShareQRCodeCallback  shareQRCodeCallback){
        // A progress dialog is shown and closed only when the context is a BaseActivity; other
        // contexts get toasts alone.
        BaseActivity activity=null;
        if (context instanceof BaseActivity){
            activity= ((BaseActivity) context);
        }
        if (activity!=null)
            activity.showDialog("正在生成海报，请稍后......");
        if (Util.CheckNetwork(context)){
            int schoolId=bean.getSchoolId();
            String schoolName=bean.getSchoolName();
            String coachName=bean.getCoachName();
            String coachPhone=bean.getCoachPhone();
            Long recruitId=bean.getRecruitId();
            int type=bean.getType();
            String imgUrl=bean.getImgUrl();
            // activity is reassigned above, so it is not effectively final; this copy is what the
            // anonymous callback can capture.
            BaseActivity  baseActivity=activity;
            com.solvero.ecoach.api.Retrofit.getApiService().getShareQRCode(schoolId,schoolName,coachName,coachPhone,recruitId,type,imgUrl).
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                            if (baseActivity!=null)
                           baseActivity.closeDialog();
                            // Only HTTP 200 counts as success; any other code shows a generic
                            // load-failure toast and skips the callback.
                            if (response.code() == 200) {
                                 byte[]byteImage=null;
                                try {
                                    // bytes() reads the whole body into memory; an IOException is
                                    // only logged, so the user sees no message and the callback is
                                    // not called.
                                    byteImage=response.body().bytes();
                                    Log.i("byteImage","====="+byteImage.length);

                                    if (byteImage==null){
                                        Toast.makeText(context,"图片加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // 过小的返回内容不是有效的海报图片
                                    if (byteImage.length<200){
                                        Toast.makeText(context,"分享海报生成失败，请稍后重试",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The callback is optional; when given, it receives only
                                    // bodies of at least 200 bytes from a 200 response.
                                    if (shareQRCodeCallback!=null)
                                        shareQRCodeCallback.onSuccess(byteImage);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, "数据加载失败！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            if (baseActivity!=null)

                                baseActivity.closeDialog();
                            // On a transport failure the throwable's own message is shown as the
                            // toast.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            if (activity!=null)
                activity.closeDialog();
            Toast.makeText(context, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     *  需要二维码分享相关参数
     */
    public ShareQRBean getShareQRBeaan(CoachShareIndexModel.StoryBean  dataBean){
        // Reads the static MyApplication.coach, which must be set before this call; the type is
        // always 1 and the image comes from story_img2.
        ShareQRBean shareQRBean=new ShareQRBean();
        shareQRBean.setSchoolId(MyApplication.coach.getSchool_id());
        shareQRBean.setSchoolName(MyApplication.coach.getSchool_name());
        shareQRBean.setCoachName(MyApplication.coach.getCoach_name());
        shareQRBean.setCoachPhone(MyApplication.coach.getCoach_phone());
        shareQRBean.setRecruitId(dataBean.getId());
        shareQRBean.setType(1);
        shareQRBean.setImgUrl(dataBean.getStory_img2());
        return shareQRBean;
    }


    /**
     * Returns true only when the API handle exists and the WeChat client is installed, toasting
     * the reason otherwise.
     */
    public   boolean isWXAppInstalled(){
        if (iwxApi==null){
            MyToast.showToast(context,"微信SDK尚未初始化");
            return false;
        }
        if (!iwxApi.isWXAppInstalled()){
            MyToast.showToast(context,"您还未安装微信客户端");
            return false;
        }
        return true;
    }


    private String buildTransaction(final String type) {
        // The prefix plus the current milliseconds, such as "img" followed by the millisecond
        // count, labels each request; a null type yields the bare timestamp, and two calls in the
        // same millisecond get the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    public void onClick(View view) {
        // Each case sends the stored bytes and then dismisses the dialog, even when the send
        // returned early because WeChat is missing.
        switch (view.getId()){
            case  R.id.share_weixin:
                shareWeiXingImage(SendMessageToWX.Req.WXSceneSession,byteImage);
                if (dialog!=null)
                    dialog.dismiss();
                break;
            case  R.id.share_weixin_pengyou:
                shareWeiXingImage(SendMessageToWX.Req.WXSceneTimeline,byteImage);
                if (dialog!=null)
                    dialog.dismiss();
                break;
        }
    }
    /**
     * Receives poster bytes from getShareQRCode after a 200 response whose body is at least 200
     * bytes long.
     */
    public interface  ShareQRCodeCallback{
        void  onSuccess(byte[]byteImage);
    }
}
