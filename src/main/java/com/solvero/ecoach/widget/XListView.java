/*
 * Gives a ListView its own pull-to-refresh and load-more. The header view's layout height holds
 * the pull: with the header in view, each move grows it by the finger step over RATIO, and a
 * release past the content's natural height calls onRefresh and holds that height until
 * stopRefresh. Load-more starts from a tap on the footer hint, from an upward drag released with
 * the last position shown, or from a scroll or fling after an upward drag that reaches it. It
 * stays locked until stopLoadMore. Touch positions are raw screen Y, reset on ACTION_DOWN in
 * dispatchTouchEvent and compared in onTouchEvent and onScroll.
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
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.R;

/**
 * ListView with one pull-down header (refresh) and a load-more footer. The header is always
 * list position 0, so adapter item i sits at position i + 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Finger distance per pixel of header height. */
    private static final float RATIO = 1.8f;

    private IXListViewListener mListener;
    private View mHeader;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Natural height of the header content, read from its layout parameters; it is both the pull
     * threshold and the height held while refreshing.
     */
    private int mHeaderHeight;
    private TextView mFooterHint;

    /**
     * Pull refresh is on by default; load-more stays off until setPullLoadEnable(true).
     */
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    private float mDownY;
    private float mLastY;
    private boolean mPulling;
    /**
     * Last state from the list's own scroll callback; onScroll uses it to ignore calls that come
     * while the list is idle.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mTouchSlop;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeader.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // not selectable: no item click for the header or the footer
        addHeaderView(mHeader, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Registered through super, so the list reports scrolls to itself; a later
        // setOnScrollListener call would replace this.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning refresh off also ends one in progress and collapses the header.
        if (!enable) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // With the hint gone it cannot be tapped, and the other triggers check mEnablePullLoad.
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Negative heights from an upward step are clamped to zero.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        // a list measures a header of height 0 as wrap_content: hide its content then
        mHeaderContent.setVisibility(lp.height > 0 ? VISIBLE : GONE);
        // While refreshing the running text stays; otherwise the hint changes once the header is
        // taller than its content height.
        if (!mPullRefreshing) {
            mHeaderHint.setText(lp.height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderHint.setText("正在刷新...");
        // Holds the header at the content's natural height until stopRefresh.
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // One load at a time and none during a refresh; repeated triggers from scroll and touch
        // are ignored while mPullLoading stays set.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean atBottom() {
        // The last position is the footer, so this holds as soon as the footer is in view, even
        // partly.
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with a fresh down point and no pull.
            mDownY = mLastY = ev.getRawY();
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
                int height = mHeader.getLayoutParams().height;
                // A pull needs refresh enabled and idle, position 0 (the header) in view, and
                // either a pull already under way or a downward step taken more than the slop
                // below the down point.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mPulling || (dy > 0 && mLastY - mDownY > mTouchSlop))) {
                    if (!mPulling) {
                        // the list itself must not see this gesture as a tap or a scroll
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Passed to the ListView's own handler so it drops any press or scroll it
                        // had begun for this gesture.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Example: height 100 and a step of +18 px with RATIO 1.8 give 110; upward
                    // steps shrink it, down to zero.
                    setHeaderHeight((int) (height + dy / RATIO));
                    // Keeps the list at its top so the growing header stays in view.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = ev.getRawY();
                if (mPulling) {
                    mPulling = false;
                    // Only a header strictly taller than the content height starts a refresh;
                    // exactly equal springs back.
                    if (mHeader.getLayoutParams().height > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                // a drag upward that ends with the footer in sight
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
        // a scroll or fling upward that reaches the footer
        if (mScrollState != SCROLL_STATE_IDLE && mLastY < mDownY && atBottom()) {
            startLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
