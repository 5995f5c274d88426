/*
 * An ExpandableListView with a pull-down refresh header and a load-more footer, driven by touch
 * and scroll events. A downward drag at the top grows the header; releasing past its natural
 * height starts a refresh. Releasing short of that height collapses it. Loading more starts from a
 * footer tap, an upward swipe ending at the bottom, or a fling reaching the bottom, and
 * startLoadMore blocks it while loading, refreshing, disabled or after no-more. Both operations
 * report through LoadingListener, and the caller ends them with refreshComplete or setNoMore.
 */
package com.solvero.ecoach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvero.ecoach.R;

/**
 * ExpandableListView with a pull-down refresh header and a load-more footer (same look as
 * XListView). refreshComplete() ends either indicator; setNoMore(true) also ends them and stops
 * further loading until setNoMore(false).
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Drag damping: a finger move of 18 px grows the header by 10 px.
     */
    private static final float RATIO = 1.8f;

    private LoadingListener mListener;
    private View mHeader;
    private View mHeaderContent;
    private TextView mHeaderHint;
    /**
     * The header content's layout height serves both as the release threshold and as the height
     * held while refreshing.
     */
    private int mHeaderHeight;
    private TextView mFooterHint;

    private boolean mRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMore;

    /**
     * Both are raw screen coordinates, so resizing the header doesn't shift them under the finger.
     */
    private float mDownY;
    private float mLastY;
    private boolean mPulling;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mTouchSlop;

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeader.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint);
        // This requires the header layout to give its content a fixed height rather than
        // wrap_content.
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // Passing false makes the header non-selectable.
        addHeaderView(mHeader, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        mFooterHint.setVisibility(VISIBLE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The list listens to its own scrolling; a later setOnScrollListener call would replace
        // this and stop fling-triggered loading.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        mFooterHint.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setmLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        // Setting the flag also ends any running refresh or load, and updates the footer text.
        refreshComplete();
    }

    /** Ends a running refresh or load-more; the no-more flag is kept. */
    public void refreshComplete() {
        mRefreshing = false;
        mLoading = false;
        setHeaderHeight(0);
        mFooterHint.setText(mNoMore ? "没有更多了" : "查看更多");
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        // a list measures a header of height 0 as wrap_content: hide its content then
        mHeaderContent.setVisibility(lp.height > 0 ? VISIBLE : GONE);
        // While refreshing, the hint stays on the refreshing text.
        if (!mRefreshing) {
            mHeaderHint.setText(lp.height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderHint.setText("正在刷新...");
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // These guards keep a load from overlapping another load or a refresh, and from starting
        // once no-more is set.
        if (!mLoadingMoreEnabled || mNoMore || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean atBottom() {
        // getCount includes the header and footer, so this is true once the footer row is visible.
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = ev.getRawY();
            // Each gesture starts unpulled; the flag is set only in the move branch below.
            mPulling = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulling begins on a downward move that has travelled past the touch slop while
                // the first row is visible. Once begun, it continues even when the finger moves
                // back up.
                if (mRefreshEnabled && !mRefreshing && !mLoading && getFirstVisiblePosition() == 0
                        && (mPulling || (dy > 0 && mLastY - mDownY > mTouchSlop))) {
                    if (!mPulling) {
                        mPulling = true;
                        // A cancel is sent to the list's own handling so it drops its pending
                        // press or scroll while the header takes over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Height follows the damped delta; for example, with a current height of 0, a
                    // 36 px move gives 20 px.
                    setHeaderHeight((int) (mHeader.getLayoutParams().height + dy / RATIO));
                    // Keeps the list pinned to its top while the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = ev.getRawY();
                if (mPulling) {
                    mPulling = false;
                    // Releasing past the natural header height refreshes; anything shorter
                    // collapses the header.
                    if (mHeader.getLayoutParams().height > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                // An upward swipe longer than the slop that ends at the bottom loads more even
                // without a fling.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY - mLastY > mTouchSlop && atBottom()) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only while scrolling after an upward finger move, so reaching the bottom by a downward
        // drag doesn't trigger loading.
        if (mScrollState != SCROLL_STATE_IDLE && mLastY < mDownY && atBottom()) {
            startLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
