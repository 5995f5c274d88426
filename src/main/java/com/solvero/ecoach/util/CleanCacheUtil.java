/*
 * Measures and empties the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. getTotalCacheSize adds up file lengths recursively and formats
 * the total in 1024-based units. clearAllCache deletes everything inside both directories but
 * keeps the directories themselves.
 */
package com.solvero.ecoach.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除（内部缓存 + 外部缓存）
 */
public class CleanCacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null; getFolderSize turns that into 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的全部内容（目录本身保留）
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The child is emptied first because File.delete removes a directory only when it is
            // empty.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or for a directory it cannot list; in both cases
        // the entry's own length is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * 字节数格式化，如 "1.2MB"
     */
    private static String getFormatSize(double size) {
        // Each unit is the previous one divided by 1024, e.g. 1536 bytes gives 1.5 KB and the
        // result "1.5KB".
        double kb = size / 1024;
        if (kb < 1) {
            // Under 1024 bytes the count is shown as whole bytes, with no decimal.
            return (long) size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Values are rounded half-up to one decimal, so 1.25 KB is shown as "1.3KB".
            return new BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
