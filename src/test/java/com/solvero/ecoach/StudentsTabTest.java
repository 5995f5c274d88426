/*
 * Robolectric tests that log a coach in, open the students tab of the main screen and drive it by
 * clicks against the test server, checking its state tabs, footer paging, search, dialling, hour
 * rings, passing a student and the training record screen. Each step waits with waitFor until the
 * adapter or a view reaches the expected state. The static helpers read the list through its
 * adapter and its shown child views: names gives an empty list while the list view is hidden, so a
 * wait on a name count also waits for the list to be shown, and row skips the header at position
 * 0.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.TrainRecordActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.model.ScheduleListModel;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The students tab: state tabs, paging, search, dial, hour rings, pass a student, training records. */
@Config(qualifiers = "w360dp-h2000dp")
public class StudentsTabTest extends AppTest {

    @Test
    public void studentsTabShowsRingsDialsPassesAndSearches() {
        MainActivity main = login();
        ListView list = studentsTab(main);
        // The list stays hidden until the first page arrives, so names is empty until then and
        // this also waits for the list to become visible.
        waitFor(() -> names(list).size() == 3);
        assertEquals(List.of("张小明", "李晓红", "陈大伟"), names(list));

        // 李晓红: hour rings per subject, then dial
        View row = row(list, 1);
        // setting_down opens this row's hour rings, which are otherwise not shown.
        row.findViewById(R.id.setting_down).performClick();
        View rings = row.findViewById(R.id.simulate_list_lin);
        assertEquals(View.VISIBLE, rings.getVisibility());
        // Each subject shows a percentage, then total, learned and remaining hours. 10 of 16 is
        // 62.5% and shows 62%; 2 of 12 is 16.7% and shows 16%, so the fraction is cut down, not
        // rounded.
        assertEquals(List.of("62%", "科目二：", "总课时 ", "16", "已学 ", "10", "剩余 ", "6",
                "16%", "科目三：", "总课时 ", "12", "已学 ", "2", "剩余 ", "10"), texts(rings));
        // The phone button starts an ACTION_DIAL intent with a tel: URI, which opens the dialler
        // without calling.
        row.findViewById(R.id.rv_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());

        // pass her: confirm, the list reloads without her and no row keeps her open rings
        row.findViewById(R.id.tv_ks_state).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要将该学员课时设置为已完成吗？", ((TextView) confirm.findViewById(R.id.prompt_content_1)).getText().toString());
        // btn_back_wallet is the confirm button of this prompt dialog.
        confirm.findViewById(R.id.btn_back_wallet).performClick();
        waitFor(() -> names(list).size() == 2);
        assertEquals(List.of("张小明", "陈大伟"), names(list));
        // After the reload, row 1 is 陈大伟's, drawn in the view that held her opened rings; the
        // rings must be closed again, not carried over with the reused view.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.simulate_list_lin).getVisibility());

        // the passed tab now holds her, with no pass button
        idle();
        // lay_yiguo switches the same list view to the passed students.
        main.findViewById(R.id.lay_yiguo).performClick();
        waitFor(() -> names(list).contains("李晓红"));
        assertEquals(List.of("李晓红", "黄志强"), names(list));
        // A passed student's row hides the pass button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_ks_state).getVisibility());

        // search by name in a separate list; cancel restores the paged list
        idle();
        // addbook_item_search_erl opens the search bar; the search button reads
        // addbook_item_search_edit.
        main.findViewById(R.id.addbook_item_search_erl).performClick();
        ((TextView) main.findViewById(R.id.addbook_item_search_edit)).setText("陈");
        main.findViewById(R.id.addbook_item_search).performClick();
        ListView found = main.findViewById(R.id.search_list_view);
        // Results go to search_list_view, a second list, while the paged list is hidden.
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("陈大伟", ((ScheduleListModel.DataBean) found.getAdapter().getItem(0)).getTrue_name());
        // Cancelling shows the paged list again and empties the result adapter.
        main.findViewById(R.id.addbook_item_search_txt).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void studentWithoutPictureMovesUpIntoARowThatShowedOne() throws Exception {
        // A fourth student of the same coach with no picture field, so his row has nothing to load
        // into the image view.
        addToServer("students", "{\"student_id\": 108, \"true_name\": \"郑好\", \"phone\": \"13700000008\", \"class_id\": 11,"
                + " \"lessons\": [{\"lesson_id\": 2, \"coach_id\": 7, \"all_hour\": 16, \"used_hour\": 1}]}");
        MainActivity main = login();
        ListView list = studentsTab(main);
        // Waits until row 2 (陈大伟) shows his picture, so the view that 郑好 takes over below really
        // holds an image.
        waitFor(() -> names(list).size() == 4 && MoneyBonusTest.pictureShown(row(list, 2), R.id.iv_protrait));
        // 李晓红 passes: 郑好 takes the row that showed 陈大伟's picture
        row(list, 1).findViewById(R.id.tv_ks_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_back_wallet).performClick();
        waitFor(() -> names(list).size() == 3);
        // With 李晓红 gone, 郑好 moves up from position 3 into the row view of position 2.
        assertEquals("郑好", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());
        // The reused row must clear the image left over from 陈大伟.
        assertFalse(MoneyBonusTest.pictureShown(row(list, 2), R.id.iv_protrait));
    }

    @Test
    public void trainingRecordShowsEachSubjectTab() throws Exception {
        // 陈大伟 attended his subject-3 lesson today and missed a subject-2 lesson of the other coach
        Retrofit.getApiService().taskOperate(1003, 1).execute();
        // Both orders are changed before login, so the record screen's first load already sees
        // them.
        Retrofit.getApiService().taskOperate(1012, 2).execute();
        MainActivity main = login();
        ListView list = studentsTab(main);
        waitFor(() -> names(list).size() == 3);
        row(list, 2).findViewById(R.id.tv_look_record).performClick();
        // The record screen is built from the intent MainActivity started when the record button
        // was tapped.
        TrainRecordActivity record = Robolectric.buildActivity(TrainRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("陈大伟", ((TextView) record.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13700000003", ((TextView) record.findViewById(R.id.tv_phone)).getText().toString());
        ListView rows = record.findViewById(R.id.lv_content);
        // ISO form of today's date, matching the date text of a record row.
        String today = LocalDate.now().toString();

        // The screen opens on the subject two tab, which holds only the missed lesson.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(List.of(today, "09:00-11:00", "缺勤", "科目二"), texts(rows.getAdapter().getView(0, null, rows)));
        // ll_kemu3 switches the tab at once (the underline views flip) and then reloads the rows.
        record.findViewById(R.id.ll_kemu3).performClick();
        assertEquals(View.VISIBLE, record.findViewById(R.id.v_kemu3).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.v_kemu2).getVisibility());
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(List.of(today, "14:00-16:00", "待点评", "科目三"), texts(rows.getAdapter().getView(0, null, rows)));
        idle();
        record.findViewById(R.id.ll_qita).performClick();
        // The other tab empties the adapter right away and stays empty once its answer is handled.
        assertEquals(0, rows.getAdapter().getCount());
        idle();
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void loadMoreAsksTheSamePageAgainAfterAnEmptyOne() throws Exception {
        // Adds 学员1 to 学员10, so the coach has 13 students and the first page shows 10.
        addStudents(10, 0);
        MainActivity main = login();
        ListView list = studentsTab(main);
        waitFor(() -> names(list).size() == 10);
        TextView more = list.findViewById(R.id.xlistview_footer_hint);
        more.performClick();
        // Page 2 holds the remaining 3 students.
        waitFor(() -> names(list).size() == 13);
        // page 3 is empty: nothing changes, and the page goes back to 2
        idleFor(1100);
        more.performClick();
        // An empty page gives no visible change, so settle waits a fixed time instead of a
        // condition.
        settle();
        assertEquals(13, names(list).size());
        // once page 3 has a row (the 21st student), the next load more brings it
        addStudents(8, 10);
        more.performClick();
        waitFor(() -> names(list).size() == 14);
        assertEquals("学员18", names(list).get(13));
    }

    @Test
    public void emptyTabsAndSearchesSayWhy() {
        LoginActivity login = start(LoginActivity.class, null);
        // Another coach's phone number; his pending list holds two students.
        fillLogin(login, "13900139000", PASSWORD);
        waitFor(() -> login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ListView list = studentsTab(main);
        waitFor(() -> names(list).size() == 2);
        // the other coach has nobody passed
        main.findViewById(R.id.lay_yiguo).performClick();
        TextView notice = main.findViewById(R.id.loadfailed);
        // An empty tab hides the list and shows the loadfailed view as a notice instead.
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("您暂无学员\n\n点击刷新", notice.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        // history holds 周丽 for him
        idle();
        main.findViewById(R.id.lay_lishi).performClick();
        waitFor(() -> names(list).contains("周丽"));
        // The notice is hidden again once a tab has rows.
        assertEquals(View.GONE, notice.getVisibility());

        main.findViewById(R.id.addbook_item_search_erl).performClick();
        // Searching with an empty field only toasts and sends nothing.
        main.findViewById(R.id.addbook_item_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // 张小明 is not his student
        ((TextView) main.findViewById(R.id.addbook_item_search_edit)).setText("张小明");
        main.findViewById(R.id.addbook_item_search).performClick();
        waitFor(() -> "没有找到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        // A name that is not his student gives a toast and no result rows.
        assertFalse(((ListView) main.findViewById(R.id.search_list_view)).getAdapter().getCount() > 0);
    }

    @Test
    public void failedLoadsOfferARetryAgain() {
        MainActivity main = login();
        ListView list = studentsTab(main);
        waitFor(() -> names(list).size() == 3);
        // another tab fails on the network, then its retry gets an HTTP error: the retry text again
        server.answerError("studentList/getList.action", -1);
        main.findViewById(R.id.lay_yiguo).performClick();
        TextView retry = main.findViewById(R.id.loadfailed);
        waitFor(() -> "加载失败，点击重试 ...".equals(retry.getText().toString()));
        server.answerError("studentList/getList.action", 500);
        retry.performClick();
        // While the retry request runs the notice cannot be clicked again.
        assertFalse(retry.isClickable());
        waitFor(() -> "加载失败，点击重试 ...".equals(retry.getText().toString()));
        assertTrue(retry.isClickable());
        server.answerError("studentList/getList.action", 0);
        retry.performClick();
        // The seeded coach's passed tab holds only 黄志强 when no one has been passed in this test.
        waitFor(() -> names(list).equals(List.of("黄志强")));
    }

    // ------------------------------------------------------------------ helpers

    static ListView studentsTab(MainActivity main) {
        // lin_richeng switches the main screen to the students tab; idling lets the switch and its
        // first request start before the list is read.
        main.findViewById(R.id.lin_richeng).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.list_view);
    }

    static void idle() {
        // 600 ms of looper time between clicks.
        idleFor(600);
    }

    /** Lets a call with no visible answer come back (half a second), then the footer reset run. */
    static void settle() throws InterruptedException {
        // Ten rounds of real 50 ms sleeps give the HTTP call time to answer off the main thread,
        // while each idle runs what it posted back to the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        idleFor(1100);
    }

    static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Names of the students in the list, in order. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // A hidden list counts as no names.
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only DataBean items are counted; any other item in the adapter is skipped.
            if (item instanceof ScheduleListModel.DataBean) {
                out.add(((ScheduleListModel.DataBean) item).getTrue_name());
            }
        }
        return out;
    }

    /** The shown row of the nth student (the list's header is position 0). */
    static View row(ListView list, int n) {
        // Runs pending layout so visible positions and children are current.
        shadowOf(Looper.getMainLooper()).idle();
        // The header takes position 0, so student n is at position n + 1 and must be on screen.
        assertTrue(list.getLastVisiblePosition() >= n + 1);
        // getChildAt takes an index among shown children: with the first visible position 0,
        // student 1 is child 2.
        return list.getChildAt(n + 1 - list.getFirstVisiblePosition());
    }

    /** New students of the seeded coach, named 学员(from+1).. through the add-student call. */
    static void addStudents(int count, int from) throws Exception {
        // addStudents(8, 10) makes 学员11 to 学员18; %02d pads small numbers, so 3 gives the phone
        // 13500000103 and both numbers keep their length up to 99.
        for (int i = from + 1; i <= from + count; i++) {
            String n = String.format("%02d", i);
            // execute runs the call at once on the test thread and blocks until the answer, so the
            // student exists before the next step.
            Retrofit.getApiService().AddStudent(1, 7, 11, "135000001" + n, "学员" + i, "", "", "",
                    "4401062005010100" + n, "3800", 0).execute();
        }
    }
}
