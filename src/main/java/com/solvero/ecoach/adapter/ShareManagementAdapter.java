/*
 * Lists share statistics per student, one row each, showing the student name and the values of
 * getShare_num, getVisit_people_num, getVisit_people_time and getDj_num. Data is appended with
 * setDatas, which refreshes the view, and removed with clearDates.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.ShareManagementList;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享管理adapter
 */

public class ShareManagementAdapter extends BaseAdapter {

    private List<ShareManagementList.DataBean> mDatas = new ArrayList<>();
    private Context mContext;

    public ShareManagementAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends to the rows already held, so a reload without clearDates first shows the earlier
     * rows twice.
     */
    public void setDatas(List<ShareManagementList.DataBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns early on an empty list. Otherwise it clears the list without a refresh call, so the
     * view shows the change at the next notifyDataSetChanged, such as the one setDatas makes.
     */
    public void clearDates(){
        if (mDatas.size() == 0){
            return;
        }
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public ShareManagementList.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates share_management only when no recycled view is given, caching the five text views
     * in a ViewHolder tag. Every field is rewritten on each bind, so recycled rows show no stale
     * text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareManagementList.DataBean data = getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_management, parent, false);
            holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
            holder.txtShareNmber = (TextView)convertView.findViewById(R.id.txtShareNmber);
            holder.txtPersonNumber = (TextView)convertView.findViewById(R.id.txtPersonNumber);
            holder.txtPersonTime = (TextView)convertView.findViewById(R.id.txtPersonTime);
            holder.txtApply = (TextView) convertView.findViewById(R.id.txtApply);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(data.getStudent_name());
        holder.txtShareNmber.setText(data.getShare_num());
        holder.txtPersonNumber.setText(data.getVisit_people_num());
        holder.txtPersonTime.setText(data.getVisit_people_time());
        holder.txtApply.setText(data.getDj_num());
        return convertView;
    }

    static class ViewHolder{
        TextView txtName,txtShareNmber,txtPersonNumber,txtPersonTime,txtApply;
    }
}
