/*
 * Tests the me tab of the main screen through Robolectric and the test backend: the profile, rows
 * shown by permission, each row's target screen, avatar changes by camera and gallery (also after
 * the main screen is recreated), the update check, cache clearing and logout. The static helpers
 * are also used by other tests such as MeMessageTest. loginMain goes through the login screen and
 * builds the main screen from the intent the login started. meTab taps the tab and waits for the
 * rows that depend on permissions, and tab finds the PersonFragment's view. The avatar tests set
 * up storage and permissions before they log in.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvero.ecoach.activity.ClipImageActivity;
import com.solvero.ecoach.activity.EvaluateActivity;
import com.solvero.ecoach.activity.FeedbackActivity;
import com.solvero.ecoach.activity.InsuranceManagementActivity;
import com.solvero.ecoach.activity.JiangjinActivity;
import com.solvero.ecoach.activity.KaowuActivity;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.MessageCenterActivity;
import com.solvero.ecoach.activity.MyPurseActivity;
import com.solvero.ecoach.activity.OrderManangeActivity;
import com.solvero.ecoach.activity.PwdupdateActivity;
import com.solvero.ecoach.activity.ShareManagementActivity;
import com.solvero.ecoach.activity.StudentsBindingActivity;
import com.solvero.ecoach.activity.TiKuShareResultActivity;
import com.solvero.ecoach.activity.UpdatePhoneActivity;
import com.solvero.ecoach.activity.UpdatePlateNumberActivity;
import com.solvero.ecoach.activity.WebViewActivity;
import com.solvero.ecoach.api.Retrofit;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.bean.General;
import com.solvero.ecoach.fragment.PersonFragment;
import com.solvero.ecoach.model.LoginResponse;
import com.solvero.ecoach.service.UpdateService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The me tab: profile, rows from the server's permissions, avatar, update check, cache, logout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends AppTest {

    /** Logs a coach in through the login screen and keeps the main screen's controller. */
    static ActivityController<MainActivity> loginMain(String phone) {
        // start and fillLogin come from AppTest; a null intent starts the login screen on its own.
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, phone, PASSWORD);
        // The login finishes after it starts the main screen, so the main intent can be taken from
        // the login's shadow.
        waitFor(() -> login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Taps the me tab and waits for the rows the server allows; returns the tab's view. */
    static View meTab(MainActivity main) {
        main.findViewById(R.id.lin_wode).performClick();
        // rel_7, rel_20 and rel_1 all become visible only after the permission answer has been
        // applied; tab(main) is null until the PersonFragment is added.
        waitFor(() -> tab(main) != null && tab(main).findViewById(R.id.rel_7).getVisibility() == View.VISIBLE
                && tab(main).findViewById(R.id.rel_20).getVisibility() == View.VISIBLE
                && tab(main).findViewById(R.id.rel_1).getVisibility() == View.VISIBLE);
        return tab(main);
    }

    static View tab(MainActivity main) {
        // Returns the view of the first PersonFragment found, or null when none is attached yet.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row; the main screen goes to the background and the started screen opens. */
    static <T extends Activity> ActivityController<T> open(ActivityController<MainActivity> main, View row, Class<T> type) {
        // The click must record exactly one started activity; getNextStartedActivity takes it, and
        // main is paused before the new screen is built, as in openCenter.
        row.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        main.pause();
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The server's answer to a login, as a later call would see it. */
    static LoginResponse serverLogin(String phone, String password) throws Exception {
        // A synchronous call through execute(); body() is null if the server answers with an error
        // status.
        return Retrofit.getApiService().login(phone, password, 2, "").execute().body();
    }

    @Test
    public void meTabShowsProfileAndRowsByPermission() {
        View me = meTab(login());
        assertEquals("王建国-阳光驾校", text(me, R.id.txt_coach_name));
        assertEquals(PHONE, text(me, R.id.txt_coach_phone));
        assertEquals("男", text(me, R.id.txt_sex));
        assertEquals("8", text(me, R.id.txt_coach_time));
        assertEquals("粤A·C1234", text(me, R.id.tv_che_pai));
        assertEquals("耐心细致，注重安全驾驶习惯", text(me, R.id.tv_self_evaluate));
        // The version shown is the installed version name; the update test later lowers it to
        // 3.3.0.
        assertEquals("3.3.12", text(me, R.id.version_update_txt));
        // The first coach's permissions show the bonus row rel_75.
        assertEquals(View.VISIBLE, me.findViewById(R.id.rel_75).getVisibility());

        // the second coach may grab orders but has no bonus row
        MyApplication.coach = null;
        // Clearing MyApplication.coach and the "system" preferences makes the second login start
        // from an empty state, as after a logout.
        RuntimeEnvironment.getApplication().getSharedPreferences("system", Context.MODE_PRIVATE).edit().clear().commit();
        View other = meTab(loginMain("13900139000").get());
        assertEquals("女", text(other, R.id.txt_sex));
        assertEquals("李红-阳光驾校", text(other, R.id.txt_coach_name));
        assertEquals(View.GONE, other.findViewById(R.id.rel_75).getVisibility());
    }

    @Test
    public void everyRowOpensItsScreen() {
        MainActivity main = login();
        View me = meTab(main);
        // Pairs of row id and expected screen; both txt_toolbar_right_img and rl_test lead to the
        // message center.
        Object[][] rows = {
                {R.id.person_purse, MyPurseActivity.class}, {R.id.rel_1, StudentsBindingActivity.class},
                {R.id.rel_8, PwdupdateActivity.class}, {R.id.rel_baoxian, InsuranceManagementActivity.class},
                {R.id.rel_2, UpdatePhoneActivity.class}, {R.id.rel_tiku, TiKuShareResultActivity.class},
                {R.id.rel_fenxiang, ShareManagementActivity.class}, {R.id.rel_6, UpdatePlateNumberActivity.class},
                {R.id.rel_feedback, FeedbackActivity.class}, {R.id.rel_7, OrderManangeActivity.class},
                {R.id.rel_75, JiangjinActivity.class}, {R.id.tv_self_evaluate, EvaluateActivity.class},
                {R.id.rel_20, KaowuActivity.class}, {R.id.txt_toolbar_right_img, MessageCenterActivity.class},
                {R.id.rl_test, MessageCenterActivity.class}};
        ShadowActivity shadow = shadowOf(main);
        for (Object[] row : rows) {
            // Each click records one intent, and getNextStartedActivity takes it, so each pass
            // sees its own row's intent.
            me.findViewById((Integer) row[0]).performClick();
            Intent next = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(((Class<?>) row[1]).asSubclass(Activity.class), next).setup().get();
            // The screen's simple name is the failure message, so a failure tells which screen
            // finished itself.
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        me.findViewById(R.id.rel_xieyi_use).performClick();
        Intent page = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement and privacy pages are built on the server's base url.
        assertEquals(server.baseUrl() + "agreement.html", page.getStringExtra("url"));
        me.findViewById(R.id.rel_xieyi_pri).performClick();
        assertEquals(server.baseUrl() + "privacy.html", shadow.getNextStartedActivity().getStringExtra("url"));
        me.findViewById(R.id.my_kefu_rel).performClick();
        // The customer service row opens the dialer instead of a screen.
        assertEquals(Intent.ACTION_DIAL, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void changeAvatarWithCameraUploadsAndShowsIt() throws Exception {
        // a phone with storage where the app keeps its pictures, camera and storage allowed
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(General.DOWNLAOD_IMG_CACHE_PATH).getParent());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Removes files from earlier runs so that the check later that exactly one head picture
        // exists is exact.
        deleteTree(new File(General.DOWNLAOD_IMG_CACHE_PATH));
        MainActivity main = login();
        View me = meTab(main);

        me.findViewById(R.id.img_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its picture where it was asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera result carries no data intent; the app must read the picture from its
        // EXTRA_OUTPUT uri.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        Intent clip = shadowOf(main).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        ClipImageActivity crop = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        crop.findViewById(R.id.clip_image_ok).performClick();
        assertTrue(crop.isFinishing());
        // The crop screen's result code and result intent are handed to main with the clip intent,
        // which triggers the upload.
        shadowOf(main).receiveResult(clip, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // the server holds the uploaded picture as the coach's avatar
        String avatar = serverLogin(PHONE, PASSWORD).getData().getCoach_image_new();
        String stored = main.getSharedPreferences("system", Context.MODE_PRIVATE).getString("coach_image_new", "");
        assertEquals(avatar, stored);
        // listFiles is null if the head folder was never made; in that case the length check
        // throws.
        File[] heads = new File(General.DOWNLAOD_IMG_CACHE_PATH + "head/").listFiles();
        assertEquals(1, heads.length);
        try (InputStream in = new URL(avatar).openStream()) {
            // The saved head file must match the server's copy byte for byte.
            assertTrue(Arrays.equals(Files.readAllBytes(heads[0].toPath()), in.readAllBytes()));
        }
        // and the tab shows the new picture
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.startsWith("file://" + heads[0].getPath())));

        // the gallery leads to the same crop screen
        me.findViewById(R.id.img_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result reuses the saved head file, and the crop intent must carry that same
        // uri as its data.
        Uri picked = Uri.fromFile(heads[0]);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent clip2 = shadowOf(main).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip2.getComponent().getClassName());
        assertEquals(picked, clip2.getData());
    }

    @Test
    public void cameraPictureArrivesAfterTheMainScreenWasRecreated() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(General.DOWNLAOD_IMG_CACHE_PATH).getParent());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = loginMain(PHONE);
        meTab(main.get()).findViewById(R.id.img_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        // The request code is kept so the result can be delivered to the new activity instance
        // after the recreate.
        ShadowActivity.IntentForResult camera = shadowOf(main.get()).getNextStartedActivityForResult();
        // the system ends the app while the camera runs; the main screen comes back from its saved state
        main.recreate();
        shadowOf(main.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        Intent clip = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), clip.getData());
    }

    @Test
    public void checkForUpdatesTellsLatestOrOffersTheDownload() {
        MainActivity main = login();
        View me = meTab(main);
        me.findViewById(R.id.rel_10).performClick();
        // The check runs against the server, so the test waits until a dialog with a message view
        // appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message) != null);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) latest.findViewById(R.id.custom_dialog_title)).getText().toString());
        assertEquals("已是最新版本", ((TextView) latest.findViewById(R.id.custom_dialog_message)).getText().toString());
        latest.findViewById(R.id.custom_dialog_positive).performClick();
        assertFalse(latest.isShowing());

        // an older version is installed: the server offers 3.3.12
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "3.3.0";
        me.findViewById(R.id.rel_10).performClick();
        // Waits for a dialog other than the first one, so the first dialog's fields are never read
        // by mistake.
        waitFor(() -> ShadowDialog.getLatestDialog() != latest && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("版本更新", ((TextView) update.findViewById(R.id.custom_dialog_title)).getText().toString());
        assertEquals("以后再说", ((Button) update.findViewById(R.id.custom_dialog_negative)).getText().toString());
        Button now = update.findViewById(R.id.custom_dialog_positive);
        assertEquals("立即更新", now.getText().toString());
        now.performClick();
        // The positive button starts UpdateService with the server's apk url instead of a screen.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").startsWith(server.baseUrl()));
        assertTrue(download.getStringExtra("url").endsWith("ecoach-3.3.12.apk"));
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        MainActivity main = login();
        File cached = new File(main.getCacheDir(), "old.bin");
        // A 4096-byte file in the cache dir, so there is something to clear.
        Files.write(cached.toPath(), new byte[4096]);
        View me = meTab(main);
        me.findViewById(R.id.rel_cache).performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        Button yes = ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, yes.getVisibility());
        assertEquals("确定", yes.getText().toString());
        assertEquals("取消", ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
        yes.performClick();
        // Runs the work posted to the main looper, so the deletion and the view update finish
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // cache_text is hidden once the cache is empty.
        assertEquals(View.GONE, me.findViewById(R.id.cache_text).getVisibility());
    }

    @Test
    public void logoutForgetsTheCoachAndOpensLogin() {
        MainActivity main = login();
        // the commission answers of the login and of the home tab are stored first, so they come before the logout
        waitFor(() -> main.getSharedPreferences("system", Context.MODE_PRIVATE).contains("order_money"));
        MoneyBase.settle();
        View me = meTab(main);
        me.findViewById(R.id.rel_9).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_cancel).performClick();
        waitFor(main::isFinishing);
        assertNull(MyApplication.coach);
        // The whole "system" preference file is empty, not only the coach's keys.
        assertTrue(main.getSharedPreferences("system", Context.MODE_PRIVATE).getAll().isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the login form stays: no stored coach to log in with
        LoginActivity login = start(LoginActivity.class, next);
        // With no stored coach the login screen stays open and shows its form.
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_btn_login));
    }

    private static void deleteTree(File f) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        // Children are deleted first, because File.delete fails on a directory that still has
        // entries; a failed delete is ignored.
        f.delete();
    }
}
