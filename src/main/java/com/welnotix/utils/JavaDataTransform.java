package com.welnotix.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Data conversions for files.
 */
public class JavaDataTransform {

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to the path, replacing any file
     * there.
     *
     * @return true when the file was written
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            // Truncates any existing file. A missing directory throws FileNotFoundException, an
            // IOException, so the method returns false.
            out = new FileOutputStream(path);
            // compress itself returns false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // The result from the try stands. A failed close is only logged.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
