/*
 * Shows the coach's wallet: the available balance, the first saved bank card or an add-card
 * prompt, and links to the balance, card, red-packet and payment-password screens. Each onResume
 * fetches the card list and the balance through Retrofit and parses the raw bodies with Gson into
 * bankCardModel and sumMoel; into() then switches the card area between the card view and the
 * empty prompt. OnClick reads those two models, which stay null until a reply arrives, to decide
 * what each next screen receives. mypurse_btn opens a bottom dialog whose confirm button leads to
 * ModifyPaymentPasswordActivity.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BankCardModel;
import com.solvero.ecoach.model.MyPurseSumModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Function:我的钱包
 */
public class MyPurseActivity extends BaseActivity {
    @Bind(R.id.my_purse_ye)
    TextView my_purse_ye;//我的钱包余额
    @Bind(R.id.my_purse_card)
    TextView my_purse_card;//银行卡显示item
    @Bind(R.id.bandk_kong_rel)
    RelativeLayout bandk_kong_rel;//空银行卡Reltive
    @Bind(R.id.bandk_kong_txt)
    TextView bandk_kong_txt;//空的银行卡
    @Bind(R.id.purse_bank_sign_img)
    ImageView purse_bank_sign_img;//银行标志
    @Bind(R.id.purse_bank_name)
    TextView purse_bank_name;//银行名称
    @Bind(R.id.purse_bank_type)
    TextView purse_bank_type;//银行卡类型
    @Bind(R.id.purse_bank_number)
    TextView purse_bank_number;//银行卡号
    private Context mcontext;
    //加载图片的对象
    private DisplayImageOptions options;
    private MyPurseSumModel sumMoel;
    private BankCardModel bankCardModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse);
        ButterKnife.bind(this);
        mcontext = this;
        // One options object is reused for the card logo. The same placeholder shows while
        // loading, for an empty URI and on failure, and RoundedBitmapDisplayer(300) rounds the
        // corners with a 300-pixel radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)             //加载图片时的图片
                .showImageForEmptyUri(R.drawable.img_default)          // 没有图片资源时的默认图片
                .showImageOnFail(R.drawable.img_default)               // 加载失败时的图片
                .cacheInMemory(true)                                 //启用内存缓存
                .cacheOnDisk(true)//启用外存缓存
                .displayer(new RoundedBitmapDisplayer(300))
                .build();//开始构建
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from the balance, card or add-card
        // screens refreshes the page. Their replies may arrive in either order.
        getUserBankList();//获取银行卡列表
        getAvailablePredeposit();//获取用户余额
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.my_purse_ye_lin://我的余额界面
                Intent intent4 = new Intent(this, BalanceActivity.class);

                // While no balance reply has arrived, the extra is the string 0.0. Otherwise
                // getData() is appended to an empty string, so an amount of 12.5 is sent as 12.5.
                // sumMoel is kept even on a non-zero status, so its data is passed then too.
                if (sumMoel != null) {
                    intent4.putExtra("yue", sumMoel.getData() + "");
                } else {
                    intent4.putExtra("yue", "0.0");
                }

                // With no card list or an empty one, no bundle is attached and BalanceActivity
                // receives only the balance.
                if (bankCardModel!=null && bankCardModel.getData()!=null && bankCardModel.getData().size()>0){
                    Bundle bundle = new Bundle();
                    // Only the first card is passed.
                    bundle.putSerializable("bankCardModel", bankCardModel.getData().get(0));
                    intent4.putExtras(bundle);
                }

                startActivity(intent4);
                break;
            case R.id.more_back://返回
                finish();
                break;
            case R.id.my_purse_card_lin://银行卡
                // This row needs at least one card and otherwise shows a toast. The my_purse_card
                // case below checks only for a null model, but into() makes that view clickable
                // only when cards exist. Both cases pass the whole model, with all cards.
                if (bankCardModel != null && bankCardModel.getData() != null &&bankCardModel.getData().size()>0) {
                    Intent intent = new Intent(this, BankCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankCardModel", bankCardModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    MyToast.showToast(mcontext,"您暂无银行卡，快去添加吧");
                }
                break;
            case R.id.my_purse_card://银行卡
                if (bankCardModel != null) {
                    Intent intent = new Intent(this, BankCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankCardModel", bankCardModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.bandk_kong_txt://空银行卡--去添加
                // Reached from the empty-card prompt, which into() makes clickable only when the
                // list is empty.
                Intent intent1 = new Intent(this, AddBankCarbActivity.class);
                intent1.putExtra("add", 1);
                startActivity(intent1);
                break;
            case R.id.purse_red_packet://红包
                Intent intent2=new Intent(this,RedPacketActivity.class);
                startActivity(intent2);
                break;
            case R.id.mypurse_btn:
                    YespopupDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 从服务端获取用户可用余额
     */
    private void getAvailablePredeposit() {
        // With no coach, no request is made, as for the bank list. Otherwise the loading dialog
        // opens before the network check, and every path below, including offline, closes it.
        if (MyApplication.coach == null) return;
        showDialog("正在加载");
        if (Util.CheckNetwork(mcontext)) {
            com.solvero.ecoach.api.Retrofit.getApiService().getAvailablePredeposit(MyApplication.coach.getCoach_id()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    if (isDestroyed()) return; // 界面已关闭，视图已解绑
                    // The dialog is closed only after the destroyed check; a late reply leaves
                    // that to onDestroy, which also calls closeDialog.
                    closeDialog();
                    if (response.code() == 200) {
                        try {
                            String result = response.body().string();
                            // The parsed model is stored before its status is checked, so it
                            // replaces the previous one whatever the status.
                            sumMoel = new Gson().fromJson(result, MyPurseSumModel.class);
                            if (sumMoel.getStatus()==0){
                                // The amount is shown with 元 appended, so 12.5 shows as 12.5元.
                                my_purse_ye.setText(sumMoel.getData()+"元");
                            }else{
                                MyToast.showToast(mcontext,sumMoel.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    MyToast.showToast(mcontext, "网络访问失败");
                }
            });
        } else {
            closeDialog();
            MyToast.showToast(mcontext, "网络未连接");
        }
    }

    /**
     * 获取银行卡列表
     */
    private void getUserBankList() {
        // Unlike the balance request, this shows no loading dialog and checks the network before
        // the coach. With no coach it skips silently, while being offline still shows a toast.
        if (Util.CheckNetwork(mcontext)) {
            if (MyApplication.coach!=null){
                com.solvero.ecoach.api.Retrofit.getApiService().getUserBankList(MyApplication.coach.getCoach_id()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                        if (isDestroyed()) return; // 界面已关闭，视图已解绑
                        if (response.code() == 200) {
                            try {
                                String result=response.body().string();
                                bankCardModel = new Gson().fromJson(result, BankCardModel.class);
                                // Only status 0 redraws the card area. The newly parsed model is
                                // kept either way, so OnClick works from the latest reply.
                                if (bankCardModel.getStatus() == 0) {
                                    into();
                                } else {
                                    MyToast.showToast(mcontext, bankCardModel.getMsg());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyToast.showToast(mcontext, "服务器访问失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        MyToast.showToast(mcontext, "网络访问失败，请稍后重试");
                    }
                });
            }
        } else {
            MyToast.showToast(mcontext, "网络未连接，请检查网络");
        }
    }

    /**
     * Shows either the card details or the empty prompt. With at least one card, the card view and
     * its container show and the prompt is hidden but keeps its space; with none, the reverse, so
     * only one of my_purse_card and bandk_kong_txt is clickable.
     */
    private void into() {
        if (bankCardModel.getData() != null && bankCardModel.getData().size()>0) {
            my_purse_card.setVisibility(View.VISIBLE);
            my_purse_card.setClickable(true);
            bandk_kong_rel.setVisibility(View.VISIBLE);
            bandk_kong_txt.setVisibility(View.INVISIBLE);
            bandk_kong_txt.setClickable(false);
            //显示信息
            String logpath = bankCardModel.getData().get(0).getLog();
            //加载图片
            ImageLoader.getInstance().displayImage(logpath, purse_bank_sign_img, options);
            purse_bank_name.setText(bankCardModel.getData().get(0).getBank());
            // Keeps the last four characters of the card number: 1234567890123456 gives 3456 and
            // shows **** **** **** 3456. A number of four characters or fewer is shown whole after
            // the mask, and a null or empty one shows four mask groups.
            String cardlast = bankCardModel.getData().get(0).getCard_num();
            if (cardlast!=null && !"".equals(cardlast)){
                  if (cardlast.length()>4){
                      cardlast = cardlast.substring(cardlast.length()-4,cardlast.length());
                  }
                purse_bank_number.setText("**** **** **** " + cardlast + "");
            }else {
                purse_bank_number.setText("**** **** **** ****");
            }
        } else {
            my_purse_card.setVisibility(View.INVISIBLE);
            my_purse_card.setClickable(false);
            bandk_kong_rel.setVisibility(View.INVISIBLE);
            bandk_kong_txt.setVisibility(View.VISIBLE);
            bandk_kong_txt.setClickable(true);
        }
    }

    //接收添加和删除银行卡后返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 reloads the card list here; requestCode is not checked.
        if (resultCode == 1) {
            getUserBankList();
        }
    }
    /**
     * Holds the latest popup so that its own buttons can dismiss it.
     */
    private Dialog mDialog;
    /**
     * Builds a new dialog from my_purse_dialog on every call and replaces mDialog. Cancel only
     * dismisses it. Confirm, when Util.isFastClick allows, dismisses it and opens
     * ModifyPaymentPasswordActivity.
     */
    private void YespopupDialog() {
        mDialog = new Dialog(mcontext, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View v = inflater.inflate(R.layout.my_purse_dialog, null);
        v.findViewById(R.id.unbound_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        v.findViewById(R.id.unbound_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastClick()) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Intent intent = new Intent(mcontext, ModifyPaymentPasswordActivity.class);
                    startActivity(intent);
                }
            }
        });
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
        //控制弹出框相对于屏幕的位置
        Window mWindow = mDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(false);
        // Position and size are written into the window's attribute object: x 0 and y -20 relative
        // to the bottom gravity, full display width, and height wrapping the content.
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.x = 0;
        wl.y = -20;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = getResources().getDisplayMetrics().widthPixels;
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置透明度
        wl.alpha = 9.0f;
        // Measures the content with unspecified constraints before the dialog is shown.
        v.measure(0,0);
        mDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why the network callbacks check isDestroyed
        // before touching views.
        ButterKnife.unbind(this);
        closeDialog();
    }

}
