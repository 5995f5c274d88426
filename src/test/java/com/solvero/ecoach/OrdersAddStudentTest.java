/*
 * Covers adding a student, from the my-students list through the add hub to the manual form. It
 * checks the form's required fields in order, the class picker and its selection marks, a form or
 * hub destroyed while a request is pending, and the hub's share sheet. It reuses static helpers
 * from OrdersManageTest, OrdersStudentsTest and MoneyBase. It reads and edits the backend's
 * private state by reflection through field and list, to add classes, clear them or inspect the
 * saved student. Two tests build and destroy an activity inside a block synchronized on the server
 * object, so that the answer comes after that screen is gone.
 */
package com.solvero.ecoach;

import static com.solvero.ecoach.MoneyBase.settle;
import static com.solvero.ecoach.OrdersManageTest.idle;
import static com.solvero.ecoach.OrdersManageTest.next;
import static com.solvero.ecoach.OrdersManageTest.row;
import static com.solvero.ecoach.OrdersManageTest.rows;
import static com.solvero.ecoach.OrdersManageTest.toast;
import static com.solvero.ecoach.OrdersStudentsTest.click;
import static com.solvero.ecoach.OrdersStudentsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.solvero.ecoach.activity.AddStudentActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.ManualAddStudentActivity;
import com.solvero.ecoach.activity.StudentsBindingActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Adding a student: the hub with its share sheet, and the form. */
public class OrdersAddStudentTest extends AppTest {

    @Test
    public void addByHandThenListed() {
        StudentsBindingActivity students = myStudents();
        ListView list = (ListView) students.findViewById(R.id.students_binding_listview);
        // The starting tab shows five students before one is added.
        waitFor(() -> rows(list).size() == 5);
        click(students, R.id.message_add_student);
        AddStudentActivity add = next(students, AddStudentActivity.class);
        click(add, R.id.manual_add_rel);
        ManualAddStudentActivity form = next(add, ManualAddStudentActivity.class);
        TextView klass = (TextView) form.findViewById(R.id.sign_classtype_txt);
        // the school's first class is chosen at once
        waitFor(() -> "C1普通班".equals(klass.getText().toString()));

        type(form, R.id.students_name_edit, "马小玲");
        type(form, R.id.students_phone_edit, "13700000099");
        type(form, R.id.students_card_edit, "440106200505050011");
        type(form, R.id.sign_money_edit, "4800");
        type(form, R.id.student_number_edit, "XY2024099");
        pickDate(form);
        // pickDate accepts whatever date the picker offers, and this assertion fixes which one
        // that is.
        assertEquals("2010-01-01", text(form, R.id.sign_time_txt));
        click(form, R.id.sign_classtype_rel);
        Dialog classes = ShadowDialog.getLatestDialog();
        // pick marks a class row by its text, and the label changes only once the confirm button
        // is pressed.
        pick(classes, "C2周末班");
        classes.findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals("C2周末班", klass.getText().toString());

        click(form, R.id.save_txt);
        waitFor(() -> "学员添加成功".equals(toast()));
        // ready for the next one: name, phone, card and number cleared
        assertEquals("", text(form, R.id.students_name_edit));
        assertEquals("", text(form, R.id.students_phone_edit));
        assertEquals("", text(form, R.id.students_card_edit));
        assertEquals("", text(form, R.id.student_number_edit));
        assertEquals("4800", text(form, R.id.sign_money_edit));

        // back on my students, read again: the new student is mine for both subjects
        click(students, R.id.students_binding_lin);
        waitFor(() -> rows(list).size() == 1);
        click(students, R.id.bound_students_lin);
        waitFor(() -> row(list, "马小玲") != null);
        assertTrue(texts(row(list, "马小玲")).containsAll(List.of("13700000099", "440106200505050011", "已绑科目二", "已绑科目三")));
    }

    @Test
    public void eachRequiredFieldIsAskedForAndADuplicateIsRefused() {
        StudentsBindingActivity students = myStudents();
        click(students, R.id.message_add_student);
        AddStudentActivity add = next(students, AddStudentActivity.class);
        click(add, R.id.manual_add_rel);
        ManualAddStudentActivity form = next(add, ManualAddStudentActivity.class);
        waitFor(() -> "C1普通班".equals(text(form, R.id.sign_classtype_txt)));

        // Each save reports only the first missing field, in the order name, phone, ID card,
        // sign-up date, money. Filling one field per round reaches every message.
        click(form, R.id.save_txt);
        assertEquals("请输入学员姓名", toast());
        type(form, R.id.students_name_edit, "马小玲");
        click(form, R.id.save_txt);
        assertEquals("请输入学员电话", toast());
        // 张小明's phone
        type(form, R.id.students_phone_edit, "13700000001");
        click(form, R.id.save_txt);
        assertEquals("请输入学员身份证", toast());
        type(form, R.id.students_card_edit, "440106200505050011");
        click(form, R.id.save_txt);
        assertEquals("请选择报名时间", toast());
        pickDate(form);
        click(form, R.id.save_txt);
        assertEquals("请输入报名金额", toast());
        type(form, R.id.sign_money_edit, "4800");
        click(form, R.id.save_txt);
        // The phone belongs to a seeded student, so the server refuses the save, and the form
        // keeps what was typed.
        waitFor(() -> "该手机号已报名".equals(toast()));
        assertEquals("马小玲", text(form, R.id.students_name_edit));
    }

