package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.BackendServer;
import com.solvero.ecoach.activity.ClassSetActivity;
import com.solvero.ecoach.activity.ComplaintActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.TaskHistoryActivity;
import com.solvero.ecoach.activity.TeachLogActivity;
import com.solvero.ecoach.fragment.TaskListFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens nothing in the app starts: they open and do what their code does. */
@Config(qualifiers = "w360dp-h2000dp")
public class StudentsUnstartedTest extends AppTest {

    @Test
    public void taskHistoryShowsItsFixedRowsAndOpensLogAndComplaint() {
        TaskHistoryActivity history = start(TaskHistoryActivity.class, null);
        ListView list = history.findViewById(R.id.list_view);
        shadowOf(Looper.getMainLooper()).idle();
        // pull header, five rows, load-more footer
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertTrue(texts(row).containsAll(List.of("1234566789965", "上课中", "李四", "￥180", "3小时")));
        row.findViewById(R.id.btn_class_log).performClick();
        assertEquals(TeachLogActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.btn_class_describe).performClick();
        assertEquals(ComplaintActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void classSetPublishesTheChosenTypeAndPrice() throws Exception {
        login();
        ClassSetActivity set = start(ClassSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassSetActivity.class)
                .putExtra("timeString", 9).putExtra("time", 1767225600000L));
        assertEquals("9:00", text(set, R.id.txt_time));
        assertEquals("科目二", text(set, R.id.txt_type));
        assertEquals("50元/小时", text(set, R.id.txt_price));
        choose(set, R.id.rel_class_type, 2);
        assertEquals("考场练习", text(set, R.id.txt_type));
        choose(set, R.id.rel_class_price, 6);
        assertEquals("60元/小时", text(set, R.id.txt_price));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        set.findViewById(R.id.txt_save).performClick();
        waitFor(() -> set.isFinishing());
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("7,1767225600000,5,60"), avails());
    }

    @Test
    public void taskListFragmentListsTodaysTasksAndKeepsAConfirmedRow() {
        MainActivity main = login();
        TaskListFragment tasks = new TaskListFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.framelagout, tasks).commitNow();
        ExpandableListView list = tasks.getView().findViewById(R.id.task_listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        View row = StudentsTaskListTest.student(list, "陈大伟", 0);
        row.findViewById(R.id.tasklist_queren_txt).performClick();
        // not in the task list activity: the row stays, now attended
        waitFor(() -> "已上课".equals(StudentsTaskListTest.text(StudentsTaskListTest.student(list, "陈大伟", 0), R.id.tasklist_status_txt)));
        assertEquals("教练点评", StudentsTaskListTest.text(StudentsTaskListTest.student(list, "陈大伟", 0), R.id.tasklist_dianqin_txt));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens an options picker, turns its wheel to the index and confirms. */
    static void choose(android.app.Activity a, int row, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) picker.findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) content.getChildAt(0);
        ((NumberPicker) box.getChildAt(1)).setValue(index);
        ViewGroup bar = (ViewGroup) box.getChildAt(0);
        bar.getChildAt(1).performClick();
        assertEquals("确定", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    /** The server's published free slots, "coach,ms,type,price". */
    @SuppressWarnings("unchecked")
    List<String> avails() throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object seed = db.get(server);
        Field f = seed.getClass().getDeclaredField("avails");
        f.setAccessible(true);
        return (List<String>) f.get(seed);
    }
}
