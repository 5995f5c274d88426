/*
 * Lists a coach's orders in one of three modes chosen by type: 1 shows a take-order button with a
 * countdown, 2 shows confirm and cancel buttons or a status text, and 3 shows a fixed status.
 * addDatas sets the mode, restarts the countdown for mode 1, and replaces or extends the list. The
 * countdown runs on a Handler and edits the same list items that getView binds, one second at a
 * time. The buttons send dealOrder or robOrder through the API service. A success makes the host
 * OrderManangeActivity reload, and a taken order also opens a dialog with the student's details.
 */
package com.solvero.ecoach.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.OrderManangeActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.BaseModel;
import com.solvero.ecoach.model.RobbedOrdersModel;
import com.solvero.ecoach.util.DateUtil;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Must be an Activity for the countdown check, and an OrderManangeActivity for the request
     * callbacks, or those casts throw.
     */
    private Context mContext;

    /**
     * Shared by getView and the countdown; the countdown edits these items in place rather than
     * copying them.
     */
    private ArrayList<RobbedOrdersModel.DataBean.ListBean> mDatas = new ArrayList<>();
    /**
     * Row mode, 1, 2 or 3; replaced on every addDatas call. A value outside these leaves the mode
     * views as they were.
     */
    private int type;
    private DisplayImageOptions mOptions;

    public OrderListAdapter(Context context, int type) {
        mContext = context;
        this.type = type;

        // Image options with a default image while loading and on failure, memory and disk
        // caching, and circular display.
        mOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.img_default).
                showImageOnFail(R.drawable.img_default).
                cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(70))
                .build();

    }
    /**
     * Built with no Looper argument, so it posts to the thread that creates the adapter. That must
     * be the UI thread, because each tick edits list items and calls notifyDataSetChanged.
     */
    private Handler handler = new Handler();
    /**
     * The first tick runs 100 ms later, and each tick then reposts itself every 1000 ms. A second
     * call without removing the pending tick would start a second loop and count down twice a
     * second; addDatas removes it first.
     */
    public void runTimer() {
        handler.postDelayed(myRunable, 100);
    }


    /**
     * One countdown tick, and it runs only while type is 1. Each order with a non-null remind_time
     * shows that value and then loses one second. With remind_time 3, the button shows
     * DateUtil.change(3) and the stored value becomes 2. At 0 or below the label stays at "接单
     * 00:00:00". For any other type, or once the host activity is destroyed, the tick does not
     * repost, so the loop ends.
     */
    private Runnable myRunable = new Runnable() {
        public void run() {
            if (type == 1 && !((Activity) mContext).isDestroyed()) {
                if (null != mDatas && mDatas.size() > 0) {
                    for (RobbedOrdersModel.DataBean.ListBean data : mDatas) {
                        if (null != data.getRemind_time()) {
                            int time = data.getRemind_time();
                            if (time <= 0) {
                                data.setRemind_timeStr("接单 00:00:00");
                            } else {
                                data.setRemind_timeStr("接单 " + DateUtil.change(time));
                                time--;
                                data.setRemind_time(time);
                            }
                            notifyDataSetChanged();
                        }
                    }

                }
                // This repost sits inside the type check, so switching to another mode or
                // destroying the activity stops the loop after its current tick.
                handler.postDelayed(this, 1000);
            }
        }
    };
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public RobbedOrdersModel.DataBean.ListBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the id, so ids do not follow an order once the list is reloaded or extended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RobbedOrdersModel.DataBean.ListBean data = getItem(position);
        ViewHolder holder;

        // Rows are recycled, and the holder travels as the view tag. Each branch below must set
        // the visibility of every view it relies on, because a reused row keeps what its previous
        // order showed.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item, parent, false);

            holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
            holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
            holder.student_class_type = (TextView) convertView.findViewById(R.id.student_class_type);
            holder.student_phone = (TextView) convertView.findViewById(R.id.student_phone);

            holder.order_deal = (LinearLayout) convertView.findViewById(R.id.order_deal);
            holder.order_confirm = (TextView) convertView.findViewById(R.id.order_confirm);
            holder.order_concel = (TextView) convertView.findViewById(R.id.order_concel);
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.paidan_time = (TextView) convertView.findViewById(R.id.paidan_time);

            holder.order_jiedan_lay = (LinearLayout) convertView.findViewById(R.id.order_jiedan_lay);
            holder.order_jiedan_btn = (TextView) convertView.findViewById(R.id.order_jiedan_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null element in the list leaves the recycled row showing its old content.
        if (null != data) {

            Log.i("holder", "type:"+type+"-data.getIs_deal():"+data.getIs_deal());

            holder.order_sn.setText("登记单号：" + data.getOrder_sn());
            holder.student_name.setText("姓名：" + data.getName());
            holder.student_class_type.setText("报考类型：" + data.getDrive_type());
            holder.student_phone.setText("电话：" + data.getPhone());

            // release_time is passed to DateUtil.getDateBySecond to build the dispatch-time text.
            holder.paidan_time.setText("派单时间：" +  DateUtil.getDateBySecond(data.getRelease_time()));

            if (1 == type) {//待接单
                holder.order_deal.setVisibility(View.GONE);
                holder.order_status.setVisibility(View.GONE);
                holder.order_jiedan_lay.setVisibility(View.VISIBLE);
                // Shows the text the countdown last wrote, such as "接单 00:00:05"; before the first
                // tick it shows whatever the model held.
                holder.order_jiedan_btn.setText(data.getRemind_timeStr() );

                // A new listener is made on each bind so it holds the order now in this row, not
                // the one from before recycling.
                holder.order_jiedan_btn.setOnClickListener(new OnJiedanClick(data));
            } else if (2 == type) {//待处理
                holder.order_jiedan_lay.setVisibility(View.GONE);
                // Null or 0 means the order is not handled yet, so both action buttons are shown.
                // They send action 1 for confirm and 2 for cancel with this order's id.
                if (data.getIs_deal() == null || data.getIs_deal() == 0) {
                    holder.order_deal.setVisibility(View.VISIBLE);
                    holder.order_status.setVisibility(View.GONE);

                    holder.order_confirm.setOnClickListener(new OnClick(data.getId(), 1));
                    holder.order_concel.setOnClickListener(new OnClick(data.getId(), 2));
                } else {
                    // An is_deal other than null, 0, 1 or 2 changes neither view, so a recycled
                    // row keeps what it showed before.
                    if (1 == data.getIs_deal()) {
                        holder.order_deal.setVisibility(View.GONE);
                        holder.order_status.setVisibility(View.VISIBLE);
                        holder.order_status.setText("等待学员报名");
                    } else if (2 == data.getIs_deal()) {
                        holder.order_deal.setVisibility(View.GONE);
                        holder.order_status.setVisibility(View.VISIBLE);
                        holder.order_status.setText("学员无意向报名");
                    }
                }
            } else if (3 == type) {
                // Mode 3 has no buttons, so it sets no listeners and only shows the fixed status
                // text.
                holder.order_jiedan_lay.setVisibility(View.GONE);

                holder.order_deal.setVisibility(View.GONE);
                holder.order_status.setVisibility(View.VISIBLE);
                holder.order_status.setText("未接单");
            }

        }
        return convertView;
    }

    /**
     * tag 1 replaces the list and tag 2 appends to it. Any other tag leaves the list alone but
     * still applies the new type and timer. With type 1 and tag 1 the pending tick is dropped, a
     * new one is due in 100 ms, and the list is replaced at once, so the first tick reads the new
     * items.
     */
    public void addDatas(int type, List<RobbedOrdersModel.DataBean.ListBean> datas, int tag) {

        // Removing the pending tick first keeps a single countdown loop, however often data is
        // loaded.
        handler.removeCallbacks(myRunable);
        this.type = type;
        if (this.type == 1) {

            runTimer();

        }
        if (tag == 1) {
            this.mDatas.clear();
            this.mDatas.addAll(datas);
            this.notifyDataSetChanged();
        } else if (tag == 2) {
            this.mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }


    /**
     * Sends a handle decision for one order. Its own type field holds the action code (1 or 2) and
     * hides the adapter's row mode inside this class. Note that the constructor takes the order id
     * first and the action second.
     */
    private class OnClick implements View.OnClickListener {
        private int type;
        private int orderId;

        public OnClick(int orderId, int type) {
            this.type = type;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            // Without a network, or with no signed-in coach, the click does nothing and shows
            // nothing.
            if(!Util.CheckNetwork(mContext)){
                return;
            }
            if(MyApplication.coach == null){
                return;
            }
            com.solvero.ecoach.api.Retrofit.getApiService().dealOrder(MyApplication.coach.getCoach_id(),orderId,type).enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Response<BaseModel> response, Retrofit retrofit) {
                    // Status 0 means success, and the list is then reloaded from the host.
                    // mContext must be an OrderManangeActivity or this cast throws. Any other
                    // status shows the server message; no body is shown as a failure.
                    if(response.body() == null){
                        // A missing body goes through the same timeout toast as a failed request.
                        onFailure(null);
                    }else if(response.body().getStatus() == 0){
                        ((OrderManangeActivity) mContext).refreshData();
                    }else{
                        com.solvero.ecoach.util.MyToast.showToast(mContext,response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Each transport failure shows this same fixed text, whatever the cause.
                    com.solvero.ecoach.util.MyToast.showToast(mContext, "网络请求超时，请稍后再试");
                }
            });
        }
    }

    /**
     * Tries to take one order by sending its order_sn and release_times along with the coach id.
     * It keeps the list item from bind time to fill the success dialog.
     */
    private class OnJiedanClick implements View.OnClickListener {
        private RobbedOrdersModel.DataBean.ListBean data;

        public OnJiedanClick(RobbedOrdersModel.DataBean.ListBean data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            if (!Util.CheckNetwork(mContext)) {
                return;
            }
            if (MyApplication.coach == null) {
                return;
            }
            // The response body is requested raw, not as BaseModel, so it is parsed by hand below.
            com.solvero.ecoach.api.Retrofit.getApiService().robOrder(MyApplication.coach.getCoach_id(), data.getOrder_sn(), data.getRelease_times()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                    try {
                        // The body is read as raw text and parsed with Gson here. An IOException
                        // while reading it is only printed; no body is ignored like a failure.
                        if (response.body() == null) {
                            // A missing body ends the callback with no message and no refresh.
                            return;
                        }
                        // string() reads and consumes the body, so it can be read only once.
                        BaseModel baseModel = new Gson().fromJson(response.body().string(), BaseModel.class);
                        if (baseModel.getStatus()==0) {
                            ((OrderManangeActivity) mContext).refreshData();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.order_dialog);
                            View view =LayoutInflater.from(mContext).inflate(R.layout.order_dialog,null);
                            builder.setView(view);
                            builder.setCancelable(false);
                            final AlertDialog dialog = builder.create();
                            // The window is set up before show, using the AlertDialog's own
                            // window.
                            Window window =dialog.getWindow();
                            window.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams lp =window.getAttributes();
                            lp.x=0;
                            lp.y=-20;
                            lp.width=mContext.getResources().getDisplayMetrics().widthPixels;
                            lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.alpha=9.0f;
                            view.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                            window.setAttributes(lp);
                            // This sets both width and height to MATCH_PARENT and replaces the
                            // width and height given in lp above.
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.setCanceledOnTouchOutside(false);
                            LinearLayout lay_bg = (LinearLayout)view.findViewById(R.id.order_bg);
                            LinearLayout order_btn_lay = (LinearLayout)view.findViewById(R.id.order_btn_lay);
                            LinearLayout order_tip_lay = (LinearLayout)view.findViewById(R.id.order_tip_lay);
                            // Switches the shared dialog layout to its notice form: the button row
                            // is hidden and the tip row with its single close button is shown.
                            lay_bg.setBackgroundResource(R.drawable.rowcai);
                            TextView order_tip_btn = (TextView)view.findViewById(R.id.order_tip);
                            order_btn_lay.setVisibility(View.GONE);
                            order_tip_lay.setVisibility(View.VISIBLE);
                            TextView order_title_txt = (TextView) view.findViewById(R.id.order_title);
                            TextView txt_name = (TextView) view.findViewById(R.id.order_student_name);
                            TextView txt_type = (TextView) view.findViewById(R.id.order_driver_type);
                            TextView txt_phone = (TextView) view.findViewById(R.id.order_student_phone);
                            ImageView imgView_cancel = (ImageView) view.findViewById(R.id.dismiss);
                            txt_name.setText("姓        名：" + data.getName());
                            txt_type.setText("驾照类型：" + data.getDrive_type());
                            // The phone number comes from the response data, not from the list
                            // item, and the cast throws if the parsed data is not a String.
                            txt_phone.setText("手机号码：" + (String) baseModel.getData());
                            order_title_txt.setText("接单成功！");
                            // The tip button and the close icon both only dismiss. The dialog
                            // cannot be cancelled by back or by an outside touch, so these two are
                            // the only ways to close it.
                            order_tip_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            imgView_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        } else {
                            // A non-zero status shows the server message and leaves the list as it
                            // is.
                            MyToast.showToast(mContext, baseModel.getMsg());
                        }
                    }catch (IOException e) {
                        // A read error is only printed, and the user sees nothing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });


        }
    }


    /**
     * Caches one order row's views so a recycled row skips findViewById. The fields are filled
     * once, when the row is inflated.
     */
    static class ViewHolder {
        TextView order_sn;
        TextView student_name;
        TextView student_class_type;
        TextView student_phone;

        LinearLayout order_deal;
        TextView order_confirm;
        TextView order_concel;
        TextView order_status;
        TextView paidan_time;

        TextView order_jiedan_btn;
        LinearLayout order_jiedan_lay;
    }
}
