/*
 * Robolectric tests for setting and changing the payment password against the test server. The SMS
 * step checks the phone and code, then opens PaymentCodeActivity. There the password is typed
 * twice, and the "type" extra picks the mode: 1 sets a password and 3 changes it. Outcomes are
 * checked on the server through status, which sends a candidate password encrypted the way the
 * protocol requires. A reply of "0" means the candidate matches and "1" means it does not.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvero.ecoach.activity.ModifyPaymentPasswordActivity;
import com.solvero.ecoach.activity.MyPurseActivity;
import com.solvero.ecoach.activity.PaymentCodeActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: changing the payment password with an SMS code. */
public class WalletPayPasswordTest extends WalletBase {

    @Test
    public void changeThePaymentPassword() {
        MyPurseActivity purse = openWallet(PHONE).get();
        tap(purse.findViewById(R.id.mypurse_btn));
        // The wallet's button opens a dialog, and its unbound_btn leads to the SMS verification
        // screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.unbound_btn));
        ModifyPaymentPasswordActivity modify = next(purse, ModifyPaymentPasswordActivity.class).get();
        // The phone field is prefilled with the account's phone.
        assertEquals(PHONE, text(modify, R.id.modif_phone_edit));
        tap(modify.findViewById(R.id.get_auth_txt));
        waitFor(() -> "验证码已发送".equals(toast()));
        // After a sent code, the button label becomes a countdown ending in the seconds character.
        assertTrue(text(modify, R.id.get_auth_txt).endsWith("秒"));
        ((TextView) modify.findViewById(R.id.modif_auth_edit)).setText(server.lastSmsCode(PHONE));
        tap(modify.findViewById(R.id.modif_next_step_btn));
        waitFor(modify::isFinishing);

        PaymentCodeActivity code = next(modify, PaymentCodeActivity.class).get();
        assertEquals("修改支付密码", text(code, R.id.payment_code_title));
        assertEquals("请输入新支付密码", text(code, R.id.payment_edt_txt));
        // The first entry switches the prompt to the confirm step and clears the grid for the
        // second entry.
        enter(code, "246810");
        assertEquals("请再次输入，已确认密码", text(code, R.id.payment_edt_txt));
        assertEquals("", text(code, R.id.gpv_normal));
        enter(code, "246810");
        waitFor(code::isFinishing);
        // The new password now matches, while a different one gets status 1.
        assertEquals("0", status("246810"));
        assertEquals("1", status("135790"));
    }

    @Test
    public void mismatchStartsOverAndShortIsRefused() {
        login();
        PaymentCodeActivity code = start(PaymentCodeActivity.class, new Intent().putExtra("type", 3));
        // Fewer than six digits are refused locally, so the toast is read at once.
        enter(code, "12345");
        assertEquals("密码不能小于六位数", toast());
        enter(code, "111111");
        enter(code, "222222");
        // A mismatch clears the grid and goes back to the first entry. The screen stays open, and
        // the next two matching entries save.
        assertEquals("两次输入的密码不一致，请重新输入", toast());
        assertEquals("", text(code, R.id.gpv_normal));
        assertFalse(code.isFinishing());
        enter(code, "333333");
        enter(code, "333333");
        waitFor(code::isFinishing);
        assertEquals("0", status("333333"));
        assertEquals("1", status("111111"));
    }

