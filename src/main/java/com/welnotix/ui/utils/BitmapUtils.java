package com.welnotix.ui.utils;

import android.graphics.BitmapFactory;

/**
 * Bitmap decoding helpers.
 */
public class BitmapUtils {

    /**
     * The largest power of two that keeps both decoded sides at least the requested size, from
     * the outWidth/outHeight of a bounds-only decode; 1 when the image is not larger.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // 4000x3000 for 1000x750: halves 2000x1500 still fit at 1 and 2, so the result is 4,
            // decoding to exactly 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
