/*
 * Feeds a list view of schedule entries, with one row per SchedulingNewTwoModel.DataBean held in
 * mDatas. Callers fill the list with setDatas or addDatas and empty it with clearDates. getView
 * recycles rows through a ViewHolder stored as the view tag and redraws every field from the entry
 * at that position. Tapping a row opens SchedulingActivity with that entry.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.activity.SchedulingActivity;
import com.solvero.ecoach.bean.SchedulingNewTwoModel;

import java.util.ArrayList;
import java.util.List;

public class AssociateNewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created with the adapter and never replaced; only its contents change.
     */
    private ArrayList<SchedulingNewTwoModel.DataBean> mDatas = new ArrayList<SchedulingNewTwoModel.DataBean>();

    public AssociateNewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends without clearing, so calling it twice with the same page shows each entry twice.
     */
    public void setDatas(List<SchedulingNewTwoModel.DataBean> mDatas) {
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the list view keeps its old rows
     * until the next notifying call.
     */
    public void clearDates() {
        if (this.mDatas.size() != 0) {
            this.mDatas.clear();
        }
    }

    //刷新和加载时调用的方法
    public void addDatas(List<SchedulingNewTwoModel.DataBean> mDatas, int type) {
        // Type 1 replaces everything with the new page and type 2 appends it; any other type
        // leaves both the list and the view unchanged. Example: with 10 entries held, a page of 5
        // gives 15 rows with type 2 and 5 rows with type 1.
        if (type == 1) {//刷新
            this.mDatas.clear();
            this.mDatas.addAll(mDatas);
            notifyDataSetChanged();
        } else if (type == 2) {//加载更多的
            this.mDatas.addAll(mDatas);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // Both branches return the size, so an empty list gives 0.
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so it follows the row rather than the entry when a refresh
        // reorders entries.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated against the parent without being attached, and its views are
        // cached in a ViewHolder on the tag; a recycled row takes its holder back from the tag.
        if (convertView == null) {
            //加载控件
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.associate_listiten_new, viewGroup, false);
            //初始化控件
            holder.mClassname = (TextView) convertView.findViewById(R.id.lesson_level);
            holder.mClassTime = (TextView) convertView.findViewById(R.id.lesson_time);
            holder.mIsVisible = (TextView) convertView.findViewById(R.id.is_visible);
            holder.mCommonNum = (TextView) convertView.findViewById(R.id.common_place);
            holder.mCommonReNum = (TextView) convertView.findViewById(R.id.remainder_num);
            holder.mPreTextNum = (TextView) convertView.findViewById(R.id.pretest_num);
            holder.mPreTextReNum = (TextView) convertView.findViewById(R.id.pretest_remainder_num);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.itemview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty lesson name falls back to a fixed label.
        if (mDatas.get(position).getLesson_name() != null && !"".equals(mDatas.get(position).getLesson_name())) {
            holder.mClassname.setText(mDatas.get(position).getLesson_name());
        } else {
            holder.mClassname.setText("不指定科目");
        }

        holder.mClassTime.setText(mDatas.get(position).getSchedule_date_time());

        // When is_visible is 1 or 2, any is_close other than 0 shows the stopped label. Other
        // is_visible values set no status text at all.
        if (mDatas.get(position).getIs_visible() == 1) {
            if (mDatas.get(position).getIs_close() == 0)
                holder.mIsVisible.setText("状态：展示");
            else
                holder.mIsVisible.setText("状态：已停课");

        } else if (mDatas.get(position).getIs_visible() == 2) {
            if (mDatas.get(position).getIs_close() == 0)
                holder.mIsVisible.setText("状态：不展示");
            else
                holder.mIsVisible.setText("状态：已停课");

        }
        //普通 名额
        if (mDatas.get(position).getRest_number_repeat() > 0) {
            // A repeat count above 0 shows the common quota pair, and a remaining count of 1 or
            // less is coloured #e73241. Example: rest_number_repeat 8 with rest_number 0 shows 8
            // and remaining 0 in #e73241.
            holder.mCommonNum.setVisibility(View.VISIBLE);
            holder.mCommonReNum.setVisibility(View.VISIBLE);
            holder.mCommonNum.setText("普通名额" + mDatas.get(position).getRest_number_repeat());
            if (mDatas.get(position).getRest_number() <= 1) {
                holder.mCommonReNum.setTextColor(Color.parseColor("#e73241"));
            } else {
                holder.mCommonReNum.setTextColor(Color.parseColor("#666666"));
            }
            holder.mCommonReNum.setText("剩余" + mDatas.get(position).getRest_number());
        } else {
            holder.mCommonNum.setVisibility(View.GONE);
            holder.mCommonReNum.setVisibility(View.GONE);
        }
        //考前名额
        if (mDatas.get(position).getPre_exam_number() <= 1) {
            // The pre-exam remaining colour is set before the visibility check, so it is applied
            // even when the pair ends up hidden.
            holder.mPreTextReNum.setTextColor(Color.parseColor("#e73241"));
        } else {
            holder.mPreTextReNum.setTextColor(Color.parseColor("#666666"));
        }
        if (mDatas.get(position).getPre_exam_number_repeat() > 0) {
            holder.mPreTextNum.setVisibility(View.VISIBLE);
            holder.mPreTextReNum.setVisibility(View.VISIBLE);
            holder.mPreTextNum.setText("考前名额" + mDatas.get(position).getPre_exam_number_repeat());
            holder.mPreTextReNum.setText("剩余" + mDatas.get(position).getPre_exam_number());
        } else {
            holder.mPreTextNum.setVisibility(View.GONE);
            holder.mPreTextReNum.setVisibility(View.GONE);
        }


        // A new listener is attached on every bind. It captures this call's position, reads mDatas
        // at tap time and passes that entry as the "Scheduling" extra.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDatas.size() != 0) {
                    Intent mIntent = new Intent(mContext, SchedulingActivity.class);
                    mIntent.putExtra("Scheduling", mDatas.get(position));
                    mContext.startActivity(mIntent);
                }
            }
        });
        return convertView;
    }


    /**
     * Holds the row's views, found once at inflation so that rebinding skips findViewById.
     */
    static class ViewHolder {
        private TextView mClassname, mClassTime, mIsVisible, mCommonNum, mCommonReNum, mPreTextNum, mPreTextReNum;
        private LinearLayout rootView;

    }
}
