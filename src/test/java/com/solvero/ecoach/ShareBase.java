package com.solvero.ecoach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Small helpers of the Share* tests: taps, pulls, toasts and the gallery. */
public abstract class ShareBase extends AppTest {

    /** Taps a view after the double-tap guards (ButterKnife, Util.isFastClick) have let go. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Taps a view of the activity and builds the activity it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        tap(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Logs in through the login screen as the given coach (password 123456). */
    static MainActivity loginAs(String phone) {
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, phone, PASSWORD);
        waitFor(() -> login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** A finger pull on a PullToRefreshLayout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    static void pull(View layout, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** What a PullToRefreshLayout's header says, e.g. "刷新失败" once a refresh has failed. */
    static String header(View layout) {
        return ((TextView) ((ViewGroup) layout).getChildAt(1)).getText().toString();
    }

    /** What a PullToRefreshLayout's footer says, e.g. "加载失败" once a load-more has failed. */
    static String footer(View layout) {
        return ((TextView) ((ViewGroup) layout).getChildAt(2)).getText().toString();
    }

    /** The text of the latest toast, plain or MyToast's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View text = t.getView() == null ? null : t.getView().findViewById(R.id.toast_txt);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Catches what the next picture saved to the gallery through this activity writes. */
    static ByteArrayOutputStream gallery(Activity activity) {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), out);
        return out;
    }

    /** The text of the QR code in a saved JPEG picture. */
    static String qr(byte[] jpeg) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        LuminanceSource source = new RGBLuminanceSource(img.getWidth(), img.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
