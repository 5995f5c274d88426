/*
 * Checks the question-bank share results screen against the test backend. It covers the totals and
 * per-order reward, and the paid and unpaid order lists, which live in two fragments of a
 * ViewPager. It also covers the share dialog, whose QR code is decoded with ZXing and then fetched
 * over HTTP, along with paging and pull-to-refresh, an account with no shares, and HTTP error
 * answers. The class-wide tall-screen qualifier lets each list lay out more rows as child views,
 * which rows and count read. One test adds orders by reflecting into the backend's private state.
 * The helpers find each tab's ListView through the fragment manager and separate data rows from
 * header and footer.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendServer;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.MyPurseActivity;
import com.solvero.ecoach.activity.TiKuShareResultActivity;
import com.solvero.ecoach.fragment.TikuResultNoPayFragment;
import com.solvero.ecoach.fragment.TikuResultPaidFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Question-bank shares: totals, the reward of one order, the share QR, the wallet link and the order lists. */
@Config(qualifiers = "w360dp-h2000dp")
public class MoneyTikuTest extends MoneyBase {

    @Test
    public void shareResultsFromMeTab() throws Exception {
        TiKuShareResultActivity tiku = meRow(login(), R.id.rel_tiku, TiKuShareResultActivity.class).get();
        // The people count and the reward text are both waited for, because each can fill in on
        // its own.
        waitFor(() -> text(tiku, R.id.tiku_result_people).equals("3") && text(tiku, R.id.tiku_result_info).length() > 0);
        // Three paid orders at a 5-yuan reward each give the 15 total.
        assertEquals("￥15", text(tiku, R.id.tiku_result_money));
        assertEquals("单笔5元现金奖励", text(tiku, R.id.tiku_result_info));

        // paid orders first, newest on top, with the coach's reward and the payment time
        ListView paid = list(tiku, TikuResultPaidFragment.class);
        waitFor(() -> rows(paid).size() == 3);
        // Each row's text is the phone and the name joined by two spaces, read from
        // tiku_nopay_phone.
        assertEquals(List.of("13400000003  谢婷", "13400000002  罗杰", "13400000001  何敏"), rows(paid));
        assertEquals("￥5", text(paid.getChildAt(0), R.id.tiku_nopay_info));
        assertTrue(text(paid.getChildAt(0), R.id.tiku_nopay_time).endsWith(" 08:31"));

        // the unpaid tab
        tap(tab(tiku, "未支付"));
        // The unpaid tab is page 1 of the pager.
        assertEquals(1, ((ViewPager) tiku.findViewById(R.id.tiku_share_pager)).getCurrentItem());
        ListView unpaid = list(tiku, TikuResultNoPayFragment.class);
        waitFor(() -> rows(unpaid).size() == 2);
        assertEquals(List.of("13400000005  唐亮", "13400000004  韩雪"), rows(unpaid));
        assertEquals("订单未支付", text(unpaid.getChildAt(0), R.id.tiku_nopay_info));
        assertTrue(text(unpaid.getChildAt(0), R.id.tiku_nopay_time).endsWith(" 07:20"));

        // the share dialog: the coach's QR on the share background; the QR leads to this server
        tap(tiku.findViewById(R.id.tiku_result_share));
        Dialog share = dialogWith(R.id.tiku_share_dialog_qr);
        String link = decode((ImageView) share.findViewById(R.id.tiku_share_dialog_qr));
        // The link must start with this test server's base URL and coach 7's id. Only the prefix
        // is compared, because the timestamp varies.
        assertTrue(link, link.startsWith(server.baseUrl() + "wx/getCoachUrlQR?coach_id=7&timestamp="));
        // A real HTTP connection checks that the server answers the decoded link with a PNG image.
        HttpURLConnection get = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals("image/png", get.getContentType());
        ImageView bg = share.findViewById(R.id.tiku_share_dialog_bg);
        // The background image loads asynchronously, so the test waits until a drawable is set.
        waitFor(() -> bg.getDrawable() != null);
        // the QR icon opens it anew
        tap(tiku.findViewById(R.id.tiku_share_tip));
        Dialog again = dialogWith(R.id.tiku_share_dialog_qr);
        assertFalse(share.isShowing());
        // The QR icon builds a new dialog rather than reshowing the first, and the first is no
        // longer showing.
        assertTrue(again != share && again.isShowing());
        again.dismiss();

        tap(tiku.findViewById(R.id.tiku_result_wallet));
        // next asserts that the wallet link started the wallet activity.
        next(tiku, MyPurseActivity.class);
    }

