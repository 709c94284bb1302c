package com.welnotix.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welnotix.R;
import com.welnotix.ui.utils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image display options for ImageLoader, and the scaled copy of a picked picture that is uploaded.
 */
public class ImageUtil {

    private static DisplayImageOptions options;

    public ImageUtil() {
    }

    /**
     * Built once, with a grey placeholder for loading, empty and failed images, cached in memory
     * and on disk.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        // Built on first use and shared after that. Later calls get the same instance.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.color.cccccc)
                    .showImageForEmptyUri(R.color.cccccc)
                    .showImageOnFail(R.color.cccccc)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        return options;
    }

    /**
     * Options for an avatar drawn with rounded corners of the given radius in pixels, with the
     * default avatar while loading or on failure.
     */
    public DisplayImageOptions getCiroptions(int radius) {
        // A new instance on each call, since the radius varies.
        return new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_default_avatar)
                .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    /**
     * Reads the picture at uri, subsampled by a power of two while it stays at least
     * JavaFileUtil.IMAGE_MAX_WIDTH x IMAGE_MAX_HEIGHT, and writes it as a JPEG to
     * FileTool.url + "/upload.jpg", the file callers upload next.
     * The uri may be that same file (camera shot): it is read completely before being written.
     */
    public static void reSetImage(Uri uri, ContentResolver resolver) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass only reads the size. decodeStream returns no bitmap and consumes the stream,
        // so it is opened again for the real decode.
        opts.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        // The sample size is worked out from the bounds just read, against the upload limits.
        opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, JavaFileUtil.IMAGE_MAX_WIDTH,
                JavaFileUtil.IMAGE_MAX_HEIGHT);
        opts.inJustDecodeBounds = false;
        in = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
        in.close();
        // A stream that is not a decodable image gives null here.
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        // The folder is created first: the file cannot be opened in a missing directory.
        JavaFileUtil.createMultilevelDirectory(FileTool.url);
        boolean saved = JavaDataTransform.saveBitmapToFile(bitmap, FileTool.url + "/upload.jpg",
                JavaFileUtil.IMAGE_COMPRESS_QUALITY);
        // Recycled before the check, so the pixels are freed on the failure path too.
        bitmap.recycle();
        if (!saved) {
            throw new IOException("cannot write " + FileTool.url + "/upload.jpg");
        }
    }
}
