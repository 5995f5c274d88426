package com.solvero.ecoach.widget;

/**
 * ScheduleLayout's calendar events. month is 0-based. type 1 = the user tapped a day; type 2 =
 * the day was selected by a month change.
 */
public interface OnCalendarClickListener {

    void onClickDate(int year, int month, int day, int type);

    void onPageChange(int year, int month, int day, int type);
}
