/*
 * Drives the red-packet screens with Robolectric against the test backend in `server`. One test
 * reaches the packet list from the wallet, checks its four filter tabs and claims a packet.
 * Another moves the server clock so that a claim is refused, then checks a coach who has no
 * packets. The third confirms a student in the task list to pop up a lesson packet. Each test logs
 * in first and walks from screen to screen with the MoneyBase helpers, and it waits with waitFor
 * before asserting anything that depends on a server answer. The two static helpers read the
 * visible rows' state labels and search a view tree for a shown view.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.solvero.ecoach.activity.LessonAboutRedEnvelopeActivity;
import com.solvero.ecoach.activity.MyPurseActivity;
import com.solvero.ecoach.activity.RedPacketActivity;
import com.solvero.ecoach.activity.TaskListActivity;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Red packets: the wallet's list with four filters, claiming one, and the page after a lesson's packet. */
public class MoneyRedPacketTest extends MoneyBase {

    @Test
    public void walletRedPacketsFilterAndClaim() {
        // meRow opens the wallet from its Me-tab row. Waiting for the seeded balance matters
        // because the end of the test expects it to grow by the claimed packet, from 268.5 to
        // 270.5.
        ActivityController<MyPurseActivity> purse = meRow(login(), R.id.person_purse, MyPurseActivity.class);
        waitFor(() -> text(purse.get(), R.id.my_purse_ye).equals("268.5元"));
        tap(purse.get().findViewById(R.id.purse_red_packet));
        RedPacketActivity red = next(purse.get(), RedPacketActivity.class).get();
        ListView list = red.findViewById(R.id.recycler_view);
        // The list fills only when the server answers, so the test waits for three rows before
        // reading any labels.
        waitFor(() -> list.getCount() == 3);
        // newest first: unclaimed 2 yuan, expired 1.5, claimed 3
        assertEquals(List.of("立即领取", "已失效", "已领取"), states(list));

        // The filter tabs are lin_1 for unclaimed, lin_2 for claimed, lin_3 for expired and lin_0
        // for all, as the asserted labels show.
        tap(red.findViewById(R.id.myhours_lin_1));
        assertEquals(List.of("立即领取"), states(list));
        tap(red.findViewById(R.id.myhours_lin_2));
        assertEquals(List.of("已领取"), states(list));
        assertEquals("3", text(list.getChildAt(0), R.id.red_packet_sum));
        tap(red.findViewById(R.id.myhours_lin_3));
        assertEquals(List.of("已失效"), states(list));
        assertEquals("1.5", text(list.getChildAt(0), R.id.red_packet_sum));

        // an expired row ignores the tap: no request, no dialog
        Dialog before = ShadowDialog.getLatestDialog();
        // Under the expired filter the only row is at position 0. Comparing the latest dialog by
        // identity proves that the tap created no dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        // claim the unclaimed one from "all": its amount pops up, the list reloads it as claimed
        tap(red.findViewById(R.id.myhours_lin_0));
        // Back on "all", row 0 is the unclaimed 2-yuan packet, because the list is ordered newest
        // first.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> dialogWith(R.id.getred_money_txt) != null);
        Dialog got = dialogWith(R.id.getred_money_txt);
        assertEquals("2", text(got.getWindow().getDecorView(), R.id.getred_money_txt));
        // After the reload there are still three rows, so the count alone cannot show that the
        // reload happened. The first label turning to claimed is what proves it.
        waitFor(() -> list.getCount() == 3 && states(list).get(0).equals("已领取"));
        assertEquals("2", text(list.getChildAt(0), R.id.red_packet_sum));
        tap(got.findViewById(R.id.getred_close_imgbtn));
        assertTrue(!got.isShowing());

        // the wallet now holds the 2 yuan
        red.finish();
        back(purse);
        waitFor(() -> text(purse.get(), R.id.my_purse_ye).equals("270.5元"));
    }

    @Test
    public void claimRefusedOrNothingToShow() {
        // the packet expires while the list is open: the server refuses, the row turns expired
        ActivityController<MyPurseActivity> purse = meRow(login(), R.id.person_purse, MyPurseActivity.class);
        tap(purse.get().findViewById(R.id.purse_red_packet));
        RedPacketActivity red = next(purse.get(), RedPacketActivity.class).get();
        ListView list = red.findViewById(R.id.recycler_view);
        waitFor(() -> list.getCount() == 3);
        // Moving the server clock six days ahead makes the unclaimed packet expire on the server
        // while the open list still offers it. idle runs any pending main-looper work before the
        // tap.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(6)));
        idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> "红包已过期".equals(toast()));
        waitFor(() -> list.getCount() == 3 && states(list).get(0).equals("已失效"));
        // A refused claim opens no amount dialog.
        assertNull(dialogWith(R.id.getred_money_txt));

        // a coach without packets is told so
        ActivityController<MyPurseActivity> other = meRow(loginAs("13900139000"), R.id.person_purse, MyPurseActivity.class);
        tap(other.get().findViewById(R.id.purse_red_packet));
        RedPacketActivity none = next(other.get(), RedPacketActivity.class).get();
        waitFor(() -> "您没有该红包".equals(toast()));
        assertEquals(0, ((ListView) none.findViewById(R.id.recycler_view)).getCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void lessonPacketOpensRedPacketPage() {
        // confirm a pending student in the task list: the lesson's red packet pops up
        android.app.Activity main = login();
        tap(main.findViewById(R.id.lay_dsk));
        TaskListActivity tasks = next(main, TaskListActivity.class).get();
        View root = tasks.getWindow().getDecorView();
        // find returns only shown views, so this wait passes once a confirm button is actually on
        // screen.
        waitFor(() -> find(root, R.id.tasklist_queren_txt) != null);
        tap(find(root, R.id.tasklist_queren_txt));
        waitFor(() -> dialogWith(R.id.getred_img) != null);
        Dialog packet = dialogWith(R.id.getred_img);
        // Tapping the packet image dismisses the dialog and starts the lesson packet page that is
        // checked next.
        tap(packet.findViewById(R.id.getred_img));
        waitFor(() -> !packet.isShowing());

        LessonAboutRedEnvelopeActivity page = next(tasks, LessonAboutRedEnvelopeActivity.class).get();
        assertEquals("红包金额", text(page, R.id.about_red_txt));
        assertEquals("2", text(page, R.id.red_amount_txt));
        assertEquals("感谢您及时确认学员到课，请领取确认红包", text(page, R.id.happy_moment_txt).trim());
        assertEquals(View.VISIBLE, page.findViewById(R.id.yuan).getVisibility());
        tap(page.findViewById(R.id.more_back));
        assertTrue(page.isFinishing());

        // the packet is in the wallet's list, claimed
        ListView list = start(RedPacketActivity.class, null).findViewById(R.id.recycler_view);
        waitFor(() -> list.getCount() == 4);
        assertEquals("已领取", states(list).get(0));
        assertEquals("2", text(list.getChildAt(0), R.id.red_packet_sum));
    }

    /** The state label of every shown row. */
    static List<String> states(ListView list) {
        // idle runs pending main-looper work so that the row views show the latest adapter data.
        idle();
        List<String> out = new ArrayList<>();
        // Only rows that are currently laid out have child views, so labels of rows off screen are
        // not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.red_packet_state));
        }
        return out;
    }

    /** The first shown view with this id. */
    static View find(View v, int id) {
        // isShown also fails when an ancestor is hidden. A view carrying the id inside a hidden
        // container is therefore never returned.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        // The search is depth-first and returns the first match in child order.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
