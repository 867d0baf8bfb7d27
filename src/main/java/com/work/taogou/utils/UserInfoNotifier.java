/*
 * Sends a broadcast with the given action, limited by setPackage to this app's own receivers.
 */
package com.work.taogou.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 在应用内广播用户信息的变化
 */
public class UserInfoNotifier {

    private final Context context;

    private UserInfoNotifier(Context context) {
        // Keeps the application context so that no activity is held.
        this.context = context.getApplicationContext();
    }

    public static UserInfoNotifier getInstance(Context context) {
        return new UserInfoNotifier(context);
    }

    public void send(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
