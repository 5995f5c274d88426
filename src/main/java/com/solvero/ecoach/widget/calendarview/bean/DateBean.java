package com.solvero.ecoach.widget.calendarview.bean;

/**
 * A day of the CalendarView.
 */
public class DateBean {
    private int[] solar;

    public DateBean(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    /** {year, month 1-based, day} */
    public int[] getSolar() {
        return solar;
    }
}
