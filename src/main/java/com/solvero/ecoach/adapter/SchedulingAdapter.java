/*
 * Binds the scheduled-lesson rows for one lesson start time to a list view. Each row shows a
 * one-based number, a student's name, phone and round portrait, a dial icon and a cancel label.
 * Callers fill the backing list through setDatas (append), upDate (replace) or addDatas (replace
 * or append by type), and each of these refreshes the view. getView decides for each row whether
 * cancel is offered by comparing the constructor's start time with the current clock and checking
 * the row's order state. Taps are not handled here; they are passed by position to the listener
 * set through setClickListener.
 */
package com.solvero.ecoach.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.ScheduleInfoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 排课信息adapter
 */

public class SchedulingAdapter extends BaseAdapter {

    /**
     * Backing list for every row; the update methods change it in place rather than replacing it.
     */
    private ArrayList<ScheduleInfoModel.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    private DisplayImageOptions mOptions;
    private AlertDialog dialog;
    private onItemClick mOnItemClick;
    private final int coach_id;
    /**
     * Start time in the form yyyy-MM-dd HH:mm, parsed again on every getView call; it stays fixed
     * for the adapter's lifetime.
     */
    private String mStartTime;

    public interface onItemClick{
        void onCancelClick(int position);
        void onDialClick(int position);
    }

    public SchedulingAdapter(Context mContext,String mStartTime) {
        this.mContext = mContext;
        this.mStartTime = mStartTime;
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new CircleBitmapDisplayer(70)).build();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system", Context.MODE_PRIVATE);
        // Reads the stored coach id from the private "system" preferences, giving 0 when no value
        // is stored.
        coach_id = sharedPreferences.getInt("coach_id", 0);
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public SchedulingAdapter setClickListener(onItemClick listener){
        mOnItemClick = listener;
        return this;
    }

    /**
     * Appends to the rows already held; duplicates are not checked.
     */
    public void setDatas(List<ScheduleInfoModel.DataBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with the given list; an empty list leaves the adapter empty and still
     * refreshes the view.
     */
    public void upDate(List<ScheduleInfoModel.DataBean> date){
        mDatas.clear();
        if (date.size()==0){
            notifyDataSetChanged();
            return;
        }
        mDatas.addAll(date);
        notifyDataSetChanged();
    }

    /**
     * Type 1 replaces the rows and type 2 appends them; any other type leaves the list unchanged
     * and triggers no refresh.
     */
    public void addDatas(List<ScheduleInfoModel.DataBean> datas,int type) {
        if (type == 1){
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }else if (type == 2){
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.scheduling_item, parent, false);
            holder.itemCount = (TextView) convertView.findViewById(R.id.item_count);
            holder.studentPic = (ImageView) convertView.findViewById(R.id.student_pic);
            holder.studentName = (TextView) convertView.findViewById(R.id.student_name);
            holder.studentPhone = (TextView) convertView.findViewById(R.id.student_phone);
            holder.iconDial = (ImageView) convertView.findViewById(R.id.iv_dial);
            holder.tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate = null;
        try {
             startDate = sf.parse(mStartTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Logger.e(""+startDate.getTime());
        Date nowDateTime =new Date();
        // Cancel is offered only when the start time is now or later and the order state is 1. For
        // example, a start one hour ahead with state 1 shows the label, while a start one minute
        // past hides it on every row. Visibility and clickability are set in every branch because
        // a recycled row may carry the previous row's state.
        if (!(startDate.getTime() < nowDateTime.getTime())) {
            if (mDatas.get(position).getOrderState() == 1 ){
                holder.tvCancel.setVisibility(View.VISIBLE);
                holder.tvCancel.setClickable(true);
            }else {
                holder.tvCancel.setVisibility(View.GONE);
                holder.tvCancel.setClickable(false);
            }
        }else {
            holder.tvCancel.setVisibility(View.GONE);
            holder.tvCancel.setClickable(false);
        }


        // Shows a one-based row number, so position 0 displays 1.
        holder.itemCount.setText(position+1+"");
        holder.studentName.setText(mDatas.get(position).getTrueName());
        holder.studentPhone.setText(mDatas.get(position).getTel());
        ImageLoader.getInstance().displayImage(mDatas.get(position).getStudent_image(), holder.studentPic, mOptions);

        //拨打电话点击事件
        holder.iconDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on each bind, so a recycled row always reports the
                // position it is currently showing.
                mOnItemClick.onDialClick(position);
            }
        });
        //取消  点击事件
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClick.onCancelClick(position);

            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView itemCount,studentName,studentPhone,tvCancel;
        ImageView iconDial,studentPic;

    }

}
