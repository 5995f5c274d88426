/*
 * Saves a bitmap as a full-quality JPEG in a Pictures/ecoach album and copies text to the
 * clipboard, showing a toast for each result. On Android 10 and later the image is written through
 * a MediaStore insert and an output stream on the returned Uri. Earlier versions write a file
 * directly under the public Pictures directory and then ask the media scanner to index it. An
 * IOException on either path is logged and reported with a failure toast.
 */
package com.solvero.ecoach.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存到相册、文字复制
 */
public class ImageUtil {

    private static final String ALBUM = "ecoach";

    /**
     * 把图片存入系统相册（同步完成，返回后调用方可回收 bitmap）
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // A millisecond timestamp gives each save made at a different moment its own file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 起经 MediaStore 写入，无需存储权限
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH puts the entry under Pictures/ecoach without the app building any
                // directory path itself.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM);
                ContentResolver resolver = context.getContentResolver();
                // insert creates the media row first; its Uri is then opened for writing the image
                // bytes.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    throw new IOException("insert failed");
                }
                OutputStream out = resolver.openOutputStream(uri);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
                // exists is checked first because mkdirs returns false for a directory that is
                // already there, which would otherwise be treated as a failure.
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("mkdirs failed");
                }
                File file = new File(dir, fileName);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                // 通知媒体库
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                        new String[]{"image/jpeg"}, null);
            }
            MyToast.showToast(context, "已保存到相册");
        } catch (IOException e) {
            e.printStackTrace();
            MyToast.showToast(context, "保存失败");
        }
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds plain text; "text" is only the label shown with it.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        MyToast.showToast(context, "已复制");
    }
}
