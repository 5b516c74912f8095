package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.pixelsearch;

/**
 * The colour of one sampled pixel.
 */
public class RgbObj {

    private int red, green, blue;

    public RgbObj(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * True when each channel differs from the other pixel's by at most tolerance.
     */
    public boolean isCloseTo(RgbObj other, int tolerance) {
        return Math.abs(red - other.red) <= tolerance
                && Math.abs(green - other.green) <= tolerance
                && Math.abs(blue - other.blue) <= tolerance;
    }
}
