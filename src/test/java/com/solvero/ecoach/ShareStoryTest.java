package com.solvero.ecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvero.ecoach.activity.MainActivity;
import com.solvero.ecoach.activity.StoryActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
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
        waitFor(() -> list.getCount() == 3);
        View row = list.getChildAt(1);
        assertEquals(Arrays.asList("王建国", "暑假学车正当时，\n约课灵活不耽误学习。"), texts(row).subList(0, 2));

        tap(row.findViewById(R.id.txt_copy_btn));
        assertEquals("暑假学车正当时，\n约课灵活不耽误学习。\n", clip());

        ByteArrayOutputStream saved = gallery(s);
        tap(row.findViewById(R.id.txt_saveImg_btn));
        waitFor(() -> "已保存到相册".equals(toast()));
        assertEquals(server.baseUrl() + "share.html?coach_id=7&type=1&recruit_id=2", qr(saved.toByteArray()));

        tap(row.findViewById(R.id.txt_wxpyq_btn));
        waitFor(() -> "您还未安装微信客户端".equals(toast()));

        tap(row.findViewById(R.id.img));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.img) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(((ImageView) preview.findViewById(R.id.img)).getDrawable());

        preview.dismiss();
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(s.findViewById(R.id.refresh_view), -400);
        waitFor(() -> "没有更多数据了 ...".equals(toast()));
        assertEquals(3, list.getCount());
    }

    /** The home tab's own story list: copy, and save only once storage is allowed (asked for first). */
    @Test
    public void homeListCopiesAndSavesAfterAskingForStorage() throws Exception {
        MainActivity main = login();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        waitFor(() -> home.getChildCount() == 3);
        View row = home.getChildAt(0);
        tap(row.findViewById(R.id.txt_copy_btn));
        assertEquals("学车选对教练很重要！耐心讲解，一次通过不是梦。\n", clip());

        tap(row.findViewById(R.id.txt_saveImg_btn));
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(ask, 0, permissionAnswer(ask, PackageManager.PERMISSION_DENIED));
        assertEquals("暂未授权存储权限，请在设置中打开此权限！", toast());

        ByteArrayOutputStream saved = gallery(main);
        tap(row.findViewById(R.id.txt_saveImg_btn));
        shadowOf(Looper.getMainLooper()).idle();
        ask = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(ask, -1, permissionAnswer(ask, PackageManager.PERMISSION_GRANTED));
        waitFor(() -> "已保存到相册".equals(toast()));
        assertEquals(server.baseUrl() + "share.html?coach_id=7&type=1&recruit_id=1", qr(saved.toByteArray()));
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** What the system's permission screen answers: every asked permission with the given result. */
    private static Intent permissionAnswer(Intent ask, int result) {
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        return new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
    }
}
