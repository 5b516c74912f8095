package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennevan.gamebooster.JunkCleaner.util.BitmapUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes the file subsampled so that its longer side comes near the requested bound, or null
     * when the file is no picture.
     */
    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = Math.max(1, BitmapUtils.computeSampleSize(options, reqWidth, reqHeight));
        options.inJustDecodeBounds = false;
        return decode(path, options);
    }

    /** BitmapFactory over a stream of the file; null when it cannot be read. */
    public static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
