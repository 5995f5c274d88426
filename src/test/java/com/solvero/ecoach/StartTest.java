package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.solvero.ecoach.activity.LoadActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.WelcomeActivity;
import com.solvero.ecoach.application.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash: policy dialog, then the guide pages on a new version. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsPolicyThenGuidePages() {
        // INTERNET is granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull(policy);
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.policy_dialog_agree).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginOpensMainScreen() {
        MainActivity main = login();
        assertNotNull(main);
        assertEquals(PHONE, MyApplication.coach.getCoach_phone());
    }
}
