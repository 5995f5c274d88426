/*
 * Drives each account screen reached from the me tab through its form checks to a successful save,
 * and then checks the result both on the tab and on the server. Helpers from MeTabTest log in,
 * find the tab and open the screens. submit() taps a button and waits for the toast that proves
 * which check answered. serverLogin and reflective reads of the server's state confirm what the
 * backend stored. AppTest gives each test a fresh server, so changes such as a new password do not
 * carry over to other tests.
 */
package com.solvero.ecoach;

import static com.solvero.ecoach.MeTabTest.loginMain;
import static com.solvero.ecoach.MeTabTest.meTab;
import static com.solvero.ecoach.MeTabTest.open;
import static com.solvero.ecoach.MeTabTest.serverLogin;
import static com.solvero.ecoach.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.solvero.ecoach.activity.EvaluateActivity;
import com.solvero.ecoach.activity.FeedbackActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.PwdupdateActivity;
import com.solvero.ecoach.activity.UpdatePhoneActivity;
import com.solvero.ecoach.activity.UpdatePlateNumberActivity;
import com.solvero.ecoach.model.LoginResponse;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account screens of the me tab: password, phone, plate, self-evaluation, feedback. */
public class MeAccountTest extends AppTest {

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Taps a button and waits for the toast it leads to. */
    private static void submit(Activity a, int id, String toast) {
        // Clearing earlier toasts keeps an identical toast from an earlier step from ending the
        // wait at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // waitFor fails the test if the toast text has not appeared within 10 seconds.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordChecksTheFormAndTheOldPassword() throws Exception {
        ActivityController<MainActivity> main = loginMain(PHONE);
        PwdupdateActivity pwd = open(main, meTab(main.get()).findViewById(R.id.rel_8), PwdupdateActivity.class).get();
        // The form checks come in order: an empty old password, a new one of only five characters,
        // and a confirmation that differs; each must pass before the next is reached.
        submit(pwd, R.id.update_btn, "原密码不能为空 ...");
        type(pwd, R.id.update_edt_raw, "000000");
        type(pwd, R.id.update_edt_new, "65432");
        submit(pwd, R.id.update_btn, "密码不能小于6位 ...");
        type(pwd, R.id.update_edt_new, "654321");
        type(pwd, R.id.update_edt_yes, "654320");
        submit(pwd, R.id.update_btn, "请重新确认密码 ...");
        type(pwd, R.id.update_edt_yes, "654321");
        // With the form valid, the server refuses the wrong old password and the screen stays
        // open.
        submit(pwd, R.id.update_btn, "原密码错误");
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.update_edt_raw, PASSWORD);
        submit(pwd, R.id.update_btn, "密码修改成功");
        assertTrue(pwd.isFinishing());
        // Status 0 means the new password logs in, and the old one is then refused.
        assertEquals(0, serverLogin(PHONE, "654321").getStatus());
        assertEquals("密码错误", serverLogin(PHONE, PASSWORD).getMsg());
    }

    @Test
    public void changePhoneWithSmsCode() throws Exception {
        ActivityController<MainActivity> main = loginMain(PHONE);
        UpdatePhoneActivity phone = open(main, meTab(main.get()).findViewById(R.id.rel_2), UpdatePhoneActivity.class).get();
        String fresh = "13600136000";
        type(phone, R.id.et_pass_1, fresh);
        submit(phone, R.id.tv_get_code, "验证码已发送");
        TextView getCode = phone.findViewById(R.id.tv_get_code);
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        // During the countdown the button no longer takes taps.
        assertFalse(getCode.isClickable());
        // Reads the code the server generated for that number, which the app never shows.
        String code = server.lastSmsCode(fresh);

        // Picks a code that surely differs from the real one.
        type(phone, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        submit(phone, R.id.update_btn, "验证码错误或已过期");
        type(phone, R.id.et_auth_code, code);
        submit(phone, R.id.update_btn, "手机号修改成功");
        assertTrue(phone.isFinishing());

        // Resuming the main screen makes the me tab show the changed number.
        main.resume();
        assertEquals(fresh, text(MeTabTest.tab(main.get()), R.id.txt_coach_phone));
        assertEquals(0, serverLogin(fresh, PASSWORD).getStatus());
        // The old number no longer belongs to any account.
        assertEquals("账号不存在", serverLogin(PHONE, PASSWORD).getMsg());
    }

    @Test
    public void changePhoneRefusesBadOrTakenNumbers() {
        ActivityController<MainActivity> main = loginMain(PHONE);
        UpdatePhoneActivity phone = open(main, meTab(main.get()).findViewById(R.id.rel_2), UpdatePhoneActivity.class).get();
        submit(phone, R.id.tv_get_code, "手机号码不能为空");
        // This number fails the screen's own check on the update button, but the get-code button
        // still sends it to the server.
        type(phone, R.id.et_pass_1, "2360013600");
        type(phone, R.id.et_auth_code, "123456");
        submit(phone, R.id.update_btn, "手机号码不正确");
        // the server refuses to send a code to it, and the button is free again at once
        submit(phone, R.id.tv_get_code, "手机号格式不正确");
        // After the refusal the button shows its starting label again and no countdown runs.
        assertEquals("获取验证码", ((TextView) phone.findViewById(R.id.tv_get_code)).getText().toString());
        // the second coach's number is taken
        type(phone, R.id.et_pass_1, "13900139000");
        // The format passes, and the server refuses because the number is in use.
        submit(phone, R.id.update_btn, "该手机号已被使用");
        assertFalse(phone.isFinishing());
    }

    @Test
    public void plateAndSelfEvaluationBothStayOnTheMeTab() throws Exception {
        ActivityController<MainActivity> main = loginMain(PHONE);
        UpdatePlateNumberActivity plate = open(main, meTab(main.get()).findViewById(R.id.rel_6), UpdatePlateNumberActivity.class).get();
        submit(plate, R.id.update_btn, "车牌号不能为空");
        // Sets the plate on the plate screen's input field.
        type(plate, R.id.et_auth_code, "粤B·66688");
        submit(plate, R.id.update_btn, "修改成功");
        assertTrue(plate.isFinishing());
        main.resume();
        View me = MeTabTest.tab(main.get());
        // After resuming, the me tab shows the saved plate.
        assertEquals("粤B·66688", text(me, R.id.tv_che_pai));

        EvaluateActivity evaluate = open(main, me.findViewById(R.id.tv_self_evaluate), EvaluateActivity.class).get();
        submit(evaluate, R.id.update_btn, "内容不能为空");
        // Sets the self-evaluation text, which is later read back from the tab and the server.
        type(evaluate, R.id.et_auth_code, "认真负责，通过率高");
        submit(evaluate, R.id.update_btn, "修改成功");
        assertTrue(evaluate.isFinishing());
        main.resume();
        assertEquals("认真负责，通过率高", text(me, R.id.tv_self_evaluate));
        assertEquals("粤B·66688", text(me, R.id.tv_che_pai));

        // a later plate change keeps the new self-evaluation too
        plate = open(main, me.findViewById(R.id.rel_6), UpdatePlateNumberActivity.class).get();
        type(plate, R.id.et_auth_code, "粤B·77799");
        submit(plate, R.id.update_btn, "修改成功");
        main.resume();
        assertEquals("认真负责，通过率高", text(me, R.id.tv_self_evaluate));
        assertEquals("粤B·77799", text(me, R.id.tv_che_pai));

        // The login data reflects what the server stored, so both fields are checked there as
        // well.
        LoginResponse.DataBean held = serverLogin(PHONE, PASSWORD).getData();
        assertEquals("粤B·77799", held.getCar_num());
        assertEquals("认真负责，通过率高", held.getSelf_evaluation());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        ActivityController<MainActivity> main = loginMain(PHONE);
        FeedbackActivity feedback = open(main, meTab(main.get()).findViewById(R.id.rel_feedback), FeedbackActivity.class).get();
        submit(feedback, R.id.update_btn, "内容不能为空");
        type(feedback, R.id.et_auth_code, "排班页面希望能按周查看");
        submit(feedback, R.id.update_btn, "感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The server holds exactly one feedback entry, in this form.
        assertEquals(List.of("7: 排班页面希望能按周查看"), serverFeedback(server));
    }

    /** The feedback the server holds (no screen shows it). */
    @SuppressWarnings("unchecked")
    static List<String> serverFeedback(BackendServer server) throws Exception {
        // Reads the server's private state by reflection and returns its live feedback list.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object seed = db.get(server);
        Field feedback = seed.getClass().getDeclaredField("feedback");
        feedback.setAccessible(true);
        return (List<String>) feedback.get(seed);
    }
}
