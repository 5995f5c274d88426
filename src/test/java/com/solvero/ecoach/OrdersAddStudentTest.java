package com.solvero.ecoach;

import static com.solvero.ecoach.OrdersManageTest.idle;
import static com.solvero.ecoach.OrdersManageTest.next;
import static com.solvero.ecoach.OrdersManageTest.row;
import static com.solvero.ecoach.OrdersManageTest.rows;
import static com.solvero.ecoach.OrdersManageTest.settle;
import static com.solvero.ecoach.OrdersManageTest.toast;
import static com.solvero.ecoach.OrdersStudentsTest.click;
import static com.solvero.ecoach.OrdersStudentsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.ecoach.activity.AddStudentActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.ManualAddStudentActivity;
import com.solvero.ecoach.activity.StudentsBindingActivity;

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
        assertEquals("2010-01-01", text(form, R.id.sign_time_txt));
        click(form, R.id.sign_classtype_rel);
        Dialog classes = ShadowDialog.getLatestDialog();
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
        waitFor(() -> "该手机号已报名".equals(toast()));
        assertEquals("马小玲", text(form, R.id.students_name_edit));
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

    /** The invite failed to load, so share loads it again: a screen left before that answer opens no sheet. */
    @Test
    public void screenLeftBeforeTheInviteOpensNoSheet() {
        login();
        server.answerError("coachCenter/shareStudentImport.action", 500);
        ActivityController<AddStudentActivity> add = Robolectric.buildActivity(AddStudentActivity.class).setup();
        waitFor(() -> "获取数据失败，请稍后重试".equals(toast()));
        server.answerError("coachCenter/shareStudentImport.action", 0);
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
