/*
 * Turns a byte array into a single Base64 text string using the Android platform encoder.
 */
package com.solvero.ecoach.util;

import android.util.Base64;

/**
 * Base64 编码（标准字母表，带 "=" 补位，不换行）
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
