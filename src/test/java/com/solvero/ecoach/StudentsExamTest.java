/*
 * Exercises the exam screens reached from the me tab: the results list with its result and subject
 * tabs, the pass-rate screen, and searches by name or by a date range picked on the range
 * calendar. openExams navigates there from a logged-in MainActivity, and each later screen is
 * built by Robolectric from the intent the previous one started, so extras pass as in the app. The
 * helpers at the end act like a user's hand: pickDate finds the NumberPicker wheels by walking a
 * dialog's views, tapDay works out where a day cell sits on the calendar and touches it, and
 * pullUp drags the pull layout to load the next page. idle advances the main looper 600 ms and is
 * called before taps that follow an earlier load.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solvero.ecoach.activity.KaowuActivity;
import com.solvero.ecoach.activity.KaowuLvActivity;
import com.solvero.ecoach.activity.KaowuSearchActivity;
import com.solvero.ecoach.activity.KaowuTimeActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.model.KaowuModel;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exams from the me tab: results with their tabs, pass rate between two dates, search by student or dates. */
@Config(qualifiers = "w360dp-h2000dp")
public class StudentsExamTest extends AppTest {

    /**
     * Captured once when the class loads, so every date in the tests comes from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void examResultsFilterByResultAndSubject() {
        // Seven exams, newest first; lin2 keeps four of them, kemu3 narrows those to two, and lin1
        // with all picks the one still waiting.
        KaowuActivity exams = openExams(login());
        ListView list = exams.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 7);
        // newest exam first; no result yet reads 待考试
        assertEquals(List.of("张小明", "李晓红", "陈大伟", "李晓红", "黄志强", "黄志强", "周丽"), names(list));
        assertTrue(texts(item(list, 0)).contains("待考试"));
        // item builds a row through the adapter's getView, so off-screen rows can be read too.
        assertTrue(texts(item(list, 1)).containsAll(List.of("不合格", "80", "考试科目：科目三")));
        assertTrue(texts(item(list, 6)).contains("弃考"));

        exams.findViewById(R.id.lin2).performClick();
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(List.of("陈大伟", "李晓红", "黄志强", "黄志强"), names(list));
        // The chosen tab's underline shows and the first tab's hides.
        assertEquals(View.VISIBLE, exams.findViewById(R.id.lintxt_2_line).getVisibility());
        assertEquals(View.GONE, exams.findViewById(R.id.lintxt_0_line).getVisibility());
        idle();
        exams.findViewById(R.id.kemu3).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("陈大伟", "黄志强"), names(list));
        // waiting (no result) in subject 3: nobody, and the old rows go
        idle();
        exams.findViewById(R.id.lin1).performClick();
        // Zero rows, and the rows of the previous tab are cleared rather than kept.
        waitFor(() -> list.getAdapter().getCount() == 0);
        idle();
        exams.findViewById(R.id.all).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("张小明"), names(list));
    }

    @Test
    public void passRateBetweenTwoPickedDates() {
        KaowuActivity exams = openExams(login());
        exams.findViewById(R.id.kaowu_float).performClick();
        KaowuLvActivity rate = Robolectric.buildActivity(KaowuLvActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        // first query with both dates empty: all exams of the coach
        waitFor(() -> "80%".equals(text(rate, R.id.ztglv)));
        assertEquals("5", text(rate, R.id.xueyuanshu));
        assertEquals("7", text(rate, R.id.yycgrs));
        assertEquals("4", text(rate, R.id.kshgrs));
        assertEquals("1", text(rate, R.id.ksbhgrs));
        assertEquals("100%", text(rate, R.id.kemu2_lv));
        assertEquals("66.67%", text(rate, R.id.kemu3_lv));
        assertEquals("2/", text(rate, R.id.kemu3_num));
        assertEquals("3", text(rate, R.id.kemu3_total));

        // from ten days ago to today: 陈大伟 passed subject 3, 李晓红 failed it
        pickDate(rate, R.id.startTime, TODAY.minusDays(10));
        pickDate(rate, R.id.endTime, TODAY);
        assertEquals(TODAY.minusDays(10).toString(), text(rate, R.id.startTime));
        assertEquals(TODAY.toString(), text(rate, R.id.endTime));
        // The query runs only when timeIv is tapped, not when a date is picked.
        rate.findViewById(R.id.timeIv).performClick();
        // One pass of two results is 50%; subject 2 has no exams in the range and shows 0% with a
        // total of 0.
        waitFor(() -> "50%".equals(text(rate, R.id.ztglv)));
        assertEquals("2", text(rate, R.id.yycgrs));
        assertEquals("0%", text(rate, R.id.kemu2_lv));
        assertEquals("0", text(rate, R.id.kemu2_total));
        assertEquals("1/", text(rate, R.id.kemu3_num));
        assertEquals("2", text(rate, R.id.kemu3_total));
    }

    @Test
    public void searchByStudentAndByExamDates() {
        KaowuActivity exams = openExams(login());
        exams.findViewById(R.id.txt_toolbar_title).performClick();
        KaowuSearchActivity search = Robolectric.buildActivity(KaowuSearchActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.txt_toolbar_title);
        box.setText("李晓红");
        // The keyboard's search action on the title box starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listView);
        waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals(List.of("李晓红", "李晓红"), names(found));
        assertEquals("搜索到 2 条", text(search, R.id.num));

        // by exam date: the last ten days
        idle();
        exams.findViewById(R.id.cal).performClick();
        KaowuTimeActivity dates = Robolectric.buildActivity(KaowuTimeActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        // lin1 switches to exam dates, which travel as start_day and end_day, and the booking keys
        // with the 1 suffix stay unset.
        dates.findViewById(R.id.lin1).performClick();
        pickRange(dates, TODAY.minusDays(10), TODAY);
        dates.findViewById(R.id.clickSearch).performClick();
        Intent byDate = shadowOf(dates).getNextStartedActivity();
        assertEquals(TODAY.minusDays(10).toString(), byDate.getStringExtra("start_day"));
        assertNull(byDate.getStringExtra("start_day1"));
        KaowuSearchActivity result = Robolectric.buildActivity(KaowuSearchActivity.class, byDate).setup().get();
        // A date search hides the name box in the title.
        assertEquals(View.GONE, result.findViewById(R.id.txt_toolbar_title).getVisibility());
        ListView rows = result.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals(List.of("李晓红", "陈大伟"), names(rows));
        assertEquals("搜索到 2 条", text(result, R.id.num));
    }

    @Test
    public void bookingDatesAreTheOtherKindAndBothDaysAreNeeded() {
        KaowuActivity exams = openExams(login());
        exams.findViewById(R.id.cal).performClick();
        KaowuTimeActivity dates = Robolectric.buildActivity(KaowuTimeActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        dates.findViewById(R.id.clickSearch).performClick();
        // Search without a start day shows a toast; after one tap only the end day is missing.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        View calendar = dates.findViewById(R.id.appoint_calendar);
        // The returned month is reused so the next tap starts from the month the calendar now
        // shows.
        YearMonth shown = tapDay(calendar, YearMonth.now(), TODAY.minusDays(10));
        dates.findViewById(R.id.clickSearch).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // cancel forgets the start
        idle();
        // Cancel forgets the start, so the tap on today becomes a new start and the end is still
        // missing.
        dates.findViewById(R.id.cancel).performClick();
        tapDay(calendar, shown, TODAY);
        dates.findViewById(R.id.clickSearch).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dates).getNextStartedActivity());

        // booking date (the first kind) within the last ten days: only 张小明 booked then
        idle();
        dates.findViewById(R.id.cancel).performClick();
        // Without lin1 the range applies to booking dates, which travel as start_day1 and
        // end_day1.
        pickRange(dates, TODAY.minusDays(10), TODAY);
        dates.findViewById(R.id.clickSearch).performClick();
        Intent byBooking = shadowOf(dates).getNextStartedActivity();
        assertEquals(TODAY.toString(), byBooking.getStringExtra("end_day1"));
        assertNull(byBooking.getStringExtra("end_day"));
        KaowuSearchActivity result = Robolectric.buildActivity(KaowuSearchActivity.class, byBooking).setup().get();
        ListView rows = result.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(List.of("张小明"), names(rows));
    }

    @Test
    public void resultsLoadTenAPageAndATabStartsOver() throws Exception {
        // Five more passed subject 2 exams for coach 7, booked and held over 100 days ago, so they
        // sort after the fixtures: 7 + 5 = 12 rows, the oldest being 学员5 at index 11.
        for (int i = 1; i <= 5; i++) {
            addToServer("exams", "{coach_id: 7, name: '学员" + i + "', studentPhone: '1350000000" + i + "', km: 2, result: 1,"
                    + " cj: '9" + i + "', kscx: 'C1', nums: '1', yyrq: '" + TODAY.minusDays(120 + i) + "', ksrq: '"
                    + TODAY.minusDays(100 + i) + "', kscd: '天河考场', kscc: '上午'}");
        }
        KaowuActivity exams = openExams(login());
        ListView list = exams.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // The first page held ten rows; the pull loads the remaining two.
        pullUp(exams.findViewById(R.id.refresh_view), list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("学员5", names(list).get(11));
        // nothing more: the rows stay
        idle();
        // A pull when nothing is left keeps the 12 rows.
        pullUp(exams.findViewById(R.id.refresh_view), list);
        idle();
        assertEquals(12, list.getAdapter().getCount());
        // a result tab replaces the rows with its own first page
        exams.findViewById(R.id.lin3).performClick();
        // The lin3 tab replaces the rows with its own first page, here one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("李晓红"), names(list));
    }

    @Test
    public void examsWithoutCoachOrLeftBeforeTheReply() {
        // no coach: the results, the pass rate and a search are asked for under school and coach 0
        KaowuActivity exams = Robolectric.buildActivity(KaowuActivity.class).setup().get();
        // Waits until the loading dialog has been dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) exams.findViewById(R.id.listView)).getAdapter().getCount());
        KaowuLvActivity rate = Robolectric.buildActivity(KaowuLvActivity.class).setup().get();
        waitFor(() -> "0%".equals(text(rate, R.id.ztglv)));
        // type 1 makes the search screen run as a date search.
        Intent byDate = new Intent().putExtra("type", 1);
        KaowuSearchActivity search = Robolectric.buildActivity(KaowuSearchActivity.class, byDate).setup().get();
        waitFor(() -> "搜索到 0 条".equals(text(search, R.id.num)));

        // the replies after the screens are gone are dropped
        login();
        // The screens are created and destroyed inside a block synchronized on server, and
        // MoneyBase.settle then lets the pending replies finish; the test passes when nothing
        // fails as they arrive after the screens are gone.
        synchronized (server) {
            Robolectric.buildActivity(KaowuLvActivity.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(KaowuSearchActivity.class, byDate).setup().pause().stop().destroy();
        }
        MoneyBase.settle();
    }

    // ------------------------------------------------------------------ helpers

    static KaowuActivity openExams(MainActivity main) {
        // Me tab, then the exam row, which is awaited until visible before it is tapped; the
        // results screen is built from the intent that tap started.
        main.findViewById(R.id.lin_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = main.findViewById(R.id.rel_20);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        return Robolectric.buildActivity(KaowuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((KaowuModel.ListDataBean) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    static View item(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps a date field, turns the picker's wheels to the day and confirms. */
    static void pickDate(Activity a, int field, LocalDate day) {
        // Taps the field, sets the first three wheels found in the dialog as year, month and day
        // in view-tree order, confirms with tv_finish, then idles 600 ms.
        a.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(day.getYear());
        wheels.get(1).setValue(day.getMonthValue());
        wheels.get(2).setValue(day.getDayOfMonth());
        picker.findViewById(R.id.tv_finish).performClick();
        idle();
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // Depth-first in view-tree order, and a NumberPicker's own children are not searched.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void pickRange(KaowuTimeActivity dates, LocalDate from, LocalDate to) {
        // The first tap starts from the current month; the second starts from the month the first
        // one left the calendar on.
        View calendar = dates.findViewById(R.id.appoint_calendar);
        tapDay(calendar, tapDay(calendar, YearMonth.now(), from), to);
    }

