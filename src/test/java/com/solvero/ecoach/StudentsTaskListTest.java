/*
 * Robolectric tests for the task list reached from the home screen shortcuts and for its fragment,
 * run against the test server. A test opens TaskListActivity from the intent MainActivity started,
 * waits on the group count of its ExpandableListView, and finds student rows by walking the shown
 * view tree for name text views. Server state is changed by seeding bookings or by calling the API
 * directly, before login or while a list is already shown, and answerError switches an endpoint
 * between failures and normal answers. Confirming, marking absent, review, red packets, sort
 * order, paging of 20 rows and the empty and failed notices are each checked.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.LessonAboutRedEnvelopeActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.PublicLogActivity;
import com.solvero.ecoach.activity.TaskListActivity;
import com.solvero.ecoach.activity.TeachLogActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.fragment.TaskListFragment;
import com.solvero.ecoach.model.GroupingTaskListModel;
import com.solvero.ecoach.model.RedPacketModel;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Task lists from the home shortcuts: grouped by day and slot, tabs, sort, paging and the row actions. */
@Config(qualifiers = "w360dp-h2000dp")
public class StudentsTaskListTest extends AppTest {

    /**
     * ISO dates, the same form as group titles and the order_time prefix of seeded bookings.
     */
    private static final String D0 = LocalDate.now().toString();
    private static final String D1 = LocalDate.now().plusDays(1).toString();
    private static final String DM1 = LocalDate.now().minusDays(1).toString();

