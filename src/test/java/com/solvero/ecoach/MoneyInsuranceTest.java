/*
 * Exercises the insurance screens reached from the me tab: the plan list with each plan's retail
 * price, the price editor opened for a result, the pay-code screen with its saved QR picture and
 * share dialog, and the order list filtered by tabs. Tests use the shared login, tap and wait
 * steps, start screens opened for a result by hand, and feed results back with receiveResult. The
 * helpers read list rows as strings, type key by key so the price field's input filter applies,
 * and delete the image folder before saving. Some tests make a backend endpoint answer with an
 * error to check that the loading dialog closes.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvero.ecoach.activity.InsuranceManagementActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.InsuranceOrderActivity;
import com.solvero.ecoach.activity.PayCodeActivity;
import com.solvero.ecoach.activity.SetPriceActivity;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.solvero.ecoach.bean.General;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Insurance plans: the coach's retail price, the plan's pay code (saved, shared), and the orders. */
@Config(qualifiers = "w360dp-h2000dp")
public class MoneyInsuranceTest extends MoneyBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setPriceThenPayCode() throws Exception {
        // The plan list must show all three plans before the texts are read.
        InsuranceManagementActivity plans = meRow(login(), R.id.rel_baoxian, InsuranceManagementActivity.class).get();
        ListView list = plans.findViewById(R.id.listView);
        waitFor(() -> names(list).size() == 3);
        assertEquals(List.of("科目二补考险", "全程无忧险", "科目三补考险"), names(list));
        assertEquals("我的售价: ￥129", text(list.getChildAt(0), R.id.txtPrice));

        // no price yet: the pay code asks for one first
        tap(list.getChildAt(1).findViewById(R.id.txtPayCode));
        // The reminder is found as the showing dialog that holds its OK button.
        Dialog remind = dialogWith(R.id.remind_dialog_ok);
        assertNotNull(remind);
        assertTrue(texts(remind.getWindow().getDecorView()).contains("您还没有设置该保险的零售价，请先设置零售价再生成收款码。"));
        tap(remind.findViewById(R.id.remind_dialog_ok));
        assertFalse(remind.isShowing());
        // Dismissing the reminder starts no pay-code screen.
        assertTrue(shadowOf(plans).getNextStartedActivity() == null);

