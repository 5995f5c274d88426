/*
 * Shows a bottom-anchored dialog of five NumberPicker wheels (year, month, day, hour, minute)
 * limited to the range between the two constructor times. Every wheel change goes through
 * onPickerChanged, which rebuilds the selection from all wheel values and then calls refresh.
 * refresh clamps the selection into [start, end] and recomputes each wheel's range from top to
 * bottom. A lower wheel is narrowed only while every wheel above it sits on the start or end
 * boundary. show parses the requested time, runs refresh and opens the dialog; the OK button
 * formats the selection and passes it to the ResultHandler.
 */
package com.solvero.ecoach.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.solvero.ecoach.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器：底部弹出年、月、日、时、分滚轮，只能选 start 到 end 之间的时间，
 * 确定后以 "yyyy-MM-dd HH:mm" 回调。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Used both to parse the constructor and show arguments and to format the result handed to the
     * ResultHandler.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private ResultHandler handler;
    private Calendar startTime;
    private Calendar endTime;
    /**
     * The single source of truth for the chosen time; the wheels are rebuilt from it on every
     * refresh.
     */
    private Calendar selected;
    private boolean loop = true;

    private Dialog dialog;
    private View timeLayout;
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    /**
     * start and end are "yyyy-MM-dd HH:mm".
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String start, String end) {
        this.handler = resultHandler;
        this.startTime = parse(start);
        this.endTime = parse(end);
        // setIsLoop can run refresh before show is ever called, so the selection needs a value
        // from construction on.
        this.selected = (Calendar) startTime.clone();
        initDialog(context);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.views_date_picker, null);
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        timeLayout = view.findViewById(R.id.date_picker_time);
        yearPicker = (NumberPicker) view.findViewById(R.id.date_picker_year);
        monthPicker = (NumberPicker) view.findViewById(R.id.date_picker_month);
        dayPicker = (NumberPicker) view.findViewById(R.id.date_picker_day);
        hourPicker = (NumberPicker) view.findViewById(R.id.date_picker_hour);
        minutePicker = (NumberPicker) view.findViewById(R.id.date_picker_minute);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // A fixed locale keeps the two-digit labels independent of the device locale.
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onPickerChanged();
            }
        };
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        for (NumberPicker picker : pickers) {
            // Keeps the wheel's inner edit field from taking focus, so values are picked by
            // scrolling rather than typed.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(changeListener);
            // Years keep their plain four-digit label; only month, day, hour and minute get a
            // leading zero.
            if (picker != yearPicker) {
                picker.setFormatter(twoDigits);
            }
        }

        view.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.date_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds are never shown; onPickerChanged clears them when it rebuilds the
                // selection.
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the picker on the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), moved into the
     * allowed range; an unreadable time opens on the start.
     */
    public void show(String time) {
        Calendar c = parse(time);
        // Parsing fails on null or on text matching neither pattern, and then the picker opens on
        // the start time.
        selected = c != null ? c : (Calendar) startTime.clone();
        refresh();
        dialog.show();
    }

    // false hides the hour and minute wheels
    public void showSpecificTime(boolean show) {
        // Hiding the wheels does not change the hour and minute kept in the selection, so the
        // result still carries them.
        timeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // false: the wheels stop at their ends instead of wrapping around
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
        // Reapplies the wrap flag to every wheel at once through setPicker.
        refresh();
    }

    private void onPickerChanged() {
        Calendar c = Calendar.getInstance();
        // clear drops the seconds and milliseconds the fresh Calendar took from the current time,
        // so comparisons with start and end see only the minute fields.
        c.clear();
        // The day is first set to 1 so getActualMaximum measures the month actually chosen;
        // Calendar months are zero-based, hence the minus 1.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1,
                hourPicker.getValue(), minutePicker.getValue());
        // e.g. 31 stays within a 30-day month
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected = c;
        refresh();
    }

    // Clamps the selection into [start, end] and narrows each wheel to what the wheels above allow.
    private void refresh() {
        // Boundary clamping happens here, so show and onPickerChanged can hand over any time.
        if (selected.before(startTime)) {
            selected = (Calendar) startTime.clone();
        } else if (selected.after(endTime)) {
            selected = (Calendar) endTime.clone();
        }
        int y = selected.get(Calendar.YEAR);
        int m = selected.get(Calendar.MONTH) + 1;
        int d = selected.get(Calendar.DAY_OF_MONTH);
        int h = selected.get(Calendar.HOUR_OF_DAY);
        int mi = selected.get(Calendar.MINUTE);

        setPicker(yearPicker, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), y);

        boolean atStart = y == startTime.get(Calendar.YEAR);
        boolean atEnd = y == endTime.get(Calendar.YEAR);
        setPicker(monthPicker, atStart ? startTime.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endTime.get(Calendar.MONTH) + 1 : 12, m);

        // A boundary flag survives only while every wheel above matches that boundary. For
        // example, if the year equals the start year but the month is later than the start month,
        // atStart turns false and the day wheel opens from 1.
        atStart = atStart && m == startTime.get(Calendar.MONTH) + 1;
        atEnd = atEnd && m == endTime.get(Calendar.MONTH) + 1;
        // Off the end boundary, the day limit is the length of the selected month, for example 28
        // or 29 for month 2.
        setPicker(dayPicker, atStart ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endTime.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), d);

        atStart = atStart && d == startTime.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && d == endTime.get(Calendar.DAY_OF_MONTH);
        setPicker(hourPicker, atStart ? startTime.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endTime.get(Calendar.HOUR_OF_DAY) : 23, h);

        atStart = atStart && h == startTime.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && h == endTime.get(Calendar.HOUR_OF_DAY);
        setPicker(minutePicker, atStart ? startTime.get(Calendar.MINUTE) : 0,
                atEnd ? endTime.get(Calendar.MINUTE) : 59, mi);
    }

    private void setPicker(NumberPicker picker, int min, int max, int value) {
        // The order keeps min <= max at every step.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        // The value is set only after the range, because refresh has already clamped it into that
        // range.
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
    }

    // "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (midnight); null when neither fits
    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        // The full pattern must come first: parse reads only a prefix, so "yyyy-MM-dd" would also
        // accept a full string and drop its time.
        String[] patterns = {FORMAT, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                sdf.setLenient(false);
                Calendar c = Calendar.getInstance();
                c.setTime(sdf.parse(time));
                return c;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Callers treat null as "no usable time".
        return null;
    }
}
