/*
 * Robolectric tests for the schedule tab in its two modes. A booking coach sees the day's bookings
 * with attended and absent actions and status tabs, while the default login sees its own slots per
 * day with detail and create entries. Most tests log in, wait for a known row, tap views and read
 * the resulting toasts, dialogs and row texts, and some check server state through the Retrofit
 * api service directly. The server can be made to fail a path with answerError, and inside
 * synchronized (server) blocks its answers are held so several taps are made before any answer
 * arrives. The lesson review pages reached from a booking row, and the default times the review
 * page picks late in the day, are covered too.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.CreatSchedulingActivity;
import com.solvero.ecoach.activity.LessonAboutRedEnvelopeActivity;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.PublicLogActivity;
import com.solvero.ecoach.activity.SchedulingActivity;
import com.solvero.ecoach.activity.TeachLogActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.model.RedPacketModel;

import java.time.LocalDate;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The schedule tab in both modes, and the lesson review written and read from it. */
public class ScheduleTabTest extends ScheduleBase {

    /**
     * Marks one booking attended, which pops a red packet leading to its page and marks it claimed
     * on the server. Marks the other absent with no packet, then walks the status tabs and two
     * other days.
     */
    @Test
    public void bookingModeDayTabsConfirmAbsentAndRedPacket() throws Exception {
        MainActivity main = loginAs(BOOKING_COACH);
        View tab = scheduleTab(main, "吴刚");
        ViewGroup list = bookings(tab);
        assertTrue(texts(list).containsAll(List.of("科目二", "09:00-11:00", "约课人数 2", "普通名额3", "剩余2", "陈大伟")));

        // attended: the row changes and a confirmation red packet pops up
        tap(row(list, "吴刚").findViewById(R.id.tasklist_queren_txt));
        // The row changes only after the server's success toast.
        waitFor(() -> "修改成功！".equals(toast()));
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        assertTrue(texts(row(list, "吴刚")).containsAll(List.of("已上课", "教练点评")));
        // Tapping the packet image closes the dialog and starts the packet page, whose amount
        // reads 2.
        tap(packet.findViewById(R.id.getred_img));
        waitFor(() -> !packet.isShowing());
        LessonAboutRedEnvelopeActivity page = next(main, LessonAboutRedEnvelopeActivity.class);
        assertEquals("2", ((TextView) page.findViewById(R.id.red_amount_txt)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.happy_moment_txt)).getText().toString().contains("确认红包"));
        // Claimed state is read straight from the api: the first packet listed for id 8 must have
        // isReceive 1.
        RedPacketModel.DataBean claimed = Retrofit.getApiService().getRedpacketList(8).execute().body().getData().get(0);
        assertEquals(Integer.valueOf(1), claimed.getIsReceive());

        // absent: no red packet this time
        tap(row(list, "陈大伟").findViewById(R.id.tasklist_wei_txt));
        waitFor(() -> texts(row(list, "陈大伟")).contains("旷课") && !texts(row(list, "陈大伟")).contains("确认上课"));
        // assertSame proves that no new dialog was recorded after the absent tap.
        assertSame(packet, ShadowDialog.getLatestDialog());

        // the tabs ask the server again: waiting / to review / done
        tap(tab.findViewById(R.id.myhours_lin_1));
        waitShown(list, "约课人数 0");
        tap(tab.findViewById(R.id.myhours_lin_2));
        waitShown(list, "吴刚");
        assertFalse(texts(list).contains("陈大伟"));
        tap(tab.findViewById(R.id.myhours_lin_3));
        waitShown(list, "陈大伟");
        assertFalse(texts(list).contains("吴刚"));

