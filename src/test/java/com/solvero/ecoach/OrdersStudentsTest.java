/*
 * Drives the coach's student screens under Robolectric against the test server. It covers the
 * bound-students list (reached from the main screen's tab or from a message-center request),
 * lesson edits through the subject dialog, dialling, single and batch unbinding, and keyword
 * search. Each test logs in and clicks its way to a screen. It then polls with waitFor until the
 * list or the latest toast shows the server's answer, because replies arrive asynchronously. One
 * test seeds extra students and shrinks the lists, so that taps land on row views reused by
 * scrolling.
 */
package com.solvero.ecoach;

import static com.solvero.ecoach.MoneyBase.settle;
import static com.solvero.ecoach.OrdersManageTest.idle;
import static com.solvero.ecoach.OrdersManageTest.next;
import static com.solvero.ecoach.OrdersManageTest.offline;
import static com.solvero.ecoach.OrdersManageTest.row;
import static com.solvero.ecoach.OrdersManageTest.rows;
import static com.solvero.ecoach.OrdersManageTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.AddStudentActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.MessageCenterActivity;
import com.solvero.ecoach.activity.SearchStudentsActivity;
import com.solvero.ecoach.activity.StudentsBindingActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My students: bound and request tabs, lessons, dial, unbind; and the student search. */
public class OrdersStudentsTest extends AppTest {

    @Test
    public void myStudentsEditLessonsDialAndUnbind() {
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        // The tab switch has to run before rel_1 is looked up, so pending main-looper work is run
        // first.
        idle(0);
        main.findViewById(R.id.rel_1).performClick();
        StudentsBindingActivity students = next(main, StudentsBindingActivity.class);
        ListView list = (ListView) students.findViewById(R.id.students_binding_listview);
        // The list starts with five seeded bound students. It fills only after the server answers,
        // hence the poll.
        waitFor(() -> rows(list).size() == 5);
        View zhang = row(list, "张小明");
        // A bound row shows the phone, the ID card and one label per bound lesson; at this point
        // it has only 科目二.
        assertTrue(texts(zhang).containsAll(List.of("13700000001", "440106200101011234", "已绑科目二")));
        assertFalse(texts(zhang).contains("已绑科目三"));

        // bind 科目三 too
        zhang.findViewById(R.id.binding_kume).performClick();
        Dialog lessons = ShadowDialog.getLatestDialog();
        pick(lessons, "科目三");
        lessons.findViewById(R.id.dialog_confirm_btn).performClick();
        // The row is looked up again inside the lambda, since the refreshed list rebuilds its row
        // views and the earlier view may be stale.
        waitFor(() -> "科目修改成功".equals(toast()) && texts(row(list, "张小明")).contains("已绑科目三"));

        row(list, "张小明").findViewById(R.id.students_phone_btn).performClick();
        // The phone button starts a dial intent rather than a call, with a tel: URI built from the
        // row's phone.
        Intent dial = shadowOf(students).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        // unbind 陈大伟 alone
        row(list, "陈大伟").findViewById(R.id.delete_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn_txt).performClick();
        // The toast counts the unbound students, here one, taking the list from five rows to four.
        waitFor(() -> "已解绑1名学员".equals(toast()) && rows(list).size() == 4);
        assertNull(row(list, "陈大伟"));
        // read again from the server: the request tab and back
        click(students, R.id.students_binding_lin);
        waitFor(() -> row(list, "刘芳") != null);
        click(students, R.id.bound_students_lin);
        waitFor(() -> rows(list).size() == 4 && row(list, "陈大伟") == null);
        assertTrue(texts(row(list, "张小明")).containsAll(List.of("已绑科目二", "已绑科目三")));
    }

