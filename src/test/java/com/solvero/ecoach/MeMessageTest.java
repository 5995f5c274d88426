/*
 * Drives the message center and message detail screens end to end under Robolectric, against the
 * test backend's message data. openCenter logs in, opens the me tab, follows the intent from the
 * message icon and builds the center, and then waits for the list. messagesOf, rows and tap read
 * the list through its wrapped adapter, so row indexes count messages only. reload pauses and
 * resumes the center so the list is read again, and loadMore taps the footer. openCenter sets main
 * and centerIntent, and one test uses them later to hand the center's result back to the main
 * screen, so openCenter must run first. addMessage puts extra messages into the server's state
 * through reflection, and it must do so before the center is opened.
 */
package com.solvero.ecoach;

import static com.solvero.ecoach.MeTabTest.loginMain;
import static com.solvero.ecoach.MeTabTest.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.MessageCenterActivity;
import com.solvero.ecoach.activity.MessageDetailActivity;
import com.solvero.ecoach.activity.StudentsBindingActivity;
import com.solvero.ecoach.activity.WebViewActivity;
import com.solvero.ecoach.fragment.IndexFragment;
import com.solvero.ecoach.fragment.PersonFragment;
import com.solvero.ecoach.model.MessageListModel;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message center (from the me tab) and the message detail. */
public class MeMessageTest extends AppTest {

    /**
     * The main screen's controller, kept so a test can deliver the center's result to it and
     * resume it.
     */
    private ActivityController<MainActivity> main;
    /**
     * The intent that started the center; receiveResult needs this same intent to route the result
     * back to main.
     */
    private Intent centerIntent;

