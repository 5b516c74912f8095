/*
 * Menu screen for image categories. Each of four image views opens one screen: large images, small
 * images, the duplicate-photo scan, or all images. Each opening uses a right-to-left slide. The
 * back arrow and system Back close the screen. The screen keeps no state of its own, and a tap
 * only starts another activity. This screen stays on the back stack, so Back from an opened screen
 * returns here.
 */
package com.zennevan.gamebooster.JunkCleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.ScanPhotosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryAllImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryLargeImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GallerySmallImagesActivity;
import com.zennevan.gamebooster.R;

public class AllImage_Detail_Activity extends AppCompatActivity {
    ImageView card_view_large_images, card_view_small_images, card_view_duplicate_images, card_view_all_images;
    ImageView img_back;
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_images_detail_activity);

        card_view_large_images = findViewById(R.id.card_view_large_images);
        card_view_small_images = findViewById(R.id.card_view_small_images);
        card_view_duplicate_images = findViewById(R.id.card_view_duplicate_images);
        card_view_all_images = findViewById(R.id.card_view_all_images);

        img_back = findViewById(R.id.img_back);
        // The header arrow goes through onBackPressed, so the arrow and system Back share one exit
        // path that ends in BackScreen.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        card_view_large_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllImage_Detail_Activity.this, GalleryLargeImagesActivity.class));
                // overridePendingTransition must be called right after startActivity to apply to
                // it: the new screen slides in from the right while this one slides out to the
                // left.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        card_view_small_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllImage_Detail_Activity.this, GallerySmallImagesActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        card_view_duplicate_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other three cards, this one opens ScanPhotosActivity instead of a
                // Gallery class.
                startActivity(new Intent(AllImage_Detail_Activity.this, ScanPhotosActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        card_view_all_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllImage_Detail_Activity.this, GalleryAllImagesActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Finishes the activity and passes 0 for both animations, so the closing screen does not
     * animate.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The default Back handling in super already finishes the activity; BackScreen then
        // applies the zero-animation override to that exit.
        super.onBackPressed();
        BackScreen();
    }
}
