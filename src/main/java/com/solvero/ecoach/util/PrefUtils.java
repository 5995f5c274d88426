/*
 * Reads and writes booleans and strings in one private SharedPreferences file named by PREF_NAME,
 * looking the file up again from the given context on every call.
 */
package com.solvero.ecoach.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装SharePreferences的工具类，方便其他地方调用，专门用于项目里的基本类型的存取操作
 */
public class PrefUtils {

    public static final String PREF_NAME = "config";

    /**
     * All values live in the single "config" file, so keys must be unique across the whole app.
     */
    public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {


        SharedPreferences sps = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return sps.getBoolean(key, defaultValue);

    }

    public static void setBoolean(Context context, String key, boolean value) {

        SharedPreferences sps = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // commit() writes the change to storage synchronously and blocks the calling thread until
        // it finishes; its boolean result is ignored here.
        sps.edit().putBoolean(key, value).commit();

    }

    public static String getString(Context context, String key, String
            defValue) {

        SharedPreferences sps = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);


        // defValue is returned only when the key is absent; a key stored as a boolean makes
        // getString throw ClassCastException.
        return sps.getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        sp.edit().putString(key, value).commit();
    }

}