        // set it: not below the market price, whole yuan only
        tap(list.getChildAt(1).findViewById(R.id.txtSetPrice));
        ShadowActivity.IntentForResult forPrice = shadowOf(plans).getNextStartedActivityForResult();
        assertEquals(1001, forPrice.requestCode);
        // Robolectric only records the started intent, so the editor is built from it here.
        SetPriceActivity price = start(SetPriceActivity.class, forPrice.intent);
        assertEquals("市场价 ￥299", text(price, R.id.tv_price));
        EditText edit = price.findViewById(R.id.edt_price);
        assertEquals("", edit.getText().toString());
        tap(price.findViewById(R.id.tvOk));
        assertEquals("请设置零售价", toast());
        // 250 is below the market price of 299 shown above, so it is refused.
        type(edit, "250");
        tap(price.findViewById(R.id.tvOk));
        assertEquals("设置的零售价需大于等于市场价", toast());
        edit.setText("");
        type(edit, "320.5");
        // The field's input type rejects the period key, so "320.5" typed key by key leaves the
        // digits 3, 2, 0, 5.
        assertEquals("3205", edit.getText().toString());
        edit.setText("");
        type(edit, "320");
        tap(price.findViewById(R.id.tvOk));
        waitFor(() -> price.isFinishing());
        assertEquals(1001, shadowOf(price).getResultCode());
        // The editor's result is handed back to the plan list, which then loads the plans again.
        shadowOf(plans).receiveResult(forPrice.intent, shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        waitFor(() -> names(list).size() == 3 && "我的售价: ￥320".equals(text(list.getChildAt(1), R.id.txtPrice)));

        // the price is kept: opening it again shows it
        tap(list.getChildAt(1).findViewById(R.id.txtSetPrice));
        // The new editor is started from the plan list's recorded intent, which now carries the
        // saved price.
        SetPriceActivity again = start(SetPriceActivity.class, shadowOf(plans).getNextStartedActivityForResult().intent);
        assertEquals("320", ((EditText) again.findViewById(R.id.edt_price)).getText().toString());
        again.finish();

        // the pay code: plan, school, coach and the plan's QR image
        tap(list.getChildAt(1).findViewById(R.id.txtPayCode));
        PayCodeActivity code = next(plans, PayCodeActivity.class).get();
        assertEquals("全程无忧险", text(code, R.id.jiakaowuyou));
        assertEquals("驾校名称: 阳光驾校", text(code, R.id.jiaxiao));
        assertEquals("教练姓名: 王建国", text(code, R.id.jiaolian));
        // The QR address is built from the server's base URL with coach 7 and plan 2.
        assertEquals(server.baseUrl() + "wx/getCoachUrlQR?coach_id=7&plan=2", code.getIntent().getStringExtra("qrcode"));
        ImageView qr = code.findViewById(R.id.erweima);
        // The loaded QR image is displayed through the circle displayer, so its drawable class
        // shows the load finished.
        waitFor(() -> qr.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);

        // saved as a picture on a device where the app's folder does not exist yet
        File folder = new File(General.DOWNLAOD_IMG_CACHE_PATH);
        // The whole image folder is removed first, so saving must create it and its feedbackPhoto
        // folder.
        delete(folder);
        tap(code.findViewById(R.id.baocun));
        File[] saved = new File(folder, "feedbackPhoto").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        // The saved file's name starts with the plan name and is not empty.
        assertTrue(saved[0].getName().startsWith("全程无忧险") && saved[0].length() > 0);
        // the code, cut to a circle on screen, still scans in the saved picture
        assertEquals(server.baseUrl() + "share.html?coach_id=7&plan=2", ShareBase.qr(Files.readAllBytes(saved[0].toPath())));
        // The toast shows the path under the app's folder, not the full path.
        assertEquals("图片已保存至yixueyijia/feedbackPhoto/" + saved[0].getName(), toast());

        // shared to a WeChat chat or the timeline: no WeChat app here, so the user is told
        tap(code.findViewById(R.id.txt_share));
        Dialog share = dialogWith(R.id.weixing_lin);
        // Choosing a chat target with no client installed closes the dialog and raises the toast.
        tap(share.findViewById(R.id.weixing_lin));
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(share.isShowing());
        tap(code.findViewById(R.id.txt_share));
        Dialog share2 = dialogWith(R.id.weixing_friends_lin);
        // Cancel closes the second share dialog without sharing.
        tap(share2.findViewById(R.id.cancel_btn));
        assertFalse(share2.isShowing());
    }

