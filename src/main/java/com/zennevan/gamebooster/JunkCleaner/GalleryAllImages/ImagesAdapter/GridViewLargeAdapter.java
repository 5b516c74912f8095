/*
 * Connects GridViewLowResAdapter's two hooks, opening an image and showing the select button, to
 * GalleryLargeImagesActivity.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter;

import android.content.Context;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryLargeImagesActivity;

import java.util.ArrayList;

/**
 * The grid of GridViewLowResAdapter for GalleryLargeImagesActivity, calling back that screen.
 */
public class GridViewLargeAdapter extends GridViewLowResAdapter {

    public GridViewLargeAdapter(Context context, ArrayList<String> imageUrls, boolean isCustomGalleryActivity) {
        super(context, imageUrls, isCustomGalleryActivity);
    }

    /**
     * The context must be a GalleryLargeImagesActivity; any other context throws
     * ClassCastException when either hook runs.
     */
    @Override
    void showImage(String url) {
        ((GalleryLargeImagesActivity) context).ShowImage(url);
    }

    @Override
    void showSelectButton() {
        ((GalleryLargeImagesActivity) context).showSelectButton();
    }
}