    @Test
    public void bindingRequestFromTheMessageCenter() {
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        idle(0);
        // The toolbar's right image on this tab opens the message center.
        main.findViewById(R.id.txt_toolbar_right_img).performClick();
        MessageCenterActivity center = next(main, MessageCenterActivity.class);
        ListView messages = (ListView) center.findViewById(R.id.message_list_view);
        waitFor(() -> row(messages, "学员绑定申请") != null);
        View request = row(messages, "学员绑定申请");
        // Item clicks need the adapter position, which getPositionForView gives for the found row.
        messages.performItemClick(request, messages.getPositionForView(request), 0);
        StudentsBindingActivity students = next(center, StudentsBindingActivity.class);
        ListView list = (ListView) students.findViewById(R.id.students_binding_listview);
        waitFor(() -> rows(list).size() == 5);

        // the request tab: no delete and no selection
        click(students, R.id.students_binding_lin);
        // The request tab holds one pending request.
        waitFor(() -> rows(list).size() == 1 && row(list, "刘芳") != null);
        View liu = row(list, "刘芳");
        assertTrue(texts(liu).contains("待绑科目"));
        // Request rows have their delete button hidden, and the select-all control is hidden too.
        assertEquals(View.GONE, liu.findViewById(R.id.delete_txt).getVisibility());
        assertEquals(View.GONE, students.findViewById(R.id.check_all_lin).getVisibility());

        // binding a lesson accepts the request: the tab empties, its button adds a student
        liu.findViewById(R.id.binding_kume).performClick();
        Dialog lessons = ShadowDialog.getLatestDialog();
        pick(lessons, "科目二");
        lessons.findViewById(R.id.dialog_confirm_btn).performClick();
        TextView state = (TextView) students.findViewById(R.id.state_instructions_txt);
        // Once the only request is accepted, the tab has no rows, so the empty-state panel takes
        // over the list's place.
        waitFor(() -> students.findViewById(R.id.state_lin).getVisibility() == View.VISIBLE);
        assertEquals("暂无学员", state.getText().toString());
        TextView add = (TextView) students.findViewById(R.id.binging_refresh_b);
        // With the request tab empty, the panel's button reads as add-student and opens
        // AddStudentActivity instead of retrying.
        assertEquals("添加学员", add.getText().toString());
        click(students, R.id.binging_refresh_b);
        next(students, AddStudentActivity.class);

        click(students, R.id.bound_students_lin);
        // The accepted student joins the bound list, so it grows from five rows to six.
        waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list).size() == 6);
        assertTrue(texts(row(list, "刘芳")).contains("已绑科目二"));
    }

    @Test
    public void selectSeveralUnbindThenAllAndLessonRules() {
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        idle(0);
        main.findViewById(R.id.rel_1).performClick();
        StudentsBindingActivity students = next(main, StudentsBindingActivity.class);
        ListView list = (ListView) students.findViewById(R.id.students_binding_listview);
        waitFor(() -> rows(list).size() == 5);

        // 陈大伟's 科目二 belongs to another coach: it can't be chosen
        row(list, "陈大伟").findViewById(R.id.binding_kume).performClick();
        Dialog lessons = ShadowDialog.getLatestDialog();
        pick(lessons, "科目二");
        lessons.findViewById(R.id.dialog_confirm_btn).performClick();
        // The toast is shown and the dialog stays open, so the choice is rejected locally before
        // any request.
        assertEquals("请选择科目", toast());
        assertTrue(lessons.isShowing());
        // The dialog is dismissed so that later taps reach the list screen.
        lessons.dismiss();

        click(students, R.id.delete_batches_txt);
        // Batch unbind with nothing selected only toasts.
        assertEquals("请选择学员", toast());
        // tap two rows, untap one
        row(list, "张小明").performClick();
        row(list, "李晓红").performClick();
        row(list, "李晓红").performClick();
        assertEquals(View.VISIBLE, row(list, "张小明").findViewById(R.id.select_img).getVisibility());
        // A deselected tick turns INVISIBLE, not GONE, which keeps the row layout stable.
        assertEquals(View.INVISIBLE, row(list, "李晓红").findViewById(R.id.select_img).getVisibility());
        click(students, R.id.delete_batches_txt);
        // Only the one ticked row is unbound, taking the list from five rows to four.
        waitFor(() -> "已解绑1名学员".equals(toast()) && rows(list).size() == 4);
        assertNull(row(list, "张小明"));

        // all of them
        students.findViewById(R.id.check_all_lin).performClick();
        for (View row : rows(list)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.select_img).getVisibility());
        }
        click(students, R.id.delete_batches_txt);
        // All four left are unbound in one request.
        waitFor(() -> "已解绑4名学员".equals(toast()));
        waitFor(() -> students.findViewById(R.id.state_lin).getVisibility() == View.VISIBLE);
        assertEquals("暂无学员", ((TextView) students.findViewById(R.id.state_instructions_txt)).getText().toString());
    }

    @Test
    public void searchByKeywordWithTheSameRowActions() {
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        idle(0);
        main.findViewById(R.id.rel_1).performClick();
        StudentsBindingActivity students = next(main, StudentsBindingActivity.class);
        click(students, R.id.search_stu_rel);
        SearchStudentsActivity search = next(students, SearchStudentsActivity.class);
        ListView list = (ListView) search.findViewById(R.id.search_students_listview);
        TextView key = (TextView) search.findViewById(R.id.search_stud_edit);

        // An empty keyword is rejected with a toast.
        click(search, R.id.search_stu_btn);
        assertEquals("请输入您要搜索的关键字", toast());
        // by ID card digits
        key.setText("200202");
        click(search, R.id.search_stu_btn);
        waitFor(() -> rows(list).size() == 1 && row(list, "刘芳") != null);
        View liu = row(list, "刘芳");
        // As on the request tab, this row offers no delete.
        assertEquals(View.GONE, liu.findViewById(R.id.delete_txt).getVisibility());
        liu.findViewById(R.id.students_phone_btn).performClick();
        assertEquals("tel:13700000004", shadowOf(search).getNextStartedActivity().getDataString());

        // editing the lessons runs the search again
        liu.findViewById(R.id.binding_kume).performClick();
        Dialog lessons = ShadowDialog.getLatestDialog();
        pick(lessons, "科目三");
        lessons.findViewById(R.id.dialog_confirm_btn).performClick();
        // After the lesson edit, the search runs again and the row is re-read from the rebuilt
        // list.
        waitFor(() -> row(list, "刘芳") != null && texts(row(list, "刘芳")).contains("已绑科目三"));

        // nothing found clears the list
        key.setText("王五");
        click(search, R.id.search_stu_btn);
        // A search with no match toasts and leaves the list with no rows.
        waitFor(() -> "暂无此学员".equals(toast()));
        assertEquals(0, rows(list).size());

        // The search screen has its own add-student entry.
        click(search, R.id.message_add_student);
        next(search, AddStudentActivity.class);
    }

    @Test
    public void scrolledListsTickTheTappedRow() throws Exception {
        // Builds twelve lessons: lesson 2 with coach 7, then lessons 3 to 13 with coach 0.
        StringBuilder lessons = new StringBuilder("{\"lesson_id\": 2, \"coach_id\": 7}");
        for (int id = 3; id < 14; id++) {
            lessons.append(", {\"lesson_id\": ").append(id).append(", \"coach_id\": 0}");
        }
        // Adds eight students with ids 111 to 118, each carrying all twelve lessons; with the five
        // seeded ones the list reaches thirteen rows.
        for (int i = 1; i <= 8; i++) {
            addToServer("students", String.format("{\"student_id\": %d, \"true_name\": \"学员%d\", \"phone\": \"1370000011%d\", "
                    + "\"idcard\": \"44010620010101001%d\", \"class_id\": 11, \"lessons\": [%s]}", 110 + i, i, i, i, lessons));
        }
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        idle(0);
        main.findViewById(R.id.rel_1).performClick();
        ListView list;
        // room for two rows before the first answer comes
        synchronized (server) {
            list = (ListView) next(main, StudentsBindingActivity.class).findViewById(R.id.students_binding_listview);
            // At 300 px, the first layout builds only a few row views, which the later scrolling
            // has to reuse.
            list.getLayoutParams().height = 300;
            list.requestLayout();
        }
        waitFor(() -> list.getCount() == 13);

        // scrolled down to the end, given room for one more row and scrolled back up: the top rows
        // now show in other rows' views, and are tapped
        while (list.getLastVisiblePosition() < 12) {
            list.scrollListBy(40);
        }
        // The list is grown to 450 px before scrolling back. It stops once the first row is at
        // position 0 and not clipped above the top.
        list.getLayoutParams().height = 450;
        list.requestLayout();
        idle(0);
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-40);
        }
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Each tapped view must show its own tick, so selection has to follow the row's
            // current position, not the view's earlier one.
            row.performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.select_img).getVisibility());
        }

        // twelve subjects in a dialog with room for a few: the last one is chosen
        row(list, "学员8").findViewById(R.id.binding_kume).performClick();
        ListView subjects = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_kemu_listview);
        // A pass at 150 px leaves room for only a few of the twelve subjects. setSelection(11) and
        // a second pass bring the last one on screen as the last child.
        layout(subjects, 150);
        subjects.setSelection(11);
        layout(subjects, 150);
        View last = subjects.getChildAt(subjects.getChildCount() - 1);
        subjects.performItemClick(last, 11, 11);
        // The tick is checked through the drawable resource it was created from.
        assertEquals(R.drawable.yuangou, shadowOf(last.findViewById(R.id.kumu_selected_img).getBackground()).getCreatedFromResId());
    }

    static void layout(ListView list, int height) {
        // Measures the list at exactly 480 px by the given height, then lays it out at the origin,
        // so its children exist at that size.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** Offline, the list and the search say so and can be retried; a list left before its answer stays quiet. */
    @Test
    public void offlineListAndSearchThenListLeftEarly() {
        login();
        // Going offline before the screen starts makes its first load fail.
        offline(true);
        StudentsBindingActivity students = start(StudentsBindingActivity.class, null);
        assertEquals(View.VISIBLE, students.findViewById(R.id.state_lin).getVisibility());
        assertEquals(View.GONE, students.findViewById(R.id.students_binding_listview).getVisibility());
        assertEquals("网络未连接，请检查网络", ((TextView) students.findViewById(R.id.state_instructions_txt)).getText().toString());
        SearchStudentsActivity search = start(SearchStudentsActivity.class, null);
        ((TextView) search.findViewById(R.id.search_stud_edit)).setText("刘芳");
        click(search, R.id.search_stu_btn);
        assertEquals("网络未连接，请检查网络", toast());
        // The failed search leaves the dialog shown last not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        offline(false);
        // Back online, the state panel's button retries the load.
        click(students, R.id.binging_refresh_b);
        ListView list = (ListView) students.findViewById(R.id.students_binding_listview);
        waitFor(() -> rows(list).size() == 5);

        synchronized (server) {
            // The whole lifecycle runs inside the server's lock, as in the scroll test, so this
            // list is destroyed before its request is answered. settle() then lets the late answer
            // run.
            Robolectric.buildActivity(StudentsBindingActivity.class).setup().pause().stop().destroy();
        }
        settle();
    }

    /** A ButterKnife-bound button: clicks within 500 ms of the last one are dropped. */
    static void click(Activity a, int id) {
        // Idling 600 ms gets past the 500 ms window, so consecutive click() calls are never
        // dropped.
        idle(600);
        a.findViewById(id).performClick();
        idle(0);
    }

    /** Taps a row of a dialog's list by its text. */
    static void pick(Dialog dialog, String text) {
        ListView list = (ListView) dialog.findViewById(R.id.dialog_kemu_listview);
        View row = row(list, text);
        // Item clicks need the adapter position of the row that matched the text.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }
}
