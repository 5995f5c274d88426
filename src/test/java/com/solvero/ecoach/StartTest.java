/*
 * Walks the splash screen and the guide pages through their branches, with the versionName and
 * versionCode pair stored under sysinfo deciding which branch a start takes. storeVersion writes
 * that pair directly so a test can act as if the guide was already finished for a version. The
 * guide's own go button writes the same keys, and the later WelcomeActivity start in
 * guidePagesStoreVersionAndOpenLogin depends on that. Robolectric gives each test fresh app state,
 * so every test begins as a first run.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.ecoach.activity.LoadActivity;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash (policy, background, countdown) and the guide pages. */
public class StartTest extends AppTest {

    /**
     * Runs before each test.
     */
    @Before
    public void installed() {
        // INTERNET is granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
    }

    /**
     * First run: the policy dialog shows, the splash picture is swapped for the server's, and
     * nothing starts until the policy is agreed to; agreeing opens the guide pages.
     */
    @Test
    public void firstRunShowsPolicyAndServerPictureThenGuidePages() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        ImageView bg = welcome.findViewById(R.id.main_bg);
        Drawable bundled = bg.getDrawable();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // the server's splash picture replaces the bundled one
        waitFor(() -> bg.getDrawable() != bundled);
        Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        // A width to height ratio of 300 / 480 = 0.625, within 0.01, identifies the picture the
        // server sent.
        assertEquals(300 / 480f, shown.getWidth() / (float) shown.getHeight(), 0.01f);
        // No screen opens while the policy dialog is up.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        policy.findViewById(R.id.policy_dialog_agree).performClick();
        assertFalse(policy.isShowing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void policyRefusedClosesAndKnownVersionCountsDownToLogin() {
        WelcomeActivity refused = start(WelcomeActivity.class, null);
        // Refusing the policy finishes the splash without starting any screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.policy_dialog_exist).performClick();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // the guide was finished for this version: no policy, a 6 s countdown to login
        storeVersion("3.3.12", 47);
        Dialog before = ShadowDialog.getLatestDialog();
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // Same latest dialog: no policy dialog was created.
        assertSame(before, ShadowDialog.getLatestDialog());
        TextView count = welcome.findViewById(R.id.welco_time_txt);
        // After 1.1 s one tick has run and the text reads 4; after 5 s more it reads 0, the splash
        // finishes, and login starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("4", count.getText().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", count.getText().toString());
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // a tap on the countdown skips it, and the countdown then opens nothing more
        WelcomeActivity skipped = start(WelcomeActivity.class, null);
        skipped.findViewById(R.id.welcome_time_lin).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        // Seven more seconds start nothing, so the countdown opens no second login screen after
        // the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(skipped).getNextStartedActivity());

        // an older stored version is a new version again: the policy comes back
        storeVersion("3.3.11", 46);
        start(WelcomeActivity.class, null);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Going past the last guide page opens login and stores the running version, after which the
     * next splash start skips the policy and counts down to login.
     */
    @Test
    public void guidePagesStoreVersionAndOpenLogin() {
        LoadActivity load = start(LoadActivity.class, null);
        ViewPager pager = load.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The go button is on the last of the four pages (index 3); idle lets the pager settle on
        // it.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        load.findViewById(R.id.btn_go_main).performClick();
        assertTrue(load.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences info = load.getSharedPreferences("sysinfo", Context.MODE_PRIVATE);
        assertEquals("3.3.12", info.getString("versionName", null));
        assertEquals(47, info.getInt("versionCode", 0));

        // the next start goes past the policy and the guide
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With a logged-in coach the guide's go button opens the main screen instead of login.
     */
    @Test
    public void guidePagesOpenMainForStoredCoachAndCloseWhenSeen() {
        login();
        LoadActivity load = start(LoadActivity.class, null);
        ((ViewPager) load.findViewById(R.id.viewpager)).setCurrentItem(3);
        load.findViewById(R.id.btn_go_main).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());

        // seen for this version: closes at once with result 201, showing no pages
        LoadActivity again = start(LoadActivity.class, null);
        assertTrue(again.isFinishing());
        assertEquals(201, shadowOf(again).getResultCode());
        assertNull(((ViewPager) again.findViewById(R.id.viewpager)).getAdapter());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * commit writes synchronously, so the next start reads the new pair.
     */
    private static void storeVersion(String name, int code) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sysinfo", Context.MODE_PRIVATE).edit()
                .putString("versionName", name).putInt("versionCode", code).commit();
    }
}
