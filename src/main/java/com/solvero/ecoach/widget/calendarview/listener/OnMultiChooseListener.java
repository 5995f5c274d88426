package com.solvero.ecoach.widget.calendarview.listener;

import android.view.View;

import com.solvero.ecoach.widget.calendarview.bean.DateBean;

/**
 * A day was chosen (isChoose true) or let go (false) in the CalendarView.
 */
public interface OnMultiChooseListener {

    void onMultiChoose(View view, DateBean date, boolean isChoose);
}