    @Test
    public void aRefusedPasswordIsToldAndEnteredAgain() {
        login();
        PaymentCodeActivity set = start(PaymentCodeActivity.class, new Intent().putExtra("type", 1));
        enter(set, "111111");
        enter(set, "111111");
        // After a successful set, the prompt changes and the screen stays open.
        waitFor(() -> "请输入支付密码".equals(text(set, R.id.payment_edt_txt)));
        // a second setting is refused: the message shows and the entry starts over
        PaymentCodeActivity again = start(PaymentCodeActivity.class, new Intent().putExtra("type", 1));
        enter(again, "222222");
        enter(again, "222222");
        waitFor(() -> "已设置过支付密码".equals(toast()));
        // After the refusal, the prompt returns to the first-entry text, so the next entry counts
        // as the first of a new pair.
        assertEquals("请设置支付密码", text(again, R.id.payment_edt_txt));
        enter(again, "222222");
        assertEquals("请再次输入，已确认密码", text(again, R.id.payment_edt_txt));

        // a refused change (HTTP 200, status not 0) likewise
        server.answerError("schoolSpecial/bankList/updatePayPwdNew.action", 200);
        PaymentCodeActivity change = start(PaymentCodeActivity.class, new Intent().putExtra("type", 3));
        enter(change, "333333");
        enter(change, "333333");
        waitFor(() -> "服务器错误".equals(toast()));
        assertEquals("请输入新支付密码", text(change, R.id.payment_edt_txt));
        // a dropped connection: tapping again sends the same password again
        server.answerError("schoolSpecial/bankList/updatePayPwdNew.action", -1);
        enter(change, "333333");
        enter(change, "333333");
        waitFor(() -> "网络访问失败".equals(toast()));
        // Code 0 stops the injected error. A bare tap without typing again then resubmits the
        // password kept from the failed attempt.
        server.answerError("schoolSpecial/bankList/updatePayPwdNew.action", 0);
        tap(change.findViewById(R.id.payment_code_btn));
        waitFor(change::isFinishing);
        assertEquals("0", status("333333"));
    }

    @Test
    public void smsCodeChecks() {
        login();
        ModifyPaymentPasswordActivity modify = start(ModifyPaymentPasswordActivity.class, null);
        TextView phone = modify.findViewById(R.id.modif_phone_edit);
        TextView getCode = modify.findViewById(R.id.get_auth_txt);
        phone.setText("12345");
        tap(getCode);
        // A malformed number is refused locally, before any request.
        assertEquals("无效的手机号码", toast());
        // not the account's phone: refused, and the button can be used again at once
        phone.setText("13800138001");
        tap(getCode);
        waitFor(() -> "请输入账号绑定的手机号".equals(toast()));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        phone.setText(PHONE);
        tap(modify.findViewById(R.id.modif_next_step_btn));
        assertEquals("请输入验证码", toast());
        tap(getCode);
        waitFor(() -> "验证码已发送".equals(toast()));
        // Picks a code that surely differs from the one the server sent.
        String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        ((TextView) modify.findViewById(R.id.modif_auth_edit)).setText(wrong);
        tap(modify.findViewById(R.id.modif_next_step_btn));
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(modify.isFinishing());
    }

    /** Left before a refused code request is answered: the screen stays quiet. */
    @Test
    public void leftBeforeTheRefusalComes() {
        login();
        // buildActivity(...).setup() resumes the screen. The tap and the destroy both happen while
        // the test holds the server's monitor, so the refusal can only be handled afterwards, when
        // settle runs.
        ActivityController<ModifyPaymentPasswordActivity> modify = Robolectric.buildActivity(ModifyPaymentPasswordActivity.class).setup();
        ((TextView) modify.get().findViewById(R.id.modif_phone_edit)).setText("13800138001");
        synchronized (server) {
            tap(modify.get().findViewById(R.id.get_auth_txt));
            modify.pause().stop().destroy();
        }
        MoneyBase.settle();
    }

    /** Types the digits into the grid and taps the button. */
    private static void enter(PaymentCodeActivity code, String digits) {
        ((TextView) code.findViewById(R.id.gpv_normal)).setText(digits);
        // The digits are set on the grid's text directly rather than typed key by key.
        tap(code.findViewById(R.id.payment_code_btn));
    }

    /** The server's status when asked whether this is the coach's password, sent as the protocol says. */
    private String status(String password) {
        try {
            // The candidate is DES-encrypted in ECB mode with PKCS5 padding, then Base64-encoded,
            // as the query action expects.
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(StandardCharsets.US_ASCII), "DES"));
            String payPwd = Base64.getEncoder().encodeToString(des.doFinal(password.getBytes(StandardCharsets.UTF_8)));
            // This action takes the coach's id under the field name "studentId".
            String json = post("schoolSpecial/bankList/queryPayPwdNew.action", "studentId", "7", "payPwd", payPwd);
            // Keeps only the leading status number. For example, {"status":0,"msg":…} becomes "0".
            // A reply in any other shape comes back whole, and the caller's assertion fails.
            return json.replaceAll("^\\{\"status\":(-?\\d+).*", "$1");
        } catch (Exception e) {
            // Crypto setup throws checked exceptions, and wrapping them in AssertionError fails
            // the test.
            throw new AssertionError(e);
        }
    }
}
