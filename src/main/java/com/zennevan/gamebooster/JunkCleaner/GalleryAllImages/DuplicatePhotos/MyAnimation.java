package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Moves the scan image once round a circle of the given radius (in pixels) per cycle, starting and
 * ending where the view is laid out.
 */
public class MyAnimation extends Animation {

    private final View target;
    private final int radius;

    public MyAnimation(View target, int radius) {
        this.target = target;
        this.radius = radius;
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.sin(angle)), (float) (radius * (1 - Math.cos(angle)) / 2));
    }
}