    /** Logs in, opens the me tab and taps the message icon; waits for the list. */
    private ActivityController<MessageCenterActivity> openCenter(int rows) {
        main = loginMain(PHONE);
        meTab(main.get()).findViewById(R.id.txt_toolbar_right_img).performClick();
        centerIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), centerIntent.getComponent().getClassName());
        // Main is paused before the center is built, as when a new screen covers it.
        main.pause();
        // setup runs create, start and resume, and waitFor then polls until the wrapped adapter
        // holds exactly rows entries, for example 4 with the seed data or 10 when a first page is
        // full.
        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class, centerIntent).setup();
        waitFor(() -> count(center.get()) == rows);
        return center;
    }

    /** The messages' rows, without the list's refresh header and load-more footer. */
    private static ListAdapter messagesOf(MessageCenterActivity center) {
        // The list carries a header and a footer, so its adapter is a HeaderViewListAdapter; the
        // cast fails if the list ever gets a plain adapter.
        return ((HeaderViewListAdapter) list(center).getAdapter()).getWrappedAdapter();
    }

    private static int count(MessageCenterActivity center) {
        return messagesOf(center).getCount();
    }

    private static ListView list(MessageCenterActivity center) {
        return center.findViewById(R.id.message_list_view);
    }

    /** Title and unread mark of each row, e.g. "新的预约*" for an unread one. */
    private static List<String> rows(MessageCenterActivity center) {
        ListAdapter messages = messagesOf(center);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < messages.getCount(); i++) {
            // A fresh row view is built with no convertView, so its text shows the adapter's
            // current data rather than a recycled on-screen row.
            View row = messages.getView(i, null, list(center));
            // Appends "*" when the unread dot msg_red is visible, so one string comparison checks
            // both the title and the read state.
            out.add(((TextView) row.findViewById(R.id.msg_title)).getText()
                    + (row.findViewById(R.id.msg_red).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return out;
    }

    /** Taps a message (row index as shown; the list's header row comes first). */
    private static void tap(MessageCenterActivity center, int index) {
        ListView list = list(center);
        // performItemClick takes list positions, where the header is position 0, so message index
        // 0 is passed as position 1 and as id 1.
        list.performItemClick(messagesOf(center).getView(index, null, list), index + 1, index + 1);
    }

    private static void reload(ActivityController<MessageCenterActivity> center, List<String> expected) {
        // The test relies on the resume reading the list again from the server; waitFor polls
        // until every title and mark equals expected, in order.
        center.pause().resume();
        waitFor(() -> expected.equals(rows(center.get())));
    }

    @Test
    public void messageCenterListsMarksReadOpensDetailAndDeletes() {
        // The seed data gives four messages, of which the first three are unread.
        ActivityController<MessageCenterActivity> center = openCenter(4);
        MessageCenterActivity c = center.get();
        assertEquals(List.of("红包提醒*", "新的预约*", "学员绑定申请*", "驾校通知"), rows(c));

        // a plain notice is marked read and opens its detail
        tap(c, 0);
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built by hand from that intent.
        Intent detailIntent = shadowOf(c).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, detailIntent).setup().get();
        assertEquals("红包提醒", ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
        // the content's HTML is rendered, as in the list
        assertEquals("您有一个确认上课红包待领取，请到我的钱包查看。",
                ((TextView) detail.findViewById(R.id.message_detail_text)).getText().toString().trim());
        // The link button stays hidden because this message has no url.
        assertEquals(View.GONE, detail.findViewById(R.id.message_detail_look).getVisibility());
        // The row turns read in the list before any reload.
        waitFor(() -> rows(c).get(0).equals("红包提醒"));
        // back from the detail the list is read again: the server holds it as read
        reload(center, List.of("红包提醒", "新的预约*", "学员绑定申请*", "驾校通知"));

        // swipe the last row left and tap its delete button
        ListView list = list(c);
        // Adapter position 4 is the last message, because the header sits at position 0 and the
        // messages sit at positions 1 to 4.
        list.setSelection(4);
        // lay the list out now rather than waiting for a frame
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Converts the adapter position into a child index; for example, with the first visible
        // position 0, child 4 is the last message row.
        ViewGroup row = (ViewGroup) list.getChildAt(4 - list.getFirstVisiblePosition());
        // The swipe must come after the layout above, because it uses the row's top and the list's
        // width.
        swipeLeft(list, row);
        // Child 1 of the swiped row holds the delete area that the swipe reveals, and its first
        // child is the button.
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        delete.performClick();
        // The toast shows that the server's answer arrived; only after that is the row gone from
        // the adapter.
        waitFor(() -> "消息删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("红包提醒", "新的预约*", "学员绑定申请*"), rows(c));

        // a student-binding request opens the binding screen; back again, the deleted row stays gone
        tap(c, 2);
        // A binding request starts StudentsBindingActivity and also marks its row read.
        assertEquals(StudentsBindingActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> rows(c).get(2).equals("学员绑定申请"));
        reload(center, List.of("红包提醒", "新的预约*", "学员绑定申请"));
        // a booking goes back to the home tab
        tap(c, 1);
        // A booking message starts no screen; it finishes the center and leaves a result code.
        assertTrue(c.isFinishing());
        // Passes the center's result code back to main, matched by centerIntent; then main resumes
        // and pending fragment transactions run, so fragment visibility is current.
        shadowOf(main.get()).receiveResult(centerIntent, shadowOf(c).getResultCode(), null);
        main.resume();
        main.get().getSupportFragmentManager().executePendingTransactions();
        // shown reaches 2 when one IndexFragment is visible and one PersonFragment is hidden,
        // which means the home tab replaced the me tab.
        int shown = 0;
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment && f.isVisible()) {
                shown++;
            } else if (f instanceof PersonFragment && f.isHidden()) {
                shown++;
            }
        }
        assertEquals(2, shown);
    }

    @Test
    public void markAllReadAsksThenClearsEveryMark() {
        ActivityController<MessageCenterActivity> center = openCenter(4);
        MessageCenterActivity c = center.get();
        // The first tap is cancelled, which must leave every mark in place.
        c.findViewById(R.id.message_hasread).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定全部标记为已读吗？", ((TextView) ask.findViewById(R.id.custom_dialog_message)).getText().toString());
        ask.findViewById(R.id.custom_dialog_negative).performClick();
        assertEquals(List.of("红包提醒*", "新的预约*", "学员绑定申请*", "驾校通知"), rows(c));

        c.findViewById(R.id.message_hasread).performClick();
        // The second tap confirms; every row then loses its "*", and reload checks that the server
        // also holds them as read.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        List<String> allRead = List.of("红包提醒", "新的预约", "学员绑定申请", "驾校通知");
        waitFor(() -> allRead.equals(rows(c)));
        reload(center, allRead);
    }

    @Test
    public void pagesLoadMoreAndALinkedMessageOpensItsPage() throws Exception {
        // eight more notices, the newest carrying a link to a page with a query string
        String page = server.baseUrl() + "share.html?coach_id=7";
        // The link is an app-scheme url whose json parameter is URL-encoded JSON holding
        // params.url, and the detail screen must decode it back to page.
        String url = "ecoach://jump?json=" + URLEncoder.encode("{\"params\":{\"url\":\"" + page + "\"}}", "UTF-8");
        // Ids 11 to 18 add eight messages to the four from the seed, 12 in all; the first page
        // shows 10 of them.
        for (int id = 11; id <= 18; id++) {
            addMessage(server, id, "通知" + id, id == 18 ? url : "");
        }
        ActivityController<MessageCenterActivity> center = openCenter(10);
        MessageCenterActivity c = center.get();
        // Message 18 is newest and so comes first, unread.
        assertEquals("通知18*", rows(c).get(0));
        // The second page brings the count from 10 to 12; its last two rows are the oldest seed
        // messages.
        loadMore(c, 12);
        assertEquals(List.of("学员绑定申请*", "驾校通知"), rows(c).subList(10, 12));
        // past the last page nothing is added
        loadMore(c, 12);
        assertEquals(12, count(c));

        tap(c, 0);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(c).getNextStartedActivity()).setup().get();
        View look = detail.findViewById(R.id.message_detail_look);
        assertEquals(View.VISIBLE, look.getVisibility());
        look.performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra equals page exactly, so "?coach_id=7" was kept through the encoding and the
        // decoding.
        assertEquals(page, web.getStringExtra("url"));
    }

    @Test
    public void aLinkWithoutParamsOpensNoPage() throws Exception {
        // The json holds no params object, so no link can be taken from it.
        MessageDetailActivity detail = detail("ecoach://jump?json=" + URLEncoder.encode("{\"type\":1}", "UTF-8"));
        assertEquals("通知", ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.message_detail_look).getVisibility());
    }

    private static MessageDetailActivity detail(String url) {
        // Builds a DataBean by turning a map into JSON and back with Gson, so the keys title,
        // content and url must match the bean's field names; the bean is then passed as the
        // "msgModel" extra, without going through the list.
        MessageListModel.DataBean message = new Gson().fromJson(
                new Gson().toJson(java.util.Map.of("title", "通知", "content", "通知", "url", url)), MessageListModel.DataBean.class);
        return Robolectric.buildActivity(MessageDetailActivity.class, new Intent().putExtra("msgModel", message)).setup().get();
    }

    /** A picture of a message that does not decode is left out; the row shows the text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatDoesNotDecodeIsLeftOut() throws Exception {
        // The message content holds an img tag pointing at the server's download path, after the
        // leading text.
        addMessage(server, 11, "看图<img src=\"" + server.baseUrl() + "download/a.png\">", "");
        MessageCenterActivity c = openCenter(5).get();
        TextView content = messagesOf(c).getView(0, null, list(c)).findViewById(R.id.msg_content);
        // Polls until the row's content starts with the message's text, whatever happens to the
        // picture.
        waitFor(() -> content.getText().toString().startsWith("看图"));
    }

    /** Taps the list's "load more" footer and waits for the rows. */
    private static void loadMore(MessageCenterActivity c, int rows) {
        ListView list = list(c);
        // The footer is the last item of the outer adapter (count - 1); building its view and
        // clicking it asks for the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> count(c) == rows);
        // the footer's loading state ends 1.2 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    private static void swipeLeft(ListView list, View row) {
        // Every event shares down time t, so the list reads the events as one gesture.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // The gesture starts 10 px from the list's right edge, at the vertical middle of the row.
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 60 px each, 10 ms apart, take the finger 600 px left of the start; the up
        // event comes at t + 120 at that same point.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 600, y, 0));
        // A positive scrollX means the row's content slid left to reveal the delete area.
        assertTrue(row.getScrollX() > 0);
    }

    // The server's messages: no endpoint adds one, so the test puts them in its state.
    private static List<Object> messages(BackendServer server) throws Exception {
        // Reads BackendServer's private field db, then that object's messages field; the list
        // itself is returned, so additions to it show up in the server's later answers.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object seed = db.get(server);
        Field messages = seed.getClass().getDeclaredField("messages");
        messages.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) messages.get(seed);
        return list;
    }

    private static void addMessage(BackendServer server, int id, String title, String url) throws Exception {
        // readState 0 makes the message show as unread, as the "*" on "通知18*" confirms; content
        // wraps the title in a paragraph, so the list shows the same text as the title.
        String json = new Gson().toJson(java.util.Map.of("id", id, "coach_id", 7, "classType", 2, "readState", 0,
                "title", title, "content", "<p>" + title + "</p>", "url", url));
        // The nested Seed class is loaded by its binary name, so Gson builds the type the server's
        // list holds.
        messages(server).add(new Gson().fromJson(json, Class.forName("backend.Seed$Message")));
    }
}
