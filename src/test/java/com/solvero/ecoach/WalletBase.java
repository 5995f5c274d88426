package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.MyPurseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Small steps shared by the wallet tests: open the wallet, tap, read the toast, ask the server. */
abstract class WalletBase extends AppTest {

    /** The click guards keep their last click in static fields: a click of an earlier test must not block this one. */
    /** Logs a coach in through the login screen and opens the wallet from the me tab; waits for the balance. */
    static ActivityController<MyPurseActivity> openWallet(String phone) {
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, phone, PASSWORD);
        waitFor(() -> login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        tap(main.findViewById(R.id.lin_wode));
        tap(main.findViewById(R.id.person_purse));
        ActivityController<MyPurseActivity> purse = next(main, MyPurseActivity.class);
        TextView ye = purse.get().findViewById(R.id.my_purse_ye);
        waitFor(() -> ye.getText().toString().endsWith("元"));
        return purse;
    }

    /** The activity the given one started last, built and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks after the click guards (500 ms) let it through, and lets them open again. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The text of the last toast (MyToast shows a custom view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Back to an activity the user left for another screen. */
    static void back(ActivityController<?> c) {
        c.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the server's day of the month (this month). */
    void serverDay(int day) {
        ZoneId zone = ZoneId.systemDefault();
        server.setClock(Clock.fixed(LocalDate.now().withDayOfMonth(day).atTime(10, 0).atZone(zone).toInstant(), zone));
    }

    /** A form POST straight to the server, as the app sends it; the JSON answer. */
    String post(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
