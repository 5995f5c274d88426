/*
 * Binds training records to rows showing a date, a time, a state description and a type label.
 * addDatas replaces the whole list and clear empties it, but neither refreshes the view, so the
 * change shows only once notifyDataSetChanged is called. getView reuses rows through a tag-held
 * ViewHolder whose four TextViews are looked up only when a row is inflated.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.model.TrainRecordModel;

import java.util.ArrayList;

/**
 * 培训记录类的adapter
 */

public class TrainRecordAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TrainRecordModel.DataBean> mDatas = new ArrayList<>();

    public TrainRecordAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TrainRecordModel.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The item is read before the reuse check so one reference drives all the binding below; a
        // null entry in the list skips binding entirely.
        final TrainRecordModel.DataBean item = mDatas.get(position);

        ViewHolder mViewHolder = null;

        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.train_record_item, null);
            mViewHolder.mDate = (TextView) convertView.findViewById(R.id.tv_date);
            mViewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.mState = (TextView) convertView.findViewById(R.id.tv_state);
            mViewHolder.mType = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (item != null) {
            mViewHolder.mDate.setText(item.getDateStr());
            mViewHolder.mState.setText(item.getState_description());
            // km_type "2" shows 科目二 and "3" shows 科目三; any other value, null included, falls back
            // to the lesson name, since the string literal is the receiver of equals.
            if ("2".equals(item.getKm_type())) {
                mViewHolder.mType.setText("科目二");
            } else if ("3".equals(item.getKm_type())) {
                mViewHolder.mType.setText("科目三");
            } else {
                mViewHolder.mType.setText(item.getLesson_name());
            }
            mViewHolder.mTime.setText(item.getTimeStr());
        }

        return convertView;
    }

    /**
     * Replaces rather than appends: the old rows are dropped before the new ones are copied in.
     */
    public void addDatas(ArrayList<TrainRecordModel.DataBean> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
    }

    public void clear() {
        this.mDatas.clear();
    }

    static class ViewHolder {
        TextView mState;
        TextView mDate;
        TextView mTime;
        TextView mType;
    }

}
