/*
 * Shared helpers for the schedule tests, run on a 411×914 dp screen. loginAs submits the login
 * form and builds the main screen from the intent that login starts, and scheduleTab then opens
 * the schedule tab and waits for given text. The waits advance the main looper in 20 ms steps, and
 * tap idles 600 ms on either side of a click. The two day taps find a date's cell from the weekday
 * its month begins on and send a synthetic touch down and up there. wheels and finishPicker work
 * on the dialog shown last.
 */
package com.solvero.ecoach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.widget.ScheduleLayout;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the schedule tests: a phone-sized screen, the two seeded coaches, taps on the calendars. */
@Config(qualifiers = "w411dp-h914dp")
abstract class ScheduleBase extends AppTest {
    /** Opens the schedule tab in booking mode (coach 8). */
    static final String BOOKING_COACH = "13900139000";

    static MainActivity loginAs(String phone) {
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, phone, PASSWORD);
        // MainActivity is built from the intent that login started, so it receives whatever that
        // intent carries.
        waitFor(() -> login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The main screen's schedule tab, once the server has answered. */
    static View scheduleTab(MainActivity main, String shown) {
        tap(main.findViewById(R.id.lin_roaster));
        View tab = main.getAssociateFragment().getView();
        waitShown(tab, shown);
        return tab;
    }

    /** Idles past click debouncing and lays views out. */
    static void idle() {
        // 600 ms is past the 500 ms click debounce, and idling also runs pending layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void tap(View v) {
        idle();
        v.performClick();
        idle();
    }

    static void waitShown(View root, String text) {
        waitFor(() -> {
            // Each poll advances the looper 20 ms, so posted and delayed UI work runs between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(root).contains(text);
        });
    }

    static void waitGone(View root, String text) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !texts(root).contains(text);
        });
    }

    /** The list row (a direct child of the list) that shows the text. */
    static View row(ViewGroup list, String text) {
        // Only direct children are tried, returning the first whose texts contain the text; a miss
        // throws an error listing every text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    static RecyclerView bookings(View tab) {
        return tab.findViewById(R.id.rvScheduleList);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started activity is exactly that class; getNextStartedActivity
        // also consumes the intent.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Toasts use a custom layout, so the text is read from toast_txt; the result is null when
        // no toast has shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    static String yyyyMMdd(LocalDate d) {
        // Month and day are zero-padded to two digits, giving eight digits for a four-digit year.
        return String.format("%d%02d%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    /** Taps a day on the schedule tab's month calendar, first swiping to its month. */
    static void tapDay(View tab, LocalDate day) {
        // The month grid is the first child of the ScheduleLayout.
        View month = ((ScheduleLayout) tab.findViewById(R.id.slSchedule)).getChildAt(0);
        TextView shownMonth = tab.findViewById(R.id.txt_month);
        int shown = Integer.parseInt(shownMonth.getText().toString());
        if (shown != day.getMonthValue()) {
            // a swipe to the left turns to the next month, to the right the previous one
            int dx = (day.getMonthValue() - shown + 12) % 12 == 1 ? -200 : 200;
            touch(month, 200, 100, 200 + dx, 100);
        }
        float density = month.getResources().getDisplayMetrics().density;
        // The grid has seven columns below a 28 dp header, with 40 dp rows.
        float cell = month.getWidth() / 7f, header = 28 * density, row = 40 * density;
        int index = offset(day) + day.getDayOfMonth() - 1;
        // Example: a month starting on Wednesday (offset 3), day 10, gives index 12, which is
        // column 5 of row 1.
        float x = cell * (index % 7) + cell / 2, y = header + row * (index / 7) + row / 2;
        touch(month, x, y, x, y);
    }

    /** Taps a day on ChooseDateActivity's calendar (a pager of months), turning the pages to its month first. */
    static void tapChooseDay(Activity chooser, LocalDate day) {
        // The touch point is the cell's centre, and an equal down and up point makes a tap.
        android.support.v4.view.ViewPager calendar = chooser.findViewById(R.id.calendar);
        // the title shows the page: "2026年12月"
        String[] shown = ((TextView) chooser.findViewById(R.id.title)).getText().toString().split("[年月]");
        // Example: title month 12 and a target of month 2 in the next year give 1 × 12 + 2 − 12 =
        // 2 pages.
        int pages = (day.getYear() - Integer.parseInt(shown[0])) * 12 + day.getMonthValue() - Integer.parseInt(shown[1]);
        // Passing false jumps without a smooth scroll, so the page is in place after one idle.
        calendar.setCurrentItem(calendar.getCurrentItem() + pages, false);
        idle();
        View month = null;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (calendar.getChildAt(i).getLeft() == calendar.getScrollX()) {
                month = calendar.getChildAt(i);
            }
        }
        float density = month.getResources().getDisplayMetrics().density;
        // Six week rows share the height left below a 30 dp header.
        float header = 30 * density, cell = month.getWidth() / 7f, row = (month.getHeight() - header) / 6f;
        int index = offset(day) + day.getDayOfMonth() - 1;
        float x = cell * (index % 7) + cell / 2, y = header + row * (index / 7) + row / 2;
        touch(month, x, y, x, y);
    }

    private static int offset(LocalDate day) {
        Calendar c = Calendar.getInstance();
        c.set(day.getYear(), day.getMonthValue() - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so the offset runs from 0 to 6 with Sunday-first
        // columns.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up comes 50 ms later.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // Idling lets the click or page turn the touches cause take effect.
        idle();
    }

    /** The wheels of the picker dialog shown last. */
    static List<NumberPicker> wheels() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> out = new ArrayList<>();
        collectWheels(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectWheels(View v, List<NumberPicker> out) {
        // The walk does not descend into a NumberPicker, so only outer wheels are collected, in
        // view-tree order.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the "完成" button of the picker dialog shown last. */
    static void finishPicker() {
        // Goes through tap, so the debounce idle applies.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish));
    }
}