    @Test
    public void aLowClassRowIsMarkedAndOnlyConfirmTakesIt() throws Exception {
        List<Object> classes = serverClasses();
        // Twenty extra classes with ids 20 to 39 make the picker longer than its dialog, so later
        // rows have no views yet.
        for (int id = 20; id < 40; id++) {
            classes.add(new Gson().fromJson("{class_id: " + id + ", class_name: '班型" + id + "'}", classes.get(0).getClass()));
        }
        login();
        ManualAddStudentActivity form = start(ManualAddStudentActivity.class, null);
        waitFor(() -> "C1普通班".equals(text(form, R.id.sign_classtype_txt)));
        click(form, R.id.sign_classtype_rel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_kemu_listview);
        assertTrue(list.getChildCount() < 20);
        // 班型38, below the rows on screen
        list.performItemClick(null, 20, 20);
        // getCreatedFromResId gives the drawable resource a background was inflated from: yuangou
        // marks the clicked row and yuan2 an unselected one.
        assertEquals(R.drawable.yuangou, mark(row(list, "班型38")));
        assertEquals(R.drawable.yuan2, mark(row(list, "C1普通班")));
        // closed without confirming: the class shown is the one sent
        dialog.cancel();
        assertEquals("C1普通班", text(form, R.id.sign_classtype_txt));
        type(form, R.id.students_name_edit, "马小玲");
        type(form, R.id.students_phone_edit, "13700000099");
        type(form, R.id.students_card_edit, "440106200505050011");
        type(form, R.id.sign_money_edit, "4800");
        pickDate(form);
        click(form, R.id.save_txt);
        waitFor(() -> "学员添加成功".equals(toast()));
        // The saved student is the last element of the server's private students list.
        List<Object> students = list(field(field(server, "db"), "students"));
        assertEquals(11, field(students.get(students.size() - 1), "class_id"));
    }

    @Test
    public void aFormLeftWhileLoadingOrASchoolWithoutClassesDoesNotCrash() throws Exception {
        login();
        // The form is built and destroyed while the server object is locked, so its class-list
        // answer can only arrive after the form is gone.
        synchronized (server) {
            ActivityController<ManualAddStudentActivity> left = Robolectric.buildActivity(ManualAddStudentActivity.class).setup();
            left.pause().stop().destroy();
        }
        // its class list comes back after the form is gone
        long end = System.currentTimeMillis() + 1000;
        // A wall-clock second gives that late answer time to reach the destroyed form. The test
        // passes as long as nothing throws.
        waitFor(() -> System.currentTimeMillis() > end);
        // Clearing the school's classes makes the next form's request return an empty list.
        serverClasses().clear();
        ManualAddStudentActivity form = start(ManualAddStudentActivity.class, null);
        // the class list comes back empty: nothing is chosen, and the picker opens empty
        waitFor(() -> {
            click(form, R.id.sign_classtype_rel);
            return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_kemu_listview) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, ((ListView) dialog.findViewById(R.id.dialog_kemu_listview)).getCount());
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", text(form, R.id.sign_classtype_txt));
    }

    @Test
    public void shareTheInviteToQqOrWeChat() {
        StudentsBindingActivity students = myStudents();
        click(students, R.id.message_add_student);
        AddStudentActivity add = next(students, AddStudentActivity.class);

        click(add, R.id.share_add_rel);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qq_lin) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // no QQ on this host: the QQ SDK reports an error
        idle(600);
        sheet.findViewById(R.id.qq_lin).performClick();
        assertEquals("分享异常", toast());
        assertFalse(sheet.isShowing());

        // the invite was loaded once: the sheet opens at once; no WeChat here either
        click(add, R.id.share_add_rel);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != sheet && again.isShowing());
        idle(600);
        again.findViewById(R.id.weixing_friends_lin).performClick();
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(again.isShowing());
    }

    private List<Object> serverClasses() throws Exception {
        return list(field(field(field(server, "db"), "school"), "classes"));
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    /** The drawable resource behind a class row's selection mark. */
    private static int mark(android.view.View row) {
        return shadowOf(row.findViewById(R.id.kumu_selected_img).getBackground()).getCreatedFromResId();
    }

    /** The invite failed to load, so share loads it again: a screen left before that answer opens no sheet. */
    @Test
    public void screenLeftBeforeTheInviteOpensNoSheet() {
        login();
        // A 500 answer makes the invite fail to load when the hub opens. Status 0 is registered
        // next, after which the share tap asks for the invite again.
        server.answerError("coachCenter/shareStudentImport.action", 500);
        ActivityController<AddStudentActivity> add = Robolectric.buildActivity(AddStudentActivity.class).setup();
        waitFor(() -> "获取数据失败，请稍后重试".equals(toast()));
        server.answerError("coachCenter/shareStudentImport.action", 0);
        // The share tap and the hub's destruction both happen under the server lock, so the invite
        // answer arrives after the hub is gone. The latest dialog afterwards is not a share sheet.
        synchronized (server) {
            click(add.get(), R.id.share_add_rel);
            add.pause().stop().destroy();
        }
        settle();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.qq_lin));
    }

    static StudentsBindingActivity myStudents() {
        MainActivity main = login();
        main.findViewById(R.id.lin_wode).performClick();
        // idle(0) runs pending main-looper tasks so the Me tab is on screen before its row is
        // tapped.
        idle(0);
        main.findViewById(R.id.rel_1).performClick();
        return next(main, StudentsBindingActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the sign-up date picker and takes the date it offers. */
    static void pickDate(Activity form) {
        click(form, R.id.sign_time_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).performClick();
    }
}
