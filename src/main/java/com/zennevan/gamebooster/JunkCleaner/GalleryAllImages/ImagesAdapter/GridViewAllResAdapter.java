/*
 * Connects GridViewLowResAdapter's two hooks, opening an image and showing the select button, to
 * GalleryAllImagesActivity.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter;

import android.content.Context;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryAllImagesActivity;

import java.util.ArrayList;

/**
 * The grid of GridViewLowResAdapter for GalleryAllImagesActivity, calling back that screen.
 */
public class GridViewAllResAdapter extends GridViewLowResAdapter {

    public GridViewAllResAdapter(Context context, ArrayList<String> imageUrls, boolean isCustomGalleryActivity) {
        super(context, imageUrls, isCustomGalleryActivity);
    }

    /**
     * The context must be a GalleryAllImagesActivity; any other context throws ClassCastException
     * when either hook runs.
     */
    @Override
    void showImage(String url) {
        ((GalleryAllImagesActivity) context).ShowImage(url);
    }

    @Override
    void showSelectButton() {
        ((GalleryAllImagesActivity) context).showSelectButton();
    }
}
