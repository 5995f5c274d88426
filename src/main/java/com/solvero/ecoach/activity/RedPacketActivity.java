/*
 * Lists the logged-in coach's red packets under one of four tabs and lets the user claim an
 * unclaimed one. onCreate binds the views and calls getRedpacketList, which fetches every packet
 * and gives each a redpacket_state from its receive and expiry flags: 0 unclaimed, 1 claimed, 2
 * expired. SetLanmu then rebuilds allRedPacList from the cached response for the current
 * sort_type. Tab clicks only re-filter that cached data without a request. An item click calls
 * ReceiveRedpacket, which shows the amount in a popup on success and then reloads the whole list.
 */
package com.solvero.ecoach.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;
import com.solvero.ecoach.adapter.RedPacketAdapter;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.GetRedPacketModel;
import com.solvero.ecoach.model.RedPacketModel;
import com.solvero.ecoach.model.ShareRedPacketModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RedPacketActivity extends BaseActivity {
    private Context context;
    TextView myhours_txt_0;
    View myhours_view_0;
    TextView myhours_txt_1;
    View myhours_view_1;
    TextView myhours_txt_2;
    View myhours_view_2;
    TextView myhours_txt_3;
    View myhours_view_3;
    TextView myhours_failureretry_txt;
    RelativeLayout refresh_relat;
    ListView recycler_view;
    private RedPacketAdapter redPacketAdapter;
    /**
     * Holds the last successful list response. Every tab filters this cached copy, so the tabs
     * reflect server data only as of the last fetch.
     */
    private RedPacketModel redPacketModel;
    /**
     * Holds the rows currently given to the adapter. The item click reads it by position, so it
     * must match what the adapter shows.
     */
    private ArrayList<RedPacketModel.DataBean> allRedPacList;

    /**
     * Holds the selected tab index, 0 to 3. It survives reloads, so the refresh after a claim
     * keeps the same tab selected.
     */
    private int sort_type = 0;
    private GetRedPacketModel baseModel;
    private int page = 1;
    private int rows = 10;
    private Dialog mDialog;
    private ShareRedPacketModel shareRedPacketModel;

    private int redpackageType = 0;//0 普通红包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        ButterKnife.bind(this);
        context = this;

        allRedPacList = new ArrayList<>();
        redPacketAdapter = new RedPacketAdapter(this);
        recycler_view.setAdapter(redPacketAdapter);

        getRedpacketList();
        //单个item点击事件
        recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The claim is attempted only when Util.isFastClick returns true, the packet's
                // state is 0 (unclaimed) and redpackageType is 0. Claimed and expired rows do
                // nothing when clicked.
                if (Util.isFastClick()) {
                    RedPacketModel.DataBean redPacketBean = allRedPacList.get(position);

                    if (redPacketBean != null) {
                        if (redPacketBean.getRedpacket_state() == 0) {
                            if (redpackageType == 0) {
                                //普通红包
                                ReceiveRedpacket(redPacketBean);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Both the back button and the tab rows reach this method through the binder's listeners. Any
     * other id falls through the switch and does nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.more_back:
                this.finish();
                break;
            case R.id.myhours_lin_0:
                SetLanmu(0);
                break;
            case R.id.myhours_lin_1:
                SetLanmu(1);
                break;
            case R.id.myhours_lin_2:
                SetLanmu(2);
                break;
            case R.id.myhours_lin_3:
                SetLanmu(3);
                break;

        }
    }

    /**
     * Clears the list and adapter, then refills them from the cached model by state. For example,
     * with cached states [0, 1, 2, 0] and sort 1, items one and four are added. The toast appears
     * only when the cache is null or empty. A filter that matches nothing just leaves the list
     * blank.
     */
    private void SetLanmu(int sort) {
        this.sort_type = sort;
        initSort();
        allRedPacList.clear();
        redPacketAdapter.clearGroup();
        redPacketAdapter.notifyDataSetChanged();
        switch (sort_type) {
            case 0://全部

                if (redPacketModel != null && redPacketModel.getData() != null && redPacketModel.getData().size() > 0) {
                    allRedPacList.addAll(redPacketModel.getData());
                    // The adapter receives the same list object that the item click indexes.
                    redPacketAdapter.addGroup(allRedPacList, true);
                } else {
                    MyToast.showToast(context, "您没有该红包");
                }
                break;
            case 1://未领取
                if (redPacketModel != null && redPacketModel.getData() != null && redPacketModel.getData().size() > 0) {

                    for (int i = 0; i < redPacketModel.getData().size(); i++) {

                        if (redPacketModel.getData().get(i).getRedpacket_state() == 0) {
                            allRedPacList.add(redPacketModel.getData().get(i));
                        }
                    }
                    redPacketAdapter.addGroup(allRedPacList, true);
                } else {
                    MyToast.showToast(context, "您没有该红包");
                }
                break;
            case 2://已领取
                if (redPacketModel != null && redPacketModel.getData() != null && redPacketModel.getData().size() > 0) {

                    for (int i = 0; i < redPacketModel.getData().size(); i++) {

                        if (redPacketModel.getData().get(i).getRedpacket_state() == 1) {
                            allRedPacList.add(redPacketModel.getData().get(i));
                        }
                    }
                    redPacketAdapter.addGroup(allRedPacList, true);
                } else {
                    MyToast.showToast(context, "您没有该红包");
                }
                break;
            case 3://已过期
                if (redPacketModel != null && redPacketModel.getData() != null && redPacketModel.getData().size() > 0) {

                    for (int i = 0; i < redPacketModel.getData().size(); i++) {

                        if (redPacketModel.getData().get(i).getRedpacket_state() == 2) {
                            allRedPacList.add(redPacketModel.getData().get(i));
                        }
                    }
                    redPacketAdapter.addGroup(allRedPacList, true);
                } else {
                    MyToast.showToast(context, "您没有该红包");
                }
                break;

        }

    }

    /**
     * Resets all four underlines to gone and all four labels to the normal color, then highlights
     * only the tab matching sort_type. A value outside 0 to 3 leaves every tab unhighlighted.
     */
    private void initSort() {
        myhours_view_0.setVisibility(View.GONE);
        myhours_view_1.setVisibility(View.GONE);
        myhours_view_2.setVisibility(View.GONE);
        myhours_view_3.setVisibility(View.GONE);
        myhours_txt_0.setTextColor(getResources().getColor(R.color.order_detailed_content));
        myhours_txt_1.setTextColor(getResources().getColor(R.color.order_detailed_content));
        myhours_txt_2.setTextColor(getResources().getColor(R.color.order_detailed_content));
        myhours_txt_3.setTextColor(getResources().getColor(R.color.order_detailed_content));
        switch (sort_type) {
            case 0:
                myhours_view_0.setVisibility(View.VISIBLE);
                myhours_txt_0.setTextColor(getResources().getColor(R.color.option_d));
                break;
            case 1:
                myhours_view_1.setVisibility(View.VISIBLE);
                myhours_txt_1.setTextColor(getResources().getColor(R.color.option_d));
                break;
            case 2:
                myhours_view_2.setVisibility(View.VISIBLE);
                myhours_txt_2.setTextColor(getResources().getColor(R.color.option_d));
                break;
            case 3:
                myhours_view_3.setVisibility(View.VISIBLE);
                myhours_txt_3.setTextColor(getResources().getColor(R.color.option_d));
                break;

        }

    }

    //获取红包列表
    private void getRedpacketList() {
        // The list is emptied before the request, so it stays blank while loading and also after
        // any failure.
        showDialog("正在加载");
        initSort();

        allRedPacList.clear();
        redPacketAdapter.clearGroup();
        redPacketAdapter.notifyDataSetChanged();

        if (Util.CheckNetwork(context)) {
            com.solvero.ecoach.api.Retrofit.getApiService()
                    .getRedpacketList(MyApplication.coach.getCoach_id())
                    .enqueue(new Callback<RedPacketModel>() {
                        @Override
                        public void onResponse(Response<RedPacketModel> response, Retrofit retrofit) {
                            closeDialog();
                            // The body is read only for HTTP 200. Any other code shows a server
                            // failure toast and leaves the list empty.
                            if (response.code() == 200) {
                                redPacketModel = response.body();
                                // Only status "0" fills the list. Any other status leaves it empty
                                // and shows no message.
                                if ("0".equals(redPacketModel.getStatus())) {


                                    if (redPacketModel.getData() != null && redPacketModel.getData().size() > 0) {
                                        for (RedPacketModel.DataBean alist : redPacketModel.getData()) {

                                            // isReceive 1 gives state 1. isReceive 0 with
                                            // isExpired 0 gives 0, and with isExpired 1 gives 2.
                                            // Any null or other flag value leaves the state as it
                                            // came, so such a packet can still appear under the
                                            // all tab but may match none of the filtered tabs.
                                            if (alist.getIsReceive() != null) {
                                                if (alist.getIsReceive() == 0) {
                                                    if (alist.getIsExpired() != null) {
                                                        if (alist.getIsExpired() == 0) {
                                                            alist.setRedpacket_state(0);//未领取
                                                        } else if (alist.getIsExpired() == 1) {
                                                            alist.setRedpacket_state(2);//已过期
                                                        }
                                                    }
                                                } else if (alist.getIsReceive() == 1) {
                                                    alist.setRedpacket_state(1);//已领取
                                                }

                                            }

                                        }

                                    }

                                    // Reapplies the current tab to the new data. This is also what
                                    // refreshes the tab highlight and the list after a claim.
                                    SetLanmu(sort_type);
                                }

                            } else {
                                MyToast.showToast(context, "服务器访问失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            closeDialog();
                            MyToast.showToast(context, "网络访问失败");
                        }
                    });
        } else {
            closeDialog();
            MyToast.showToast(context, "网络未连接，请检查网络");

        }
    }

    //领取红包
    private void ReceiveRedpacket(final RedPacketModel.DataBean redBean) {
        showDialog("正在提取红包");
        if (Util.CheckNetwork(context)) {
            com.solvero.ecoach.api.Retrofit.getApiService()
                    .receiveRedpacket(MyApplication.coach.getCoach_id(), redBean.getId())
                    .enqueue(new Callback<GetRedPacketModel>() {
                        @Override
                        public void onResponse(Response<GetRedPacketModel> response, Retrofit retrofit) {
                            closeDialog();
                            if (response.code() == 200) {
                                baseModel = response.body();
                                if ("0".equals(baseModel.getStatus())) {
                                    // The amount shown comes from the locally held item, not from
                                    // the claim response, and is turned into a String by
                                    // concatenation.
                                    popupDialog(redBean.getMoney() + "");
                                } else {
                                    MyToast.showToast(context, baseModel.getMsg());
                                }
                                // The list is reloaded whenever the claim call returns HTTP 200,
                                // whether or not the server accepted the claim, so the row states
                                // match the server afterward.
                                getRedpacketList();
                            } else {
                                MyToast.showToast(context, "服务器访问失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            closeDialog();
                            MyToast.showToast(context, "网络访问失败");
                        }
                    });
        } else {
            closeDialog();
            MyToast.showToast(context, "网络未连接");

        }
    }

    /**
     * Each call builds a new Dialog and replaces mDialog. The receive text is hidden, the amount
     * text is filled in, and the close button dismisses whichever dialog mDialog refers to at the
     * time of the click.
     */
    private void popupDialog(String money) {
        mDialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.getred_envelope_dialog, null);
        view.findViewById(R.id.getred_receive_txt).setVisibility(View.GONE);
        TextView getred_money_txt = (TextView) view.findViewById(R.id.getred_money_txt);
        getred_money_txt.setText(money);
        // 关闭
        view.findViewById(R.id.getred_close_imgbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        // 将布局设置给Dialog
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // These edits change the attributes object returned by getAttributes: no horizontal
        // offset, a y offset of -20, width equal to the display width in pixels, and wrap-content
        // height.
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = width; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 9.0f; // 透明度

        view.measure(0, 0);
        mDialog.show();//显示对话框

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, and closeDialog closes the loading dialog if it
        // is still open.
        ButterKnife.unbind(this);
        closeDialog();
    }
}
