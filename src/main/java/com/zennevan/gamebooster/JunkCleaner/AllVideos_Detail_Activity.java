/*
 * Menu screen for video categories. Each of three image views opens a video gallery screen: large,
 * small, or all videos. Each opening uses a right-to-left slide, and the back arrow or system Back
 * closes the screen. Tapping a card does not finish this activity, so Back from a gallery lands
 * here again.
 */
package com.zennevan.gamebooster.JunkCleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryAllVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryLargeVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GallerySmallVideosActivity;
import com.zennevan.gamebooster.R;

public class AllVideos_Detail_Activity extends AppCompatActivity {
    ImageView card_view_large_videos, card_view_small_videos, card_view_all_videos;
    ImageView img_back;
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_videos_detail_activity);

        card_view_large_videos = findViewById(R.id.card_view_large_videos);
        card_view_small_videos = findViewById(R.id.card_view_small_videos);
        card_view_all_videos = findViewById(R.id.card_view_all_videos);

        img_back = findViewById(R.id.img_back);
        // The arrow calls onBackPressed, so the arrow and system Back share one exit path.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        card_view_large_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllVideos_Detail_Activity.this, GalleryLargeVideosActivity.class));
                // Called right after startActivity so the transition applies to that launch: slide
                // in from the right, slide out to the left.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        card_view_small_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllVideos_Detail_Activity.this, GallerySmallVideosActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        card_view_all_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllVideos_Detail_Activity.this, GalleryAllVideosActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Finishes with 0 for both animations, so the exit is not animated.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // super performs the default Back handling, which finishes the activity. BackScreen then
        // applies the no-animation override.
        super.onBackPressed();
        BackScreen();
    }
}
