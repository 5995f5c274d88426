/*
 * Holds the views of one RecyclerView row and serves two row layouts: a pending-schedule row and a
 * regular-schedule row. The constructor looks up every known id from both layouts at once, so only
 * the fields whose ids exist in the inflated layout are usable. Any other view is reached through
 * get, which looks up an id once and then returns the stored view from a per-holder cache.
 */
package com.solvero.ecoach.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.ecoach.R;

public class MyViewHolders extends
        RecyclerView.ViewHolder {
    /**
     * Per-holder cache from view id to view, filled lazily by get.
     */
    private SparseArray<View> mViews;
    LinearLayout rootView;


    /**
     * 待排课表
     */

    ImageView tasklist_head_img;
    TextView tasklist_status_txt;
    TextView tasklist_name_txt;
    TextView tasklist_phone_txt;
    TextView tasklist_yixue_txt;
    TextView tasklist_shengyu_txt;
    TextView tasklist_queren_txt;
    TextView tasklist_dianqin_txt;
    TextView tasklist_wei_txt;
    View line_bottom;
    LinearLayout tasklist_xuehao_lin;
    TextView tasklist_xuehao_txt;
    /**
     * 常规课表
     */
    TextView mClassname;
    TextView mCommonReNum;
    TextView mCommonNum;

    TextView mClassTime;
    TextView mPreTextReNum;

    TextView mPreTextNum;
    public MyViewHolders(View itemView) {
        super(itemView);

        mViews=new SparseArray<View>();

        // On a row built from the other layout these lookups find nothing, and findViewById leaves
        // the field null, so binding code must only touch the fields of the layout it inflated.
        tasklist_head_img= (ImageView) itemView.findViewById(R.id.tasklist_head_img);
        tasklist_status_txt= (TextView) itemView.findViewById(R.id.tasklist_status_txt);
        tasklist_name_txt= (TextView) itemView.findViewById(R.id.tasklist_name_txt);
        tasklist_phone_txt= (TextView) itemView.findViewById(R.id.tasklist_phone_txt);
        tasklist_yixue_txt= (TextView) itemView.findViewById(R.id.tasklist_yixue_txt);
        tasklist_shengyu_txt= (TextView) itemView.findViewById(R.id.tasklist_shengyu_txt);
        tasklist_queren_txt= (TextView) itemView.findViewById(R.id.tasklist_queren_txt);
        tasklist_dianqin_txt= (TextView) itemView.findViewById(R.id.tasklist_dianqin_txt);
        tasklist_wei_txt= (TextView) itemView.findViewById(R.id.tasklist_wei_txt);
        line_bottom=itemView.findViewById(R.id.line_bottom);
        tasklist_xuehao_lin= (LinearLayout) itemView.findViewById(R.id.tasklist_xuehao_lin);
        tasklist_xuehao_txt= (TextView) itemView.findViewById(R.id.tasklist_xuehao_txt);

        mClassname=(TextView) itemView.findViewById(R.id.lesson_level);
        mClassTime=(TextView) itemView.findViewById(R.id.lesson_time);
        mCommonNum=(TextView) itemView.findViewById(R.id.common_place);
        mCommonReNum=(TextView) itemView.findViewById(R.id.remainder_num);
        mPreTextNum=(TextView) itemView.findViewById(R.id.pretest_num);
        mPreTextReNum=(TextView) itemView.findViewById(R.id.pretest_remainder_num);
        // The row container, looked up by its own id; it stays null when the layout has no such
        // view.
        rootView= (LinearLayout) itemView.findViewById(R.id.itemview);

    }
    /**
     * The first call for an id searches itemView and stores the result; later calls return the
     * stored view without searching. A missing id stores null, which reads back as a miss, so it
     * is searched again on each call. The cast is unchecked: asking for the wrong view type fails
     * with ClassCastException where the result is assigned.
     */
    public <T extends View> T get(int viewId)
    {
        View view=mViews.get(viewId);
        if(view==null){
            view=itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
