// Stand-in for the PagerSlidingTabStrip library (com.longsh, not served): a row of title tabs bound to a ViewPager, with an indicator that follows the page.
package com.longsh.longshlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;

    private float indicatorHeight;
    private int indicatorColor = Color.BLACK;
    private boolean indicatorFollowText;
    private float underlineHeight;
    private int underlineColor = 0x1A000000;
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    private int textSize;
    private int tabBackground;
    private boolean shouldExpand;
    private final int tabPadding;

    /**
     * Only the setters style this stub; the XML attributes given here go just to the superclass,
     * whereas the library reads its own styling attributes (indicator, underline, expansion and so
     * on) from them.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = 3 * density;
        underlineHeight = 2 * density;
        tabPadding = (int) (24 * density);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    /**
     * One tab per page, titled by the adapter's getPageTitle; tapping a tab selects its page.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        currentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    int left = tab.getLeft() + (int) (positionOffset * tab.getWidth());
                    scrollTo(left - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                updateTabs();
            }
        });
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every tab is a plain TextView in this stub; the library can also build image tabs
            // when the adapter supplies icons.
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        updateTabs();
    }

    public void setIndicatorHeight(float px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    /**
     * true: the indicator is as wide as the tab's text, not the whole tab.
     */
    public void setIndicatorinFollowerTv(boolean follow) {
        indicatorFollowText = follow;
        invalidate();
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabs();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    /**
     * Height of the line under the whole strip.
     */
    public void setUnderlineHeight(float px) {
        underlineHeight = px;
        invalidate();
    }

    /**
     * Background resource of each tab; 0 for none.
     */
    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabs();
    }

    /**
     * true: the tabs share the width equally.
     */
    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        updateTabs();
    }

    private void updateTabs() {
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
            tab.setBackgroundResource(tabBackground);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        float left = indicatorLeft(currentPosition);
        float right = indicatorRight(currentPosition);
        if (currentOffset > 0 && currentPosition < count - 1) {
            left += currentOffset * (indicatorLeft(currentPosition + 1) - left);
            right += currentOffset * (indicatorRight(currentPosition + 1) - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private float textInset(TextView tab) {
        if (!indicatorFollowText) {
            return 0;
        }
        float textWidth = tab.getPaint().measureText(tab.getText().toString());
        return Math.max(0, (tab.getWidth() - textWidth) / 2);
    }

    private float indicatorLeft(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        return tab.getLeft() + textInset(tab);
    }

    private float indicatorRight(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        return tab.getRight() - textInset(tab);
    }
}
