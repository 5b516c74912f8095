/*
 * Mutable record that ties a list of RgbObj pixel values to a file path, a resolution string and a
 * long timestamp, the same three extra fields MD5ChecksumImagePath carries; the accessors do no
 * validation.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.pixelsearch.RgbObj;

import java.util.List;

public class RGBValueAndPath {

    /**
     * Null until setListOfPixelsRgbValue is called.
     */
    private List<RgbObj> listOfPixelsRgbValue;

    private String filePath;

    private String imageResolution;

    private long dateAndTime;

    /**
     * Returns the stored list reference itself, so edits through it change this object's pixel
     * data.
     */
    public List<RgbObj> getListOfPixelsRgbValue() {
        return listOfPixelsRgbValue;
    }

    public void setListOfPixelsRgbValue(List<RgbObj> listOfPixelsRgbValue) {
        this.listOfPixelsRgbValue = listOfPixelsRgbValue;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }
}
