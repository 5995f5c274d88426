/*
 * Robolectric tests of LoginActivity covering the form's checks, server refusals,
 * remember-password, agreement links and the two-press back exit. A successful login stores the
 * profile in the "system" preferences and in MyApplication.coach, and the activity finishes after
 * starting MainActivity. Both the preferences and the static coach persist across the later
 * activity starts in a test. That is why a second start skips the form, and why clearing "system"
 * brings the remembered values in "infopwd" back into the fields.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.WebViewActivity;
import com.solvero.ecoach.application.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login: the form's checks, remember-password, the stored coach, the links and the double back. */
public class StartLoginTest extends AppTest {

    @Test
    public void loginStoresProfileAndOpensMainThenStoredCoachGoesStraightThere() {
        LoginActivity login = start(LoginActivity.class, null);
        // Ticking the remember box before logging in is what stores the phone and password checked
        // at the end of this test.
        login.findViewById(R.id.password_forgot).performClick();
        fillLogin(login, PHONE, PASSWORD);
        // The login call is asynchronous, so the activity is polled until it finishes itself.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("王建国", MyApplication.coach.getCoach_name());
        SharedPreferences system = login.getSharedPreferences("system", Context.MODE_PRIVATE);
        assertEquals(7, system.getInt("coach_id", 0));
        assertEquals("阳光驾校", system.getString("school_name", null));
        assertEquals("粤A·C1234", system.getString("car_num", null));
        // the question-bank commission the server holds for this coach
        waitFor(() -> system.contains("order_money"));
        assertEquals("5", system.getString("order_money", null));

        // the next start skips the form
        LoginActivity again = start(LoginActivity.class, null);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // after a log-out the remembered phone and password fill the form
        system.edit().clear().commit();
        LoginActivity form = start(LoginActivity.class, null);
        assertFalse(form.isFinishing());
        assertEquals(PHONE, ((TextView) form.findViewById(R.id.login_edt_account)).getText().toString());
        assertEquals(PASSWORD, ((TextView) form.findViewById(R.id.login_edt_pwd)).getText().toString());
        assertTrue(((CheckBox) form.findViewById(R.id.password_forgot)).isChecked());
    }

    @Test
    public void formChecksAndServerRefusals() {
        LoginActivity login = start(LoginActivity.class, null);
        TextView account = login.findViewById(R.id.login_edt_account);
        TextView pwd = login.findViewById(R.id.login_edt_pwd);
        account.setText(PHONE);
        pwd.setText(PASSWORD);
        // The agreement box chk is not ticked yet, so the login is refused with a toast.
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请同意用户协议和隐私协议后登录", ShadowToast.getTextOfLatestToast());
        // a second tap on the tick takes it back
        login.findViewById(R.id.chk).performClick();
        login.findViewById(R.id.chk).performClick();
        // Two taps leave the box unticked again; counting toasts proves a new refusal was shown,
        // not just the earlier one left as latest.
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("请同意用户协议和隐私协议后登录", ShadowToast.getTextOfLatestToast());
        // A third tap ticks the box, so the checks below reach the field validation.
        login.findViewById(R.id.chk).performClick();

        // The checks run in order: empty account, empty password, then a password shorter than six
        // characters ("12345" has five).
        account.setText("");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        account.setText(PHONE);
        pwd.setText("");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        pwd.setText("12345");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());

        // the server's refusals are shown as it words them, and nothing opens
        pwd.setText("654321");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        account.setText("13800000000");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MyApplication.coach);
        // not remembered: nothing fills the next form
        assertFalse(login.getSharedPreferences("infopwd", Context.MODE_PRIVATE).contains("pwd"));
    }

    @Test
    public void agreementLinksOpenServerPagesAndBackTwiceExits() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.private_two_use).performClick();
        Intent use = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), use.getComponent().getClassName());
        // read fetches the page the link points to, so the test checks what the server serves, not
        // just the URL.
        assertTrue(read(use.getStringExtra("url")).contains("用户协议"));
        login.findViewById(R.id.private_two_pri).performClick();
        Intent pri = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pri.getComponent().getClassName());
        assertTrue(read(pri.getStringExtra("url")).contains("隐私政策"));

        // back once warns; after 2 s the warning has lapsed; twice in a row exits
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Advancing 2100 ms moves past the two-second window, so the next press only warns again;
        // a third press within the window exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    /**
     * Reads the whole response as UTF-8 and closes the stream through try-with-resources.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
