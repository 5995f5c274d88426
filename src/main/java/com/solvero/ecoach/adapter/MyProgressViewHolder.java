/*
 * Holds the views of one in-progress RecyclerView row. The constructor looks up a fixed set of
 * subject, time, status, count and meeting-place views once. get gives a cached lookup for any
 * other view id in the same row.
 */
package com.solvero.ecoach.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;

/**
 * 我的 进行中 ，每个列表数据
 *
 */
public class MyProgressViewHolder extends RecyclerView.ViewHolder {

    /**
     * 缓存按id查找到的view
     */
    private SparseArray<View> mViews = new SparseArray<>();


    RelativeLayout tasklist_kemu_rel;
    TextView tasklist_kemu_txt, tasklist_time_txt, tasklist_school_status, tasklist_num_txt, common_place;//集合地点
    TextView pretest_num, pretest_remainder_num;
    TextView remainder_num;

    /**
     * Each lookup runs once per holder, so binding code can set these fields directly every time
     * the row is reused.
     */
    public MyProgressViewHolder(final View mRootView) {
        super(mRootView);
        tasklist_kemu_rel = (RelativeLayout) mRootView.findViewById(R.id.tasklist_kemu_rel);
        tasklist_kemu_txt = (TextView) mRootView.findViewById(R.id.tasklist_kemu_txt);
        tasklist_time_txt = (TextView) mRootView.findViewById(R.id.tasklist_time_txt);
        tasklist_school_status = (TextView) mRootView.findViewById(R.id.tasklist_school_status);
        tasklist_num_txt = (TextView) mRootView.findViewById(R.id.tasklist_num_txt);
        common_place = (TextView) mRootView.findViewById(R.id.common_place);
        remainder_num = (TextView) mRootView.findViewById(R.id.remainder_num);
        pretest_num = (TextView) mRootView.findViewById(R.id.pretest_num);
        pretest_remainder_num = (TextView) mRootView.findViewById(R.id.pretest_remainder_num);

    }


    /**
     * 通过控件的Id获取对应的控件，如果没有则加入map
     *
     * @param viewId 资源id
     * @param <T>    继承View
     * @return 返回指定类型的view
     */
    public <T extends View> T get(int viewId) {
        // An id not yet seen is searched in itemView and the result cached, even if it is null; a
        // cached null looks like a miss, so that search runs again on the next call.
        View mView = mViews.get(viewId);
        if (mView == null) {
            mView = itemView.findViewById(viewId);
            mViews.put(viewId, mView);
        }
        // Unchecked cast: asking for the wrong view type compiles, but throws ClassCastException
        // where the result is assigned.
        return (T) mView;
    }


}
