/*
 * Shows reward rows for students, each with name, study stage, payment time and type, reward state
 * and a round avatar loaded through Universal Image Loader. addDatas replaces or appends the list,
 * then scans every row for reward_state 2. When the adapter's context is a
 * PerformanceRecordActivity, it passes that flag to refreshButtonState. getView recycles rows
 * through a ViewHolder kept as the view's tag.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.PerformanceRecordActivity;
import com.solvero.ecoach.model.RewardListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends BaseAdapter {
    /**
     * Starts empty and changes only in addDatas.
     */
    private ArrayList<RewardListModel.DataBean.RewardListBean> mDatas;
    private Context mContext;
    private DisplayImageOptions mOptions;

    public RewardListAdapter(Context mContext){
        mDatas = new ArrayList<>();
        this.mContext = mContext;
        // One option set shared by all rows: a placeholder while loading and on failure, memory
        // and disk caching, EXIF orientation applied, and a circle displayer for the avatar.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(70))
                .build();
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public RewardListModel.DataBean.RewardListBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final  RewardListModel.DataBean.RewardListBean mInfos = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and attachToRoot false keeps the row root's layout params
            // from the XML without adding the view to the list here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reward_item, parent, false);
            holder.mStudentImg = (ImageView)convertView.findViewById(R.id.img);
            holder.mName = (TextView)convertView.findViewById(R.id.name);
            holder.mLesson_state = (TextView)convertView.findViewById(R.id.lesson_state);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.mPay_type = (TextView)convertView.findViewById(R.id.pay_type);
            holder.mReward_state = (TextView)convertView.findViewById(R.id.reward_state);
            holder.mReceive_reward = (TextView)convertView.findViewById(R.id.receive_reward);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (mInfos != null) {
            holder.mName.setText(mInfos.getTrue_name());
            //学科完成状态 1科目一已过 0 科目一在学
            if (mInfos.getOrder_student_state() == 0){
                holder.mLesson_state.setText("科目一在学");
            }else if (mInfos.getOrder_student_state() == 1){
                holder.mLesson_state.setText("科目一已过");
            }
            holder.time.setText(mInfos.getPay_time_str());
            if (mInfos.getPay_type() == 1){
                holder.mPay_type.setText("定金支付");
            }else if (mInfos.getPay_type() == 2){
                holder.mPay_type.setText("全款支付");
            }
            // Logs the raw reward state on every bind, that is, each time a row is drawn or
            // scrolls into view.
            Logger.e(mInfos.getReward_state() + "");
            // Only state 2 shows the receive view; states 0, 1, 3 and 4 hide it, and each sets its
            // own state label.
            switch (mInfos.getReward_state()){
                case 0:
                    holder.mReward_state.setText("待定");
                    holder.mReceive_reward.setVisibility(View.GONE);

                    break;
                case 1:
                    holder.mReward_state.setText("待发放");
                    holder.mReceive_reward.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.mReward_state.setText("待领取");
                    holder.mReceive_reward.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.mReward_state.setText("已领取");
                    holder.mReceive_reward.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.mReward_state.setText("已撤销");
                    holder.mReceive_reward.setVisibility(View.GONE);
                    break;

            }
            // A null or empty image address skips the loader and shows the default drawable
            // directly, which also replaces an avatar left on a recycled row.
            if (mInfos.getImage() != null && !mInfos.getImage().equals("")) {
                ImageLoader.getInstance().displayImage(mInfos.getImage(), holder.mStudentImg,mOptions);
            } else {
                holder.mStudentImg.setImageResource(R.drawable.img_default);
            }
        }

        return convertView;
    }

    /**
     * mLoadType 1 replaces the rows with mData and 2 appends them. Any other value leaves the rows
     * and the view unchanged but still recomputes and reports the flag below. For types 1 and 2, a
     * null mData makes addAll throw NullPointerException.
     */
    public void addDatas(List<RewardListModel.DataBean.RewardListBean> mData, int mLoadType) {
        if (mLoadType == 1){
            mDatas.clear();
            mDatas.addAll(mData);
            notifyDataSetChanged();
        }else if (mLoadType == 2){
            mDatas.addAll(mData);
            notifyDataSetChanged();
        }
        // Example: rows with states 3 and 0, followed by an appended page holding a state 2 row,
        // give true.
        boolean isExsitCanReceive = false;
        // Every row now in the list is scanned, so after an append the flag still counts the
        // earlier pages; an empty list always gives false.
        if(mDatas != null && mDatas.size() > 0){
            for (RewardListModel.DataBean.RewardListBean item : mDatas){
                if (item.getReward_state() == 2){
                    isExsitCanReceive = true;
                    break;
                }
            }
        }
        // Only a PerformanceRecordActivity context receives the flag; with any other context the
        // scan result is dropped.
        if (mContext != null && mContext instanceof PerformanceRecordActivity){
            ((PerformanceRecordActivity) mContext).refreshButtonState(isExsitCanReceive);
        }


    }



     /**
      * Static, so it holds no reference to the adapter. It is filled once per inflated row and
      * stored as that row's tag.
      */
     static class ViewHolder {
         ImageView mStudentImg;
         TextView mLesson_state;
         TextView mName;
         TextView time;
         TextView mPay_type;
         TextView mReward_state;
         TextView mReceive_reward;

    }
}
