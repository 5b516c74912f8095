/*
 * Holds one photo's path, resolution, date and size, fixed at construction, and a mark flag that
 * the group adapter changes. It defines no equals, so lists that hold items find and remove them
 * by identity.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans;

import java.io.Serializable;

/**
 * One photo of a duplicate group: its path, resolution, date, size and whether it is marked.
 */
public class ImageItem implements Serializable {

    private String image;

    private String imageResolution;

    private long dateAndTime;

    private long sizeOfTheFile;

    /**
     * False on creation; markGroup keeps it in step with the tab's marked list and byte total.
     */
    private boolean imageCheckBox;

    public ImageItem(String image, String imageResolution, long dateAndTime, long sizeOfTheFile) {
        this.image = image;
        this.imageResolution = imageResolution;
        this.dateAndTime = dateAndTime;
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public String getImage() {
        return image;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public boolean isImageCheckBox() {
        return imageCheckBox;
    }

    public void setImageCheckBox(boolean imageCheckBox) {
        this.imageCheckBox = imageCheckBox;
    }
}
