/*
 * Backs a list view with one text row per string in the list passed to the constructor. It
 * inflates a row layout only when no recycled view is offered; otherwise it just resets the row's
 * text. The list is kept by reference, not copied, so later calls see the owner's later edits.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.ecoach.R;

import java.util.ArrayList;

/**
 * 时间选择列表：每行一个 "HH:mm"。
 */
public class TimelistAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public TimelistAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem and getView have no null check of their own and
        // rely on only being asked for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not its
        // string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the parent view adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.timelist_adapter_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.timelist_item_txt)).setText(list.get(position));
        return convertView;
    }
}
