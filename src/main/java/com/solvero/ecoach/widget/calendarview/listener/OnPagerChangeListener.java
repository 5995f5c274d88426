package com.solvero.ecoach.widget.calendarview.listener;

/**
 * The CalendarView turned to another month: date = {year, month 1-based}.
 */
public interface OnPagerChangeListener {

    void onPagerChanged(int[] date);
}
