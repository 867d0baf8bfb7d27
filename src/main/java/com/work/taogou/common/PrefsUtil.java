/*
 * Reads and writes single strings in the private settings preferences file; WXEntryActivity leaves
 * its wx_code there.
 */
package com.work.taogou.common;

import android.content.Context;

public class PrefsUtil {

    private static final String NAME = "settings";

    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
