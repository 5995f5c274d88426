/*
 * Robolectric tests that drive a logged-in coach's own-slots schedule tab through a slot's detail
 * screen, the slot form used to create and edit, and the day chooser, checking toasts, alert
 * messages and the texts shown after each step. Every test logs in and waits for the tab's
 * 14:00-16:00 row, then moves between screens by tapping views, capturing the Intent each screen
 * starts and building the next activity from that Intent. Results go back through returnResult,
 * which hands the callee's result code and Intent to the caller. Alerts are found through
 * ShadowAlertDialog's latest-dialog record, which answer resets so a later wait sees only a new
 * alert. Server state carries from step to step, so later assertions rely on the bookings
 * cancelled or slots saved earlier in the same test.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solvero.ecoach.activity.ChooseDateActivity;
import com.solvero.ecoach.activity.CreatSchedulingActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.SchedulingActivity;
import com.solvero.ecoach.widget.calendarview.weiget.CalendarView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A slot's detail, creating and editing slots, and choosing their days. */
public class ScheduleSlotTest extends ScheduleBase {
    /**
     * Captured once per test instance. Every day in the assertions is an offset from it, so
     * expected labels such as the detail's date line are built from this value rather than from
     * fixed dates.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Walks one slot from shown to stopped and back. The dial icon starts ACTION_DIAL, both
     * bookings are cancelled, the stop button refuses while any booking remains and stops once
     * none do, and the stopped slot's bottom button opens the form that reopens it.
     */
    @Test
    public void slotDetailDialCancelStopAndReopen() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        // Tomorrow's 09:00-11:00 slot has two booked students. Its quota lines show 2 common seats
        // with 1 left and 1 exam seat with 0 left.
        SchedulingActivity detail = openSlot(main, tab, today.plusDays(1), "09:00-11:00", "状态：展示");
        View page = detail.findViewById(android.R.id.content);
        waitShown(page, "张小明");
        assertTrue(texts(page).containsAll(List.of("科目二", "状态：展示", "班型：C1普通班", today.plusDays(1) + " 09:00-11:00",
                "普通名额：2  剩余名额：1", "考前名额：1  剩余名额：0", "李晓红", "停课", "编辑")));
        ListView students = detail.findViewById(R.id.list_view);

        tap(row(students, "张小明").findViewById(R.id.iv_dial));
        // getNextStartedActivity takes the recorded Intent off Robolectric's list, so it is read
        // right after the tap that started it.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        // cancel a booking after a confirmation
        tap(row(students, "张小明").findViewById(R.id.tv_cancel));
        // Cancelling is confirmed through an alert; answer(true) presses its positive button.
        answer(true);
        // The row leaves only after the server has answered, so the test waits instead of
        // asserting at once.
        waitGone(students, "张小明");
        assertEquals("取消预约成功", toast());

        // a slot with bookings cannot be stopped
        tap(detail.findViewById(R.id.bottom_button));
        // While a booking remains, the stop button raises a refusal alert instead of stopping, and
        // confirming it leaves the detail open.
        assertEquals("该课程已有学员预约，请先取消学员课程，再进行停课操作", message());
        answer(true);
        assertFalse(detail.isFinishing());

