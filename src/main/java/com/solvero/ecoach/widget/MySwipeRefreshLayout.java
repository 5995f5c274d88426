/*
 * Adds load-more to SwipeRefreshLayout's pull-to-refresh for the first ListView found among its
 * descendants. Touch dispatch records where a drag starts and where the finger is now. Both the
 * list's scroll callback and the end of a drag then ask canLoad whether an upward drag past the
 * touch slop has the last position in view while no refresh or load is running. If so, load clears
 * the drag, adds the footer through setLoading(true) and calls the listener. The list and footer
 * are looked up at the first layout that finds a list, so a setLoading call before that only sets
 * the flag.
 */
package com.solvero.ecoach.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvero.ecoach.R;

/**
 * SwipeRefreshLayout that also loads more: when the user drags its ListView up to the last row,
 * and the list holds at least itemCount rows, it calls onLoad and shows a footer until
 * setLoading(false). setRefreshing(false), which the callers send after every answer, also ends
 * the loading, so a full page does not block the next one.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private OnLoadListener mListener;
    /**
     * Minimum number of adapter rows, headers and footers excluded, the list must hold before a
     * load may start; it stays 0 until setItemCount, so any list length passes.
     */
    private int mItemCount;
    private boolean mLoading;
    private ListView mListView;
    private View mFooter;
    private float mDownY;
    private float mLastY;
    /**
     * Platform distance a finger must travel before it counts as a drag; the upward drag checked
     * in canLoad must exceed it.
     */
    private int mTouchSlop;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public boolean getIsLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        // Touches the footer only on a real change, so it is never added twice or removed when
        // absent; with no list found yet only the flag changes.
        if (mListView != null && loading != mLoading) {
            if (loading) {
                // The footer is added as not selectable, so tapping it gives no item click.
                mListView.addFooterView(mFooter, null, false);
            } else {
                mListView.removeFooterView(mFooter);
            }
        }
        mLoading = loading;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Ending a refresh also ends a pending load, so one setRefreshing(false) clears both
        // indicators.
        if (!refreshing && mLoading) {
            setLoading(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search repeats on each layout until a list is found, then stops; the footer and the
        // scroll listener belong to that one list.
        if (mListView == null) {
            mListView = findList(this);
            if (mListView != null) {
                mFooter = LayoutInflater.from(getContext()).inflate(R.layout.myswiperefresh_footer, mListView, false);
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (canLoad()) {
                            load();
                        }
                    }
                });
            }
        }
    }

    /**
     * Depth-first in child order: a nested group is searched before its later siblings, and the
     * first ListView met is returned; null when there is none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y keeps the down and current values comparable while the list under
                // the finger scrolls.
                mDownY = mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = ev.getRawY();
                // a short list does not scroll, so check at the end of the drag too
                if (canLoad()) {
                    load();
                }
                break;
            default:
                break;
        }
        // Positions are only recorded; every event still goes through the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        if (mListener == null || mLoading || isRefreshing() || mListView == null || mListView.getAdapter() == null) {
            return false;
        }
        // Adapter rows only: with 1 header and the footer absent, getCount 26 gives 25 rows, so an
        // mItemCount of 20 passes while a short list of 12 rows never loads.
        int rows = mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        // Y grows downward, so mDownY - mLastY > slop means the finger moved up past the slop; the
        // last position checked includes any header or footer.
        return rows >= mItemCount && mDownY - mLastY > mTouchSlop
                && mListView.getLastVisiblePosition() >= mListView.getCount() - 1;
    }

    private void load() {
        // the next load needs a new drag
        mDownY = mLastY = 0;
        // The footer goes in before the callback, so a listener that finishes at once with
        // setLoading(false) removes it again.
        setLoading(true);
        mListener.onLoad();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
