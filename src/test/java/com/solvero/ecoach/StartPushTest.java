/*
 * Drives the app's push handling by broadcasting the intents the push library would deliver, then
 * checks the order dialog, its countdown, the grab request, posted notifications and where an
 * opened notification leads. Every test goes through push, which sends the broadcast with the JSON
 * payload as its extra and then idles the main looper, so the receiver and anything it posts have
 * run before the assertions. Most tests log in first; pushesThatShowNothing shows that before
 * login an order push yields neither a dialog nor a notification. The helpers at the end read
 * started activities and posted notifications through Robolectric shadows.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.OrderManangeActivity;
import com.solvero.ecoach.activity.WebViewActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.model.MessageModel;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Pushes, sent as the push service would send them to MyReceiver. */
public class StartPushTest extends AppTest {

    /**
     * Order payload used by every order test: class_type 11 is the kind treated as an order
     * (class_type 2 is not), remind_time 90 is the value the dialog's countdown starts from, and
     * order_sn RO2001 is what is looked up among the grabbed orders afterwards.
     */
    static final String ORDER = "{\"class_type\":11,\"name\":\"赵先生\",\"drive_type\":\"C1\",\"order_sn\":\"RO2001\","
            + "\"release_times\":1,\"remind_time\":90}";

    /**
     * Main screen in front: the dialog shows the order with the phone masked, counts down, and
     * posts no notification; a grab then reveals the phone and hides the buttons.
     */
    @Test
    public void orderPushOnMainScreenShowsCountdownDialogAndGrabs() throws Exception {
        login();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, ORDER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("姓        名：赵先生", StartMainTest.text(dialog, R.id.order_student_name));
        assertEquals("驾照类型：C1", StartMainTest.text(dialog, R.id.order_driver_type));
        // The phone stays masked until the order is grabbed.
        assertEquals("手机号码：***********", StartMainTest.text(dialog, R.id.order_student_phone));
        // the seconds left to grab it, counting down
        int left = seconds(StartMainTest.text(dialog, R.id.time));
        // Both 90 and 89 are accepted because one tick may already have run between the push and
        // this read.
        assertTrue(left == 90 || left == 89);
        // Advancing the paused main looper's clock by 30 s runs the countdown's pending ticks, so
        // the value must drop by exactly 30, for example from 90 to 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(left - 30, seconds(StartMainTest.text(dialog, R.id.time)));
        // the main screen is in front: no notification
        assertTrue(notifications().isEmpty());

        dialog.findViewById(R.id.get_order).performClick();
        // The grab is answered asynchronously, so waitFor polls until the dialog title changes.
        waitFor(() -> "接单成功！".equals(StartMainTest.text(dialog, R.id.order_title)));
        assertEquals("手机号码：13600000001", StartMainTest.text(dialog, R.id.order_student_phone));
        assertEquals(View.GONE, dialog.findViewById(R.id.order_btn_lay).getVisibility());
        // robbedBy(7) must now include RO2001, showing the grab was recorded.
        assertTrue(StartMainTest.robbedBy(7).contains("RO2001"));
        dialog.findViewById(R.id.order_tip).performClick();
        assertFalse(dialog.isShowing());
        // Tapping order_tip closes the dialog and opens the order management screen.
        assertEquals(OrderManangeActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Another screen of the app in front: the dialog appears on that screen, and a notification is
     * also posted whose tap later reopens the order on the main screen.
     */
    @Test
    public void orderPushOverAnotherScreenAlsoNotifiesAndTheNotificationOpensTheOrder() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, PHONE, PASSWORD);
        waitFor(login::isFinishing);
        // MainActivity is built from the intent LoginActivity started, so it receives the same
        // extras as after a real login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        // another screen of the app comes in front of the main screen
        main.pause();
        WebViewActivity other = start(WebViewActivity.class, null);
        main.stop();

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, ORDER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Context shownOn = dialog.getContext();
        // The dialog's context can be a wrapper, so base contexts are unwrapped until an Activity
        // is reached; being the WebViewActivity proves the dialog sits on the screen in front, not
        // on the stopped main screen.
        while (!(shownOn instanceof Activity)) {
            shownOn = ((ContextWrapper) shownOn).getBaseContext();
        }
        assertSame(other, shownOn);
        assertEquals(1, notifications().size());
        Notification note = notifications().get(0);
        assertEquals("订单提醒", note.extras.getString(Notification.EXTRA_TITLE));
        // The channel the notification names must have been created.
        assertNotNull(manager().getNotificationChannel(note.getChannelId()));

        // the coach closes the dialog and taps the notification later
        dialog.findViewById(R.id.dismiss).performClick();
        // getSavedIntent reads the intent held inside the notification's PendingIntent.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Main is restarted and resumed, then handed the intent through newIntent, as when a
        // notification brings an existing activity back.
        main.start().resume().newIntent(open);
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order.isShowing());
        assertEquals("姓        名：赵先生", StartMainTest.text(order, R.id.order_student_name));
        order.findViewById(R.id.get_order).performClick();
        waitFor(() -> "接单成功！".equals(StartMainTest.text(order, R.id.order_title)));
        assertTrue(StartMainTest.robbedBy(7).contains("RO2001"));
    }

    /**
     * An opened notification leads to the order dialog for an order payload, to the message center
     * for anything else, and to login when no coach is set.
     */
    @Test
    public void openedNotificationsGoToOrderMessagesOrLogin() {
        login();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, ORDER);
        Intent order = app().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), order.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver's context
        // rather than an activity.
        assertTrue((order.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("order_message_tag", order.getStringExtra("order_message_tag"));
        // EXTRA_EXTRA now carries the parsed MessageModel instead of the raw JSON string.
        assertEquals("RO2001", ((MessageModel) order.getSerializableExtra(JPushInterface.EXTRA_EXTRA)).getOrder_sn());
        // Fed back into MainActivity, the intent opens the order dialog.
        start(MainActivity.class, order);
        assertEquals("姓        名：赵先生", StartMainTest.text(ShadowDialog.getLatestDialog(), R.id.order_student_name));

        // any other message: the message center
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"class_type\":2}");
        Intent messages = app().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("message_center_tag", messages.getStringExtra("message_center_tag"));
        assertNull(messages.getStringExtra("order_message_tag"));
        // a notification without extras: the message center too
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "");
        assertEquals("message_center_tag", app().getNextStartedActivity().getStringExtra("message_center_tag"));

        // logged out: the login screen
        MyApplication.coach = null;
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, ORDER);
        assertEquals(LoginActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grabAnsweredWithAnHttpErrorKeepsTheDialog() throws Exception {
        login();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, ORDER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test server answers the grab endpoint with status 500.
        server.answerError("coachRobOrder/robOrder.action", 500);
        dialog.findViewById(R.id.get_order).performClick();
        // Lets the failed request and its callbacks finish before the checks.
        StudentsTabTest.settle();
        assertTrue(dialog.isShowing());
        // The grab buttons stay visible after the failure.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.order_btn_lay).getVisibility());
        assertFalse(StartMainTest.robbedBy(7).contains("RO2001"));
    }

    @Test
    public void pushesThatShowNothing() {
        // the app is not running in front: an order push is dropped
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, ORDER);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(notifications().isEmpty());

        login();
        // The latest dialog is kept, so an unchanged result after the pushes proves no new dialog
        // was created.
        Dialog before = ShadowDialog.getLatestDialog();
        // not an order, or no extras at all
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"class_type\":2,\"name\":\"x\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(notifications().isEmpty());
        assertNull(app().getNextStartedActivity());
    }

    /** Sends the broadcast the push service sends for a custom message or an opened notification. */
    static void push(String action, String extra) {
        // Sends the intent under the app's package as category, with a fixed alert text in
        // EXTRA_MESSAGE and the JSON, or an empty string for a push without extras, in
        // EXTRA_EXTRA.
        Intent intent = new Intent(action).addCategory("com.solvero.ecoach")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一个新的登记订单")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Delivery and whatever the receiver posts run only when the main looper is idled, so this
        // makes push synchronous for its callers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "00:01:30" as 90. */
    private static int seconds(String hms) {
        // Fewer than three fields, or a part that is not a number, throws; any fields after the
        // third are ignored.
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /**
     * Shadow of the application, used to read the activities started from non-activity contexts
     * such as the receiver.
     */
    private static org.robolectric.shadows.ShadowApplication app() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Every notification posted so far through the notification manager.
     */
    private static java.util.List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }
}
