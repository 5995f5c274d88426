package com.solvero.ecoach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import com.google.gson.Gson;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.util.MyToast;
import com.solvero.ecoach.util.Util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Base of the app's tests: a fresh backend replacement per test, the app pointed at it, and small waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        Retrofit.BASE_URL = server.baseUrl();
        MyApplication.coach = null;
        openClickGuards();
    }

    /** The click guards and MyToast's toast are static: an earlier test's must not act in this one. */
    private static void openClickGuards() {
        try {
            Field last = Util.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1000);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // MyToast keeps one toast, made in an earlier test's application
            for (String name : new String[]{"mToast", "toastview", "textView", "oldMsg"}) {
                Field field = MyToast.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        // runs what is posted, e.g. ButterKnife's re-enabling of clicks, whose flag is static
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Adds one item, given as JSON, to a list of the server's state (rows nothing in the app creates). */
    @SuppressWarnings("unchecked")
    protected void addToServer(String name, String json) throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object seed = db.get(server);
        Field f = seed.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Class<?> type = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        ((List<Object>) f.get(seed)).add(new Gson().fromJson(json, type));
    }

    /** Runs the main looper until the condition holds (network callbacks arrive there), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Logs the seeded coach in through the login screen and opens the main screen it starts. */
    public static MainActivity login() {
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, PHONE, PASSWORD);
        waitFor(() -> login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Types phone and password, ticks the agreement and taps login. */
    public static void fillLogin(LoginActivity login, String phone, String password) {
        ((TextView) login.findViewById(R.id.login_edt_account)).setText(phone);
        ((TextView) login.findViewById(R.id.login_edt_pwd)).setText(password);
        login.findViewById(R.id.chk).performClick();
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** Every text shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
