package com.welnotix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welnotix.app.AppController;

/**
 * Network state, read through the application context from AppController.
 */
public class NetUtil {

    /**
     * @return true when a network is connected
     */
    public static boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Treated as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null when there is no default network. A network still connecting is not counted.
        return info != null && info.isConnected();
    }
}
