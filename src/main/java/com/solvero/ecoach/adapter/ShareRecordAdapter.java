/*
 * Lists a student's share records one per row, showing the share time string and the
 * getVisit_people_num, getVisit_people_time and getDj_num values. setDatas appends and refreshes,
 * and clearDates empties and refreshes, so a reload is clearDates followed by setDatas.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.ShareRecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属分享有记录adapter
 */

public class ShareRecordAdapter extends BaseAdapter {

    private List<ShareRecordList.DataBean.ShareList> mDatas = new ArrayList<>();
    private Context mContext;

    public ShareRecordAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends only; rows already held stay in place.
     */
    public void setDatas(List<ShareRecordList.DataBean.ShareList> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and tells the view, so it never lays out rows that are gone.
     */
    public void clearDates(){
        // Skipping an already empty list avoids a needless refresh.
        if (mDatas.size() == 0){
            return;
        }
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public ShareRecordList.DataBean.ShareList getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are not stable across reloads.
        return position;
    }

    /**
     * Reuses the row view when the list supplies one, reading the cached text views from its tag
     * instead of searching the layout again. All four fields are set on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareRecordList.DataBean.ShareList data = getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_record, parent, false);
            holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
            holder.txtPersonNumber = (TextView)convertView.findViewById(R.id.txtPersonNumber);
            holder.txtPersonTime = (TextView)convertView.findViewById(R.id.txtPersonTime);
            holder.txtApply = (TextView) convertView.findViewById(R.id.txtApply);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtDate.setText(data.getShare_time_str());
        holder.txtPersonNumber.setText(data.getVisit_people_num());
        holder.txtPersonTime.setText(data.getVisit_people_time());
        holder.txtApply.setText(data.getDj_num());

        return convertView;
    }

    static class ViewHolder{
        TextView txtDate,txtPersonNumber,txtPersonTime,txtApply;
    }
}
