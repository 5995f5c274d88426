/*
 * Draws one month at a time and lets the user pick a start and an end day, stored as yyyyMMdd
 * integers where 0 means unset. A touch that stays within the slop goes to tap(), which either
 * turns the month through the title row or maps the point to a day and passes its key to choose().
 * choose() updates mStart and mEnd, reports them to the two listeners as a Date or null, and
 * redraws. The height depends on how many week rows the shown month needs, so turning the month
 * asks for a new layout.
 */
package com.solvero.ecoach.widget.timerange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar for a start and end day. A title row with "<" and ">" turns the month.
 * The first tap sets the start; a later day then sets the end, an earlier one moves the start,
 * the start itself lets it go (start null). A tap when both are set starts again (end null).
 */
public class CalendarView extends View {
    /**
     * One character per weekday, Sunday first, matching the column from firstOffset().
     */
    private static final String WEEK = "日一二三四五六";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDensity;
    private int mTouchSlop;
    private int mYear;
    /** 0-based. */
    private int mMonth;
    /** Chosen days as yyyyMMdd, 0 = none. */
    private int mStart;
    /**
     * Non-zero only while mStart is set and earlier, because choose() sets mEnd only when the key
     * is greater than mStart and clears it whenever a new start is set.
     */
    private int mEnd;
    private float mDownX;
    private float mDownY;
    private CalendarSTimeSelListener mSListener;
    private CalendatEtimSelListener mEListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // The first month shown is the current one; Calendar.MONTH is 0-based like mMonth.
        mMonth = today.get(Calendar.MONTH);
    }

    public void setSTimeSelListener(CalendarSTimeSelListener listener) {
        mSListener = listener;
    }

    public void setETimeSelListener(CalendatEtimSelListener listener) {
        mEListener = listener;
    }

    /** Clears both days and redraws. */
    public void init() {
        // Neither listener is called here.
        mStart = 0;
        mEnd = 0;
        invalidate();
    }

    private int titleHeight() {
        return (int) (44 * mDensity);
    }

    private int weekHeight() {
        return (int) (28 * mDensity);
    }

    /** 40dp, less when the given height is too small for the month's rows. */
    private int rowHeight() {
        int row = (int) (40 * mDensity);
        if (getHeight() > 0) {
            // Shrinks the rows when the laid-out height cannot fit them at 40 dp; integer division
            // rounds the row height down.
            row = Math.min(row, (getHeight() - titleHeight() - weekHeight()) / rows());
        }
        return row;
    }

    private int firstOffset() {
        Calendar c = Calendar.getInstance();
        c.set(mYear, mMonth, 1);
        // Column of day 1, with Sunday as 0.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int monthDays() {
        Calendar c = Calendar.getInstance();
        c.set(mYear, mMonth, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        // Week rows, rounded up: offset 5 with 31 days gives (5 + 31 + 6) / 7 = 6, and offset 0
        // with 28 days gives 34 / 7 = 4.
        return (firstOffset() + monthDays() + 6) / 7;
    }

    private int key(int day) {
        // mMonth is 0-based, so 1 is added for the yyyyMMdd key.
        return mYear * 10000 + (mMonth + 1) * 100 + day;
    }

    private static Date toDate(int key) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the Date falls at local midnight of that day.
        c.clear();
        // 20240305 gives year 2024, month index 2 (March) and day 5.
        c.set(key / 10000, key / 100 % 100 - 1, key % 100);
        return c.getTime();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for full 40 dp rows for the current month; resolveSize caps this at the parent's
        // limit, and rowHeight() then fits the rows into what was given.
        int height = titleHeight() + weekHeight() + rows() * (int) (40 * mDensity);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float cell = width / 7f;
        int title = titleHeight();
        int week = weekHeight();
        int row = rowHeight();

        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setTextSize(16 * mDensity);
        // Title with the year and the 1-based month.
        canvas.drawText(mYear + "年" + (mMonth + 1) + "月", width / 2, title / 2f + 6 * mDensity, mPaint);
        // The arrows sit in the middle of the first and last columns, which are the title columns
        // tap() turns the month with.
        canvas.drawText("<", cell / 2, title / 2f + 6 * mDensity, mPaint);
        canvas.drawText(">", width - cell / 2, title / 2f + 6 * mDensity, mPaint);

        mPaint.setTextSize(13 * mDensity);
        mPaint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK.substring(i, i + 1), cell * i + cell / 2, title + week / 2f + 4 * mDensity, mPaint);
        }

        mPaint.setTextSize(15 * mDensity);
        int offset = firstOffset();
        int days = monthDays();
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            float left = cell * (index % 7);
            float top = title + week + row * (index / 7);
            float cx = left + cell / 2;
            float cy = top + row / 2f;
            int key = key(day);
            boolean edge = key == mStart || key == mEnd;
            // Keys are compared across months, so a range running from one month into the next is
            // shaded in both: with start 20240328 and end 20240405, April days 1 to 4 are shaded.
            if (mEnd != 0 && key > mStart && key < mEnd) {
                mPaint.setColor(Color.parseColor("#BBDEFB"));
                canvas.drawRect(left, top + 4 * mDensity, left + cell, top + row - 4 * mDensity, mPaint);
            }
            if (edge) {
                mPaint.setColor(Color.parseColor("#1E88E5"));
                canvas.drawCircle(cx, cy, Math.min(cell, row) / 2 - 2 * mDensity, mPaint);
                mPaint.setColor(Color.WHITE);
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
            tap(event.getX(), event.getY());
        }
        return true;
    }

    private void tap(float x, float y) {
        float cell = getWidth() / 7f;
        // Capped at 6 so that x equal to the full width still falls in the last column.
        int column = Math.min(6, (int) (x / cell));
        if (y < titleHeight()) {
            // In the title row only the first and last columns act; other taps there do nothing.
            if (column == 0) {
                turnMonth(-1);
            } else if (column == 6) {
                turnMonth(1);
            }
            return;
        }
        if (y < titleHeight() + weekHeight()) {
            // Taps on the weekday row are ignored.
            return;
        }
        // The cast applies before the integer division. Example: title 132, week 84, row 120 and
        // offset 5 at y 500 and column 3 give (500 - 216) / 120 = 2 and day 2 * 7 + 3 - 5 + 1 =
        // 13.
        int day = (int) (y - titleHeight() - weekHeight()) / rowHeight() * 7 + column - firstOffset() + 1;
        if (day < 1 || day > monthDays()) {
            return;
        }
        choose(key(day));
    }

    private void turnMonth(int delta) {
        Calendar c = Calendar.getInstance();
        c.set(mYear, mMonth, 1);
        // Calendar.add carries across years, so January 2025 minus one is December 2024.
        c.add(Calendar.MONTH, delta);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        // A new month may need a different number of rows, so the height is measured again.
        requestLayout();
        invalidate();
    }

    private void choose(int key) {
        if (mStart == 0) {
            mStart = key;
            reportStart();
        } else if (mEnd == 0) {
            if (key == mStart) {
                // Tapping the start again while no end is set releases it, and the listener gets
                // null.
                mStart = 0;
                reportStart();
            } else if (key > mStart) {
                mEnd = key;
                reportEnd();
            } else {
                // An earlier day moves the start and the end stays unset.
                mStart = key;
                reportStart();
            }
        } else {
            // With both days set, any tap starts over, and both listeners hear of it, the end one
            // with null.
            mStart = key;
            mEnd = 0;
            reportStart();
            reportEnd();
        }
        invalidate();
    }

    private void reportStart() {
        if (mSListener != null) {
            // The listener gets null when the start was released.
            mSListener.onSTimeSelect(mStart == 0 ? null : toDate(mStart));
        }
    }

    private void reportEnd() {
        if (mEListener != null) {
            mEListener.onETimeSelect(mEnd == 0 ? null : toDate(mEnd));
        }
    }

    public interface CalendarSTimeSelListener {
        void onSTimeSelect(Date date);
    }

    public interface CalendatEtimSelListener {
        void onETimeSelect(Date date);
    }
}