    @Test
    public void taskListGroupsRowsConfirmsClaimsPacketAndSorts() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.lay_dsk).performClick();
        TaskListActivity tasks = open(main);
        ExpandableListView list = tasks.findViewById(R.id.task_listview);
        // Groups are days: tomorrow and today have pending tasks.
        waitFor(() -> groups(list) == 2);
        // newest first: tomorrow's slot, then today's two slots; every booked student is shown
        assertEquals(D1, groupTitle(list, 0));
        assertEquals(D0, groupTitle(list, 1));
        // texts gathers every shown text, so a name appears once per booked slot row.
        List<String> shown = texts(list);
        assertEquals(2, count(shown, "张小明"));
        assertEquals(2, count(shown, "李晓红"));
        assertEquals(1, count(shown, "陈大伟"));

        // confirm 张小明 tomorrow: the row leaves the pending list and a red packet opens
        student(list, "张小明", 0).findViewById(R.id.tasklist_queren_txt).performClick();
        // A confirmed row leaves the pending list, so one 张小明 row remains.
        waitFor(() -> count(texts(list), "张小明") == 1);
        assertEquals("修改成功！", toast());
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        packet.findViewById(R.id.getred_img).performClick();
        waitFor(() -> !packet.isShowing());
        // Claiming the packet opens LessonAboutRedEnvelopeActivity with the amount as a string
        // extra.
        Intent claimed = shadowOf(tasks).getNextStartedActivity();
        assertEquals(LessonAboutRedEnvelopeActivity.class.getName(), claimed.getComponent().getClassName());
        assertEquals("2", claimed.getStringExtra("money"));
        RedPacketModel packets = Retrofit.getApiService().getRedpacketList(7).execute().body();
        // The server records the claim on the packet.
        assertEquals(Integer.valueOf(1), packets.getData().get(0).getIsReceive());

        // 李晓红 tomorrow is absent: removed too, and no packet
        idle();
        // tasklist_wei_txt marks the student absent.
        student(list, "李晓红", 0).findViewById(R.id.tasklist_wei_txt).performClick();
        waitFor(() -> count(texts(list), "李晓红") == 1);

        // all tasks: the confirmed row can be reviewed, yesterday's reviewed row read
        idle();
        // myhours_lin_1 shows all tasks, which adds yesterday as a third group.
        tasks.findViewById(R.id.myhours_lin_1).performClick();
        waitFor(() -> groups(list) == 3);
        View confirmed = student(list, "张小明", 0);
        assertEquals("已上课", text(confirmed, R.id.tasklist_status_txt));
        assertEquals("旷课", text(student(list, "李晓红", 0), R.id.tasklist_status_txt));
        // On a confirmed row the review button opens PublicLogActivity with the whole student
        // entry as a serializable extra.
        confirmed.findViewById(R.id.tasklist_dianqin_txt).performClick();
        Intent review = shadowOf(tasks).getNextStartedActivity();
        assertEquals(PublicLogActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1004, ((GroupingTaskListModel.Data.TimeQuantum.StudentList) review.getSerializableExtra("data")).getOrder_id());
        // Index 2 is the third shown 李晓红 row, in yesterday's group, which already has a review.
        View reviewed = student(list, "李晓红", 2);
        assertEquals("查看点评", text(reviewed, R.id.tasklist_dianqin_txt));
        // A reviewed row opens TeachLogActivity with only the order id.
        reviewed.findViewById(R.id.tasklist_dianqin_txt).performClick();
        Intent read = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TeachLogActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1007, read.getIntExtra("orderid", 0));

        // oldest first
        idle();
        // The label changes at once; the list then reloads oldest first, so yesterday leads and
        // tomorrow ends.
        tasks.findViewById(R.id.txt_sort).performClick();
        assertEquals("正序", ((TextView) tasks.findViewById(R.id.txt_sort)).getText().toString());
        waitFor(() -> groups(list) == 3 && DM1.equals(groupTitle(list, 0)));
        assertEquals(D1, groupTitle(list, 2));
    }

    @Test
    public void pagesOfTwentyMergeIntoTheirDayAndSlotUntilAShortPage() throws Exception {
        // Twenty more bookings in yesterday's 07:00 slot bring the list to 28 rows, more than one
        // page of 20.
        for (int i = 1; i <= 20; i++) {
            addToServer("bookings", "{order_id: " + (2000 + i) + ", order_sn: 'YK3000" + (2000 + i)
                    + "', slot_id: 206, student_id: 101, order_state: 2, order_time: '" + DM1 + " 07:00'}");
        }
        MainActivity main = login();
        main.findViewById(R.id.lay_ddp).performClick();
        TaskListActivity tasks = open(main);
        ExpandableListView list = tasks.findViewById(R.id.task_listview);
        waitFor(() -> groups(list) == 3);
        // 28 rows: the first 20 fill tomorrow, today and 15 of yesterday's slot
        assertTrue(texts(lastGroup(list)).contains("人数 15"));
        TextView more = list.findViewById(R.id.xlistview_footer_hint);
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        // Page 2 brings the last 8 rows into yesterday's slot: 15 + 8 = 23, and 5 + 23 = 28.
        waitFor(() -> texts(lastGroup(list)).contains("人数 23"));
        // Rows of a later page join their existing day and slot instead of adding a group.
        assertEquals(3, groups(list));
        // A page of 8, fewer than 20, ends the footer.
        assertEquals("没有更多了", more.getText().toString());
    }

    @Test
    public void refusedConfirmShowsTheReasonAndAClaimedPacketOnlyAToast() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.lay_dsk).performClick();
        TaskListActivity tasks = open(main);
        ExpandableListView list = tasks.findViewById(R.id.task_listview);
        waitFor(() -> groups(list) == 2);

        // handled meanwhile on another device: the server refuses with status 2, shown in a dialog
        Retrofit.getApiService().taskOperate(1003, 2).execute();
        View row = student(list, "陈大伟", 0);
        row.findViewById(R.id.tasklist_queren_txt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("该预约已处理过，请刷新后查看", ((TextView) refused.findViewById(R.id.message)).getText().toString());
        refused.findViewById(R.id.positiveButton).performClick();
        assertFalse(refused.isShowing());
        // Closing the refusal leaves the row unchanged and still pending.
        assertEquals("待上课", text(student(list, "陈大伟", 0), R.id.tasklist_status_txt));

        // the packet of a confirmation is claimed elsewhere first: the tap only toasts
        idle();
        // Index 1 is 张小明's second shown row.
        student(list, "张小明", 1).findViewById(R.id.tasklist_queren_txt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != refused);
        Dialog packet = ShadowDialog.getLatestDialog();
        // The packet is claimed through the API before it is tapped in the dialog.
        int id = Retrofit.getApiService().getRedpacketList(7).execute().body().getData().get(0).getId();
        Retrofit.getApiService().receiveRedpacket(7, id).execute();
        packet.findViewById(R.id.getred_img).performClick();
        waitFor(() -> !packet.isShowing());
        assertEquals("红包已领取", toast());
        // A packet claimed elsewhere starts no activity.
        assertNull(shadowOf(tasks).getNextStartedActivity());
    }

    @Test
    public void noPendingTaskShowsTheEmptyNotice() throws Exception {
        for (int order = 1001; order <= 1005; order++) {
            // Each of the orders 1001 to 1005 is handled, leaving nothing pending.
            Retrofit.getApiService().taskOperate(order, 1).execute();
        }
        MainActivity main = login();
        main.findViewById(R.id.lay_dsk).performClick();
        TaskListActivity tasks = open(main);
        TextView notice = tasks.findViewById(R.id.loadfailed);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("您今天暂无任务\n\n点击刷新", notice.getText().toString());
        // The empty notice replaces the list.
        assertEquals(View.GONE, tasks.findViewById(R.id.task_listview).getVisibility());
    }

    /** A dropped task list offers the retry, which loads it; the log's call icon waits for the log. */
    @Test
    public void droppedListRetriesAndTheCallWaitsForTheLog() {
        login();
        server.answerError("taskList/getRecordNew.action", -1);
        TaskListActivity tasks = start(TaskListActivity.class, null);
        TextView notice = tasks.findViewById(R.id.loadfailed);
        // The retry notice becomes clickable once the failure is handled.
        waitFor(() -> "加载失败，点击重试 ...".equals(notice.getText().toString()) && notice.isClickable());
        server.answerError("taskList/getRecordNew.action", 0);
        notice.performClick();
        waitFor(() -> tasks.findViewById(R.id.task_listview).getVisibility() == View.VISIBLE);

        server.answerError("taskList/readTaskLog.action", -1);
        TeachLogActivity log = start(TeachLogActivity.class, new Intent().putExtra("orderid", 1007));
        // The log is failing, so the call icon has no number and starts no dialler.
        log.findViewById(R.id.img_call_phone).performClick();
        assertNull(shadowOf(log).getNextStartedActivity());
    }

    @Test
    public void taskFragmentFailuresOfferARetryAndEndTheFooter() throws Exception {
        // Enough rows for a second page, so the fragment's footer has something to load.
        for (int i = 1; i <= 20; i++) {
            addToServer("bookings", "{order_id: " + (2000 + i) + ", order_sn: 'YK3000" + (2000 + i)
                    + "', slot_id: 206, student_id: 101, order_state: 2, order_time: '" + DM1 + " 07:00'}");
        }
        login();
        // the first load fails on the network: the retry text
        server.answerError("taskList/getRecordNew.action", -1);
        TaskListFragment tasks = new TaskListFragment();
        tasks.setSort_type(5);
        // commitNow attaches the fragment at once to a plain FragmentActivity, so its view can be
        // read on the next line.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tasks).commitNow();
        TextView retry = tasks.getView().findViewById(R.id.loadfailed);
        waitFor(() -> "加载失败，点击重试 ...".equals(retry.getText().toString()));
        assertTrue(retry.isClickable());
        server.answerError("taskList/getRecordNew.action", 0);
        retry.performClick();
        ExpandableListView list = tasks.getView().findViewById(R.id.task_listview);
        waitFor(() -> groups(list) == 3);
        // a load more answered with an HTTP error ends its footer, and it can be asked again
        server.answerError("taskList/getRecordNew.action", 500);
        TextView more = list.findViewById(R.id.xlistview_footer_hint);
        more.performClick();
        // After an HTTP error the footer returns to its load-more label and can be clicked again.
        waitFor(() -> "查看更多".equals(more.getText().toString()));
        server.answerError("taskList/getRecordNew.action", 0);
        more.performClick();
        // The second page is short, so the footer ends.
        waitFor(() -> "没有更多了".equals(more.getText().toString()));
    }

    // ------------------------------------------------------------------ helpers

    /** The list scrolled to its end, with its last slot row shown. */
    static View lastGroup(ExpandableListView list) {
        // Selects the second-to-last flat position so the last slot row scrolls into view; the
        // caller reads the texts of the whole list.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static TaskListActivity open(MainActivity main) {
        // The shortcut click must come first, since this builds from the intent MainActivity
        // started last.
        return Robolectric.buildActivity(TaskListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static int groups(ExpandableListView list) {
        // One group per day.
        return list.getExpandableListAdapter().getGroupCount();
    }

    static String groupTitle(ExpandableListView list, int group) {
        return ((GroupingTaskListModel.Data) list.getExpandableListAdapter().getGroup(group)).getMonth_day();
    }

    static int count(List<String> texts, String text) {
        // Only exact matches count.
        int n = 0;
        for (String t : texts) {
            n += t.equals(text) ? 1 : 0;
        }
        return n;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The nth shown student row with that name (top to bottom). */
    static View student(View root, String name, int nth) {
        // Runs pending layout first so the rows found are the ones on screen.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        collect(root, name, rows);
        // The rows are in tree order, which is top to bottom.
        return rows.get(nth);
    }

    private static void collect(View v, String name, List<View> out) {
        // Hidden subtrees are skipped, so rows that are not shown are never counted.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == R.id.tasklist_name_txt && name.equals(((TextView) v).getText().toString())) {
            View row = v;
            // Climbs from the name view to the item view that is a direct child of the list;
            // ExpandableListView is a ListView.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            out.add(row);
        }
        // Depth first over children in order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), name, out);
            }
        }
    }

    static String toast() {
        // The toast uses a custom view, whose text is in toast_txt.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }
}
