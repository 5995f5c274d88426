/*
 * Drives a grouped RecyclerView list in which each group is a class session with a header row, and
 * each child row is one student's booking from that session's order list. Callers fill the shared
 * list through add and clearGroup, and each bind reads it by group and child position. Tapping a
 * child's button does one of two things: for a pending booking it sends taskOperate, then updates
 * the captured booking's state, rebinds and may pop a red-packet dialog; for a finished booking it
 * opens a log screen. The red-packet dialog and the status-2 notice dialog are each built on first
 * use and then reused. A tap on the red-packet image sends receiveRedpacket and opens the
 * red-envelope screen when the claim succeeds.
 */
package com.solvero.ecoach.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.LessonAboutRedEnvelopeActivity;
import com.solvero.ecoach.activity.PublicLogActivity;
import com.solvero.ecoach.activity.TeachLogActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.fragment.AssociateFragment;
import com.solvero.ecoach.model.AssociateModel;
import com.solvero.ecoach.model.GetRedPacketModel;
import com.solvero.ecoach.model.QuerenModel;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.solvero.ecoach.widget.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @description:约课分组列表适配器
 */

public class AssociateAdapter extends GroupedRecyclerViewAdapter {
    private Context mcontext;
    /**
     * Groups backing the adapter, with each group's order list supplying its children. It is
     * assigned once in the constructor, and add and clearGroup only change its contents, so it
     * stays non-null.
     */
    private List<AssociateModel.DataBean> list;
    /**
     * Consulted after a successful state change: its getSort_type() value decides whether the
     * changed booking is dropped from the list.
     */
    private AssociateFragment mAssociateFragment;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    /**
     * Red-packet dialog, created on the first popupDialog call and reused afterwards. The view
     * fields below are looked up from its layout at that moment and are null until then.
     */
    private Dialog mDialog;
    //获取红包弹框
    private TextView red_dialog_gxi;
    private TextView getred_receive_txt;
    private LinearLayout getred_money_lin;
    private TextView getred_money_txt;
    private ImageView getred_img;
    //----------
    private TextView messageTxt, positiveButtonTxt;
    /**
     * Notice dialog for response status 2, also built once on first use; messageTxt and
     * positiveButtonTxt come from its layout.
     */
    private CustomDialog dialog;
    /**
     * Holds the last receiveRedpacket response body, which is only read inside that response
     * callback.
     */
    private GetRedPacketModel baseModel;

    /**
     * The context is kept for toasts, dialogs and starting activities. The image options use
     * img_default while loading, for an empty URI and on failure. They cache in memory and on disc
     * and round corners with radius 300 for the avatars.
     */
    public AssociateAdapter(Context mcontext, AssociateFragment mAssociateFragment) {
        super(mcontext);
        this.mAssociateFragment = mAssociateFragment;
        this.mcontext = mcontext;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(mcontext);

        //显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(300)).build();
    }

    @Override
    public int getGroupCount() {
        //组数
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //组内子项数
        AssociateModel.DataBean data = list.get(groupPosition);
        // A group's child count is the size of its order list, so that list must be non-null for
        // every non-null group; a null group counts as zero children.
        return data == null ? 0 : data.getOrder_list().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header, which carries the session summary bound in
        // onBindHeaderViewHolder.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // No group asks for a footer; onBindFooterViewHolder accordingly does nothing.
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // The header layout is list_item_loading whatever the viewType; it is filled through the
        // MyProgressViewHolder fields.
        return R.layout.list_item_loading;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.list_item_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.associate_listiten;
    }

