/*
 * Robolectric tests of MainActivity covering its tabs, the version check and update download, the
 * message-center and order-push extras, the order-grab dialog and a login the server no longer
 * accepts. Each test logs in through the base class or seeds a stored profile, starts MainActivity
 * (sometimes with push extras) and reads dialogs, toasts, started activities and services through
 * the shadows. Server state is checked directly with the Retrofit API calls in robbedBy. The
 * helpers fake what the platform would provide: the installed version name, the storage permission
 * result and time for the server's answers to arrive.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.MessageCenterActivity;
import com.solvero.ecoach.activity.OrderManangeActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.fragment.AssociateFragment;
import com.solvero.ecoach.fragment.IndexFragment;
import com.solvero.ecoach.fragment.PersonFragment;
import com.solvero.ecoach.fragment.ScheduleFragment;
import com.solvero.ecoach.model.LoginResponse;
import com.solvero.ecoach.model.MessageModel;
import com.solvero.ecoach.service.UpdateService;
import com.solvero.ecoach.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs, version check, message-center and order extras; a lost login. */
public class StartMainTest extends AppTest {

    @Test
    public void tabsSwitchAndNewerVersionIsOffered() {
        // The installed name is set before login so the version check compares it with the newer
        // 3.3.12 the server offers.
        installedVersion("3.3.11");
        MainActivity main = login();
        assertShown(main, IndexFragment.class, R.id.txt_renwudan);
        Dialog update = waitForDialog();
        assertEquals("版本更新", text(update, R.id.custom_dialog_title));
        assertEquals("优化排班体验，修复已知问题", text(update, R.id.custom_dialog_message));
        assertEquals("以后再说", text(update, R.id.custom_dialog_negative));
        // The negative button only closes the dialog; no download starts.
        update.findViewById(R.id.custom_dialog_negative).performClick();
        assertFalse(update.isShowing());

        // Each tab tap is checked with assertShown: exactly one visible fragment and only its
        // label coloured.
        main.findViewById(R.id.lin_richeng).performClick();
        assertShown(main, ScheduleFragment.class, R.id.txt_richeng);
        main.findViewById(R.id.lin_wode).performClick();
        assertShown(main, PersonFragment.class, R.id.txt_wode);
        main.findViewById(R.id.lin_roaster).performClick();
        assertShown(main, AssociateFragment.class, R.id.txt_roaster);
        main.findViewById(R.id.lin_renwudan).performClick();
        assertShown(main, IndexFragment.class, R.id.txt_renwudan);
    }

