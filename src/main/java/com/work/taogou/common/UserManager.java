/*
 * Reads the signed-in user's values from the private user preferences file. getAvatar reads the
 * avatar key.
 */
package com.work.taogou.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户的存储：token、头像等
 */
public class UserManager {

    private final SharedPreferences prefs;

    private UserManager(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static UserManager getInstance(Context context) {
        // Builds a new instance on every call; all instances share the same preferences file.
        return new UserManager(context);
    }

    public String getString(String key) {
        // A missing key gives an empty string.
        return prefs.getString(key, "");
    }

    public String getAvatar() {
        return getString("avatar");
    }
}
