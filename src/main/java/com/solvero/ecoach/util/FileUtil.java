/*
 * Returns the path part of a file-scheme Uri, and null for every other scheme, such as content.
 */
package com.solvero.ecoach.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Uri 转文件路径
 */
public class FileUtil {

    /**
     * file:// 取路径（裁剪页返回的就是 file://），其他返回 null
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
