package com.welnotix.utils;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** savePic keeps one picture per image id: saving it again replaces it. */
@RunWith(RobolectricTestRunner.class)
public class FileToolTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void savingAPictureAgainReplacesTheFile() {
        String middle = FileTool.middle;
        FileTool.middle = dir.getRoot().getPath() + "/";
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        new FileTool().savePic("k101", first);
        Bitmap second = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        second.eraseColor(Color.BLUE);
        new FileTool().savePic("k101", second);
        FileTool.middle = middle;
        int pixel = BitmapFactory.decodeFile(new File(dir.getRoot(), "k101").getPath()).getPixel(1, 1);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }
}
