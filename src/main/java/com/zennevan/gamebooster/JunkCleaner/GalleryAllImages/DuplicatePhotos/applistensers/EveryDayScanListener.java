/*
 * Callback with one method, everyDayScan, whose implementer supplies the action to run.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers;

public interface EveryDayScanListener {
    public void everyDayScan();
}
