/*
 * Reaches a student's comment list the way a coach does, from the me tab through the bonus list
 * and the performance records, then checks its rows, paging, the empty notice and the error
 * notice. Each screen is built by Robolectric from the intent the previous one started, so extras
 * such as student_id pass as in the app. The tall w360dp-h2000dp screen from @Config lays out more
 * rows at once, so getChildAt can reach the row asserted on.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.CommentRecordActivity;
import com.solvero.ecoach.activity.JiangjinActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.PerformanceRecordActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A student's comments, opened from the performance records of the bonus list. */
@Config(qualifiers = "w360dp-h2000dp")
public class StudentsCommentTest extends AppTest {

    @Test
    public void commentsOfAStudentFromThePerformanceRecords() {
        // Me tab, then the bonus entry, then the bonus list, whose third row is the student whose
        // records are opened.
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rel_75).performClick();
        JiangjinActivity bonus = Robolectric.buildActivity(JiangjinActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView students = bonus.findViewById(R.id.list_view);
        waitFor(() -> students.getAdapter().getCount() > 3);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row, so that position is subtracted to reach
        // adapter position 2.
        View row = students.getChildAt(2 - students.getFirstVisiblePosition());
        assertEquals("李晓红", ((TextView) row.findViewById(R.id.student_name)).getText().toString());
        row.findViewById(R.id.student_performance_record).performClick();
        PerformanceRecordActivity record = Robolectric.buildActivity(PerformanceRecordActivity.class,
                shadowOf(bonus).getNextStartedActivity()).setup().get();
        View comments = record.findViewById(R.id.student_performance_record);
        // the button shows from the start: the rewards answer is what it acts on
        ListView rewards = record.findViewById(R.id.list_view);
        // Both the rewards answer and the visible comments button are awaited before the tap.
        waitFor(() -> rewards.getAdapter().getCount() > 2 && comments.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        comments.performClick();
        Intent open = shadowOf(record).getNextStartedActivity();
        // The comments list is opened for the student with id 102.
        assertEquals(102, open.getIntExtra("student_id", 0));

        CommentRecordActivity list = Robolectric.buildActivity(CommentRecordActivity.class, open).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // A count of 3 is the header, one comment row and the footer, so the asserted row at child
        // 1 is this student's only comment, dated yesterday.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("李晓红", LocalDate.now().minusDays(1) + " 08:00-10:00", "倒车入库已熟练，侧方停车需注意看后视镜的时机。"),
                texts(rows.getChildAt(1)));
        // the toolbar's back arrow closes the list
        list.findViewById(R.id.ib_go_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void tenCommentsAPageThenNoMoreAndNoneAtAll() throws Exception {
        // Ten more comments for student 102 (orders 3001 to 3010), on bookings three days ago with
        // order_state 3, giving eleven in all with the one that student already had.
        for (int i = 1; i <= 10; i++) {
            addToServer("bookings", "{order_id: " + (3000 + i) + ", order_sn: 'YK4000" + i + "', slot_id: 206,"
                    + " student_id: 102, order_state: 3, order_time: '" + LocalDate.now().minusDays(3) + " 18:00',"
                    + " log: '第" + i + "次点评', log_time: '08:00-10:00'}");
        }
        login();
        CommentRecordActivity list = start(CommentRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class).putExtra("student_id", 102));
        ListView rows = list.findViewById(R.id.list_view);
        // header and footer around the rows
        waitFor(() -> rows.getAdapter().getCount() == 12);
        TextView more = rows.findViewById(R.id.xlistview_footer_hint);
        more.performClick();
        // The footer tap loads the second page, holding the one remaining comment: 13.
        waitFor(() -> rows.getAdapter().getCount() == 13);
        // Waits 1.1 s before the second footer tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        more.performClick();
        // The toast uses a custom view, so its text is read from toast_txt rather than the toast's
        // own text.
        waitFor(() -> ShadowToast.getLatestToast() != null && "无更多数据".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString()));
        // The rows stay after the empty page.
        assertEquals(13, rows.getAdapter().getCount());

        // 张小明 has no comment yet
        CommentRecordActivity none = start(CommentRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class).putExtra("student_id", 101));
        // For a student with no comment the notice shows and the list is hidden.
        TextView notice = none.findViewById(R.id.loadfailed);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", notice.getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.list_view).getVisibility());
    }

    /** The comments answered with an HTTP error: the first load shows the notice, as on a failed request. */
    @Test
    public void commentsAnsweredWithAnErrorShowTheNotice() {
        login();
        // The test server answers the comment list endpoint with status 500.
        server.answerError("studentList/evaluateList.action", 500);
        CommentRecordActivity list = start(CommentRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class).putExtra("student_id", 102));
        TextView notice = list.findViewById(R.id.loadfailed);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.list_view).getVisibility());
    }
}
