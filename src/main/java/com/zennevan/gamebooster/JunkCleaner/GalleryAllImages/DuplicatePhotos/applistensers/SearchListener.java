/*
 * Two-method callback: updateUi receives any number of strings, and checkSearchFinish takes no
 * arguments.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers;

public interface SearchListener {
    public void updateUi(String... strings);
    public void checkSearchFinish();
}
