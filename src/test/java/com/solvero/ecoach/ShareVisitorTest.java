/*
 * Drives the visitor list reached from the home tab: three counters for today, week and all, and
 * rows that show the visitor's phone, the kind of share and a dial button. Switching tabs reloads
 * the list. The all tab pages ten rows at a time up to twelve, then reports no more data, and
 * pulling down starts over at the first page. Other tests check that a refreshed row without an
 * avatar drops the old picture, that a coach with no visitors sees only the empty view, and that
 * failed pulls and a screen closed early end without error. loadMore scrolls to the last row
 * before pulling up.
 */
package com.solvero.ecoach;

import static com.solvero.ecoach.MoneyBase.settle;
import static com.solvero.ecoach.OrdersManageTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.VisitorActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Visitors: the home tab's 访客记录 lists today's, the week's or all visitors, paged, with a dial button. */
public class ShareVisitorTest extends ShareBase {

    @Test
    public void visitorsOfTodayWeekAllPagedAndDialled() {
        MainActivity main = login();
        VisitorActivity v = open(main, R.id.txt_fkjl, VisitorActivity.class);
        ListView list = v.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        // The counters read today 2, week 4 and all 12, matching the row counts the tab taps below
        // reach.
        assertEquals(Arrays.asList("2", "4", "12"), Arrays.asList(text(v, R.id.txt_day), text(v, R.id.txt_week), text(v, R.id.txt_all)));
        // The first page is today's: two visitors, each row giving the phone and then the kind of
        // share.
        assertEquals(Arrays.asList("13500000002", "招生段子"), texts(list.getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList("13500000001", "招生海报"), texts(list.getChildAt(1)).subList(0, 2));

        list.getChildAt(0).findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The row's call button opens the dialer with that visitor's number.
        assertEquals("tel:13500000002", dial.getDataString());

        tap(v.findViewById(R.id.lay_week));
        waitFor(() -> list.getCount() == 4);
        tap(v.findViewById(R.id.lay_all));
        // The all tab's first page holds 10 of the 12 visitors.
        waitFor(() -> list.getCount() == 10);
        loadMore(list, v.findViewById(R.id.refresh_view));
        waitFor(() -> list.getCount() == 12);
        // Position 11 is the last of 12, so the last laid-out child holds the twelfth visitor.
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("13500000012", texts(list.getChildAt(list.getChildCount() - 1)).get(0));
    }

    /** After the last page: no more data, the page stays; tapping the chosen tab keeps the list; pulling down starts over. */
    @Test
    public void pagingStopsAtTheEndAndRefreshStartsOver() {
        VisitorActivity v = open(login(), R.id.txt_fkjl, VisitorActivity.class);
        ListView list = v.findViewById(R.id.listView);
        View refresh = v.findViewById(R.id.refresh_view);
        waitFor(() -> list.getCount() == 2);
        tap(v.findViewById(R.id.lay_all));
        waitFor(() -> list.getCount() == 10);
        loadMore(list, refresh);
        waitFor(() -> list.getCount() == 12);

        // A further page is asked for, but none is left: the end toast shows and the 12 rows stay.
        loadMore(list, refresh);
        waitFor(() -> "没有更多数据了 ...".equals(toast()));
        assertEquals(12, list.getCount());

        // Tapping the tab already chosen does not reload; the 12 rows are still there half a
        // second later.
        tap(v.findViewById(R.id.lay_all));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(12, list.getCount());

        // Back at the top, a pull down refreshes and the list returns to the first page of 10.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(refresh, 400);
        waitFor(() -> list.getCount() == 10);
    }

    /** A new visitor without an avatar, on top after a refresh, does not keep the picture of the row's last visitor. */
    @Test
    public void visitorWithoutAvatarAfterARefresh() throws Exception {
        VisitorActivity v = open(login(), R.id.txt_fkjl, VisitorActivity.class);
        ListView list = v.findViewById(R.id.listView);
        // The wait also needs the first row's avatar set as a RoundedDrawable, so the later check
        // would catch that picture if it were kept.
        waitFor(() -> list.getCount() == 2
                && ((ImageView) list.getChildAt(0).findViewById(R.id.headImg)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The new visitor belongs to coach 7 and has an empty avatar, timed at 23:59 today so that
        // it comes first among today's rows.
        addToServer("visitors", "{\"coach_id\": 7, \"share_type\": 0, \"weixin_headportrait\": \"\", \"student_phone\": \"13500000099\", "
                + "\"time\": \"" + LocalDate.now() + " 23:59\"}");
        pull(v.findViewById(R.id.refresh_view), 400);
        waitFor(() -> list.getCount() == 3);
        assertEquals("13500000099", texts(list.getChildAt(0)).get(0));
        // The row now shows the new visitor, and it must not keep the previous visitor's
        // RoundedDrawable.
        assertFalse(((ImageView) list.getChildAt(0).findViewById(R.id.headImg)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    /** The visitors are the logged-in coach's own: the second coach has none and sees the empty view. */
    @Test
    public void anotherCoachSeesTheEmptyView() {
        // loginAs signs in through the login screen as the second coach, who has no visitors.
        VisitorActivity v = open(loginAs("13900139000"), R.id.txt_fkjl, VisitorActivity.class);
        waitFor(() -> v.findViewById(R.id.lay_norecord).getVisibility() == View.VISIBLE);
        // With no records, the list area is hidden and all three counters read 0.
        assertEquals(View.GONE, v.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(text(v, R.id.txt_day), text(v, R.id.txt_week), text(v, R.id.txt_all)));
        // Tapping the empty view leaves it shown half a second later.
        tap(v.findViewById(R.id.lay_norecord));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, v.findViewById(R.id.lay_norecord).getVisibility());
    }

    /** Failed pulls (dropped, HTTP error, offline) end as failed; a list left before its answer stays quiet. */
    @Test
    public void failedPullsEndAsFailedAndAListLeftEarlyStaysQuiet() {
        VisitorActivity v = open(login(), R.id.txt_fkjl, VisitorActivity.class);
        ListView list = v.findViewById(R.id.listView);
        View refresh = v.findViewById(R.id.refresh_view);
        waitFor(() -> list.getCount() == 2);
        // As the javadoc orders them, -1 drops the connection and 500 gives an HTTP error; both
        // end with the header at 刷新失败.
        server.answerError("coachShare/getLookRecord.action", -1);
        pull(refresh, 400);
        waitFor(() -> "刷新失败".equals(header(refresh)));
        server.answerError("coachShare/getLookRecord.action", 500);
        pull(refresh, 400);
        waitFor(() -> "刷新失败".equals(header(refresh)));
        offline(true);
        // Offline, the load-more has failed by the time pull returns, so the footer is read
        // without waitFor.
        loadMore(list, refresh);
        assertEquals("加载失败", footer(refresh));

        offline(false);
        server.answerError("coachShare/getLookRecord.action", 0);
        // The screen is built and destroyed while server's lock is held, so server work
        // synchronizing on it waits until the screen is gone; settle then delivers the answer to
        // it.
        synchronized (server) {
            Robolectric.buildActivity(VisitorActivity.class).setup().pause().stop().destroy();
        }
        settle();
    }

    /** Scrolls the list to its end and pulls up. */
    private static void loadMore(ListView list, View refresh) {
        // getCount() - 1 is the last row; with 12 rows that is position 11.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(refresh, -400);
    }
}
