/*
 * Lists question-bank share results, accumulating `TiKuShareResultModel.DataBean` items page by
 * page through `setData`. Each row shows the student's phone, followed by the name when there is
 * one. An unpaid row shows a plain label with its creation time; every other payment status shows
 * the bold commission amount with its payment time.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.TiKuShareResultModel;

import java.util.ArrayList;
import java.util.List;

public class TikuNopayAdapter extends BaseAdapter {



    /**
     * Owned by the adapter and never null; setData adds the caller's items to it rather than
     * keeping the caller's list.
     */
    private List<TiKuShareResultModel.DataBean> mData;
    private Context context;

    public TikuNopayAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<>();
    }

    /**
     * 添加数据，isForRefresh 为 true 时先清空原有数据
     */
    public void setData(List<TiKuShareResultModel.DataBean> tikuInfos, boolean isForRefresh) {
        // Example: a refresh call with page one clears the old rows first; later pages passed with
        // false are appended after them.
        if(isForRefresh){
            mData.clear();
            this.notifyDataSetChanged();
        }
        mData.addAll(tikuInfos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TiKuShareResultModel.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TiKuShareResultModel.DataBean tikuInfo = getItem(position);
        CouponsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tiku_nopay_item, null);
            holder = new CouponsViewHolder();
            holder.tiku_nopay_info =  (TextView) convertView.findViewById(R.id.tiku_nopay_info);
            holder.tiku_nopay_phone =  (TextView) convertView.findViewById(R.id.tiku_nopay_phone);
            holder.tiku_nopay_time =  (TextView) convertView.findViewById(R.id.tiku_nopay_time);
            convertView.setTag(holder);
        }else{
            holder = (CouponsViewHolder) convertView.getTag();
        }

        // A null or empty name shows the phone alone; otherwise the phone and the name are joined
        // with two spaces.
        if(tikuInfo.getStudent_name()==null||tikuInfo.getStudent_name().length()==0||tikuInfo.getStudent_name()==""){
            holder.tiku_nopay_phone.setText(tikuInfo.getStudent_phone());
        }else{
            String student=tikuInfo.getStudent_phone()+"  "+tikuInfo.getStudent_name();
            holder.tiku_nopay_phone.setText(student);
        }
        // Only the exact status "unpaid" takes this branch; any other value falls to the paid
        // layout with the ¥ commission in bold at size 15.
        if(tikuInfo.getPaymentStatus().equals("unpaid")){
            holder.tiku_nopay_info.setTextColor(context.getResources().getColor(R.color.task_top_txt_bg));
            holder.tiku_nopay_info.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//默认
            holder.tiku_nopay_info.setText("订单未支付");
            holder.tiku_nopay_info.setTextSize(13);
            holder.tiku_nopay_time.setText(tikuInfo.getCreateDt());
        }else{
            holder.tiku_nopay_info.setTextColor(context.getResources().getColor(R.color.kaowu_cj_red));
            holder.tiku_nopay_info.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//粗体
            holder.tiku_nopay_info.setText("￥"+tikuInfo.getCoachCommission());
            holder.tiku_nopay_info.setTextSize(15);
            holder.tiku_nopay_time.setText(tikuInfo.getPaymentDt());
        }
        return convertView;
    }
    /**
     * Caches the three text views looked up when a row is first inflated, so recycled rows skip
     * findViewById.
     */
    class CouponsViewHolder{
        TextView tiku_nopay_info,tiku_nopay_phone,tiku_nopay_time;
    }
}
