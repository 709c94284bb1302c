/*
 * Fetches a URL with HttpURLConnection on a new thread and copies the body to savePath in 4 KB
 * chunks. It then posts the outcome to a Handler on the main looper, so the listener runs on the
 * UI thread. Each call starts its own thread and keeps no state between calls. The listener gets 0
 * with savePath, or -1 with the exception's text.
 */
package com.welnotix.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image to a file on a background thread and reports on the main thread.
 */
public class ImageDownLoader {

    public interface DownLoaderListener {
        /**
         * @param res 0 when the file was saved, -1 otherwise
         * @param message the saved path, or the failure
         */
        void onResult(int res, String message);
    }

    public ImageDownLoader() {
    }

    public void downloadImage(final String url, final String savePath, final DownLoaderListener listener) {
        // The Handler is bound to the main looper rather than to the caller's thread, so the post
        // below always delivers on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int res = 0;
                String message = savePath;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // This limit applies only to connecting; no read timeout is set here.
                    conn.setConnectTimeout(5000);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(savePath);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    res = -1;
                    message = e.toString();
                }
                // The results are copied into final locals because the anonymous Runnable can
                // capture only final or effectively final variables.
                final int result = res;
                final String msg = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result, msg);
                    }
                });
            }
        }).start();
    }
}
