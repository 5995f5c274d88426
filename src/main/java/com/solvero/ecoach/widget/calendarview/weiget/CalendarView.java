/*
 * Shows a range of months as pages of a ViewPager and keeps the chosen days in one sorted set that
 * every page reads when it draws and changes when it is tapped. The setters only store values,
 * with months as year * 12 + month - 1 and days as yyyyMMdd integers. init() then installs an
 * adapter whose page at position p shows month mStartMonth + p, and it selects the starting page.
 * A tap on a page toggles a day in the shared set, redraws that page and tells the multi-choose
 * listener. A page change reports its year and month to the pager listener.
 */
package com.solvero.ecoach.widget.calendarview.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.solvero.ecoach.widget.calendarview.bean.DateBean;
import com.solvero.ecoach.widget.calendarview.listener.OnMultiChooseListener;
import com.solvero.ecoach.widget.calendarview.listener.OnPagerChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Month calendar, one page per month, where several days can be chosen. Dates are given as
 * "yyyy.M" (months) and "yyyy.M.d" (days), with or without leading zeros. Days outside the
 * setDisableStartEndDate range cannot be chosen. Call init() after the setters.
 */
public class CalendarView extends ViewPager {
    /** Months are counted as year * 12 + month - 1. */
    private int mStartMonth = 1900 * 12;
    /**
     * December 2100, so the default range from January 1900 gives (2100 - 1900) * 12 + 11 + 1 =
     * 2412 pages.
     */
    private int mEndMonth = 2100 * 12 + 11;
    /**
     * -1 means no init date was given, and init() then falls back to the current month.
     */
    private int mInitMonth = -1;
    /** Days are keyed as yyyyMMdd. */
    private int mEnableFrom = 0;
    /**
     * With the defaults 0 and Integer.MAX_VALUE every day key lies inside the range, so every day
     * can be chosen until setDisableStartEndDate narrows it; both bounds are inclusive.
     */
    private int mEnableTo = Integer.MAX_VALUE;
    /**
     * Shared by all MonthView pages. Since yyyyMMdd numbers sort in date order, the TreeSet keeps
     * days ascending, and adding a day twice leaves one entry.
     */
    private final Set<Integer> mChosen = new TreeSet<>();
    private OnMultiChooseListener mMultiListener;
    private OnPagerChangeListener mPagerListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the private init(Context), which only registers the page listener; the public
        // init() that builds the pages must still be called by the user.
        init(context);
    }

    private void init(Context context) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener is read when the page changes, so it may be set after init().
                if (mPagerListener != null) {
                    int month = mStartMonth + position;
                    // Example: month index 24300 gives 24300 / 12 = 2025 and 24300 % 12 + 1 = 1,
                    // that is {2025, 1}.
                    mPagerListener.onPagerChanged(new int[]{month / 12, month % 12 + 1});
                }
            }
        });
    }

    private static int[] parse(String date) {
        // Splits on a literal dot, and parseInt accepts leading zeros, so "2024.03.05" and
        // "2024.3.5" both give {2024, 3, 5}. A part that is not a number throws
        // NumberFormatException.
        String[] parts = date.split("\\.");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    private static int monthOf(String date) {
        int[] values = parse(date);
        // "2024.3" gives 2024 * 12 + 2 = 24290. A day part, if present, is ignored, and a string
        // without a month part throws ArrayIndexOutOfBoundsException.
        return values[0] * 12 + values[1] - 1;
    }

    private static int dayKey(String date) {
        int[] values = parse(date);
        // "2024.3.5" gives 20240000 + 300 + 5 = 20240305.
        return values[0] * 10000 + values[1] * 100 + values[2];
    }

    public CalendarView setStartEndDate(String start, String end) {
        // Only stored. The adapter and the start position are built from these fields in init(),
        // so this setter belongs before init().
        mStartMonth = monthOf(start);
        mEndMonth = monthOf(end);
        return this;
    }

    public CalendarView setDisableStartEndDate(String start, String end) {
        mEnableFrom = dayKey(start);
        // Both bounds are inclusive. A start after the end leaves no day that can be chosen.
        mEnableTo = dayKey(end);
        return this;
    }

    public CalendarView setInitDate(String date) {
        // Only the month counts; "2024.3.17" shows March 2024.
        mInitMonth = monthOf(date);
        return this;
    }

    public CalendarView setMultiDate(List<String> dates) {
        for (String date : dates) {
            // Adds to any days already chosen, without the enable-range check. onDraw tests
            // mChosen first, so such a day is drawn as chosen, while tap() returns before toggling
            // it.
            mChosen.add(dayKey(date));
        }
        return this;
    }

    /** Builds the pages and shows the init month (the nearest end when out of range). */
    public void init() {
        // The adapter must be in place before setCurrentItem, because the position is checked
        // against its page count.
        setAdapter(new MonthAdapter());
        int init = mInitMonth;
        if (init < 0) {
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH is 0-based, which matches the month index year * 12 + month - 1.
            init = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        }
        // Clamps to the first or last page. Example: start 24290 (2024.3), end 24301 (2025.2) and
        // init 24300 (2025.1) give min(10, 11) = 10. An init month before the start gives 0, and
        // one after the end gives 11.
        int position = Math.max(0, Math.min(init - mStartMonth, mEndMonth - mStartMonth));
        // false jumps to the page without a scroll animation.
        setCurrentItem(position, false);
    }

    public void setOnMultiChooseListener(OnMultiChooseListener listener) {
        mMultiListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        mPagerListener = listener;
    }

    public List<DateBean> getMultiDate() {
        List<DateBean> dates = new ArrayList<>();
        for (int key : mChosen) {
            // Splits the key back into parts: 20240305 gives 2024, 20240305 / 100 % 100 = 3 and 5.
            dates.add(new DateBean(key / 10000, key / 100 % 100, key % 100));
        }
        return dates;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // without a fixed height: a week-day row and six rows of square cells
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 px at density 3 gives 1080 / 7 = 154 (integer division), 154 * 6
            // = 924, plus a 90 px header, for 1014 px.
            int height = width / 7 * 6 + headerHeight(this);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Under AT_MOST the parent's limit wins, and the rows then shrink through
                // rowHeight().
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // Measuring as EXACTLY makes ViewPager give each page this height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Height of the week-day row. */
    private static int headerHeight(View view) {
        // 30 dp converted to pixels and truncated, so pages and the measure use the same value.
        return (int) (30 * view.getResources().getDisplayMetrics().density);
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Keeps at least one page when the end month lies before the start.
            return Math.max(1, mEndMonth - mStartMonth + 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the MonthView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int month = mStartMonth + position;
            // Converts the month index back to a year and a 1-based month.
            MonthView view = new MonthView(container.getContext(), month / 12, month % 12 + 1);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page holds no choices of its own; they live in mChosen, so a page created again
            // draws the same days.
            container.removeView((View) object);
        }
    }

    /** One month, Sunday first. month is 1-based. */
    private class MonthView extends View {
        /**
         * One character per weekday, Sunday first, in the same order as the columns counted by
         * mOffset.
         */
        private static final String WEEK = "日一二三四五六";

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;
        private final int mTouchSlop;
        private final int mYear;
        private final int mMonth;
        /**
         * Column of day 1, with Sunday as 0.
         */
        private final int mOffset;
        private final int mDays;
        private float mDownX;
        private float mDownY;

        MonthView(Context context, int year, int month) {
            super(context);
            mDensity = getResources().getDisplayMetrics().density;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mYear = year;
            mMonth = month;
            Calendar c = Calendar.getInstance();
            c.set(year, month - 1, 1);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives the column.
            mOffset = c.get(Calendar.DAY_OF_WEEK) - 1;
            mDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        private float rowHeight() {
            // Always six rows, enough for any month, with the header subtracted first.
            return (getHeight() - headerHeight(this)) / 6f;
        }

        private int key(int day) {
            return mYear * 10000 + mMonth * 100 + day;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            float row = rowHeight();
            int header = headerHeight(this);
            mPaint.setTextSize(13 * mDensity);
            mPaint.setColor(Color.parseColor("#999999"));
            for (int i = 0; i < 7; i++) {
                canvas.drawText(WEEK.substring(i, i + 1), cell * i + cell / 2, header / 2f + 4 * mDensity, mPaint);
            }
            mPaint.setTextSize(15 * mDensity);
            for (int day = 1; day <= mDays; day++) {
                // Example: with mOffset 5 (a Friday start), day 1 has index 5 (column 5, row 0)
                // and day 3 has index 7 (column 0, row 1).
                int index = mOffset + day - 1;
                float cx = cell * (index % 7) + cell / 2;
                float cy = header + row * (index / 7) + row / 2;
                int key = key(day);
                // Chosen is tested before disabled, so a chosen day outside the enabled range is
                // still drawn as chosen.
                if (mChosen.contains(key)) {
                    mPaint.setColor(Color.parseColor("#1E88E5"));
                    // The radius is half the smaller cell side less 2 dp, so neighbouring circles
                    // do not touch.
                    canvas.drawCircle(cx, cy, Math.min(cell, row) / 2 - 2 * mDensity, mPaint);
                    mPaint.setColor(Color.WHITE);
                } else if (key < mEnableFrom || key > mEnableTo) {
                    mPaint.setColor(Color.parseColor("#CCCCCC"));
                } else {
                    mPaint.setColor(Color.parseColor("#333333"));
                }
                canvas.drawText(String.valueOf(day), cx, cy + 5 * mDensity, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                mDownY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - mDownX) <= mTouchSlop && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                // Only a touch that lifts within the touch slop of where it went down counts as a
                // tap, so swipes between months do not choose days.
                tap(event.getX(), event.getY());
            }
            return true;
        }

        private void tap(float x, float y) {
            int header = headerHeight(this);
            if (y < header) {
                return;
            }
            // Capped at 6 so that x equal to the full width still falls in the last column.
            int column = Math.min(6, (int) (x / (getWidth() / 7f)));
            // Example: width 1050 gives cells 150 wide. With a 90 px header, rows 150 high and
            // mOffset 5, a tap at (400, 400) is in column 2 and row 310 / 150 = 2, giving day 2 *
            // 7 + 2 - 5 + 1 = 12.
            int day = (int) ((y - header) / rowHeight()) * 7 + column - mOffset + 1;
            // Leaves out the blank cells before day 1 and after the last day.
            if (day < 1 || day > mDays) {
                return;
            }
            int key = key(day);
            // Days outside the enabled range cannot be toggled.
            if (key < mEnableFrom || key > mEnableTo) {
                return;
            }
            // remove returns true when the day was chosen, so choose becomes false and the day
            // stays out; otherwise the day is added.
            boolean choose = !mChosen.remove(key);
            if (choose) {
                mChosen.add(key);
            }
            // Only this page is redrawn; other pages read mChosen the next time they draw.
            invalidate();
            if (mMultiListener != null) {
                mMultiListener.onMultiChoose(this, new DateBean(mYear, mMonth, day), choose);
            }
        }
    }
}