    /** Turns the range calendar from the shown month to the day's month and taps the day; returns that month. */
    static YearMonth tapDay(View calendar, YearMonth shown, LocalDate day) {
        // Measures in dp: the month arrows are tapped 22 dp down, half a cell from either edge,
        // and the day grid begins 72 dp down with seven equal columns.
        float d = calendar.getResources().getDisplayMetrics().density;
        float cell = calendar.getWidth() / 7f;
        YearMonth target = YearMonth.from(day);
        while (!shown.equals(target)) {
            boolean back = shown.isAfter(target);
            tap(calendar, back ? cell / 2 : calendar.getWidth() - cell / 2, 22 * d);
            shown = back ? shown.minusMonths(1) : shown.plusMonths(1);
        }
        // Weeks start on Sunday, since getValue() % 7 turns Sunday's 7 into 0; for a month
        // starting on Wednesday (3), day 15 is index 3 + 14 = 17, column 3 of row 2.
        int index = target.atDay(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Rows needed for the month, rounded up: a 31-day month starting on Wednesday needs (3 +
        // 31 + 6) / 7 = 5.
        int rows = (target.atDay(1).getDayOfWeek().getValue() % 7 + target.lengthOfMonth() + 6) / 7;
        // Each row is the space below the 72 dp header split among the rows, but at most 40 dp.
        float row = Math.min(40 * d, (calendar.getHeight() - 72 * d) / rows);
        tap(calendar, cell * (index % 7) + cell / 2, 72 * d + row * (index / 7) + row / 2);
        return shown;
    }

    private static void tap(View v, float x, float y) {
        // A down and an up at the same point 50 ms apart form a tap; idle then runs what the tap
        // posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and drags the pull layout up past its footer. */
    static void pullUp(View layout, ListView list) {
        // Shows the last row first, so the drag goes past the footer rather than scrolling the
        // list.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 px above the bottom, moves up 60 px at a time over ten steps and ends
        // 600 px higher.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 20;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
    }
}
