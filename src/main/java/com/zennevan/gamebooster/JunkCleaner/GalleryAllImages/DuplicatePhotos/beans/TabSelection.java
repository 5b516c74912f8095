/*
 * Holds one int tab selection mode that starts at 0 and is read and written with no range check.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans;

public class TabSelection {
    private int tabSelectionMode;

    public int getTabSelectionMode() {
        return tabSelectionMode;
    }

    public void setTabSelectionMode(int tabSelectionMode) {
        this.tabSelectionMode = tabSelectionMode;
    }
}
