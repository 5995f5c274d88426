/*
 * Flattens groups into one RecyclerView list. Each group contributes an optional header, its
 * children and an optional footer, and subclasses supply the counts, layouts and binding. Lookups
 * walk the groups from the first: countGroupItem gives a group's size, getGroupPosition finds the
 * group holding a flat position, and getGroupStart gives that group's first position. The view
 * type picks the holder: headers get MyProgressViewHolder, footers a plain ViewHolder and children
 * MyViewHolders, and onBindViewHolder casts back to the same classes.
 */
package com.solvero.ecoach.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分组列表适配器：每组依次是头部（可选）、子项、尾部（可选），展开成 RecyclerView 的一列。
 * 头部用 MyProgressViewHolder，子项用 MyViewHolders。
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_CHILD = 3;

    private Context context;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(MyProgressViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(MyViewHolders holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPosition(position);
        int offset = position - getGroupStart(group);
        // Take group 0 with a header, 2 children and a footer (positions 0 to 3) and group 1 with
        // 3 children (4 to 6). Position 3 is group 0's footer, and position 5 is group 1 at offset
        // 1, a child.
        if (hasHeader(group) && offset == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter(group) && offset == countGroupItem(group) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            // getHeaderLayout is called here only with TYPE_HEADER; the footer and child layouts
            // likewise get their own type.
            return new MyProgressViewHolder(inflater.inflate(getHeaderLayout(viewType), parent, false));
        }
        if (viewType == TYPE_FOOTER) {
            // RecyclerView.ViewHolder is abstract, so the footer uses an empty anonymous subclass.
            return new RecyclerView.ViewHolder(inflater.inflate(getFooterLayout(viewType), parent, false)) {
            };
        }
        return new MyViewHolders(inflater.inflate(getChildLayout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int group = getGroupPosition(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder((MyProgressViewHolder) holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            // The header slot is subtracted: in a group starting at position 4 with a header,
            // position 6 is child 1.
            int child = position - getGroupStart(group) - (hasHeader(group) ? 1 : 0);
            onBindChildViewHolder((MyViewHolders) holder, group, child);
        }
    }

    // header + children + footer of one group
    private int countGroupItem(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    // the group that holds the flat position
    private int getGroupPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        // -1 means the position lies past the last group.
        return -1;
    }

    // flat position of the group's first item
    private int getGroupStart(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += countGroupItem(i);
        }
        return start;
    }
}
