/*
 * Holds static asset font file names for Typeface.createFromAsset; all four names point to the
 * same file.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import android.app.Application;

public class KingsHelper extends Application {

  public static String arial_font = "ARLRDBD.TTF";
  public static String roboto_regular_font = "ARLRDBD.TTF";
  public static String roboto_condense_font = "ARLRDBD.TTF";

  public static String century_gothic_font = "ARLRDBD.TTF";

}