    @Test
    public void fromHomeTabPagedAndPulled() throws Exception {
        // Adding 12 paid orders before login gives 15 in all, the 3 seeded plus 12. That makes 15
        // × 5 = 75 yuan.
        addPaidOrders(12);
        MainActivity main = login();
        View entry = main.findViewById(R.id.tiku_share_item_bg);
        waitFor(entry::isShown);
        tap(entry);
        TiKuShareResultActivity tiku = next(main, TiKuShareResultActivity.class).get();
        waitFor(() -> text(tiku, R.id.tiku_result_people).equals("15"));
        assertEquals("￥75", text(tiku, R.id.tiku_result_money));

        // ten a page: the next page comes when the list is pushed past its end; a short page ends it
        ListView paid = list(tiku, TikuResultPaidFragment.class);
        waitFor(() -> count(paid) == 10);
        // The list's parent is the refresh layout, and it is the view that receives the drags.
        View swipe = (View) paid.getParent();
        // A negative drag pushes up past the list's end and asks for page two. That page holds the
        // 5 remaining orders, fewer than ten, so the end-of-list toast shows.
        drag(swipe, -300);
        waitFor(() -> count(paid) == 15);
        assertEquals("已全部加载完毕", toast());
        // back at the top, pulling down reloads the first page
        paid.setSelection(0);
        idle();
        drag(swipe, 600);
        spinnerSettled((ViewGroup) swipe);
        waitFor(() -> count(paid) == 10);
        // After the refresh, the newest seeded order is first again, because the added orders are
        // dated earlier.
        assertEquals("13400000003  谢婷", rows(paid).get(0));
    }

    @Test
    public void coachWithoutSharesSeesEmptyLists() {
        TiKuShareResultActivity tiku = meRow(loginAs("13900139000"), R.id.rel_tiku, TiKuShareResultActivity.class).get();
        waitFor(() -> text(tiku, R.id.tiku_result_people).equals("0") && text(tiku, R.id.tiku_result_info).length() > 0);
        assertEquals("￥0", text(tiku, R.id.tiku_result_money));
        assertEquals("单笔0元现金奖励", text(tiku, R.id.tiku_result_info));
        ListView paid = list(tiku, TikuResultPaidFragment.class);
        // Waiting for the adapter ensures the empty answer has been applied. Only then does the
        // empty view show in place of the hidden list.
        waitFor(() -> paid.getAdapter() != null);
        assertEquals(View.VISIBLE, paid.getEmptyView().getVisibility());
        assertEquals(View.GONE, paid.getVisibility());
    }

    /** Totals, reward and picture answered with HTTP errors: each says it failed, as on a failed request. */
    @Test
    public void answersWithErrorsShowTheFailures() {
        login();
        // the home tab asks for the reward and the picture too: the errors start once it has them
        MoneyBase.settle();
        server.answerError("schedule/coachOrderTotal", 500);
        server.answerError("schedule/coachOrderCommission", 500);
        server.answerError("school/getAdList", 500);
        TiKuShareResultActivity tiku = start(TiKuShareResultActivity.class, null);
        // Two toasts must appear among those shown: a plain one for the failed amount, and a
        // custom-layout one whose toast_txt holds the generic failure message.
        waitFor(() -> ShadowToast.showedToast("获取分账金额失败") && shadowOf(tiku.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && "请求失败，请稍后再试！".equals(text(t.getView(), R.id.toast_txt))));
        MoneyBase.settle();
        // After the failures, the order_money value in the "system" preferences reads "0".
        assertEquals("0", tiku.getSharedPreferences("system", 0).getString("order_money", null));
    }

