// Stand-in for the PullToRefreshSwipeMenuListView library (not served): a ListView with one pull-to-refresh header row, a load-more footer and a swipe-left menu on each row.
package edu.swu.ptrswipe.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import edu.swu.ptrswipe.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.ptrswipe.library.swipemenu.bean.SwipeMenu;
import edu.swu.ptrswipe.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.ptrswipe.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.ptrswipe.library.swipemenu.interfaces.OnSwipeListener;
import edu.swu.ptrswipe.library.swipemenu.interfaces.SwipeMenuCreator;

/**
 * The header is the list's only header view, so item click positions are adapter index + 1;
 * menu clicks and swipes report the adapter index itself.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int SWIPE = 2;
    private static final int SWALLOW = 3;

    // the header row keeps its height; the box inside it grows while pulled
    private final LinearLayout headerBox;
    private final TextView headerText;
    private final TextView headerTime;
    private final TextView footer;
    private final int refreshHeight;
    private final int touchSlop;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private IXListViewListener listener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;

    private int mode = NONE;
    private float downX;
    private float downY;
    private SwipeRow touchRow;
    private SwipeRow openRow;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The header row holds only two lines of text here; the library's header also shows an
        // arrow and a progress spinner.
        LinearLayout header = new LinearLayout(context);
        headerBox = new LinearLayout(context);
        headerBox.setOrientation(LinearLayout.VERTICAL);
        headerBox.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        headerTime = new TextView(context);
        headerBox.addView(headerText);
        headerBox.addView(headerTime);
        header.addView(headerBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerText.setText("下拉刷新");
            // The header collapses at once in this stub, while the library eases it back with a
            // scroller.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setText("加载更多");
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerBox.getLayoutParams();
        lp.height = height;
        headerBox.setLayoutParams(lp);
    }

    private void closeOpenRow() {
        if (openRow != null) {
            // The row jumps shut here; the library animates opening and closing with a scroller.
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    // tells the ListView's own handling that the gesture is no longer its
    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (openRow != null) {
                    // a touch anywhere but on the menu buttons closes the open row
                    closeOpenRow();
                    mode = SWALLOW;
                    return true;
                }
                mode = NONE;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == SWALLOW) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (mode == NONE) {
                    if (touchRow != null && menuCreator != null && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        mode = SWIPE;
                        cancelSuper(ev);
                        if (swipeListener != null) {
                            swipeListener.onSwipeStart(touchRow.position);
                        }
                    } else if (pullRefreshEnable && !refreshing && dy > touchSlop && atTop()) {
                        mode = PULL;
                        cancelSuper(ev);
                    }
                }
                if (mode == SWIPE) {
                    int x = Math.max(0, Math.min(touchRow.menuWidth(), (int) -dx));
                    touchRow.scrollTo(x, 0);
                    return true;
                }
                if (mode == PULL) {
                    int height = Math.max(0, (int) (dy / 1.8f));
                    setHeaderHeight(height);
                    headerText.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int was = mode;
                mode = NONE;
                if (was == SWALLOW) {
                    return true;
                }
                if (was == SWIPE) {
                    // Released past half the menu width, the row snaps fully open at once, with no
                    // animation as in the library.
                    if (up && touchRow.getScrollX() > touchRow.menuWidth() / 2) {
                        touchRow.scrollTo(touchRow.menuWidth(), 0);
                        openRow = touchRow;
                    } else {
                        touchRow.scrollTo(0, 0);
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchRow.position);
                    }
                    return true;
                }
                if (was == PULL) {
                    if (up && headerBox.getLayoutParams().height >= refreshHeight) {
                        startRefresh();
                    } else {
                        headerText.setText("下拉刷新");
                        setHeaderHeight(0);
                    }
                    return true;
                }
                // an upward drag that ends with the footer in sight loads more
                if (up && downY - ev.getY() > touchSlop && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    /**
     * Wraps each row of the app's adapter in a SwipeRow.
     */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            row.setContent(inner.getView(position, row.content, row));
            row.position = position;
            if (row.menu == null && menuCreator != null) {
                row.buildMenu();
            }
            if (row == openRow) {
                openRow = null;
            }
            row.scrollTo(0, 0);
            return row;
        }
    }

    /**
     * A row: the app's view, with the menu buttons laid out past its right edge; scrolling the
     * row left brings them in.
     */
    private class SwipeRow extends ViewGroup {

        private final LinearLayout menuView;
        private View content;
        private SwipeMenu menu;
        private int position;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            addView(menuView);
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        void buildMenu() {
            menu = new SwipeMenu();
            menuCreator.create(menu);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                // Each button takes only the item's background and icon; the library's menu items
                // can also carry a title with its own size and colour, which this stub has no
                // field for.
                ImageView button = new ImageView(getContext());
                button.setBackground(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeOpenRow();
                        scrollTo(0, 0);
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }
}
