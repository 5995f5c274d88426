/*
 * Tests the poster list and the poster maker. A poster in the list opens the maker with the
 * coach's details filled in, and making a poster replaces the form with the picture and its save
 * and share buttons. A save is caught through gallery and its QR code decoded, which must hold the
 * share page with coach, type 0 and poster id. Other tests cover a maker without coach data,
 * screens destroyed while their request waits, failed refresh and load-more, and making against an
 * unreachable address. NATIVE graphics mode gives real pixels, which the QR decoder and sameAs
 * need.
 */
package com.solvero.ecoach;

import static com.solvero.ecoach.MoneyBase.settle;
import static com.solvero.ecoach.OrdersManageTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvero.ecoach.activity.EnrollActivity;
import com.solvero.ecoach.activity.EnrollPageActivity;
import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.api.Retrofit;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Posters: the home tab's 招生海报 lists the posters; the maker turns one into the coach's poster with its code. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePosterTest extends ShareBase {

    @Test
    public void posterPickedEditedMadeSavedAndShared() throws Exception {
        EnrollActivity posters = open(login(), R.id.txt_zshb, EnrollActivity.class);
        ListView list = posters.findViewById(R.id.listView);
        // The list shows two posters to a row, so two rows hold the four titles.
        waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("春季招生火热进行中", "学生专享优惠"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("周末班随到随学", "老学员推荐有礼"), texts(list.getChildAt(1)));

        // The intent from this tap is kept as pick and reused later to build a second maker.
        tap(list.getChildAt(0).findViewById(R.id.enroll_item_right));
        Intent pick = shadowOf(posters).getNextStartedActivity();
        EnrollPageActivity p = Robolectric.buildActivity(EnrollPageActivity.class, pick).setup().get();
        // The maker fills name, phone and school from the logged-in coach. The name is changed
        // before making, which p2 later contrasts.
        assertEquals(Arrays.asList("王建国", "13800138000", "阳光驾校"),
                Arrays.asList(text(p, R.id.et_name), text(p, R.id.et_phone), text(p, R.id.et_school)));
        ((EditText) p.findViewById(R.id.et_name)).setText("王教练");

        tap(p.findViewById(R.id.txt_create_btn));
        // The save button appears only once the poster is made; at that point the form area
        // rel_img is gone and the share button shows.
        waitFor(() -> p.findViewById(R.id.txt_save_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.rel_img).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.txt_share_btn).getVisibility());

        // This must run before the save, so that the insert gets id 1 and its image bytes land in
        // this buffer.
        ByteArrayOutputStream saved = gallery(p);
        tap(p.findViewById(R.id.txt_save_btn));
        assertEquals("已保存到相册", toast());
        // Type 0 marks a poster and recruit_id the chosen one; ShareStoryTest expects type 1 for
        // stories.
        assertEquals(server.baseUrl() + "share.html?coach_id=7&type=0&recruit_id=2", qr(saved.toByteArray()));

        tap(p.findViewById(R.id.txt_share_btn));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_weixin).performClick();
        // With no WeChat app installed, choosing WeChat only toasts, and the share dialog closes.
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(share.isShowing());

        // the poster carries what the form sends: another name makes another picture
        EnrollPageActivity p2 = Robolectric.buildActivity(EnrollPageActivity.class, pick).setup().get();
        ((EditText) p2.findViewById(R.id.et_name)).setText("李教练");
        tap(p2.findViewById(R.id.txt_create_btn));
        waitFor(() -> p2.findViewById(R.id.txt_save_btn).getVisibility() == View.VISIBLE);
        // sameAs compares pixels, so the other name has to change the drawn poster.
        assertFalse(poster(p2).sameAs(poster(p)));
    }

    @Test
    public void posterMadeWithoutCoachOrAfterTheMakerIsClosed() {
        // The pick intent carries a poster with only its id set, so the maker starts with no coach
        // details filled in.
        Intent pick = new Intent().putExtra("posterBean",
                new com.google.gson.Gson().fromJson("{id:2}", com.solvero.ecoach.model.CoachShareIndexModel.PosterBean.class));
        // no coach: the form's phone names the coach
        EnrollPageActivity p = Robolectric.buildActivity(EnrollPageActivity.class, pick).setup().get();
        ((EditText) p.findViewById(R.id.et_phone)).setText(PHONE);
        tap(p.findViewById(R.id.txt_create_btn));
        // This part only checks that making still completes.
        waitFor(() -> p.findViewById(R.id.txt_save_btn).getVisibility() == View.VISIBLE);

        // the poster comes after the maker is closed: dropped
        org.robolectric.android.controller.ActivityController<EnrollPageActivity> gone =
                Robolectric.buildActivity(EnrollPageActivity.class, pick).setup();
        // The tap and the teardown happen while this thread holds server's lock, so any server
        // work that synchronizes on it waits until the maker is destroyed.
        synchronized (server) {
            tap(gone.get().findViewById(R.id.txt_create_btn));
            gone.pause().stop().destroy();
        }
        // With the lock released, the pending answer reaches the destroyed maker; the test passes
        // if handling it throws nothing.
        MoneyBase.settle();
    }

    /** Failed pulls (HTTP error, dropped, offline) end as failed; a list left before its answer stays quiet. */
    @Test
    public void failedPullsEndAsFailedAndAListLeftEarlyStaysQuiet() {
        EnrollActivity posters = open(login(), R.id.txt_zshb, EnrollActivity.class);
        ListView list = posters.findViewById(R.id.listView);
        View refresh = posters.findViewById(R.id.refresh_view);
        waitFor(() -> list.getCount() == 2);
        // As the javadoc orders them, 500 gives an HTTP error and -1 a dropped connection.
        server.answerError("coachShare/getPosterPage.action", 500);
        // A positive dy pulls down to refresh; -400 below pulls up to load more.
        pull(refresh, 400);
        waitFor(() -> "刷新失败".equals(header(refresh)));
        server.answerError("coachShare/getPosterPage.action", -1);
        pull(refresh, -400);
        waitFor(() -> "加载失败".equals(footer(refresh)));
        offline(true);
        pull(refresh, 400);
        // This is checked without waitFor, and the two rows already shown are kept.
        assertEquals("刷新失败", header(refresh));
        assertEquals(2, list.getCount());

        offline(false);
        server.answerError("coachShare/getPosterPage.action", 0);
        // The list is created and destroyed while server's lock is held, so server work
        // synchronizing on it cannot answer the first page until the screen is gone.
        synchronized (server) {
            Robolectric.buildActivity(EnrollActivity.class).setup().pause().stop().destroy();
        }
        settle();
    }

    private static Bitmap poster(EnrollPageActivity p) {
        // The cast to BitmapDrawable holds only after making, once img2 shows the made poster.
        return ((BitmapDrawable) ((ImageView) p.findViewById(R.id.img2)).getDrawable()).getBitmap();
    }

    /** The home tab's first poster opens the maker; a poster that cannot be made leaves the form; the list ends. */
    @Test
    public void homePosterOpensMakerAndFailedMakingKeepsTheForm() {
        MainActivity main = login();
        Intent[] next = new Intent[1];
        // The click may start nothing until the home tab's posters have loaded, so it is repeated
        // inside waitFor. The one-element array lets the lambda hand back the intent.
        waitFor(() -> {
            main.findViewById(R.id.img_haibao_1).performClick();
            return (next[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertEquals(EnrollPageActivity.class.getName(), next[0].getComponent().getClassName());
        EnrollPageActivity p = Robolectric.buildActivity(EnrollPageActivity.class, next[0]).setup().get();

        String base = Retrofit.BASE_URL;
        // A loopback address on port 1 makes the create request fail to connect; the base is put
        // back after the checks so later requests reach the test server.
        Retrofit.BASE_URL = "http://127.0.0.1:1/xc/";
        tap(p.findViewById(R.id.txt_create_btn));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // On failure a toast shows (its text is not checked), the form stays and no save button
        // appears.
        assertNotNull(toast());
        assertEquals(View.VISIBLE, p.findViewById(R.id.rel_img).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.txt_save_btn).getVisibility());
        Retrofit.BASE_URL = base;

        EnrollActivity posters = open(main, R.id.txt_zshb, EnrollActivity.class);
        ListView list = posters.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        pull(posters.findViewById(R.id.refresh_view), -400);
        // Pulling up past the last page toasts the end message, and both rows remain.
        waitFor(() -> "没有更多数据了 ...".equals(toast()));
        assertEquals(2, list.getCount());
        assertNotNull(list.getChildAt(1));
    }
}