    @Test
    public void orderListsAnsweredWithAnHttpErrorSayTheRequestFailed() throws Exception {
        server.answerError("schedule/studentPaid", 500);
        server.answerError("schedule/studentUnpaid", 500);
        TiKuShareResultActivity tiku = meRow(login(), R.id.rel_tiku, TiKuShareResultActivity.class).get();
        ListView paid = list(tiku, TikuResultPaidFragment.class);
        waitFor(() -> "请求失败，请稍后再试！".equals(toast()));
        assertEquals(0, count(paid));
        tap(tab(tiku, "未支付"));
        StudentsTabTest.settle();
        assertEquals(0, count(list(tiku, TikuResultNoPayFragment.class)));
    }

    // ------------------------------------------------------------------ helpers

    /** Adds paid share orders of coach 7, older than the seeded ones, to the server's state. */
    @SuppressWarnings("unchecked")
    void addPaidOrders(int n) throws Exception {
        // Reflection reads BackendServer's private db field and then its tikuOrders list. Adding
        // to that list object changes what the server returns to later requests.
        Field dbField = BackendServer.class.getDeclaredField("db");
        dbField.setAccessible(true);
        Object db = dbField.get(server);
        Field ordersField = db.getClass().getDeclaredField("tikuOrders");
        ordersField.setAccessible(true);
        List<Object> orders = (List<Object>) ordersField.get(db);
        // The nested class is named with $ for Class.forName. Gson builds each instance from JSON,
        // so no constructor is needed.
        Class<?> type = Class.forName("backend.Seed$TikuOrder");
        for (int i = 0; i < n; i++) {
            // Each order gets its own two-digit day, with payment five minutes after creation. The
            // phones differ by adding i to 1000.
            String day = String.format("2020-01-%02d", i + 1);
            orders.add(new Gson().fromJson("{\"coach_id\":7,\"student_name\":\"学员" + i + "\",\"student_phone\":\"1350000" + (1000 + i)
                    + "\",\"paymentStatus\":\"paid\",\"createDt\":\"" + day + " 09:00\",\"paymentDt\":\"" + day + " 09:05\"}", type));
        }
    }

    /** The order list of a tab's fragment. */
    static ListView list(TiKuShareResultActivity tiku, Class<? extends Fragment> type) {
        // idle lets the pager create its fragments before the fragment manager is searched.
        idle();
        for (Fragment f : tiku.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        // If no attached fragment has the type, the error makes the test fail with the fragment's
        // name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The pull-to-refresh spinner starts the refresh when its animation ends, which a device sees while
     * drawing frames; this host draws none, so the end is played here.
     */
    static void spinnerSettled(ViewGroup swipe) throws Exception {
        // onAnimationEnd is declared on View and is not public, so it is looked up there and made
        // accessible. The spinner child is matched by its simple class name, and the call runs
        // that child's animation-end handling.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(swipe.getChildAt(i));
            }
        }
        idle();
    }

    /** The rows a list holds (not its header or footer). */
    static int count(ListView list) {
        idle();
        // Without an adapter the count is zero. Otherwise header and footer views are subtracted:
        // 10 data rows plus one footer give getCount 11 and a count of 10.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** "phone  name" of every shown row. */
    static List<String> rows(ListView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a phone view, such as a header or footer, are skipped.
            View v = list.getChildAt(i).findViewById(R.id.tiku_nopay_phone);
            if (v != null) {
                out.add(text(list.getChildAt(i), R.id.tiku_nopay_phone));
            }
        }
        return out;
    }

    static View tab(TiKuShareResultActivity tiku, String title) {
        // The tab strip's first child holds the tab views. A tab matches when one of the texts
        // inside it equals the title exactly.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tiku.findViewById(R.id.tiku_share_tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(title)) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The text of the QR code an ImageView shows. */
    static String decode(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable. Its ARGB pixels are copied row by row, with the
        // stride equal to the width, for ZXing's luminance source. HybridBinarizer thresholds
        // them, and decode throws when no QR code is found.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
