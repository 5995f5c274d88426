/*
 * Shows one recruitment poster with a form prefilled from MyApplication.coach, asks ShareHelper
 * for a generated poster image, then lets the user save that image to the gallery or share it.
 * onCreate reads the poster and the showBigPic flag from the intent, and init picks one of two
 * paths: fill the form, or show image bytes already held in MyApplication.byteImage. Both those
 * stored bytes and the bytes returned after the create button reach showPic. showPic decodes them
 * into bitmap and switches the screen from the form to the preview, and the save and share
 * handlers then use bitmap and byteImage.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.ShareQRBean;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.util.ImageUtil;
import com.solvero.ecoach.util.ShareHelper;
import com.solvero.ecoach.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 招生邀请页面
 */
public class EnrollPageActivity extends BaseActivity {
    private Context mcontext;
    LinearLayout rel_img;
    ImageView img;
    EditText et_name;
    EditText et_phone;
    EditText et_school;
    TextView txt_create_btn;
    LinearLayout rel_img2;
    ImageView img2;
    TextView txt_save_btn;
    TextView txt_share_btn;
    private DisplayImageOptions mOptions;
    private CoachShareIndexModel.PosterBean posterBean;
    private ShareHelper shareHelper;
    /**
     * Bytes of the generated poster. They are shared as they are, and showPic decodes them into
     * bitmap.
     */
    private byte[] byteImage;
    private boolean isDealing = false;
    /**
     * Set from the showBigPic intent extra. When true, init skips the form and shows
     * MyApplication.byteImage directly.
     */
    private boolean showBigPic = false;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollpage);
        ButterKnife.bind(this);
        mcontext = this;
        shareHelper = new ShareHelper(this);
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_img)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        posterBean = (CoachShareIndexModel.PosterBean) getIntent().getSerializableExtra("posterBean");
        showBigPic = getIntent().getBooleanExtra("showBigPic", false);
        init();
    }

    private void init() {
        if (!showBigPic) {
            // With no poster or an empty second image URL, img is left as the layout set it.
            if (posterBean != null && !TextUtils.isEmpty(posterBean.getRecruit_poster_img2())) {
                ImageLoader.getInstance().displayImage(posterBean.getRecruit_poster_img2(), img, mOptions);
            }
            // The form is prefilled only when MyApplication.coach is non-null, and the user may
            // edit every field before creating the code.
            if (MyApplication.coach != null) {
                et_name.setText(MyApplication.coach.getCoach_name());
                et_phone.setText(MyApplication.coach.getCoach_phone());
                et_school.setText(MyApplication.coach.getSchool_name());
            }
        } else {
            byteImage = MyApplication.byteImage;
            showPic();
        }
    }

    public void OnClick(View view) {
        // Handled only when Util.isFastClick returns true.
        if (!Util.isFastClick()) return;
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.txt_create_btn:  //生成招生码
               getShareQRCode();
                break;
            case R.id.txt_save_btn:   //保存到相册
                // bitmap is set only in showPic, which is the only code here that makes this
                // button visible.
                ImageUtil.saveImageToGallery(mcontext,bitmap);
                break;
            case R.id.txt_share_btn:  //分享其他平台
                shareHelper.showShareDialog(byteImage);
                break;

        }
    }

    /**
     * 获取教练招生海报图
     */
    private void getShareQRCode(){
        // Name, phone and school name come from the edited text fields. Only the school id is
        // taken from the coach record, 0 when there is none.
        ShareQRBean shareQRBean = new ShareQRBean();
        shareQRBean.setSchoolId(MyApplication.coach != null ? MyApplication.coach.getSchool_id() : 0);
        shareQRBean.setSchoolName(et_school.getText().toString());
        shareQRBean.setCoachName(et_name.getText().toString());
        shareQRBean.setCoachPhone(et_phone.getText().toString());
        // posterBean must be non-null here, because its id and second image URL identify the
        // poster the code is built for.
        shareQRBean.setRecruitId(posterBean.getId());
        shareQRBean.setType(0);
        shareQRBean.setImgUrl(posterBean.getRecruit_poster_img2());
        Log.i("TAG-----", "getShareQRCode: "+shareQRBean.toString());
        shareHelper.getShareQRCode(shareQRBean, new ShareHelper.ShareQRCodeCallback() {
            @Override
            public void onSuccess(byte[] byteImage) {
                if (isDestroyed()) return; // 界面已关闭，视图已解绑
                // The parameter shadows the field, hence the qualified name. Storing the bytes
                // lets the share button send the same image that showPic decodes.
                EnrollPageActivity.this.byteImage = byteImage;
                showPic();
            }
        });
    }

    private void showPic() {
        // Only arrays longer than 200 bytes are decoded. Null or shorter data leaves the form and
        // the create button on screen, so the user can try again.
        if (byteImage != null && byteImage.length > 200) {
            bitmap = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
            img2.setImageBitmap(bitmap);
            rel_img.setVisibility(View.GONE);
            rel_img2.setVisibility(View.VISIBLE);
            txt_create_btn.setVisibility(View.GONE);
            txt_save_btn.setVisibility(View.VISIBLE);
            txt_share_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
