package com.welnotix.utils;

import android.widget.Toast;

import com.welnotix.app.AppController;

/**
 * Shows a short toast. Callers pass no Context, so the application context from AppController is
 * used.
 */
public class ToastUtil {

    public ToastUtil() {
    }

    public static void show(String message) {
        // Toast must be shown from a thread with a Looper, in practice the main thread.
        Toast.makeText(AppController.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
