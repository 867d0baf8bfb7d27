/*
 * Reports whether the device has a connected active network. It uses the Application context, so
 * callers pass none.
 */
package com.work.taogou.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.work.taogou.CaiNiaoApplication;

public class NetworkUtil {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) CaiNiaoApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }
}
