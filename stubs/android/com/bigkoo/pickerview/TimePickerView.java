// Stand-in for the PickerView library's TimePickerView (not served): date and time wheels in a dialog that hand the chosen date to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    // year, month, day, hour, minute, second: the order of setType and setLabel
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Dialog dialog;
    // null where setType hides the wheel
    private final NumberPicker[] wheels = new NumberPicker[6];
    // hidden wheels keep the values of the last setDate
    private final Calendar date = Calendar.getInstance();
    private View clickView;

    private TimePickerView(Builder b) {
        builder = b;
        Context context = b.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        View custom = LayoutInflater.from(context).inflate(b.layoutRes, content, false);
        content.addView(custom);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // Only the year wheel follows setRangDate in this stub, unlike the library, which also
        // narrows the months, days and times at the range's ends; returnData clamps the picked
        // date to the range.
        int[] min = {b.start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {b.end.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fixDays();
            }
        };
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            // Below API 29 the platform wheel has no text size setter, so contentSize then sizes
            // only the labels, unlike the library, whose wheels always take it.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            if (i < 2) {
                wheel.setOnValueChangedListener(fixDays);
            }
            row.addView(wheel);
            if (b.labels != null) {
                TextView label = new TextView(context);
                label.setText(b.labels[i]);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentSize);
                row.addView(label);
            }
            wheels[i] = wheel;
        }
        content.addView(row);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setDate(b.date);
        b.customListener.customLayout(custom);
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
            if (i == 1) {
                fixDays();
            }
        }
    }

    public void show() {
        clickView = null;
        dialog.show();
    }

    /**
     * v comes back as the onTimeSelect view.
     */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    /**
     * Hands the wheels' date, kept within the range, to the listener.
     */
    public void returnData() {
        Calendar picked = wheelDate();
        if (picked.before(builder.start)) {
            picked = builder.start;
        } else if (picked.after(builder.end)) {
            picked = builder.end;
        }
        builder.listener.onTimeSelect(picked.getTime(), clickView);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private Calendar wheelDate() {
        Calendar c = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        return c;
    }

    // the day wheel ends at the last day of the chosen month
    private void fixDays() {
        if (wheels[2] == null) {
            return;
        }
        int day = wheels[2].getValue();
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            c.set(Calendar.YEAR, wheels[0].getValue());
        }
        if (wheels[1] != null) {
            c.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[2].setValue(day);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance();
        private Calendar start;
        private Calendar end;
        private int layoutRes;
        private CustomListener customListener;
        private int contentSize = 18;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = (Calendar) start.clone();
            this.end = (Calendar) end.clone();
            return this;
        }

        /**
         * The custom layout holds the buttons; the wheels go below it.
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setContentSize(int sp) {
            this.contentSize = sp;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        // the platform wheel keeps its own line spacing
        public Builder setLineSpacingMultiplier(float multiplier) {
            // The multiplier is ignored in this stub, unlike the library, which spaces its wheel
            // items by it.
            return this;
        }

        // labels stand beside the wheels, so the texts need no offset
        public Builder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
            // The offsets are ignored in this stub, unlike the library, which shifts the wheel
            // texts by them.
            return this;
        }

        // labels stand beside the wheels either way
        public Builder isCenterLabel(boolean centerLabel) {
            // The flag is ignored in this stub, unlike the library, where it decides whether a
            // label shows only beside the selected item or beside every item.
            return this;
        }

        // the platform wheel draws its own dividers
        public Builder setDividerColor(int color) {
            // The color is ignored in this stub, unlike the library, which draws its wheel
            // dividers in it.
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
