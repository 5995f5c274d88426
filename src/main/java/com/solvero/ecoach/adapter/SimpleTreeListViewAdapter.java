/*
 * Draws the rows of a two-level student share tree on top of TreeListViewAdapter, which supplies
 * the inflater and calls getConvertView for each visible Node. A node with no parent and pId 0 is
 * a top row showing its icon, time and money. Every other node is a child row showing its phone,
 * child time and child money. Each branch sets the visibility of all six views, so a recycled row
 * switches cleanly between the two layouts.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.R;
import com.solvero.ecoach.util.Node;
import com.solvero.ecoach.util.adapter.TreeListViewAdapter;

import java.util.List;

/**
 * 学生分享记录adapter
 */

public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Passes the list view, data and defaultExpand unchanged to the base class and declares the
     * same two exceptions.
     */
    public SimpleTreeListViewAdapter(Context context, ListView listView, List<T> mDatas, int defaultExpand)
            throws IllegalArgumentException, IllegalAccessException {
        super(context, listView, mDatas, defaultExpand);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder = null;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.tiku_share_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tiku_item_time = (TextView) view.findViewById(R.id.tiku_item_time);
            viewHolder.tiku_item_icon = (ImageView) view.findViewById(R.id.tiku_item_icon);
            viewHolder.tiku_item_money = (TextView) view.findViewById(R.id.tiku_item_money);

            viewHolder.tiku_item_phone = (TextView) view.findViewById(R.id.tiku_item_phone);
            viewHolder.tiku_item_child_time = (TextView) view.findViewById(R.id.tiku_item_child_time);
            viewHolder.tiku_item_child_money = (TextView) view.findViewById(R.id.tiku_item_child_money);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The icon is set for every node, including child rows where the branch below hides it.
        viewHolder.tiku_item_icon.setImageResource(node.getIcon());

        // Both conditions must hold for a top row; a node with a parent, or with a nonzero pId,
        // takes the child layout.
        if (node.getParent() == null && node.getpId() == 0) {
            viewHolder.tiku_item_time.setVisibility(View.VISIBLE);
            viewHolder.tiku_item_money.setVisibility(View.VISIBLE);
            viewHolder.tiku_item_icon.setVisibility(View.VISIBLE);

            viewHolder.tiku_item_phone.setVisibility(View.GONE);
            viewHolder.tiku_item_child_money.setVisibility(View.GONE);
            viewHolder.tiku_item_child_time.setVisibility(View.GONE);

            viewHolder.tiku_item_time.setText(node.getTime());
            viewHolder.tiku_item_money.setText(node.getMoney());

        } else {
            viewHolder.tiku_item_time.setVisibility(View.GONE);
            viewHolder.tiku_item_money.setVisibility(View.GONE);
            viewHolder.tiku_item_icon.setVisibility(View.GONE);

            viewHolder.tiku_item_phone.setVisibility(View.VISIBLE);
            viewHolder.tiku_item_child_money.setVisibility(View.VISIBLE);
            viewHolder.tiku_item_child_time.setVisibility(View.VISIBLE);

            viewHolder.tiku_item_phone.setText(node.getPhone());
            viewHolder.tiku_item_child_money.setText(node.getChildMoney());
            viewHolder.tiku_item_child_time.setText(node.getChildTime());
        }
        return view;
    }

    private class ViewHolder {
        TextView tiku_item_time;      //时间
        ImageView tiku_item_icon;     //展开教师
        TextView tiku_item_money;     //学员推广费
        TextView tiku_item_phone;     //学员的电话
        /**
         * Shown only on child rows, filled from getChildTime.
         */
        TextView tiku_item_child_time;
        /**
         * Shown only on child rows, filled from getChildMoney.
         */
        TextView tiku_item_child_money;
    }

}
