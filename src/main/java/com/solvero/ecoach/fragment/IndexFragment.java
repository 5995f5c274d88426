/*
 * Builds the index screen: a header showing the login state, three poster thumbnails, a list of at
 * most ten stories, a row of shortcuts, and a share card shown only when the order money amount is
 * not zero. onCreateView binds the views, prepares the image options and calls init. init wires
 * the story adapter, pull-to-refresh and the scroll-driven sliding of a more button, then calls
 * initData. initData starts two independent requests, one for the share background URL and one for
 * posters and stories, and only a successful posters-and-stories answer goes on to request the
 * money amount. Clicks from the bound views arrive in OnClick, which opens other screens by view
 * id.
 */
package com.solvero.ecoach.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.EnrollActivity;
import com.solvero.ecoach.activity.EnrollPageActivity;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.StoryActivity;
import com.solvero.ecoach.activity.TaskListActivity;
import com.solvero.ecoach.activity.TiKuShareResultActivity;
import com.solvero.ecoach.activity.VisitorActivity;
import com.solvero.ecoach.adapter.FrameIndexAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.model.ShareImageModel;
import com.solvero.ecoach.util.ImageUtil;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.SchoolHelper;
import com.solvero.ecoach.util.ShareHelper;
import com.solvero.ecoach.view.TikuShareDialog;
import com.solvero.ecoach.widget.MySwipeRefreshLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class IndexFragment extends BaseFragment {

    TextView login_txt;


    /**
     * Its refresh listener reruns initData. The spinner is turned off at the start of initData,
     * not when the requests finish.
     */
    MySwipeRefreshLayout swipeRefreshLayout;

    private FrameIndexAdapter frameIndexAdapter;
    RecyclerView recyclerView;


    /**
     * The three poster views show, in order, the first three entries of posterBeanList, and a
     * click on one opens the entry at the same index.
     */
    ImageView img_haibao_1;

    ImageView img_haibao_2;

    ImageView img_haibao_3;

    NestedScrollView nestedScrollView;

    /**
     * The more button under the story list. It slides in when the user reaches the bottom of a
     * full list and slides out when the user scrolls back up.
     */
    LinearLayout moreView;

    /**
     * Visible only while the order money amount is not zero; changeMoneyInfo decides this.
     */
    RelativeLayout taskBgView;

    ImageView tiku_share_btn;

    TextView tiku_share_item_info_title;

    ImageView tiku_share_item_bg;

    /**
     * Shared by the three poster image loads.
     */
    private DisplayImageOptions mOptions;

    private SchoolHelper schoolHelper;
    private ShareHelper shareHelper;

    private SharedPreferences preferences;

    private Context context;

    /**
     * Replaced on every successful load, by null as well when the answer has no posters. OnClick
     * reads it with index checks.
     */
    private List<CoachShareIndexModel.PosterBean> posterBeanList;//保存海报数据

    /**
     * Holds at most ten stories, and the scroll listener treats exactly ten as the sign that the
     * more button applies. It keeps its old value when a load returns no stories.
     */
    private List<CoachShareIndexModel.StoryBean> currenStoryList;//当前的故事页面 拿于显示多的时候判断

    /**
     * True only while the hide animation runs, so a second hide is not started on top of the
     * first.
     */
    private boolean isHidden;
    private TranslateAnimation mShowAction, mHiddenAction;

    private TikuShareDialog tikuDialog;
    /**
     * Background image URL for the share dialog. It stays null until getBgImage gets a status 0
     * answer.
     */
    private String qrBGUrlString;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the network callbacks can tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late callbacks in getMoney can see the screen is gone.
        this.context = null;
    }

    public IndexFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_index, container, false);
        // Must run before init, which reads the bound view fields.
        ButterKnife.bind(this, v);
        context = getContext();
        shareHelper = new ShareHelper(context);
        schoolHelper = new SchoolHelper(context);
        preferences = context.getSharedPreferences("system", Context.MODE_PRIVATE);
        // Every load shows default_img while loading, for an empty URL and on failure. It caches
        // in memory and on disk and rounds the corners with a radius of 15 pixels.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
        init();

        return v;
    }

    private void init() {

        // Draws a white card with a translucent grey shadow behind the share entry. The sizes are
        // given in dp and converted to pixels with dpToPx.
        ShadowDrawable.setShadowDrawable(taskBgView,
                Color.parseColor("#ffffff"),
                dpToPx(8),
                Color.parseColor("#4db9b9b9"),
                dpToPx(6),
                0,
                dpToPx(2));

        frameIndexAdapter = new FrameIndexAdapter(getContext());
        frameIndexAdapter.setOnItemClickListener(new FrameIndexAdapter.OnItemClickListener() {
            @Override
            public void onClickImage(View view, int position, CoachShareIndexModel.StoryBean bean) {
                // The QR image is fetched again on each tap; nothing is cached between taps on the
                // same story.
                shareHelper.getShareQRCode(shareHelper.getShareQRBeaan(bean), new ShareHelper.ShareQRCodeCallback() {
                    @Override
                    public void onSuccess(byte[] QRImage) {
                        schoolHelper.showStoryBigPic(QRImage);
                    }
                });
            }

            @Override
            public void onCopyText(View view, int position, CoachShareIndexModel.StoryBean bean) {
                // Turns the story HTML into plain text. Paragraph tags, &nbsp; and carriage
                // returns are dropped, and each <br> becomes a newline. For example,
                // "<p>a<br>b</p>" copies as "a\nb\n", always ending with a newline.
                String story_text = bean.getStory_text();
                story_text = story_text.replace("<p>", "");
                story_text = story_text.replace("</p>", "");
                story_text = story_text.replace("&nbsp;", "");
                story_text = story_text.replace("\r", "");
                String[] tempArr = story_text.split("<br>");//html换行
                String copy_text = "";
                for (int i = 0; i < tempArr.length; i++) {
                    copy_text = copy_text + tempArr[i] + "\n";//拆分加入换行回车
                }
                ImageUtil.copyText(context, copy_text);
            }

            @Override
            public void onSaveImage(View view, int position, CoachShareIndexModel.StoryBean storyBean) {
                // Saving needs the storage permission. If it is already granted, the image is
                // fetched and saved at once; otherwise the user is asked first.
                List<String> needPermissions = new ArrayList<String>();
                needPermissions.add(Permission.MANAGE_EXTERNAL_STORAGE);

                if (XXPermissions.isGranted(context, needPermissions)) {
                    shareHelper.getShareQRCode(shareHelper.getShareQRBeaan(storyBean), new ShareHelper.ShareQRCodeCallback() {
                        @Override
                        public void onSuccess(byte[] QRImage) {

                            Bitmap temp_bitmap = BitmapFactory.decodeByteArray(QRImage, 0, QRImage.length);
                            ImageUtil.saveImageToGallery(context, temp_bitmap);
                            // The bitmap is recycled right after saving, so it must not be used
                            // past this line.
                            temp_bitmap.recycle();
                        }
                    });
                } else {
                    XXPermissions.with(context)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is true only when every requested permission was
                                    // granted. A partial grant saves nothing and shows no message.
                                    if (all) {
                                        shareHelper.getShareQRCode(shareHelper.getShareQRBeaan(storyBean), new ShareHelper.ShareQRCodeCallback() {
                                            @Override
                                            public void onSuccess(byte[] QRImage) {

                                                Bitmap temp_bitmap = BitmapFactory.decodeByteArray(QRImage, 0, QRImage.length);
                                                ImageUtil.saveImageToGallery(context, temp_bitmap);
                                                temp_bitmap.recycle();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    Toast.makeText(context, "暂未授权存储权限，请在设置中打开此权限！", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }

            @Override
            public void onShareWx(View view, int position, CoachShareIndexModel.StoryBean bean) {
                shareHelper.getShareQRCode(shareHelper.getShareQRBeaan(bean), new ShareHelper.ShareQRCodeCallback() {
                    @Override
                    public void onSuccess(byte[] QRImage) {
                        shareHelper.shareWeiXingImage(1, QRImage);
                    }
                });
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so that the outer nestedScrollView does all the scrolling and
        // its listener sees the real position.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(frameIndexAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        //处理Nestedscrollview的滚动
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The largest possible scroll is the content height minus the viewport height. For
                // example, content of 3000 px in a 1000 px viewport gives 2000. Scrolling up to
                // 1940 leaves 60 px, more than 50, so the button hides; at 1960 only 40 px are
                // left and it stays.
                if (scrollY < oldScrollY) {
                    Log.e("=====", "上滑");
                    Log.e("------", (scrollY - (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) + "");

                    if (!isHidden && moreView.getVisibility() == View.VISIBLE && ((v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - scrollY) > 50)) {
                        moreView.startAnimation(mHiddenAction);
                    }
                }
                // Only reaching the exact bottom shows the button, and only when the story list is
                // full at ten items. Shorter lists never show it.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.e("=====", "滑倒底部");
                    if (currenStoryList != null) {
                        if (currenStoryList.size() >= 10) {
                            moreView.startAnimation(mShowAction);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        });
        // Both animations move in y by multiples of the button's own height. Show starts two
        // heights below and slides up to its resting place over 500 ms; hide does the reverse.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 2.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mShowAction.setDuration(500);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible first so that the slide-in is drawn, and onAnimationEnd
                // repeats the check in case it was hidden in the meantime.
                if (moreView.getVisibility() == View.GONE) {
                    moreView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moreView.clearAnimation();
                if (moreView.getVisibility() == View.GONE) {
                    moreView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation
                .RELATIVE_TO_SELF, 2.0F);
        mHiddenAction.setDuration(500);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isHidden = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is set GONE only after the slide-out finishes. Then isHidden is reset
                // so that a later upward scroll can start another hide.
                moreView.clearAnimation();
                if (moreView.getVisibility() == View.VISIBLE) {
                    moreView.setVisibility(View.GONE);
                }
                isHidden = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, StoryActivity.class));
            }
        });


        // Reset here because init runs once per created view.
        isHidden = false;

        // The first load starts as soon as the views are wired.
        initData();

    }


    private void getBgImage() {
        // coach_id falls back to 0 when no coach id was stored.
        Call<ShareImageModel> call = com.solvero.ecoach.api.Retrofit.getApiService().getBGImage(preferences.getInt("coach_id", 0));
        call.enqueue(new Callback<ShareImageModel>() {
            @Override
            public void onResponse(Response<ShareImageModel> response, Retrofit retrofit) {
                ShareImageModel model = response.body();
                // An HTTP error status has no body and changes nothing, as a failure does.
                if (model != null && model.getStatus() == 0) {
                    qrBGUrlString = model.getData().getShareWin();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    //初始化数据
    private void initData() {

        // Stops the pull-to-refresh spinner at once, while the requests below carry on in the
        // background.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // MyApplication.coach is null when nobody is logged in. Otherwise the header shows the
        // coach name and the school name joined by a dash.
        if (MyApplication.coach == null) {
            login_txt.setText("HI 您还未登录，请尽快登录");
        } else {
            login_txt.setText(MyApplication.coach.getCoach_name() + "-" + MyApplication.coach.getSchool_name());
        }

        //获取背景地址
        getBgImage();

        getInfo();
    }

    /**
     * Stores the result in preferences under order_money and, on status 0, updates the share card
     * on the UI thread.
     */
    private void getMoney(int coach_id) {
        Call<BaseModel> call = com.solvero.ecoach.api.Retrofit.getApiService().getMyOrderOfMoney(coach_id);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                // context is null once the fragment has detached: the screen is gone
                if (context == null) return;
                Log.d("---", response.toString());
                BaseModel model = response.body();
                // An HTTP error status has no body: handled as a failed request
                if (model == null) {
                    onFailure(null);
                    return;
                }
                if (model.getStatus() == 0) {
                    //金额
                    DecimalFormat df = new DecimalFormat("###################.###########");
                    String temp_money = df.format(model.getData());
                    // The amount is kept as a string. A non-zero status or a failed request stores
                    // "0"; an answer after the fragment has detached stores nothing.
                    preferences.edit().putString("order_money", temp_money).commit();
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            changeMoneyInfo(temp_money);
                        }
                    });
                } else {
                    preferences.edit().putString("order_money", "0").commit();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (context == null) return;
                Toast.makeText(context, "获取分账金额失败", Toast.LENGTH_SHORT).show();
                preferences.edit().putString("order_money", "0").commit();
            }
        });
    }

    /**
     * Shows the amount and hides the share card when the amount is zero. "0" is matched first and
     * any other string is parsed, so "0.0" also hides the card while "12.5" shows it.
     */
    private void changeMoneyInfo(String money) {
        tiku_share_item_info_title.setText(money);
        if ("0".equals(money) || Double.valueOf(money) == 0) {
            taskBgView.setVisibility(View.GONE);
        } else {
            taskBgView.setVisibility(View.VISIBLE);
        }
    }

    private void getInfo() {
        // The request passes 0 as its only argument. Posters, then stories, then the money request
        // all follow from this one callback.
        Call<CoachShareIndexModel> call = com.solvero.ecoach.api.Retrofit.getApiService().getInfo(0);
        call.enqueue(new Callback<CoachShareIndexModel>() {
            @Override
            public void onResponse(Response<CoachShareIndexModel> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    CoachShareIndexModel model = response.body();
                    if (model != null && model.getStatus() == 0) {
                        ImageView imageView;

                        // Assigned before the null check, so a missing poster list clears the old
                        // one.
                        posterBeanList = model.getPosterList();

                        //处理海报
                        if (model.getPosterList() != null && model.getPosterList().size() > 0) {
                            int count = 0;
                            // Only the first three posters get a view; later ones are counted and
                            // skipped. A poster with an empty image URL leaves its view showing
                            // whatever it had before.
                            for (CoachShareIndexModel.PosterBean bean : model.getPosterList()) {
                                imageView = null;
                                if (count == 0) {
                                    imageView = img_haibao_1;
                                } else if (count == 1) {
                                    imageView = img_haibao_2;
                                } else if (count == 2) {
                                    imageView = img_haibao_3;
                                }
                                if (imageView != null && !TextUtils.isEmpty(bean.getRecruit_abbreviation_img2())) {
                                    ImageLoader.getInstance().displayImage(bean.getRecruit_abbreviation_img2(),
                                            imageView, mOptions);
                                }
                                count++;
                            }
                        }

                        //处理故事页面
                        if (model.getStoryList() != null && model.getStoryList().size() > 0) {
                            //过滤添加
                            List<CoachShareIndexModel.StoryBean> tempList;
                            // subList returns a view of the model's own list, limited to its first
                            // ten stories.
                            if (model.getStoryList().size() >= 10) {
                                tempList = model.getStoryList().subList(0, 10);
                            } else {
                                tempList = model.getStoryList();
                            }
                            currenStoryList = tempList;
                            frameIndexAdapter.setData(tempList);
                        }

                        //获取分账金额 有金额时显示题库分享入口 否则隐藏
                        getMoney(preferences.getInt("coach_id", 0));


                    } else {

                        // The server's own message is used when present; otherwise a generic retry
                        // message is shown.
                        String tip = "请求失败，请稍后再试！";
                        if (model != null && !TextUtils.isEmpty(model.getMsg())) {
                            tip = model.getMsg();
                        }
                        MyToast.showToast(context, tip);
                    }
                } else {
                    MyToast.showToast(context, "请求失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                MyToast.showToast(context, "请求失败，请稍后再试！");
            }
        });

    }

    //跳转海报详情
    private void jumpPosterPage(CoachShareIndexModel.PosterBean posterBean) {

        // Null means the tapped slot has no poster yet, so the tap does nothing.
        if (posterBean == null) {
            return;
        }

        Intent intent = new Intent(context, EnrollPageActivity.class);
        // The poster is passed whole as an extra, which requires PosterBean to be Serializable or
        // Parcelable.
        intent.putExtra("posterBean", posterBean);
        startActivity(intent);

    }


    public void OnClick(View view) {
        // Every bound click lands here, and the view id chooses the screen to open.
        switch (view.getId()) {
            case R.id.lay_dsk:
                Intent intent = new Intent(context, TaskListActivity.class);
                // TaskListActivity receives sort_type 2 from lay_dsk and sort_type 5 from lay_ddp.
                intent.putExtra("sort_type", 2);
                startActivity(intent);
                break;
            case R.id.lay_ddp:
                Intent intent2 = new Intent(context, TaskListActivity.class);
                intent2.putExtra("sort_type", 5);
                startActivity(intent2);
                break;
            case R.id.txt_zshb:
            case R.id.txt_zshb_btn:
                startActivity(new Intent(context, EnrollActivity.class));
                break;
            case R.id.img_haibao_1:
                // Each poster slot checks the list size first. A tap before the posters load, or
                // on a slot with no poster, passes null and is ignored.
                jumpPosterPage(posterBeanList != null && posterBeanList.size() > 0 ? posterBeanList.get(0) : null);
                break;
            case R.id.img_haibao_2:
                jumpPosterPage(posterBeanList != null && posterBeanList.size() > 1 ? posterBeanList.get(1) : null);
                break;
            case R.id.img_haibao_3:
                jumpPosterPage(posterBeanList != null && posterBeanList.size() > 2 ? posterBeanList.get(2) : null);
                break;
            case R.id.txt_zsdz:
            case R.id.lay_zsdz:
                startActivity(new Intent(context, StoryActivity.class));
                break;
            case R.id.txt_fkjl://访客记录
                startActivity(new Intent(context, VisitorActivity.class));
                break;
            case R.id.tiku_share_btn: {
                // With no coach (the login has lapsed) the share leads to the login screen.
                if (MyApplication.coach == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                }
                // Only one share dialog is kept: an open one is closed before a new one replaces
                // it.
                if (tikuDialog != null && tikuDialog.isShowing()) {
                    tikuDialog.dismiss();
                }
                // The timestamp makes each QR content string different, even for the same coach.
                // The background URL can still be null if getBgImage has not yet succeeded.
                String qrContent = com.solvero.ecoach.api.Retrofit.BASE_URL + "wx/getCoachUrlQR?coach_id=" + MyApplication.coach.getCoach_id() +
                        "&timestamp=" + System.currentTimeMillis();
                tikuDialog = new TikuShareDialog.Builder(context, qrContent, qrBGUrlString).create();
                tikuDialog.show();
                break;
            }
            case R.id.tiku_share_item_bg: {
                startActivity(new Intent(context, TiKuShareResultActivity.class));
                break;
            }
        }

    }


    /**
     * Rounds to the nearest pixel using the system display density. For example, 6 dp at density
     * 1.75 is 10.5, and adding 0.5 before truncation gives 11.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


}
