/*
 * Exercises the order-grabbing screens: the open-orders tab with its ticker and per-order
 * countdown, the taken and missed tabs, and the robbed-orders feed with its paging. It also covers
 * an order delivered by a push broadcast and server error answers. Tests move the backend clock
 * with setClock to reach countdown ends and expiry, or call the API directly through Retrofit to
 * act as a second coach. The static helpers are also imported by other test classes. next builds
 * the activity from the last started intent, and idle advances the main looper in virtual time.
 * rows forces a tall layout so every data row has a view, and toast reads the custom toast's text.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.OrderManangeActivity;
import com.solvero.ecoach.activity.OrderManangeMoreActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.fragment.OrderFragment;
import com.solvero.ecoach.model.RobbedOrdersModel;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Order management: rob, follow up, the ticker and the robbed-orders feed. */
public class OrdersManageTest extends AppTest {

    @Test
    public void robAnOrderThenConfirmIt() {
        OrderManangeActivity orders = openOrders(login());
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        // Three open orders are seeded for this coach.
        waitFor(() -> rows(list).size() == 3);
        // the ticker shows the latest grabs, newest first: 吴女士 by 李红
        ViewFlipper ticker = (ViewFlipper) orders.findViewById(R.id.vf_notice_scroll);
        assertEquals(3, ticker.getChildCount());
        assertTrue(texts(ticker.getChildAt(0)).containsAll(List.of("李红", "吴女士", "C1")));

        // the countdown ticks once a second
        idle(200);
        TextView rob = (TextView) row(list, "孙先生").findViewById(R.id.order_jiedan_btn);
        String first = rob.getText().toString();
        assertTrue(first, first.matches("接单 00:(29|30):\\d\\d"));
        // Advancing one second of virtual time must change the label.
        idle(1000);
        assertFalse(first.equals(rob.getText().toString()));

        rob.performClick();
        // A successful grab both opens the result dialog and removes the order from the open list,
        // leaving two rows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && rows(list).size() == 2);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).containsAll(List.of("接单成功！", "姓        名：孙先生",
                "驾照类型：C1", "手机号码：13600000003")));
        done.findViewById(R.id.order_tip).performClick();
        assertFalse(done.isShowing());

        // taken tab: the new order waits for a decision
        tab(orders, 1);
        waitFor(() -> row(list, "孙先生") != null);
        View taken = row(list, "孙先生");
        assertTrue(texts(taken).contains("电话：13600000003"));
        taken.findViewById(R.id.order_confirm).performClick();
        waitFor(() -> texts(row(list, "孙先生")).contains("等待学员报名"));
        assertEquals(View.GONE, row(list, "孙先生").findViewById(R.id.order_deal).getVisibility());

        // the feed lists it first
        orders.findViewById(R.id.order_more).performClick();
        OrderManangeMoreActivity more = next(orders, OrderManangeMoreActivity.class);
        ListView feed = (ListView) more.findViewById(R.id.list_view);
        // The feed now has four entries, with the new grab first. The phone number is masked
        // there, unlike on the taken tab.
        waitFor(() -> rows(feed).size() == 4);
        assertTrue(texts(rows(feed).get(0)).containsAll(List.of("接单单号:RO2003", "接单人:王建国", "姓名:孙先生", "电话:136****0003")));
    }

    @Test
    public void pushedOrderTakenByAnotherCoachMovesToMissedOnRefresh() throws Exception {
        login();
        // the push service delivers an order; "当前订单" opens the order screen in a new task
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.solvero.ecoach")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"class_type\":11,\"name\":\"赵先生\",\"drive_type\":\"C1\","
                        + "\"order_sn\":\"RO2001\",\"release_times\":1,\"remind_time\":90}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.order_tip).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The order screen is started from outside an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is checked before the screen is built from that
        // intent.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        OrderManangeActivity orders = Robolectric.buildActivity(OrderManangeActivity.class, intent).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        waitFor(() -> row(list, "赵先生") != null);

        // the second coach grabs it first: the tap is refused and the row stays until a refresh
        assertTrue(Retrofit.getApiService().robOrder(8, "RO2001", 1).execute().body().string().contains("接单成功"));
        idle(200);
        row(list, "赵先生").findViewById(R.id.order_jiedan_btn).performClick();
        waitFor(() -> "手慢了，订单已被其他教练接走".equals(toast()));
        // The refusal leaves the list unchanged. The row disappears only after the pull-to-refresh
        // reloads it.
        assertEquals(3, rows(list).size());
        pull(list);
        waitFor(() -> rows(list).size() == 2);
        assertNull(row(list, "赵先生"));
        // no second page
        idle(1100);
        list.findViewById(R.id.xlistview_footer_hint).performClick();
        waitFor(() -> "暂无更多数据".equals(toast()));
        assertEquals(2, rows(list).size());

        // missed: taken by another coach or expired, display only
        tab(orders, 2);
        waitFor(() -> row(list, "赵先生") != null);
        assertEquals(3, rows(list).size());
        for (View row : rows(list)) {
            assertTrue(texts(row).contains("未接单"));
            assertEquals(View.GONE, row.findViewById(R.id.order_jiedan_lay).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.order_deal).getVisibility());
        }
    }

    @Test
    public void countdownRunsOutAndTheLateTapIsRefused() {
        OrderManangeActivity orders = openOrders(login());
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        waitFor(() -> row(list, "孙先生") != null);
        // the server's clock moves to three seconds before 孙先生's order closes
        long end = 0;
        // The order's end time is read from the adapter item. The server clock is then fixed three
        // seconds before it, so the reloaded countdown starts at 00:00:03.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof RobbedOrdersModel.DataBean.ListBean && "孙先生".equals(((RobbedOrdersModel.DataBean.ListBean) item).getName())) {
                end = ((RobbedOrdersModel.DataBean.ListBean) item).getRob_end_time();
            }
        }
        server.setClock(Clock.fixed(Instant.ofEpochSecond(end - 3), ZoneId.systemDefault()));
        pull(list);
        TextView rob = (TextView) row(list, "孙先生").findViewById(R.id.order_jiedan_btn);
        // as the reload arrives
        waitFor(() -> {
            // Advancing 50 ms per poll catches the label at 00:00:03 before it ticks down.
            idle(50);
            return "接单 00:00:03".equals(rob.getText().toString());
        });
        // After 3.1 s the countdown rests at zero, and two more seconds leave it there.
        idle(3100);
        assertEquals("接单 00:00:00", rob.getText().toString());
        idle(2000);
        assertEquals("接单 00:00:00", rob.getText().toString());
        // With the server clock one second past the end, the late tap is refused as expired.
        server.setClock(Clock.fixed(Instant.ofEpochSecond(end + 1), ZoneId.systemDefault()));
        rob.performClick();
        waitFor(() -> "订单已过期".equals(toast()));

        // the taken tab: cancel one, the other was decided before
        tab(orders, 1);
        waitFor(() -> row(list, "李女士") != null);
        assertTrue(texts(row(list, "周先生")).contains("等待学员报名"));
        // order_concel on the undecided taken order sets its status to the no-intent-to-sign-up
        // text.
        row(list, "李女士").findViewById(R.id.order_concel).performClick();
        waitFor(() -> texts(row(list, "李女士")).contains("学员无意向报名"));
    }

    @Test
    public void feedPagesStopAtTheEnd() {
        OrderManangeActivity orders = openOrders(login());
        orders.findViewById(R.id.order_more).performClick();
        OrderManangeMoreActivity more = next(orders, OrderManangeMoreActivity.class);
        ListView feed = (ListView) more.findViewById(R.id.list_view);
        waitFor(() -> rows(feed).size() == 3);
        // newest grab first, by whoever took it
        assertTrue(texts(rows(feed).get(0)).contains("接单人:李红"));
        View footer = feed.findViewById(R.id.xlistview_footer_hint);
        footer.performClick();
        waitFor(() -> "暂无更多数据".equals(toast()));
        assertEquals(3, rows(feed).size());
        // pages 3 to 11 may still be asked for, then no more
        for (int i = 0; i < 9; i++) {
            idle(1100);
            footer.performClick();
        }
        idle(1100);
        footer.performClick();
        assertEquals("已经到底啦~", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(feed).size());
    }

    @Test
    public void errorAnswersLeaveTheListAndTheCountdownEndsWithTheScreen() {
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        idle(0);
        main.findViewById(R.id.rel_7).performClick();
        // The controller is kept so the screen can be destroyed later in the test.
        ActivityController<OrderManangeActivity> screen = Robolectric.buildActivity(OrderManangeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        OrderManangeActivity orders = screen.get();
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        waitFor(() -> row(list, "孙先生") != null);
        // the claim and the decision answered with a server error: the screen stays as it was
        server.answerError("coachRobOrder/robOrder.action", 500);
        idle(200);
        row(list, "孙先生").findViewById(R.id.order_jiedan_btn).performClick();
        // With a 500 on robOrder, settle lets the failed answer land, and the list still holds its
        // three rows.
        MoneyBase.settle();
        assertEquals(3, rows(list).size());
        server.answerError("coachRobOrder/dealOrder.action", 500);
        tab(orders, 1);
        waitFor(() -> row(list, "李女士") != null);
        row(list, "李女士").findViewById(R.id.order_confirm).performClick();
        // A 500 on dealOrder shows the timeout toast, and the decision buttons stay visible.
        waitFor(() -> "网络请求超时，请稍后再试".equals(toast()));
        assertEquals(View.VISIBLE, row(list, "李女士").findViewById(R.id.order_deal).getVisibility());

        // leaving the screen stops the countdown
        tab(orders, 0);
        waitFor(() -> row(list, "孙先生") != null);
        idle(1200);
        // The item at position 1 is read as an order bean. Its remind_time is sampled after the
        // screen is destroyed and must not change over three more seconds.
        RobbedOrdersModel.DataBean.ListBean order = (RobbedOrdersModel.DataBean.ListBean) list.getItemAtPosition(1);
        screen.pause().stop().destroy();
        int left = order.getRemind_time();
        idle(3000);
        assertEquals(left, (int) order.getRemind_time());
    }

    /** An HTTP error answer to either order list is shown as a failed request. */
    @Test
    public void orderListsAnsweredWithAnErrorShowTheFailure() {
        server.answerError("coachRobOrder/robbedOrders.action", 500);
        server.answerError("coachRobOrder/robbedOrdersMore.action", 500);
        OrderManangeActivity orders = openOrders(login());
        waitFor(() -> "网络请求超时，请稍后再试".equals(toast()));
        // The toast count is recorded so the next wait needs a new toast from the feed screen, not
        // the earlier one.
        int shown = ShadowToast.shownToastCount();
        orders.findViewById(R.id.order_more).performClick();
        next(orders, OrderManangeMoreActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() > shown && "网络请求超时，请稍后再试".equals(toast()));
    }

    @Test
    public void orderTabsShowPassedInOrFetchedOrdersOrTheFailure() throws Exception {
        login();
        // the first tab shows the orders its host passes in (stored, as a bundle may be)
        RobbedOrdersModel passed = new Gson().fromJson(Retrofit.getApiService().robbedOrders(1, 7, 1, 10).execute().body().string(),
                RobbedOrdersModel.class);
        // Writing the model to a throwaway stream proves it serializes, as putSerializable in a
        // stored bundle requires.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(passed);
        ListView first = orderTab(0, passed).findViewById(R.id.list_view);
        // The passed-in orders show without any wait, because the first tab needs no request.
        assertEquals(3, rows(first).size());
        // another tab fetches its own: the two robbed orders
        ListView taken = orderTab(1, null).findViewById(R.id.list_view);
        waitFor(() -> rows(taken).size() == 2);
        // an HTTP error shows the load-failed text
        server.answerError("coachRobOrder/robbedOrders.action", 500);
        // With the list request failing, the tab at position 2 shows its loadfailed view.
        View failed = orderTab(2, null).findViewById(R.id.loadfailed);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
    }

    /** Helpers. */

    /** An order tab in a host of its own, with its position and the orders passed in. */
    static View orderTab(int position, RobbedOrdersModel data) {
        // The host is a plain FragmentActivity. commitNow attaches the fragment synchronously, so
        // getView is ready on return.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("data", data);
        OrderFragment tab = new OrderFragment();
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    static OrderManangeActivity openOrders(MainActivity main) {
        main.findViewById(R.id.lin_wode).performClick();
        idle(0);
        main.findViewById(R.id.rel_7).performClick();
        return next(main, OrderManangeActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Takes the device off the network, or puts it back on. */
    static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, and a connected Wi-Fi network info restores the
        // connection.
        shadowOf(cm).setActiveNetworkInfo(off ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    static void tab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(index).select();
    }

    /** The list's data rows on screen (not its header or footer). */
    static List<View> rows(ListView list) {
        // Measuring and laying out at 480 × 8000 px gives the list room to create views for rows
        // that would be off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int pos = list.getFirstVisiblePosition() + i;
            // Rows are filtered by adapter position. With one header, four data rows and one
            // footer, getCount is 6 and positions 1 to 4 are kept.
            if (pos >= list.getHeaderViewsCount() && pos < list.getCount() - list.getFooterViewsCount()) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    static View row(ListView list, String text) {
        for (View row : rows(list)) {
            for (String t : texts(row)) {
                // Matching is by substring on any text in the row, and the first matching row
                // wins.
                if (t.contains(text)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A finger drags the list down from its top and lets go. */
    static void pull(ListView list) {
        // Every event shares one timestamp. The finger goes down at y 10, moves down in 30 px
        // steps to 460 and lifts there.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 460; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. Otherwise it reads toast_txt, so the latest
        // toast must use the custom layout.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_txt)).getText().toString();
    }
}
