/*
 * Stacks a canvas-drawn month calendar above the child views declared in the layout file, in a
 * vertical LinearLayout. The inner MonthView keeps the shown year, month and selected day. It
 * derives the grid from java.util.Calendar (empty cells before day 1, days in the month, rows) and
 * sets its height from the row count. Its touch handler tells a tap from a horizontal swipe: a tap
 * picks the day under the finger, a swipe moves the month by one, and both report through the
 * listener set on the outer layout. getSchedulerRecyclerView searches the children for the
 * schedule list.
 */
package com.solvero.ecoach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Month calendar on top of the schedule list. The calendar is made here; the list comes from
 * the layout as this view's children and must hold the ScheduleRecyclerView. Tapping a day
 * reports onClickDate(year, month 0-based, day, 1); a horizontal swipe turns the month, keeps the
 * day number (cut to the month's length) and reports onClickDate(..., 2) and onPageChange(..., 2).
 */
public class ScheduleLayout extends LinearLayout {
    /**
     * Read by MonthView on every tap and month turn; while null, those events are not reported.
     */
    private OnCalendarClickListener mListener;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // the layout's own children are added after this one
        addView(new MonthView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mListener = listener;
    }

    /**
     * Searches anew on each call and returns null when no ScheduleRecyclerView is among the
     * descendants.
     */
    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return findList(this);
    }

    /**
     * Depth-first in child order; the calendar is a plain View and is passed over.
     */
    private static ScheduleRecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ScheduleRecyclerView) {
                return (ScheduleRecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                ScheduleRecyclerView list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // given wrap_content, still take the whole width and the height that is left
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // Keeps the offered size but makes it exact.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** One month, Sunday first, drawn on a Canvas. */
    private class MonthView extends View {
        /**
         * Column titles, one character per weekday, Sunday first, read one at a time by substring.
         */
        private static final String WEEK = "日一二三四五六";

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;
        private final int mTouchSlop;
        /**
         * Shown year and 0-based month with the selected day in that month; all three start at
         * today.
         */
        private int mYear;
        private int mMonth;
        private int mDay;
        /**
         * Today's date, fixed when the view is created and used only to colour today's number.
         */
        private final int mTodayYear;
        private final int mTodayMonth;
        private final int mTodayDay;
        private float mDownX;
        private float mDownY;

        MonthView(Context context) {
            super(context);
            mDensity = getResources().getDisplayMetrics().density;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mPaint.setTextAlign(Paint.Align.CENTER);
            Calendar today = Calendar.getInstance();
            mYear = mTodayYear = today.get(Calendar.YEAR);
            mMonth = mTodayMonth = today.get(Calendar.MONTH);
            mDay = mTodayDay = today.get(Calendar.DAY_OF_MONTH);
        }

        private int headerHeight() {
            // Sizes in dp turned into pixels: on a density-2 screen the weekday band is 56 px and
            // each row 80 px.
            return (int) (28 * mDensity);
        }

        private int rowHeight() {
            return (int) (40 * mDensity);
        }

        /** Empty cells before day 1 (0 for Sunday). */
        private int firstOffset() {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 to 6.
            Calendar c = Calendar.getInstance();
            c.set(mYear, mMonth, 1);
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        private int monthDays() {
            Calendar c = Calendar.getInstance();
            c.set(mYear, mMonth, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        private int rows() {
            // Ceiling of the cell count over 7: 31 days starting on a Friday (offset 5) need (5 +
            // 31 + 6) / 7 = 6 rows; 28 days starting on a Sunday need 4.
            return (firstOffset() + monthDays() + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the offered width as is and a height fixed by the row count, so the view grows
            // or shrinks as the months change.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerHeight() + rows() * rowHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Seven equal columns; the paint centres text horizontally on each cell's middle.
            float cell = getWidth() / 7f;
            int header = headerHeight();
            int row = rowHeight();
            mPaint.setTextSize(12 * mDensity);
            mPaint.setColor(Color.parseColor("#999999"));
            for (int i = 0; i < 7; i++) {
                // The baseline sits 4 dp below the middle of the weekday band.
                canvas.drawText(WEEK.substring(i, i + 1), cell * i + cell / 2, header / 2f + 4 * mDensity, mPaint);
            }
            mPaint.setTextSize(15 * mDensity);
            int offset = firstOffset();
            int days = monthDays();
            for (int day = 1; day <= days; day++) {
                // Grid index of the day: offset 3 and day 10 give index 12, so column 5 of row 1.
                int index = offset + day - 1;
                float cx = cell * (index % 7) + cell / 2;
                float cy = header + row * (index / 7) + row / 2f;
                boolean today = mYear == mTodayYear && mMonth == mTodayMonth && day == mTodayDay;
                // The selected day takes priority over today: it gets a filled circle and white
                // text, and today otherwise gets its own colour.
                if (day == mDay) {
                    mPaint.setColor(Color.parseColor("#1E88E5"));
                    // The radius is half the smaller cell side less 2 dp, so each circle stays
                    // inside its cell.
                    canvas.drawCircle(cx, cy, Math.min(cell, row) / 2 - 2 * mDensity, mPaint);
                    mPaint.setColor(Color.WHITE);
                } else {
                    mPaint.setColor(Color.parseColor(today ? "#FF8F00" : "#333333"));
                }
                canvas.drawText(String.valueOf(day), cx, cy + 5 * mDensity, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // the swipe turns the month, not a page around this view
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Consuming the down event makes the later events of this gesture come to this
                    // view.
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    // A swipe must travel more than three slops sideways and further sideways than
                    // vertically, and leftward (dx < 0) shows the next month; under one slop both
                    // ways is a tap, and anything between is ignored.
                    if (Math.abs(dx) > mTouchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                        turnMonth(dx < 0 ? 1 : -1);
                    } else if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void tap(float x, float y) {
            if (y < headerHeight()) {
                return;
            }
            // The clamp keeps a touch at the right edge, where x equals the width, in column 6.
            int column = Math.min(6, (int) (x / (getWidth() / 7f)));
            // Inverse of the drawing: row times 7 plus column, less the empty cells, plus 1; e.g.
            // offset 3, row 1, column 5 gives 7 + 5 - 3 + 1 = 10.
            int day = ((int) (y - headerHeight()) / rowHeight()) * 7 + column - firstOffset() + 1;
            // Empty cells before day 1 or after the last day fall outside 1..monthDays and are
            // ignored.
            if (day < 1 || day > monthDays()) {
                return;
            }
            mDay = day;
            invalidate();
            if (mListener != null) {
                mListener.onClickDate(mYear, mMonth, mDay, 1);
            }
        }

        private void turnMonth(int delta) {
            Calendar c = Calendar.getInstance();
            // Stepping from day 1 makes the month change independent of the selected day; December
            // plus one gives January of the next year.
            c.set(mYear, mMonth, 1);
            c.add(Calendar.MONTH, delta);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            // Keeps the day number but cuts it to the new month's length: day 31 moving to a
            // 30-day month becomes 30.
            mDay = Math.min(mDay, monthDays());
            // The row count may change, so a new measure is needed as well as a redraw.
            requestLayout();
            invalidate();
            if (mListener != null) {
                // A month turn reports both events with type 2, onClickDate first.
                mListener.onClickDate(mYear, mMonth, mDay, 2);
                mListener.onPageChange(mYear, mMonth, mDay, 2);
            }
        }
    }
}
