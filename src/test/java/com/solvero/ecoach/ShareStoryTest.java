/*
 * Covers the story list opened from the home tab and one row's actions: copy, save, share and
 * picture preview. Paging ends with a no-more-data toast, and a failed load-more is checked
 * separately. clip reads the copy back from the clipboard. gallery catches the saved picture, and
 * its QR code is decoded. Sharing without WeChat installed ends in a toast. One test feeds the
 * preview dialog a 720-wide picture directly through SchoolHelper. NATIVE graphics mode gives the
 * saved picture and preview bitmaps real pixels.
 */
package com.solvero.ecoach;

import static com.solvero.ecoach.MoneyBase.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvero.ecoach.activity.LoginActivity;
import com.solvero.ecoach.activity.StoryActivity;
import com.solvero.ecoach.util.SchoolHelper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Stories: 招生段子 from the home tab, paged; copy the text, save, share or preview the story's poster. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareStoryTest extends ShareBase {

    @Test
    public void storyCopiedSavedSharedAndPreviewed() throws Exception {
        StoryActivity s = open(login(), R.id.txt_zsdz, StoryActivity.class);
        ListView list = s.findViewById(R.id.listView);
        // Three stories fill the first page; row 1 is the second story, whose first two texts are
        // the author and the story.
        waitFor(() -> list.getCount() == 3);
        View row = list.getChildAt(1);
        assertEquals(Arrays.asList("王建国", "暑假学车正当时，\n约课灵活不耽误学习。"), texts(row).subList(0, 2));

        tap(row.findViewById(R.id.txt_copy_btn));
        // The copied text ends with one more newline than the row shows.
        assertEquals("暑假学车正当时，\n约课灵活不耽误学习。\n", clip());

        ByteArrayOutputStream saved = gallery(s);
        tap(row.findViewById(R.id.txt_saveImg_btn));
        waitFor(() -> "已保存到相册".equals(toast()));
        // This is the same share page as for posters, but type 1 marks a story.
        assertEquals(server.baseUrl() + "share.html?coach_id=7&type=1&recruit_id=2", qr(saved.toByteArray()));

        tap(row.findViewById(R.id.txt_wxpyq_btn));
        waitFor(() -> "您还未安装微信客户端".equals(toast()));

        tap(row.findViewById(R.id.img));
        // The wait asks for a dialog that has an img view, so a loading dialog cannot be mistaken
        // for the preview.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.img) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(((ImageView) preview.findViewById(R.id.img)).getDrawable());

        preview.dismiss();
        // The list must sit at its last row before pulling up; the short idle lets the selection
        // settle first.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(s.findViewById(R.id.refresh_view), -400);
        waitFor(() -> "没有更多数据了 ...".equals(toast()));
        // Pulling up past the last page leaves the three stories in place.
        assertEquals(3, list.getCount());
    }

    /** A load-more answered with an HTTP error ends as failed; a list left before its answer stays quiet. */
    @Test
    public void failedLoadMoreEndsAsFailedAndAListLeftEarlyStaysQuiet() {
        StoryActivity s = open(login(), R.id.txt_zsdz, StoryActivity.class);
        ListView list = s.findViewById(R.id.listView);
        View refresh = s.findViewById(R.id.refresh_view);
        waitFor(() -> list.getCount() == 3);
        // The next story page request, here the load-more, gets an HTTP 500.
        server.answerError("coachShare/getStoryPage.action", 500);
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(refresh, -400);
        waitFor(() -> "加载失败".equals(footer(refresh)));

        server.answerError("coachShare/getStoryPage.action", 0);
        // The screen is built and destroyed while server's lock is held, so server work
        // synchronizing on it waits until the screen is gone; settle then delivers the answer to
        // the destroyed screen.
        synchronized (server) {
            Robolectric.buildActivity(StoryActivity.class).setup().pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void previewOfAPictureAlready720WideDraws() {
        // Drawing a recycled bitmap on a Canvas throws, so the final draw fails if the preview
        // recycled the 720-wide picture it was given.
        Bitmap picture = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // showStoryBigPic takes encoded image bytes; the login screen is used only as the helper's
        // activity.
        new SchoolHelper(start(LoginActivity.class, null)).showStoryBigPic(png.toByteArray());
        ImageView img = ShadowDialog.getLatestDialog().findViewById(R.id.img);
        assertFalse(((BitmapDrawable) img.getDrawable()).getBitmap().isRecycled());
        img.draw(new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888)));
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was copied, getPrimaryClip returns
        // null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