        tap(row(students, "李晓红").findViewById(R.id.tv_cancel));
        answer(true);
        // The empty view shows once the last booking is gone, which is the state in which the stop
        // button asks for confirmation instead of refusing.
        waitFor(() -> detail.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.bottom_button));
        assertEquals("当前课程无学员预约，您确定停掉该课程吗？", message());
        answer(true);
        // The detail finishes only after the stop request is answered, so the toast is checked
        // after isFinishing turns true.
        waitFor(detail::isFinishing);
        assertEquals("停课成功！", toast());

        // stopped on the server: the tab shows it, its detail offers to open it again
        SchedulingActivity stopped = openSlot(main, tab, today.plusDays(1), "09:00-11:00", "状态：已停课");
        View stoppedPage = stopped.findViewById(android.R.id.content);
        waitShown(stoppedPage, "暂无学员约课");
        assertTrue(texts(stoppedPage).containsAll(List.of("状态：已停课", "开启该课程")));
        assertFalse(texts(stoppedPage).contains("编辑"));
        // On a stopped slot the bottom button starts the form rather than stopping. Its Intent
        // carries the slot, so the form opens with the saved common count of 2.
        tap(stopped.findViewById(R.id.bottom_button));
        Intent edit = shadowOf(stopped).getNextStartedActivity();
        // Robolectric does not launch started activities on its own, so the form is built from the
        // captured Intent.
        CreatSchedulingActivity reopen = Robolectric.buildActivity(CreatSchedulingActivity.class, edit).setup().get();
        assertEquals("2", ((TextView) reopen.findViewById(R.id.common_num)).getText().toString());
        tap(reopen.findViewById(R.id.bt_keep));
        waitFor(reopen::isFinishing);
        // Delivering the form's result to the stopped detail makes it load again. It then shows
        // the shown status with both common seats free.
        returnResult(stopped, edit, reopen);
        waitShown(stoppedPage, "状态：展示");
        assertTrue(texts(stoppedPage).containsAll(List.of("停课", "编辑", "普通名额：2  剩余名额：2")));
    }

    /**
     * Yesterday's slot has already begun, so its booking list has no cancel action and the stop
     * button only toasts that the time has passed.
     */
    @Test
    public void startedSlotOffersNoCancelNorStop() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        // yesterday has only an 08:00 slot; today's 14:00 one leaves the list when it loads
        ListView list = tab.findViewById(R.id.list_view);
        tapDay(tab, today.minusDays(1));
        // On each pass the poll calls idle and also requires the 14:00 row to be gone, so a list
        // still holding today's rows is not taken for yesterday's.
        waitFor(() -> {
            idle();
            return texts(list).contains("08:00-10:00") && !texts(list).contains("14:00-16:00");
        });
        tap(row(list, "08:00-10:00").findViewById(R.id.itemview));
        SchedulingActivity detail = next(main, SchedulingActivity.class);
        ListView students = detail.findViewById(R.id.list_view);
        waitShown(students, "张小明");
        assertFalse(texts(students).contains("取消预约"));
        tap(detail.findViewById(R.id.bottom_button));
        assertEquals("已过当前排课时间", toast());
        assertFalse(detail.isFinishing());
    }

    /**
     * Fills every field through the pickers: index 1 on both list pickers, two common increases
     * and one exam increase from 0, and 18:30-20:00. The days are the chooser's preselected today
     * plus the day three ahead, so two days are saved and the slot appears on both.
     */
    @Test
    public void createSlotWithPickersAndDaysShownOnTab() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        tap(tab.findViewById(R.id.tv_creat_new));
        CreatSchedulingActivity create = next(main, CreatSchedulingActivity.class);
        pick(create.findViewById(R.id.choose_class_type), 1);
        assertEquals("C2周末班", text(create, R.id.class_type));
        pick(create.findViewById(R.id.choose_claas_name), 1);
        assertEquals("科目三", text(create, R.id.class_name));
        tap(create.findViewById(R.id.common_num_increase));
        tap(create.findViewById(R.id.common_num_increase));
        tap(create.findViewById(R.id.test_num_increase));
        // A new form starts its counts at 0 and shows them as decimals, so two increases read 2.0.
        assertEquals("2.0", text(create, R.id.common_num));
        pick(create.findViewById(R.id.choose_class_begintime), 18, 30);
        pick(create.findViewById(R.id.choose_class_endtime), 20, 0);
        // Picked times are shown in 12-hour form with a period prefix, so the 18:30 wheel values
        // read 下午6:30.
        assertEquals("下午6:30", text(create, R.id.class_begintime));
        assertEquals("下午8:00", text(create, R.id.class_endtime));
        // Today starts chosen in the chooser and the day three ahead is added, which gives the 2天
        // label.
        chooseDays(create, today.plusDays(3));
        assertEquals("2天", text(create, R.id.class_days));

        tap(create.findViewById(R.id.bt_keep));
        waitFor(create::isFinishing);
        assertEquals("创建成功，共2天", toast());
        ListView list = tab.findViewById(R.id.list_view);
        // The saved slot is checked on both days. On the later day its row carries the counts as
        // decimals, and on today it sits beside the existing 08:00 row.
        tapDay(tab, today.plusDays(3));
        waitShown(list, "18:30-20:00");
        assertTrue(texts(list).containsAll(List.of("科目三", "状态：展示", "普通名额2.0", "剩余2.0", "考前名额1.0")));
        tapDay(tab, today);
        waitShown(list, "08:00-10:00");
        assertTrue(texts(list).contains("18:30-20:00"));
    }

    /**
     * Each save with a required field missing toasts the first one missing, in this order:
     * subject, a seat count above 0, start time, end time, days. Decreasing the exam count at 0 is
     * refused, and an end picked before any start is refused.
     */
    @Test
    public void createRefusesAnIncompleteForm() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        tap(tab.findViewById(R.id.tv_creat_new));
        CreatSchedulingActivity create = next(main, CreatSchedulingActivity.class);
        tap(create.findViewById(R.id.bt_keep));
        assertEquals("必须指定科目", toast());
        pick(create.findViewById(R.id.choose_claas_name), 0);
        tap(create.findViewById(R.id.bt_keep));
        assertEquals("普通名额或者考前名额必须大于0", toast());
        tap(create.findViewById(R.id.test_num_reduce));
        assertEquals("人数已到最小数", toast());
        tap(create.findViewById(R.id.test_num_increase));
        tap(create.findViewById(R.id.bt_keep));
        assertEquals("请设置开始时间", toast());
        pick(create.findViewById(R.id.choose_class_endtime), 11, 0);
        assertEquals("请先选择开始时间", toast());
        pick(create.findViewById(R.id.choose_class_begintime), 10, 0);
        // 9:00 is before the 10:00 start, so it is refused and not stored, which is why the next
        // save still asks for an end time.
        pick(create.findViewById(R.id.choose_class_endtime), 9, 0);
        assertEquals("结束时间不能小于开始时间", toast());
        tap(create.findViewById(R.id.bt_keep));
        assertEquals("请设置结束时间", toast());
        pick(create.findViewById(R.id.choose_class_endtime), 11, 0);
        tap(create.findViewById(R.id.bt_keep));
        assertEquals("请选择课程日期", toast());
        // None of the refused saves closes the form.
        assertFalse(create.isFinishing());
    }

    /**
     * Saving over a free slot asks first and creates the slot on the confirmed resend. Saving over
     * a slot with bookings is refused outright, and nothing is created.
     */
    @Test
    public void conflictIsAskedThenResentOrRefused() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        ListView list = tab.findViewById(R.id.list_view);

        // over an empty slot: asked, then created on the resend
        CreatSchedulingActivity create = newSlot(main, tab, today.plusDays(2));
        tap(create.findViewById(R.id.bt_keep));
        // The alert appears only after the server answers, so the test polls for it. Earlier
        // answer calls reset the record, so this poll cannot see an older alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("与已有的1节课程时间冲突，是否继续保存？", message());
        answer(true);
        waitFor(create::isFinishing);
        // Only the target day is saved; see newSlot for why today drops out.
        assertEquals("创建成功，共1天", toast());
        tapDay(tab, today.plusDays(2));
        waitShown(list, "10:00-12:00");
        // The overlapping 09:00-11:00 slot stays listed beside the new 10:00-12:00 one.
        assertTrue(texts(list).contains("09:00-11:00"));

        // over a booked slot: refused, the screen stays
        CreatSchedulingActivity blocked = newSlot(main, tab, today.plusDays(1));
        tap(blocked.findViewById(R.id.bt_keep));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The refusal names the booked slot by its date and time.
        assertEquals(today.plusDays(1) + " 09:00-11:00 的课程已有学员预约，时间冲突，不能保存", message());
        answer(true);
        assertFalse(blocked.isFinishing());
        tapDay(tab, today.plusDays(1));
        waitShown(list, "15:00-17:00");
        // Nothing was saved. The day lists its other slots but not 10:00-12:00.
        assertFalse(texts(list).contains("10:00-12:00"));
    }

    /**
     * Opens the edit form from the detail. Lowering the common seats below the bookings is refused
     * by an alert; the seats are then raised to 3 and the slot is moved half an hour later.
     */
    @Test
    public void editSlotTimeAndQuota() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        SchedulingActivity detail = openSlot(main, tab, today.plusDays(1), "09:00-11:00", "状态：展示");
        View page = detail.findViewById(android.R.id.content);
        waitShown(page, "张小明");
        tap(detail.findViewById(R.id.tv_edit));
        Intent request = shadowOf(detail).getNextStartedActivity();
        CreatSchedulingActivity edit = Robolectric.buildActivity(CreatSchedulingActivity.class, request).setup().get();
        assertEquals("上午09:00", text(edit, R.id.class_begintime));

        // fewer seats than bookings is refused
        tap(edit.findViewById(R.id.common_num_reduce));
        tap(edit.findViewById(R.id.common_num_reduce));
        tap(edit.findViewById(R.id.bt_keep));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("名额不能少于已预约人数", message());
        answer(true);
        assertFalse(edit.isFinishing());

        // Three increases from 0 give 3 seats. With one common booking, the detail later shows 2
        // left.
        tap(edit.findViewById(R.id.common_num_increase));
        tap(edit.findViewById(R.id.common_num_increase));
        tap(edit.findViewById(R.id.common_num_increase));
        pick(edit.findViewById(R.id.choose_class_begintime), 9, 30);
        pick(edit.findViewById(R.id.choose_class_endtime), 11, 30);
        tap(edit.findViewById(R.id.bt_keep));
        waitFor(edit::isFinishing);
        // The detail loads again on the form's result and shows the moved time.
        returnResult(detail, request, edit);
        waitShown(page, today.plusDays(1) + " 09:30-11:30");
        assertTrue(texts(page).contains("普通名额：3  剩余名额：2"));
    }

    /**
     * The chooser opens on the current month with today chosen. Tapping tomorrow, the 5th of next
     * month and then today leaves two days, which are returned with code 200 and shown again when
     * the chooser is reopened.
     */
    @Test
    public void chooseDaysOnMonthCalendarReturnedToCreator() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        tap(tab.findViewById(R.id.tv_creat_new));
        CreatSchedulingActivity create = next(main, CreatSchedulingActivity.class);
        tap(create.findViewById(R.id.choose_class_days));
        Intent request = shadowOf(create).getNextStartedActivity();
        ChooseDateActivity chooser = Robolectric.buildActivity(ChooseDateActivity.class, request).setup().get();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(chooser, R.id.title));
        LocalDate later = today.plusMonths(1).withDayOfMonth(5);
        tapChooseDay(chooser, today.plusDays(1));
        tapChooseDay(chooser, later);
        // Tapping a day of the next month moves the title to that month.
        assertEquals(later.getYear() + "年" + later.getMonthValue() + "月", text(chooser, R.id.title));
        // Today starts chosen, so this tap removes it.
        tapChooseDay(chooser, today);
        tap(chooser.findViewById(R.id.bt_keep));
        // Saving returns code 200, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(chooser).getResultCode());
        Intent days = shadowOf(chooser).getResultIntent();
        // The "date" extra holds the days in yyyyMMdd form in tap order. "preDate" holds the same
        // days as year.month.day without zero padding, so the 5th appears as 5.
        assertEquals(List.of(yyyyMMdd(today.plusDays(1)), yyyyMMdd(later)), days.getSerializableExtra("date"));
        assertEquals(later.getYear() + "." + later.getMonthValue() + "." + later.getDayOfMonth(),
                ((List<?>) days.getSerializableExtra("preDate")).get(1));
        returnResult(create, request, chooser);
        assertEquals("2天", text(create, R.id.class_days));

        // opened again it shows the chosen days; cancel returns nothing
        tap(create.findViewById(R.id.choose_class_days));
        // Reopened from the form, the chooser is handed the saved days and marks both on its
        // calendar.
        ChooseDateActivity again = Robolectric.buildActivity(ChooseDateActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().get();
        assertEquals(2, ((CalendarView) again.findViewById(R.id.calendar)).getMultiDate().size());
        // bt_finish closes the chooser without setting a result, so the code stays
        // RESULT_CANCELED.
        tap(again.findViewById(R.id.bt_finish));
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    /**
     * Cleared counts, failing subject and class lists, and a failed confirmed resend each leave
     * the form open.
     */
    @Test
    public void emptyCountsFailedPickersAndAFailedResend() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        tap(tab.findViewById(R.id.tv_creat_new));
        CreatSchedulingActivity create = next(main, CreatSchedulingActivity.class);
        // cleared counts count as 0, tapped or saved
        ((TextView) create.findViewById(R.id.common_num)).setText("");
        ((TextView) create.findViewById(R.id.test_num)).setText("");
        // Blank count fields are read as 0 by their own tap handlers and by save, so save stops at
        // its first check, the missing subject.
        tap(create.findViewById(R.id.common_num));
        tap(create.findViewById(R.id.test_num));
        tap(create.findViewById(R.id.bt_keep));
        assertEquals("必须指定科目", toast());

        // the subjects and classes can't be had: no picker opens
        server.answerError("schedule/getClassKm.action", 500);
        // The dialog recorded before the taps lets the check prove that neither picker opened a
        // new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(create.findViewById(R.id.choose_claas_name));
        tap(create.findViewById(R.id.choose_class_type));
        MoneyBase.settle();
        assertTrue(before == ShadowDialog.getLatestDialog());
        server.answerError("schedule/getClassKm.action", 0);

        // the confirmed resend fails: said so, the screen stays
        CreatSchedulingActivity slot = newSlot(main, tab, today.plusDays(2));
        tap(slot.findViewById(R.id.bt_keep));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The error is set only after the conflict alert shows, so just the resend sent by
        // confirming it fails.
        server.answerError("coachSchedule/addSchedule.action", 500);
        answer(true);
        waitFor(() -> "服务器访问失败".equals(toast()));
        assertFalse(slot.isFinishing());
    }

    /** Before the slot's header has come the stop button does nothing; a cancel answered with an HTTP error keeps the booking. */
    @Test
    public void stopBeforeTheHeaderAndAFailedCancel() {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        // The error is set before the detail opens, so its first load of the slot info already
        // fails.
        server.answerError("schedule/getScheduleInfo.action", 500);
        SchedulingActivity early = openSlot(main, tab, today.plusDays(1), "09:00-11:00", "状态：展示");
        tap(early.findViewById(R.id.bottom_button));
        assertFalse(early.isFinishing());

        server.answerError("schedule/getScheduleInfo.action", 0);
        // The slot info path is restored so the header and bookings load, and only the cancel
        // request fails.
        server.answerError("schedule/cancelClassOrder", 500);
        SchedulingActivity detail = openSlot(main, tab, today.plusDays(1), "09:00-11:00", "状态：展示");
        ListView students = detail.findViewById(R.id.list_view);
        waitShown(students, "张小明");
        tap(row(students, "张小明").findViewById(R.id.tv_cancel));
        answer(true);
        waitFor(() -> "操作失败，请稍后重试".equals(toast()));
        assertTrue(texts(students).contains("张小明"));
    }

    /** Taps a day on the tab, then the slot's row once it shows the status, and opens the detail it starts. */
    private static SchedulingActivity openSlot(MainActivity main, View tab, LocalDate day, String time, String status) {
        ListView list = tab.findViewById(R.id.list_view);
        tapDay(tab, day);
        // The time and the status must appear in the same row. The tab may still show a row with
        // that time from an earlier load or with the slot's previous status, as after a stop.
        waitFor(() -> {
            idle();
            return texts(list).contains(time) && texts(row(list, time)).contains(status);
        });
        tap(row(list, time).findViewById(R.id.itemview));
        return next(main, SchedulingActivity.class);
    }

    /** A new 科目二 slot, one common seat, 10:00-12:00, on the given day only. */
    private CreatSchedulingActivity newSlot(MainActivity main, View tab, LocalDate day) {
        tap(tab.findViewById(R.id.tv_creat_new));
        CreatSchedulingActivity create = next(main, CreatSchedulingActivity.class);
        // Index 0 on the subject picker gives 科目二. Counts start at 0, so one increase gives the
        // single common seat.
        pick(create.findViewById(R.id.choose_claas_name), 0);
        tap(create.findViewById(R.id.common_num_increase));
        pick(create.findViewById(R.id.choose_class_begintime), 10, 0);
        pick(create.findViewById(R.id.choose_class_endtime), 12, 0);
        // Today starts chosen in the chooser, so tapping it unselects it and only day is saved, as
        // the 共1天 toast in the conflict test shows.
        chooseDays(create, day, today);
        return create;
    }

    /** Taps the days (today is chosen at first) and saves them back to the creator. */
    private static void chooseDays(CreatSchedulingActivity create, LocalDate... days) {
        tap(create.findViewById(R.id.choose_class_days));
        // The same request Intent is passed to returnResult so Robolectric can match the result to
        // the request code the form used.
        Intent request = shadowOf(create).getNextStartedActivity();
        ChooseDateActivity chooser = Robolectric.buildActivity(ChooseDateActivity.class, request).setup().get();
        for (LocalDate day : days) {
            tapChooseDay(chooser, day);
        }
        tap(chooser.findViewById(R.id.bt_keep));
        returnResult(create, request, chooser);
    }

    /**
     * Hands the callee's result code and Intent to the caller as the answer to request, then idles
     * so the caller's handling of the result runs before the next assertion.
     */
    private static void returnResult(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** Opens a picker, turns its wheels to the values and taps "完成". */
    private static void pick(View opener, int... values) {
        // Recording the dialog before the tap lets the wait tell the picker apart from any dialog
        // already shown. Values go to the wheels in order, so a time picker takes hour then minute
        // and a list picker takes an item index.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(opener);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        List<NumberPicker> wheels = wheels();
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        finishPicker();
    }

    /**
     * Reads the message of the latest alert, which is the one shown since the previous answer
     * reset the record.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Presses the positive or negative button, idles so its handler and any request it starts can
     * run, then clears the latest-alert record so later waits see only alerts raised afterwards.
     */
    private static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowAlertDialog.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
