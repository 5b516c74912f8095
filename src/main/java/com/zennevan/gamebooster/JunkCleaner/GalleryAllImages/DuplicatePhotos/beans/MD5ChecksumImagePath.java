/*
 * Mutable record that pairs an MD5 checksum string with a file path, a resolution string and a
 * long timestamp; the accessors only read and write fields, with no validation.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans;

public class MD5ChecksumImagePath {

    /**
     * Held as a string exactly as given; nothing here checks its format or case.
     */
    private String md5Checksum;

    private String filePath;

    private String imageResolution;

    /**
     * Holds 0 until setDateAndTime is called, and nothing in this class fixes its units.
     */
    private long dateAndTime;

    public String getMd5Checksum() {
        return md5Checksum;
    }

    public void setMd5Checksum(String md5Checksum) {
        this.md5Checksum = md5Checksum;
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
