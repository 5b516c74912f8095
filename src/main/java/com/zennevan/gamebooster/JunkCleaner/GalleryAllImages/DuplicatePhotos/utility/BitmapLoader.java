package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennevan.gamebooster.JunkCleaner.util.BitmapUtils;

public class BitmapLoader {

    /**
     * Decodes the file subsampled so that its longer side comes near the requested bound, or null
     * when the file is no picture.
     */
    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, BitmapUtils.computeSampleSize(options, reqWidth, reqHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
