/*
 * Robolectric tests that log in through the base class, find the home tab (an IndexFragment)
 * inside MainActivity and check what it shows and opens once the test server has answered its
 * requests. Because those answers arrive asynchronously, each check first polls with waitFor. The
 * tests then tap views and read back what the shadows recorded: started intents, the latest
 * dialog, the clipboard, content-resolver inserts and QR codes decoded with ZXing. Several tests
 * change shared state and put it back before finishing: MyApplication.coach, the server's error
 * answers and the activity lifecycle.
 */
package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solvero.ecoach.activity.EnrollActivity;
import com.solvero.ecoach.activity.EnrollPageActivity;
import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.StoryActivity;
import com.solvero.ecoach.activity.TaskListActivity;
import com.solvero.ecoach.activity.TiKuShareResultActivity;
import com.solvero.ecoach.activity.VisitorActivity;
import com.solvero.ecoach.application.MyApplication;
import com.solvero.ecoach.fragment.IndexFragment;
import com.solvero.ecoach.model.CoachShareIndexModel;
import com.solvero.ecoach.model.LoginResponse;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab: greeting, posters, stories, shortcuts and the question-bank share. */
public class StartHomeTest extends AppTest {

    @Test
    public void homeShowsCoachPostersStoriesAndShortcuts() throws Exception {
        // The links asserted below carry coach_id=7, so this is the coach that login() signs in.
        MainActivity main = login();
        View home = home(main);
        assertEquals("王建国-阳光驾校", ((TextView) home.findViewById(R.id.login_txt)).getText().toString());
        RecyclerView stories = home.findViewById(R.id.recyclerView);
        // The story rows come from the server, so the adapter is polled until it holds all three.
        waitFor(() -> stories.getAdapter().getItemCount() == 3);
        // the commission the server holds for the question-bank share
        waitFor(() -> "5".equals(((TextView) home.findViewById(R.id.tiku_share_item_info_title)).getText().toString()));
        // The block shows only because the commission is non-zero; noCommissionHidesTheShareBlock
        // shows that "0" gives GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.task_bg_Group).getVisibility());

        // the second poster opens the poster maker with that poster
        tap(home, R.id.img_haibao_2);
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // activity started after it.
        Intent poster = shadowOf(main).getNextStartedActivity();
        assertEquals(EnrollPageActivity.class.getName(), poster.getComponent().getClassName());
        // The poster travels as a Serializable extra, and its id 2 matches the second poster
        // tapped.
        assertEquals(Long.valueOf(2), ((CoachShareIndexModel.PosterBean) poster.getSerializableExtra("posterBean")).getId());

        // a story's picture opens the server's poster full width
        row(stories, 1).findViewById(R.id.img).performClick();
        // The dialog can be showing before its image view exists, so the wait also requires the
        // img view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.img) != null);
        Bitmap big = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img)).getDrawable()).getBitmap();
        // The drawable keeps the pixel size the server serves, 720 by 1152, so no downscaling
        // happened.
        assertEquals(720, big.getWidth());
        assertEquals(1152, big.getHeight());

        // shortcuts
        int[] ids = {R.id.lay_dsk, R.id.lay_ddp, R.id.txt_zshb, R.id.txt_zshb_btn, R.id.lay_zsdz, R.id.txt_zsdz, R.id.txt_fkjl,
                R.id.tiku_share_item_bg};
        Class<?>[] opens = {TaskListActivity.class, TaskListActivity.class, EnrollActivity.class, EnrollActivity.class,
                StoryActivity.class, StoryActivity.class, VisitorActivity.class, TiKuShareResultActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(home, ids[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Only the first two shortcuts carry sort_type: index 0 expects 2 and index 1 expects
            // 5. A missing extra reads as the default 0 and fails.
            if (i < 2) {
                assertEquals(i == 0 ? 2 : 5, next.getIntExtra("sort_type", 0));
            }
        }

        // the share card: a QR code of this coach's link on the server
        tap(home, R.id.tiku_share_btn);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The QR image in the share dialog is decoded back to the link it encodes.
        String link = decode(((BitmapDrawable) ((ImageView) share.findViewById(R.id.tiku_share_dialog_qr)).getDrawable()).getBitmap());
        // The timestamp changes from run to run, so only the prefix is compared; the link is also
        // the failure message.
        assertTrue(link, link.startsWith(server.baseUrl() + "wx/getCoachUrlQR?coach_id=7&timestamp="));
    }

    @Test
    public void storyCopySaveAndShare() throws Exception {
        MainActivity main = login();
        RecyclerView stories = home(main).findViewById(R.id.recyclerView);
        waitFor(() -> stories.getAdapter().getItemCount() == 3);

        // copy: the story's HTML as plain lines
        row(stories, 1).findViewById(R.id.txt_copy_btn).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("暑假学车正当时，\n约课灵活不耽误学习。\n", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", StartMainTest.myToast());

        // save: refused storage saves nothing; granted saves the server's poster to the gallery
        row(stories, 0).findViewById(R.id.txt_saveImg_btn).performClick();
        StartMainTest.answerStorage(main, false);
        assertEquals("暂未授权存储权限，请在设置中打开此权限！", StartMainTest.myToast());
        // images counts JPEG inserts into the external images table, so zero means the refused
        // save wrote nothing.
        assertEquals(0, images(main));
        // The stream comes from ShareBase.gallery before the granted save, and its bytes are
        // decoded as a QR code afterwards.
        ByteArrayOutputStream saved = ShareBase.gallery(main);
        row(stories, 0).findViewById(R.id.txt_saveImg_btn).performClick();
        StartMainTest.answerStorage(main, true);
        waitFor(() -> "已保存到相册".equals(StartMainTest.myToast()));
        // The saved poster's QR code carries the share page for coach 7 with type=1 and
        // recruit_id=1.
        assertEquals(server.baseUrl() + "share.html?coach_id=7&type=1&recruit_id=1", ShareBase.qr(saved.toByteArray()));

        // share to Moments: the host has no WeChat app
        row(stories, 0).findViewById(R.id.txt_wxpyq_btn).performClick();
        waitFor(() -> "您还未安装微信客户端".equals(StartMainTest.myToast()));
    }

    @Test
    public void noCommissionHidesTheShareBlock() {
        // A second coach logs in here; the home view belongs to the MainActivity that the login
        // screen started.
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, "13900139000", PASSWORD);
        waitFor(login::isFinishing);
        View home = home(start(MainActivity.class, shadowOf(login).getNextStartedActivity()));
        assertEquals("李红-阳光驾校", ((TextView) home.findViewById(R.id.login_txt)).getText().toString());
        waitFor(() -> "0".equals(((TextView) home.findViewById(R.id.tiku_share_item_info_title)).getText().toString()));
        assertEquals(View.GONE, home.findViewById(R.id.task_bg_Group).getVisibility());
    }

    @Test
    public void failedHomeRequestsAndALapsedLogin() throws Exception {
        // the login lapses while the share block shows: its share button leads to the login screen
        MainActivity main = login();
        View home = home(main);
        waitFor(() -> home.findViewById(R.id.task_bg_Group).getVisibility() == View.VISIBLE);
        // The coach is saved so it can be put back before the second half of the test needs a
        // login again.
        LoginResponse.DataBean coach = MyApplication.coach;
        MyApplication.coach = null;
        tap(home, R.id.tiku_share_btn);
        // With no coach in MyApplication, the share button starts LoginActivity instead of showing
        // the card.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the background and the commission answer HTTP errors: the share block stays hidden
        MyApplication.coach = coach;
        // Both endpoints now answer HTTP 500, and a fresh MainActivity with no extras loads the
        // home tab again.
        server.answerError("school/getAdList", 500);
        server.answerError("schedule/coachOrderCommission", 500);
        View again = home(start(MainActivity.class, null));
        waitFor(() -> "获取分账金额失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, again.findViewById(R.id.task_bg_Group).getVisibility());
    }

    @Test
    public void commissionAnsweredAfterTheMainScreenClosed() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        fillLogin(login, PHONE, PASSWORD);
        waitFor(login::isFinishing);
        // the home tab asks, and the screen closes before the answers come
        synchronized (server) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup();
            main.pause().stop().destroy();
        }
        // There is no assertion: the test passes as long as the late answers reach the destroyed
        // screen during these settles without throwing.
        StudentsTabTest.settle();
        StudentsTabTest.settle();
    }

    /**
     * Searches the support fragments for the IndexFragment and returns its root view, failing with
     * an AssertionError if the tab is missing.
     */
    static View home(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /** A story row, laid out. */
    static View row(RecyclerView list, int position) {
        // A view holder exists only after the list has laid out and bound that position, so the
        // lookup is polled first.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view bound by ButterKnife, waiting out its debounce first. */
    static void tap(View root, int id) {
        // Moving the main looper's clock 600 ms ahead lets a click land outside the debounce
        // window; the idle afterwards runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pictures added to the gallery. */
    private static int images(Context context) {
        // Counts the recorded content-resolver inserts that target the external images URI with
        // MIME type image/jpeg.
        int n = 0;
        for (ShadowContentResolver.InsertStatement s : shadowOf(context.getContentResolver()).getInsertStatements()) {
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(s.getUri())
                    && "image/jpeg".equals(s.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE))) {
                n++;
            }
        }
        return n;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The pixels are copied row by row with a stride of the bitmap width, and ZXing binarizes
        // them; decode throws if no QR code is found.
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), px)))).getText();
    }
}