        // a day tap loads that day; a day without slots says so
        tap(tab.findViewById(R.id.myhours_lin_0));
        waitShown(list, "吴刚");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        tapDay(tab, tomorrow);
        waitShown(list, "14:00-16:00");
        assertTrue(texts(row(list, "吴刚")).contains("待上课"));
        // Two days ahead has no slots, so the tab shows its empty text instead of rows.
        tapDay(tab, tomorrow.plusDays(1));
        waitShown(tab, "您今天暂无排班\n\n点击刷新");
    }

    /**
     * A booking handled through the api outside the screen makes the screen's later confirm get a
     * refusal, shown in a dialog while the row keeps its button. In the waiting tab, confirming a
     * row removes it.
     */
    @Test
    public void bookingRowRefusedOrRemovedInWaitingTab() throws Exception {
        MainActivity main = loginAs(BOOKING_COACH);
        View tab = scheduleTab(main, "吴刚");
        ViewGroup list = bookings(tab);

        // handled elsewhere meanwhile: the server's refusal shows in a dialog, the row stays
        assertEquals(0, Retrofit.getApiService().taskOperate(1012, 2).execute().body().getStatus());
        tap(row(list, "陈大伟").findViewById(R.id.tasklist_queren_txt));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("该预约已处理过，请刷新后查看", ((TextView) refused.findViewById(R.id.message)).getText().toString());
        tap(refused.findViewById(R.id.positiveButton));
        assertFalse(refused.isShowing());
        assertTrue(texts(row(list, "陈大伟")).contains("确认上课"));

        // in the waiting tab a confirmed row leaves the list
        tap(tab.findViewById(R.id.myhours_lin_1));
        // The waiting tab loads again without the row that was already handled.
        waitGone(list, "陈大伟");
        tap(row(list, "吴刚").findViewById(R.id.tasklist_queren_txt));
        waitGone(list, "吴刚");
        assertTrue(texts(list).contains("约课人数 0"));
        // The server keeps the confirmed booking with order state 2 in today's first slot.
        assertEquals(2, Retrofit.getApiService().Scheduling(8, 1, yyyyMMdd(LocalDate.now())).execute().body()
                .getData().get(0).getOrder_list().get(0).getOrder_state());
    }

    /**
     * Confirms two rows of the waiting tab back to back, the second while the first answer still
     * waits to be handled. Both rows must leave and the count must drop to 0.
     */
    @Test
    public void twoRowsConfirmedBeforeEitherAnswerInWaitingTab() throws Exception {
        MainActivity main = loginAs(BOOKING_COACH);
        View tab = scheduleTab(main, "吴刚");
        ViewGroup list = bookings(tab);
        tap(tab.findViewById(R.id.myhours_lin_1));
        MoneyBase.settle();
        // the second tap comes while the first answer waits to be handled: that answer removes the
        // first row, and the second still leaves the list
        row(list, "吴刚").findViewById(R.id.tasklist_queren_txt).performClick();
        // The sleeps give each request time to be answered without idling, so the first answer is
        // still pending when the second tap comes.
        Thread.sleep(1000);
        row(list, "陈大伟").findViewById(R.id.tasklist_queren_txt).performClick();
        Thread.sleep(1000);
        waitGone(list, "陈大伟");
        assertFalse(texts(list).contains("吴刚"));
        assertTrue(texts(list).contains("约课人数 0"));
    }

    /**
     * The default login's tab lists its own slots with no top tab bar and switches days. It
     * survives two quick day taps, opens a slot's detail and the create form, and on an empty day
     * offers a button that starts the form with iscreat true.
     */
    @Test
    public void ownSlotsModeListsDayOpensDetailAndCreate() throws Exception {
        MainActivity main = login();
        View tab = scheduleTab(main, "14:00-16:00");
        ListView list = tab.findViewById(R.id.list_view);
        assertTrue(texts(list).containsAll(List.of("科目二", "08:00-10:00", "状态：展示", "普通名额3.0", "剩余2.0",
                "考前名额1.0", "剩余0.0", "科目三")));
        assertEquals(View.GONE, tab.findViewById(R.id.lin_top).getVisibility());

        tapDay(tab, LocalDate.now().plusDays(1));
        waitShown(list, "15:00-17:00");
        assertTrue(texts(row(list, "15:00-17:00")).contains("状态：已停课"));
        assertFalse(texts(list).contains("08:00-10:00"));
        // two quick day taps, answered only after the second: each of the second day's slots shows once
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Holding the server's lock keeps both day requests unanswered until both taps are made.
        synchronized (server) {
            tapDay(tab, LocalDate.now());
            tapDay(tab, tomorrow);
        }
        // The expected row count comes from the same api call for id 7 and tomorrow's date.
        int slots = Retrofit.getApiService().SchedulingNewTwo(7, yyyyMMdd(tomorrow)).execute().body().getData().size();
        waitFor(() -> rows(list) == slots);
        // Once the count matches, the short sleep and idle let any late answer land. The count
        // must still match, so no slot is listed twice.
        Thread.sleep(500);
        idle();
        assertEquals(slots, rows(list));
        tap(row(list, "09:00-11:00").findViewById(R.id.itemview));
        SchedulingActivity detail = next(main, SchedulingActivity.class);
        waitShown(detail.findViewById(android.R.id.content), "张小明");
        assertTrue(texts(detail.findViewById(android.R.id.content)).containsAll(List.of("科目二", "班型：C1普通班", "李晓红")));

        tap(tab.findViewById(R.id.tv_creat_new));
        CreatSchedulingActivity create = next(main, CreatSchedulingActivity.class);
        // A new form shows the no-class-type choice by default.
        assertEquals("不指定班型", ((TextView) create.findViewById(R.id.class_type)).getText().toString());

        // a day without slots offers to create one
        tapDay(tab, LocalDate.now().plusDays(3));
        waitFor(() -> tab.findViewById(R.id.tv_creat_lesson).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        tap(tab.findViewById(R.id.tv_creat_lesson));
        assertTrue(next(main, CreatSchedulingActivity.class).getIntent().getBooleanExtra("iscreat", false));
    }

    /**
     * Marks a booking attended, closes the packet dialog, writes a review using the half-hour time
     * list, then reads it back from the same row.
     */
    @Test
    public void reviewWrittenThenRead() throws Exception {
        MainActivity main = loginAs(BOOKING_COACH);
        View tab = scheduleTab(main, "吴刚");
        ViewGroup list = bookings(tab);
        tap(row(list, "吴刚").findViewById(R.id.tasklist_queren_txt));
        waitFor(() -> texts(row(list, "吴刚")).contains("教练点评"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.getred_close_imgbtn));

        tap(row(list, "吴刚").findViewById(R.id.tasklist_dianqin_txt));
        PublicLogActivity log = next(main, PublicLogActivity.class);
        View page = log.findViewById(android.R.id.content);
        // The log page shows the date in ISO form, as LocalDate.toString gives it.
        String today = LocalDate.now().toString();
        assertTrue(texts(page).containsAll(List.of("YK20001011", "吴刚", "13700000007", "科目二", today)));
        View publish = viewWithText(page, "发布");
        tap(publish);
        assertEquals("描述不能为空", toast());

        // times from the half-hour list
        tap(log.findViewById(R.id.time_up));
        // pickTime clicks the matching entry in the popup that the time field opened.
        pickTime("09:00");
        tap(log.findViewById(R.id.time_over));
        pickTime("11:00");
        assertEquals("11:00", ((TextView) log.findViewById(R.id.time_over)).getText().toString());
        ((EditText) log.findViewById(R.id.edt_log)).setText("侧方停车已掌握");
        tap(publish);
        waitFor(log::isFinishing);
        assertEquals("发布成功", toast());

        // back on the tab the row now offers the review to read
        tap(tab.findViewById(R.id.myhours_lin_0));
        // After the day loads again, the row's review action changes to reading the review.
        waitShown(list, "查看点评");
        tap(row(list, "吴刚").findViewById(R.id.tasklist_dianqin_txt));
        TeachLogActivity read = next(main, TeachLogActivity.class);
        View shown = read.findViewById(android.R.id.content);
        waitShown(shown, "侧方停车已掌握");
        assertTrue(texts(shown).containsAll(List.of("吴刚", "13700000007", today + " 09:00-11:00")));
    }

    /**
     * Shifts the default zone so the local clock reads 23:50. The review page then starts its
     * times at 00:00 and ends them at 02:00.
     */
    @Test
    public void lateInTheDayTheTimesWrapToTheNextDay() {
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is now 23:50
        long day = 24 * 3600 * 1000L;
        // System time modulo a day is the UTC time of day, so this is the offset that makes now
        // read 23:50. At UTC 20:00 it is +3:50. At UTC 02:00 it is 21:50, above half a day, so the
        // next line folds it to -2:10.
        long offset = Math.floorMod((23 * 60 + 50) * 60 * 1000L - System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "late"));
        try {
            PublicLogActivity log = start(PublicLogActivity.class, null);
            // From 23:50 the start moves past midnight to 00:00, and the end two hours later reads
            // 02:00.
            assertEquals("00:00", ((TextView) log.findViewById(R.id.time_up)).getText().toString());
            assertEquals("02:00", ((TextView) log.findViewById(R.id.time_over)).getText().toString());
        } finally {
            // Restored in finally so later tests keep the machine's zone even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The mode check fails first on the network and then with an HTTP error, yet the booking day
     * still loads. Afterwards, a tab request held by the server lock is answered only after the
     * main screen is destroyed.
     */
    @Test
    public void failedModeChecksStillLoadTheDayAndLateAnswersAreDropped() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, BOOKING_COACH, PASSWORD);
        waitFor(login::isFinishing);
        // MainActivity is built by hand from the login's Intent, and its controller is kept so the
        // screen can be destroyed below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        // the mode check fails on the network, later it answers an HTTP error: the day's bookings load all the same
        server.answerError("coachSchedule/coachScheduling.action", -1);
        View tab = scheduleTab(main.get(), "吴刚");
        server.answerError("coachSchedule/coachScheduling.action", 500);
        tapDay(tab, LocalDate.now());
        waitShown(bookings(tab), "吴刚");
        // a tab's bookings answered after the screen has closed change nothing
        synchronized (server) {
            tap(tab.findViewById(R.id.myhours_lin_1));
            main.pause().stop().destroy();
        }
        Thread.sleep(500);
        // The test fails only on a thrown exception: the held answer arrives after destroy and
        // must change nothing.
        idle();
    }

    /**
     * A failed day load shows a clickable retry text. A network failure on retry shows the failure
     * text again, and a retry that succeeds loads the day.
     */
    @Test
    public void ownSlotsFailingToLoadOfferARetry() {
        View tab = scheduleTab(login(), "14:00-16:00");
        TextView retry = tab.findViewById(R.id.loadfailed);
        server.answerError("coachSchedule/SchedulingNewTwo.action", 500);
        tapDay(tab, LocalDate.now().plusDays(1));
        waitFor(() -> retry.isShown() && retry.isClickable());
        server.answerError("coachSchedule/SchedulingNewTwo.action", -1);
        tap(retry);
        waitFor(() -> "加载失败，点击重试 ...".equals(retry.getText().toString()) && retry.isClickable());
        server.answerError("coachSchedule/SchedulingNewTwo.action", 0);
        tap(retry);
        waitShown(tab.findViewById(R.id.list_view), "15:00-17:00");
    }

    /**
     * Counts only the adapter's own rows by unwrapping the HeaderViewListAdapter, leaving out
     * header and footer views.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Clicks each item equal to the time in the latest popup's list, then idles. If no item
     * matches, nothing is clicked.
     */
    private static void pickTime(String time) {
        ListView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.time_listview);
        for (int i = 0; i < times.getAdapter().getCount(); i++) {
            if (time.equals(times.getAdapter().getItem(i))) {
                times.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null when none matches.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