    @Test
    public void updateAsksForStorageThenDownloadsAndCurrentVersionOffersNothing() throws Exception {
        installedVersion("3.3.11");
        MainActivity main = login();
        Dialog update = waitForDialog();
        View now = update.findViewById(R.id.custom_dialog_positive);
        assertEquals("立即更新", ((TextView) now).getText().toString());

        // refused: a hint, the dialog stays
        now.performClick();
        // The permission request is answered as refused; the dialog stays open and no service is
        // started.
        answerStorage(main, false);
        assertEquals("暂未授权存储权限，请在设置中打开此权限！", myToast());
        assertTrue(update.isShowing());
        assertNull(shadowOf(main).getNextStartedService());

        // granted: the server's package downloads in the update service
        now.performClick();
        answerStorage(main, true);
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "download/ecoach-3.3.12.apk", download.getStringExtra("url"));
        assertFalse(update.isShowing());
        // the service downloads it and offers the install
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // A one-element array lets the lambda keep the install intent, since captured locals must
        // be effectively final.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            // The install is started from the application context, and other started intents are
            // skipped until an ACTION_VIEW arrives.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        // the installed version is the newest: no dialog
        installedVersion("3.3.12");
        Dialog before = ShadowDialog.getLatestDialog();
        start(MainActivity.class, null);
        settle();
        // The latest dialog is still the same object, so the current version produced no new
        // dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void messageCenterExtraOpensMessagesWhoseHomeResultSelectsFirstTab() {
        login();
        // Built without an intent, so only the newIntent calls below deliver the extra.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Switching to another tab first makes the later return to the first tab observable.
        main.get().findViewById(R.id.lin_wode).performClick();
        // a message push opened while the main screen runs
        main.newIntent(new Intent().putExtra("message_center_tag", "message_center_tag"));
        Intent messages = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), messages.getComponent().getClassName());
        // The message screen is started for result, and receiveResult sends back
        // MESSAGE_CENTER_FINISH_RESULT as if it had closed.
        assertEquals(MainActivity.MESSAGE_CENTER_REQUESTCODE, shadowOf(main.get()).getNextStartedActivityForResult().requestCode);
        shadowOf(main.get()).receiveResult(messages, MainActivity.MESSAGE_CENTER_FINISH_RESULT, null);
        assertShown(main.get(), IndexFragment.class, R.id.txt_renwudan);

        // an empty tag opens nothing
        main.newIntent(new Intent().putExtra("message_center_tag", ""));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void orderExtraShowsGrabDialogAndGrabsTheOrder() throws Exception {
        login();
        // The order extra makes MainActivity show the grab dialog as soon as it starts.
        MainActivity main = start(MainActivity.class, orderIntent("RO2001", "赵先生", 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("姓        名：赵先生", text(dialog, R.id.order_student_name));
        assertEquals("驾照类型：C1", text(dialog, R.id.order_driver_type));
        // The student's phone stays masked until the grab succeeds; after success it is revealed
        // and the buttons give way to the tip.
        assertEquals("手机号码：***********", text(dialog, R.id.order_student_phone));
        dialog.findViewById(R.id.get_order).performClick();
        waitFor(() -> "接单成功！".equals(text(dialog, R.id.order_title)));
        assertEquals("手机号码：13600000001", text(dialog, R.id.order_student_phone));
        assertEquals(View.GONE, dialog.findViewById(R.id.order_btn_lay).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.order_tip_lay).getVisibility());
        // The server itself is asked whether coach 7 now holds the order.
        assertTrue(robbedBy(7).contains("RO2001"));

        dialog.findViewById(R.id.order_tip).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(OrderManangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderTakenByAnotherCoachShowsServerMessage() throws Exception {
        login();
        // the other coach was quicker
        Retrofit.getApiService().robOrder(8, "RO2003", 2).execute();
        start(MainActivity.class, orderIntent("RO2003", "孙先生", 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.get_order).performClick();
        waitFor(() -> "手慢了，订单已被其他教练接走".equals(myToast()));
        assertEquals("手机号码：***********", text(dialog, R.id.order_student_phone));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.order_btn_lay).getVisibility());
        assertFalse(robbedBy(7).contains("RO2003"));
        dialog.findViewById(R.id.dismiss).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lostLoginSendsCoachBackToLogin() {
        // a profile stored on the phone that the server no longer knows
        RuntimeEnvironment.getApplication().getSharedPreferences("system", Context.MODE_PRIVATE).edit()
                .putString("coach_name", "王建国").putString("coach_phone", PHONE).putInt("coach_id", 99).commit();
        // Coach 99 is stored locally, but the server does not know it.
        MyApplication.coach = new LoginResponse.DataBean();
        MyApplication.coach.setCoach_id(99);
        // The stored profile makes LoginActivity forward straight to MainActivity.
        LoginActivity auto = start(LoginActivity.class, null);
        MainActivity main = start(MainActivity.class, shadowOf(auto).getNextStartedActivity());
        // The schedule tab's request is rejected, which clears the coach, removes the stored
        // profile and starts LoginActivity from the application context.
        main.findViewById(R.id.lin_richeng).performClick();
        waitFor(() -> MyApplication.coach == null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertFalse(main.getSharedPreferences("system", Context.MODE_PRIVATE).contains("coach_name"));
        // the login form shows, not the main screen
        LoginActivity login = start(LoginActivity.class, relogin);
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_btn_login));
    }

    /** The grab answered with an HTTP error leaves the dialog as it was. */
    @Test
    public void grabAnsweredWithAnErrorKeepsTheDialog() throws Exception {
        login();
        // The grab endpoint answers HTTP 500, after which the dialog must look exactly as it did
        // before the tap.
        server.answerError("coachRobOrder/robOrder.action", 500);
        start(MainActivity.class, orderIntent("RO2001", "赵先生", 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.get_order).performClick();
        MoneyBase.settle();
        assertEquals("手机号码：***********", text(dialog, R.id.order_student_phone));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.order_btn_lay).getVisibility());
        assertFalse(robbedBy(7).contains("RO2001"));
    }

    static Intent orderIntent(String sn, String name, int releaseTimes) {
        // The name and order number are pasted into the JSON without escaping, so they must not
        // contain quotes or backslashes; release_times varies per test.
        MessageModel model = new Gson().fromJson("{\"class_type\":11,\"name\":\"" + name + "\",\"drive_type\":\"C1\",\"order_sn\":\""
                + sn + "\",\"release_times\":" + releaseTimes + ",\"remind_time\":60}", MessageModel.class);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("order_message_tag", "order_message_tag").putExtra("cn.jpush.android.EXTRA", model);
    }

    /** Order numbers the server lists as taken by the coach. */
    static List<String> robbedBy(int coachId) throws Exception {
        // The order numbers are read from data.list of the single response this call returns.
        JsonObject answer = new Gson().fromJson(Retrofit.getApiService().robbedOrders(2, coachId, 1, 20).execute().body().string(),
                JsonObject.class);
        List<String> sns = new ArrayList<>();
        for (JsonElement row : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            sns.add(row.getAsJsonObject().get("order_sn").getAsString());
        }
        return sns;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, also when it is MyToast's own view. */
    static String myToast() {
        // MyToast uses its own view with a toast_txt label; a plain toast falls back to the
        // shadow's recorded text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.toast_txt) != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the server's answers to the calls made so far arrive. */
    static void settle() throws InterruptedException {
        // Ten rounds, each running pending main-thread work through waitFor and then sleeping 50
        // ms, give background answers about half a second to arrive.
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    /** The update dialog, once the server's answer has come. */
    private static Dialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void installedVersion(String name) {
        // Changes versionName on the shadow package manager's record for this app, which is what
        // the app reads as its installed version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
    }

    /** The system's answer to the storage request made through XXPermissions. */
    @SuppressWarnings("deprecation")
    static void answerStorage(Activity main, boolean grant) {
        // The first waitFor lets the pending permission request get made before it is answered.
        waitFor(() -> true);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (grant) {
            // A grant is also recorded on the shadow application, so later permission checks agree
            // with the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Every framework fragment receives request code 1 with one result for each of the two
        // asked permissions.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            f.onRequestPermissionsResult(1, asked, new int[]{result, result});
        }
        waitFor(() -> true);
    }

    /** Exactly the tab's fragment is shown and its label has the selected colour. */
    private static void assertShown(MainActivity main, Class<?> tab, int label) {
        waitFor(() -> true);
        // Exactly one support fragment may be visible, and it must be of the given tab class.
        int shown = 0;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals(tab, f.getClass());
                shown++;
            }
        }
        assertEquals(1, shown);
        int selected = ContextCompat.getColor(main, R.color.main_bg);
        for (int id : new int[]{R.id.txt_renwudan, R.id.txt_richeng, R.id.txt_wode, R.id.txt_roaster}) {
            // For each of the four labels, its colour equals main_bg exactly when it is the
            // selected tab's label.
            assertEquals(id == label, ((TextView) main.findViewById(id)).getCurrentTextColor() == selected);
        }
    }
}
