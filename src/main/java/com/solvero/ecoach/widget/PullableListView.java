package com.solvero.ecoach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshLayout. The layout asks it (AbsListView.canScrollList) whether
 * it is at its top or bottom edge before it lets a pull start.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
