/*
 * Callback with one method, changeTabPosition, taking no arguments and returning nothing.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers;

public interface ChangeTab {
    public void changeTabPosition();
}