    @Test
    public void planWithoutPriceInARecycledRow() {
        // Steps of meRow are done one by one here so the new screen can be shrunk before its first
        // answer.
        MainActivity main = login();
        tap(main.findViewById(R.id.lin_wode));
        View item = main.findViewById(R.id.rel_baoxian);
        waitFor(item::isShown);
        InsuranceManagementActivity plans;
        // room for less than a plan before the first answer comes: scrolled down, the third plan
        // shows in the row that showed the first one's price
        synchronized (server) {
            tap(item);
            plans = next(main, InsuranceManagementActivity.class).get();
            View box = plans.findViewById(R.id.refresh_view);
            // 100 px holds less than one plan row, so scrolling makes the list rebind recycled
            // rows.
            box.getLayoutParams().height = 100;
            box.requestLayout();
        }
        ListView list = plans.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 3);
        assertEquals("我的售价: ￥129", text(list.getChildAt(0), R.id.txtPrice));
        // Scrolling 40 px at a time stops once the third plan, at position 2, is on screen.
        while (list.getLastVisiblePosition() < 2) {
            list.scrollListBy(40);
        }
        View third = list.getChildAt(list.getChildCount() - 1);
        assertEquals("科目三补考险", text(third, R.id.txtName));
        // The third plan has no price, so its price text must be cleared rather than keep the
        // first plan's value.
        assertEquals("", text(third, R.id.txtPrice));
    }

    @Test
    public void pagedPlansAndOrdersByTab() {
        InsuranceManagementActivity plans = meRow(login(), R.id.rel_baoxian, InsuranceManagementActivity.class).get();
        ListView plist = plans.findViewById(R.id.listView);
        waitFor(() -> names(plist).size() == 3);
        // pulling up asks for the next page (none here), pulling down reloads the first: no row twice
        View pull = plans.findViewById(R.id.refresh_view);
        // A negative dy drags upward, which asks for the next page; a positive one pulls down to
        // refresh.
        drag(pull, -600);
        assertTrue(texts(pull).contains("加载成功"));
        settle();
        // The empty next page adds nothing, and the refresh replaces the rows rather than adding
        // them, so the count stays at three.
        assertEquals(3, names(plist).size());
        drag(pull, 600);
        assertTrue(texts(pull).contains("刷新成功"));
        settle();
        assertEquals(3, names(plist).size());

        tap(plans.findViewById(R.id.tv_right));
        InsuranceOrderActivity orders = next(plans, InsuranceOrderActivity.class).get();
        ListView list = orders.findViewById(R.id.listView);
        waitFor(() -> orders(list).size() == 3);
        // The first tab lists every order in the server's order.
        assertEquals(List.of("BX4002 待支付", "BX4001 已支付", "BX4003 已取消"), orders(list));
        View first = list.getChildAt(0);
        assertEquals("全程无忧险", text(first, R.id.txtName));
        assertEquals("￥299", text(first, R.id.txtPrice));
        assertEquals("被保障人: 李晓红", text(first, R.id.txtApplicant));

        tap(orders.findViewById(R.id.radioButton2));
        // Each tab narrows the list to one state; the first tab shows all three again.
        waitFor(() -> orders(list).equals(List.of("BX4001 已支付")));
        // the pulls keep to the tab
        drag(orders.findViewById(R.id.refresh_view), -600);
        settle();
        drag(orders.findViewById(R.id.refresh_view), 600);
        settle();
        // Loading more and refreshing on the second tab keep its filter.
        assertEquals(List.of("BX4001 已支付"), orders(list));
        tap(orders.findViewById(R.id.radioButton3));
        waitFor(() -> orders(list).equals(List.of("BX4002 待支付")));
        tap(orders.findViewById(R.id.radioButton4));
        waitFor(() -> orders(list).equals(List.of("BX4003 已取消")));
        tap(orders.findViewById(R.id.radioButton1));
        waitFor(() -> orders(list).size() == 3);
    }

    @Test
    public void ordersOfAnEarlierTabOrAFailedLoad() throws Exception {
        login();
        InsuranceOrderActivity orders = start(InsuranceOrderActivity.class, null);
        ListView list = orders.findViewById(R.id.listView);
        waitFor(() -> orders(list).size() == 3);
        // the paid tab's reply comes after the cancelled tab was chosen: it is dropped
        orders.findViewById(R.id.radioButton2).performClick();
        Thread.sleep(500);
        orders.findViewById(R.id.radioButton4).performClick();
        settle();
        // Only the cancelled order remains, so the late reply for the earlier tab did not replace
        // the list.
        assertEquals(List.of("BX4003 已取消"), orders(list));

        // a load the server fails closes its loading dialog
        server.answerError("insuranceType/getTypeOrders.action", 500);
        tap(orders.findViewById(R.id.radioButton3));
        waitFor(() -> "服务器访问失败".equals(toast()));
        // After the failed load, the latest dialog, the loading one, is closed.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** Types text key by key, as the keyboard does (the field's input type filters the keys). */
    /** The plans answered with an HTTP error: the loading dialog closes and the failure shows. */
    @Test
    public void plansAnsweredWithAnErrorCloseTheDialog() {
        // The plan request fails with status 500 before the list is opened, so the first load
        // fails.
        server.answerError("insuranceType/getInsuranceType.action", 500);
        meRow(login(), R.id.rel_baoxian, InsuranceManagementActivity.class);
        waitFor(() -> "服务器访问失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Focus is asked for first so the keys reach the field. Each digit maps to the key code offset
     * from KEYCODE_0, for example '3' to KEYCODE_3, and '.' maps to KEYCODE_PERIOD.
     */
    static void type(EditText edit, String keys) {
        edit.requestFocus();
        for (char c : keys.toCharArray()) {
            int code = c == '.' ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_0 + (c - '0');
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    /**
     * Every child is read as a plan row, so the list is expected to hold no header or footer.
     */
    static List<String> names(ListView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.txtName));
        }
        return out;
    }

    /** "order_sn state" of every shown order. */
    static List<String> orders(ListView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.txtNumber) + " " + text(list.getChildAt(i), R.id.txtState));
        }
        return out;
    }

    static void delete(File f) {
        // listFiles gives null for a plain file or a missing path, so the same call serves files,
        // folders and a folder that does not exist.
        File[] in = f.listFiles();
        if (in != null) {
            for (File x : in) {
                delete(x);
            }
        }
        // Children are deleted first because File.delete fails on a folder that is not empty.
        f.delete();
    }
}
