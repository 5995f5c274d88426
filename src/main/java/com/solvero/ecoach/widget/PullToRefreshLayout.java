/*
 * Lays out a header, one content view and a footer stacked at a shared vertical offset, and moves
 * that offset with the finger to pull the header down or the footer up. dispatchTouchEvent turns a
 * drag into a pull once it passes the slop in a direction the content cannot scroll, cancels the
 * gesture for the content, and feeds half of each finger step into setOffset. On release, a pull
 * past the header or footer height enters REFRESHING or LOADING and parks the offset at that
 * height. The finish call then moves to DONE, and a delayed runnable returns to IDLE with offset
 * zero. The content is the first child at inflate time, and the header and footer are added after
 * it.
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
import android.widget.TextView;

import com.solvero.ecoach.R;

/**
 * Holds one content view (a PullableListView, or any list) between a header and a footer.
 * Pulling down at the top and letting go past the header height calls onRefresh; pulling up at
 * the bottom past the footer height calls onLoadMore. refreshFinish / loadmoreFinish take the
 * result: 0 done, 2 no more data, anything else failed.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * Finger distance per pixel of offset: a 100 px drag moves the offset 50 px.
     */
    private static final float RATIO = 2f;
    /**
     * Pulls start only in IDLE; REFRESHING and LOADING wait for the matching finish call, and DONE
     * waits for mHide.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;

    private OnRefreshListener mListener;
    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    private int mState = IDLE;
    /** > 0: header pulled out; < 0: footer pulled out. */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    /**
     * Set from the moment a drag is claimed as a pull until the finger lifts; while set, move
     * events do not reach the content.
     */
    private boolean mPulling;
    private int mTouchSlop;

    /**
     * Acts only in DONE, so running it early from ACTION_DOWN, or after the state has moved on,
     * changes nothing.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            if (mState == DONE) {
                mState = IDLE;
                setOffset(0);
            }
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the header and footer are added, so the layout file must declare the
        // content as this view's first child.
        mContent = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mHeader = (TextView) inflater.inflate(R.layout.pulltorefresh_header, this, false);
        mFooter = (TextView) inflater.inflate(R.layout.pulltorefresh_footer, this, false);
        addView(mHeader);
        addView(mFooter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void refreshFinish(int result) {
        // Ignored unless a refresh is running, so a repeated or mismatched finish call has no
        // effect.
        if (mState != REFRESHING) {
            return;
        }
        mHeader.setText(result == 0 ? "刷新成功" : "刷新失败");
        finish();
    }

    public void loadmoreFinish(int result) {
        if (mState != LOADING) {
            return;
        }
        // Three outcomes here: 0 success, 2 no more data, any other value failure; refreshFinish
        // has only success and failure.
        mFooter.setText(result == 0 ? "加载成功" : result == 2 ? "没有更多数据了" : "加载失败");
        finish();
    }

    /** Shows the result briefly; the next touch hides it at once. */
    private void finish() {
        mState = DONE;
        // Drops any hide still pending, so only this 500 ms delay counts.
        removeCallbacks(mHide);
        postDelayed(mHide, 500);
    }

    private boolean canPullDown() {
        if (mContent instanceof AbsListView) {
            // canScrollList(-1) is false once the list can scroll no further up, which is when a
            // pull down may begin.
            return !((AbsListView) mContent).canScrollList(-1);
        }
        return !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (mContent instanceof AbsListView) {
            return !((AbsListView) mContent).canScrollList(1);
        }
        return !mContent.canScrollVertically(1);
    }

    /**
     * Hint texts change only in IDLE, so the running and result texts set elsewhere stay put; each
     * hint flips once the pull reaches the header or footer height.
     */
    private void setOffset(float offset) {
        mOffset = offset;
        if (mState == IDLE) {
            if (offset > 0) {
                mHeader.setText(offset >= mHeader.getHeight() ? "释放立即刷新" : "下拉刷新");
            } else if (offset < 0) {
                mFooter.setText(-offset >= mFooter.getHeight() ? "释放立即加载" : "上拉加载更多");
            }
        }
        // onLayout reads mOffset, so the new position shows after this layout pass.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mPulling = false;
                // A touch while a result is shown hides it at once instead of waiting out the 500
                // ms.
                mHide.run();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // No pull while a refresh, load or result is showing; these events still reach the
                // content.
                if (mState != IDLE || mContent == null) {
                    break;
                }
                // Total travel from the down point must pass the slop, but the direction comes
                // from this last step; e.g. slop 16, finger 20 px lower, a last step of +3 and the
                // content at its top start a pull down.
                if (!mPulling && Math.abs(mLastY - mDownY) > mTouchSlop
                        && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    // from here on the content does not see the gesture
                    mPulling = true;
                    // Sent through super so the content sees a cancel and drops any press or
                    // scroll it had begun.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // The claiming step itself does not move the offset, so the pull starts from
                    // zero without a jump.
                    dy = 0;
                }
                if (mPulling) {
                    // Example: offset 40 and a step of +10 px give 45.
                    float offset = mOffset + dy / RATIO;
                    // keep to the side the pull started on
                    if (mOffset > 0) {
                        offset = Math.max(0, offset);
                    } else if (mOffset < 0) {
                        offset = Math.min(0, offset);
                    } else if (mLastY > mDownY) {
                        // From offset zero the side follows where the finger is relative to the
                        // down point; 1 or -1 moves the offset off zero so later steps know the
                        // side.
                        offset = Math.max(1, offset);
                    } else {
                        offset = Math.min(-1, offset);
                    }
                    setOffset(offset);
                    // Pull moves are consumed here and never passed to the content.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Cancel counts as a release too, so an interrupted pull still settles.
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // Checked with >=, so a pull of exactly the header height refreshes; a pull short of both
        // heights springs back to zero.
        if (mOffset >= mHeader.getHeight()) {
            mState = REFRESHING;
            mHeader.setText("正在刷新...");
            // The state is set first, so setOffset leaves the running text in place while the
            // header is parked fully shown.
            setOffset(mHeader.getHeight());
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (-mOffset >= mFooter.getHeight()) {
            mState = LOADING;
            mFooter.setText("正在加载...");
            setOffset(-mFooter.getHeight());
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            setOffset(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured with exact specs of this view's measured width and height.
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header ends where the content begins and the footer starts where it ends; e.g.
        // offset 60 shows the bottom 60 px of the header and pushes the content down 60 px, while
        // -60 raises 60 px of footer from the bottom edge.
        int offset = (int) mOffset;
        mHeader.layout(0, offset - mHeader.getMeasuredHeight(), width, offset);
        if (mContent != null) {
            mContent.layout(0, offset, width, offset + height);
        }
        mFooter.layout(0, offset + height, width, offset + height + mFooter.getMeasuredHeight());
    }

    /**
     * Both callbacks pass this layout so the listener can call refreshFinish or loadmoreFinish on
     * it.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