    @Override
    public void onBindHeaderViewHolder(MyProgressViewHolder holder, final int groupPosition) {
        //绑定课程
        holder.tasklist_kemu_txt.setText(list.get(groupPosition).getKm_name());
        holder.tasklist_time_txt.setText(list.get(groupPosition).getStart_end_time());
        // Only the string "1" marks the session closed; any other value, including null, hides the
        // stopped label.
        if ("1".equals(list.get(groupPosition).getIs_close())) {
            //显示已停课
            holder.tasklist_school_status.setVisibility(View.VISIBLE);
        } else {
            holder.tasklist_school_status.setVisibility(View.GONE);
        }
        if (list.get(groupPosition) != null) {
            // The enrolled count is the order list size. The quota fields are strings parsed with
            // Double.parseDouble, so each must hold a number or the bind throws. Example:
            // rest_number_repeat "10" with rest_number "1" shows quota 10 and remaining 1 in
            // #e73241, and rest_number "3" would show it in #666666. A rest_number_repeat of "0"
            // hides both views.
            holder.tasklist_num_txt.setText("约课人数 " + list.get(groupPosition).getOrder_list().size());
            //普通名额
            if (Double.parseDouble(list.get(groupPosition).getRest_number_repeat()) > 0) {
                holder.common_place.setVisibility(View.VISIBLE);
                holder.remainder_num.setVisibility(View.VISIBLE);
                holder.common_place.setText("普通名额" + list.get(groupPosition).getRest_number_repeat());
                if (Double.parseDouble(list.get(groupPosition).getRest_number()) <= 1) {
                    holder.remainder_num.setTextColor(Color.parseColor("#e73241"));
                } else {
                    holder.remainder_num.setTextColor(Color.parseColor("#666666"));
                }
                holder.remainder_num.setText("剩余" + list.get(groupPosition).getRest_number());
            } else {
                holder.common_place.setVisibility(View.GONE);
                holder.remainder_num.setVisibility(View.GONE);
            }
            //考前名额
            if (Double.parseDouble(list.get(groupPosition).getPre_exam_number_repeat()) > 0) {
                // The pre-exam pair follows the same show-or-hide rule on pre_exam_number_repeat,
                // but its remaining count keeps its default colour.
                holder.pretest_num.setVisibility(View.VISIBLE);
                holder.pretest_remainder_num.setVisibility(View.VISIBLE);
                holder.pretest_num.setText("考前名额" + list.get(groupPosition).getPre_exam_number_repeat());
                holder.pretest_remainder_num.setText("剩余" + list.get(groupPosition).getPre_exam_number());
            } else {
                holder.pretest_num.setVisibility(View.GONE);
                holder.pretest_remainder_num.setVisibility(View.GONE);
            }
        } else {
            holder.tasklist_num_txt.setText("学员人数 0");
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(MyViewHolders holders, final int groupPosition, int childPosition) {
        // The child reads its booking straight from the group's order list at bind time, and the
        // avatar loads through ImageLoader with the shared rounded options.
        List<AssociateModel.DataBean.OrderListBean> order_list = list.get(groupPosition).getOrder_list();
        AssociateModel.DataBean.OrderListBean listBean = order_list.get(childPosition);
        String student_image = listBean.getStudent_image();
        ImageLoader.getInstance().displayImage(student_image, holders.tasklist_head_img, options);
        holders.tasklist_name_txt.setText(listBean.getStudent_name());
        holders.tasklist_phone_txt.setText(listBean.getStudent_phone());
        String student_no = listBean.getStudent_no();//接口返回
        // Each known state sets the visibility of all three buttons because holders are recycled.
        // The listener attached carries a type code: 1 for tasklist_queren_txt, 2 for
        // tasklist_wei_txt and 0 for tasklist_dianqin_txt.
        if (listBean.getOrder_state() == 5) {
            //5:旷课
            holders.tasklist_status_txt.setText("旷课");
            holders.tasklist_queren_txt.setVisibility(View.GONE);
            holders.tasklist_dianqin_txt.setVisibility(View.GONE);
            holders.tasklist_wei_txt.setVisibility(View.GONE);
        } else if (listBean.getOrder_state() == 1) {
            //1:待上课
            holders.tasklist_status_txt.setText("待上课");
            holders.tasklist_queren_txt.setVisibility(View.VISIBLE);
            holders.tasklist_dianqin_txt.setVisibility(View.GONE);
            holders.tasklist_wei_txt.setVisibility(View.VISIBLE);
            // Only a pending booking gets the two buttons that send taskOperate; on success their
            // codes 1 and 2 turn the booking into state 2 or state 5.
            holders.tasklist_queren_txt.setOnClickListener(new MyOnClickListener(groupPosition, childPosition, 1));
            holders.tasklist_wei_txt.setOnClickListener(new MyOnClickListener(groupPosition, childPosition, 2));
        } else if (listBean.getOrder_state() == 4) {
            //4:已取消
            holders.tasklist_status_txt.setText("已取消");
            holders.tasklist_queren_txt.setVisibility(View.GONE);
            holders.tasklist_dianqin_txt.setVisibility(View.GONE);
            holders.tasklist_wei_txt.setVisibility(View.GONE);
        } else if (listBean.getOrder_state() == 3) {
            // State 3 shows the same status label as state 2 but a different button caption, and
            // its tap leads to TeachLogActivity instead of PublicLogActivity.
            holders.tasklist_status_txt.setText("已上课");
            holders.tasklist_queren_txt.setVisibility(View.GONE);
            holders.tasklist_dianqin_txt.setText("查看点评");
            holders.tasklist_dianqin_txt.setVisibility(View.VISIBLE);
            holders.tasklist_wei_txt.setVisibility(View.GONE);
            holders.tasklist_dianqin_txt.setOnClickListener(new MyOnClickListener(groupPosition, childPosition, 0));
        } else if (listBean.getOrder_state() == 2) {
            //2: 已上课
            holders.tasklist_status_txt.setText("已上课");
            holders.tasklist_queren_txt.setVisibility(View.GONE);
            holders.tasklist_dianqin_txt.setText("教练点评");
            holders.tasklist_dianqin_txt.setVisibility(View.VISIBLE);
            holders.tasklist_wei_txt.setVisibility(View.GONE);
            holders.tasklist_dianqin_txt.setOnClickListener(new MyOnClickListener(groupPosition, childPosition, 0));
        }
        holders.tasklist_yixue_txt.setText("已学" + listBean.getKm_used_hour() + "课时");
        holders.tasklist_shengyu_txt.setText("剩余" + listBean.getKm_remind_hour() + "课时");
        // The divider is hidden only under the last child of each group.
        if (childPosition == order_list.size() - 1) {
            holders.line_bottom.setVisibility(View.GONE);
        } else {
            holders.line_bottom.setVisibility(View.VISIBLE);
        }
        /**
         * 学号
         */
        if (student_no == null || "".equals(student_no)) {
            // A null or empty student number hides the whole number row instead of showing an
            // empty label.
            holders.tasklist_xuehao_txt.setText("");
            holders.tasklist_xuehao_lin.setVisibility(View.GONE);
        } else {
            holders.tasklist_xuehao_txt.setText("学号:" + student_no);
            holders.tasklist_xuehao_lin.setVisibility(View.VISIBLE);
        }

    }

    public int getItemViewType(int position) {

        // Delegates unchanged to GroupedRecyclerViewAdapter.
        return super.getItemViewType(position);

    }

    /**
     * Appends groups. With clear set to true the current groups are dropped first, so add(page,
     * true) replaces the list and add(page, false) extends it. The passed list must be non-null,
     * and the same DataBean objects are stored.
     */
    public void add(List<AssociateModel.DataBean> list, boolean clear) {
        if (clear) {
            clearGroup();

        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearGroup() {
        if (list != null) {
            this.list.clear();
        }

        // Notifies even when called from add, so a refresh with clear notifies twice.
        notifyDataSetChanged();
    }

    /**
     * The order bean is captured when the row is bound, and the response callback updates that
     * bean, wherever it sits in list by then.
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The booking this listener acts on, read from list when the row is bound.
         */
        AssociateModel.DataBean.OrderListBean data;
        private int groupPosition;
        private int childPosition;
        /**
         * Button code sent to taskOperate: 1 or 2 from a pending booking's buttons, or 0 from the
         * review button. The review button is bound only for states 2 and 3, so its tap goes to a
         * log screen instead of the request.
         */
        private int type;

        public MyOnClickListener(int groupPosition, int childPosition, int type) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.type = type;
            data = list.get(groupPosition).getOrder_list().get(childPosition);
        }

        @Override
        public void onClick(View v) {
            // The branch follows the booking's state at tap time, not at bind time, since a
            // completed request changes that same captured object.
            if (data.getOrder_state() == 1) {
                Call<QuerenModel> call = com.solvero.ecoach.api.Retrofit.getApiService().taskOperate(data.getOrder_id(), type);
                call.enqueue(new Callback<QuerenModel>() {
                    @Override
                    public void onResponse(Response<QuerenModel> response, Retrofit retrofit) {
                        // Only HTTP 200 reads the body. Within it, status 0 means success, -10000
                        // forces re-login, 2 shows the server message in a dialog, and any other
                        // status is toasted.
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 0) {
                                MyToast.showToast(mcontext, "修改成功！");
                                // Example: tapping tasklist_wei_txt on a pending booking sends
                                // type 2. On success the booking becomes state 5, so the rebind
                                // shows the absent label with no buttons.
                                if (type == 1) {
                                    data.setOrder_state(2);
                                } else {
                                    data.setOrder_state(5);
                                }
                                // When the fragment's sort type is 2, the changed order is removed
                                // from its group instead of staying with its new state. The order
                                // is found by identity, as rows may have moved since the tap.
                                if (mAssociateFragment.getSort_type() == 2) {
                                    for (AssociateModel.DataBean group : list) {
                                        group.getOrder_list().remove(data);
                                    }
                                }
                                // Rebinding redraws the row from its new state, so the pending
                                // buttons disappear and a state-2 booking gains its review button.
                                notifyDataSetChanged();
                                //获取红包操作
                                popupDialog(response.body().getData());

                            } else if (response.body().getStatus() == -10000) {

                                Util.setReLogin(mcontext);
                            } else if (response.body().getStatus() == 2) {
                                // The status-2 dialog and its two views are created once and
                                // reused; only the message text and the close listener are set
                                // again each time.
                                if (dialog == null) {
                                    dialog = new CustomDialog(mcontext, R.style.Dialog);
                                    //填充对话框的布局
                                    View inflate = inflater.inflate(R.layout.dialog_queren, null);
                                    //将布局设置给Dialog
                                    dialog.addContentView(inflate, new RadioGroup.LayoutParams(
                                            RadioGroup.LayoutParams.MATCH_PARENT,
                                            RadioGroup.LayoutParams.WRAP_CONTENT));

                                    //获取布局中的View
                                    messageTxt = (TextView) inflate.findViewById(R.id.message);
                                    positiveButtonTxt = (TextView) inflate.findViewById(R.id.positiveButton);

                                }
                                messageTxt.setText("" + response.body().getMsg());
                                positiveButtonTxt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            } else {
                                MyToast.showToast(mcontext, response.body().getMsg());
                            }
                        } else if (response.code() == 502) {
                            // A 502 gets a fixed busy message; any other non-200 code shows the
                            // HTTP reason phrase.
                            MyToast.showToast(mcontext, "服务器正忙，请稍后重试！");
                        } else {
                            MyToast.showToast(mcontext, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            } else if (data.getOrder_state() == 2) {
                //找到这个类型=2即是已上课的  查看教练点评
                Intent intent = new Intent(mcontext, PublicLogActivity.class);//跳转到上课日志点评的日志界面

                // State 2 hands the whole booking to PublicLogActivity as a Serializable extra
                // under "associateModel", so OrderListBean must stay Serializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("associateModel", data);
                intent.putExtras(bundle);

                mcontext.startActivity(intent);
            } else if (data.getOrder_state() == 3) {
                //找到这个类型=3即是已上课的 查看已点评
                Intent intent = new Intent(mcontext, TeachLogActivity.class);//跳转到上课的日志界面
                // State 3 passes only the order id, under "orderid".
                intent.putExtra("orderid", data.getOrder_id());
                mcontext.startActivity(intent);
            }

        }
    }

    /**
     * @description:弹出效果
     */

    private void popupDialog(final QuerenModel.DataBean dataBean) {
        // A response without packet data shows no dialog.
        if (dataBean == null) {
            return;
        }

        // The dialog and its views are built only on the first call, and later calls reuse them
        // without resetting their visibility.
        if (null == mDialog) {//显示的dialog对象
            mDialog = new Dialog(mcontext, R.style.Dialog);//填充好的dialog对象
            View continer = LayoutInflater.from(mcontext).inflate(R.layout.getred_envelope_dialog, null);
            mDialog.setContentView(continer);
            mDialog.setCanceledOnTouchOutside(false);
            Window mWindow = mDialog.getWindow();
            mWindow.setGravity(Gravity.CENTER);
            mDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.x = 0;
            params.y = -20;//top
            params.width = mcontext.getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.alpha = 9f;
            continer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //恭喜
            red_dialog_gxi = (TextView) continer.findViewById(R.id.red_dialog_gxi);
            //正在领取
            getred_receive_txt = (TextView) continer.findViewById(R.id.getred_receive_txt);
            //领取的金额信息
            getred_money_lin = (LinearLayout) continer.findViewById(R.id.getred_money_lin);
            getred_money_txt = (TextView) continer.findViewById(R.id.getred_money_txt);
            // These VISIBLE and GONE settings are overridden a few lines below, so the dialog
            // first appears with the greeting, progress text and amount block all INVISIBLE.
            getred_receive_txt.setVisibility(View.VISIBLE);
            getred_money_lin.setVisibility(View.GONE);
            //关闭红包框
            continer.findViewById(R.id.getred_close_imgbtn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            getred_img = (ImageView) continer.findViewById(R.id.getred_img);
            getred_img.setBackgroundResource(R.drawable.hongbao);
            red_dialog_gxi.setVisibility(View.INVISIBLE);
            getred_receive_txt.setVisibility(View.INVISIBLE);
            getred_money_lin.setVisibility(View.INVISIBLE);

        }
        //按钮，每次绑定当前红包
        getred_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The claim request goes out only when Util.isFastClick() returns true.
                if (Util.isFastClick()) {
                    ReceiveRedpacket(dataBean);
                }

            }

        });
        mDialog.show();
    }

    /**
     * @description:获取红包网路请求
     */

    private void ReceiveRedpacket(final QuerenModel.DataBean dataBean) {
        // The progress text is set before the network check, so it changes even when no request
        // follows.
        getred_receive_txt.setText("正在领取");

        if (Util.CheckNetwork(mcontext)) {
            // The request reads the coach id from MyApplication.coach, so that must be set, and it
            // takes the packet id from the taskOperate response.
            Call<GetRedPacketModel> call = com.solvero.ecoach.api.Retrofit.getApiService().receiveRedpacket(MyApplication.coach.getCoach_id(), dataBean.getPacket_id());
            call.enqueue(new Callback<GetRedPacketModel>() {
                @Override
                public void onResponse(Response<GetRedPacketModel> response, Retrofit retrofit) {
                    if (response.code() == 200) {

                        // Any HTTP 200 closes the red-packet dialog before the status is checked,
                        // so a refused claim also closes it and leaves only a toast.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        baseModel = response.body();
                        // Status is compared here as the string "0", unlike the numeric status of
                        // QuerenModel. On success, the money and Str extras come from the
                        // taskOperate packet data rather than this response, and flag "1" goes to
                        // the red-envelope screen.
                        if ("0".equals(baseModel.getStatus())) {
                            Intent mIntent = new Intent(mcontext, LessonAboutRedEnvelopeActivity.class);
                            mIntent.putExtra("flag", "1");//flag=1 课程相关红包页面的字体显示有所改变
                            mIntent.putExtra("money", dataBean.getMoney() + "");
                            mIntent.putExtra("Str", dataBean.getStr());
                            mcontext.startActivity(mIntent);
                        } else {
                            MyToast.showToast(mcontext, baseModel.getMsg());

                        }

                    } else {
                        MyToast.showToast(mcontext, "服务器访问失败");
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    MyToast.showToast(mcontext, "网络访问失败");
                }
            });
        } else {
            MyToast.showToast(mcontext, "网络未连接");

        }

    }

}
