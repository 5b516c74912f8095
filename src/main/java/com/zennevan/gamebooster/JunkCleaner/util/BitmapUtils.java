/*
 * Derives a downsampling factor by dividing the longer decoded side by the requested size on that
 * axis, rounding down (4000x3000 with width 1000 gives 4), or returns -1 for null options.
 */
package com.zennevan.gamebooster.JunkCleaner.util;

import android.graphics.BitmapFactory;

public class BitmapUtils {

	public static int computeSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		if (options == null)
			return -1;

		int width = options.outWidth;
		int height = options.outHeight;

		if (width > height) {
			return width / reqWidth;
		} else {
			return height / reqHeight;
		}
	}

}
