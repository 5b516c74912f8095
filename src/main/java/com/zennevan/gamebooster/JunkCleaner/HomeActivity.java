/*
 * Top-level category menu. Each of six image views stores a code in the onClick field and calls
 * BackScreen. BackScreen reads that code to decide whether to close this screen or which screen to
 * open. Codes 1 and 2 open the image and video sub-menus in this package, and codes 3 to 6 open
 * gallery screens directly. Opening a screen never finishes this activity, so Back from any opened
 * screen returns here.
 */
package com.zennevan.gamebooster.JunkCleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.GalleryAllApksActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios.GalleryAllAudiosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders.GalleryAllEmptyFoldersActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.GalleryAllOthersActivity;
import com.zennevan.gamebooster.R;

public class HomeActivity extends AppCompatActivity {
    ImageView card_view_images, card_view_videos, card_view_audios, card_view_others, card_view_calllogs, card_view_contact;
    ImageView img_back;
    public static Activity activity;
    /**
     * Navigation code read by BackScreen. 0 means close this screen, and 1 to 6 mean the card last
     * tapped. It starts at 0 and keeps its last value until onBackPressed resets it.
     */
    int onClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        card_view_images = findViewById(R.id.card_view_images);
        card_view_videos = findViewById(R.id.card_view_videos);
        card_view_audios = findViewById(R.id.card_view_audios);
        card_view_others = findViewById(R.id.card_view_others);
        card_view_calllogs = findViewById(R.id.card_view_calllogs);
        card_view_contact = findViewById(R.id.card_view_contact);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow routes through onBackPressed, so it resets the code exactly as system
                // Back does.
                onBackPressed();
            }
        });

        card_view_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onClick=1;
                BackScreen();
            }
        });
        card_view_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onClick=2;
                BackScreen();
            }
        });
        card_view_audios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onClick=3;
                BackScreen();
            }
        });
        card_view_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onClick=4;
                BackScreen();
            }
        });
        card_view_calllogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onClick=5;
                BackScreen();
            }
        });
        card_view_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {onClick=6;
                BackScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A card tap leaves the field at 1 to 6. Without this reset, Back would launch the last
        // tapped card's screen again instead of finishing.
        onClick=0;
        BackScreen();
    }

    /**
     * Branches on the onClick code. 0 finishes with no exit animation. 1 to 6 each start one
     * activity with the slide-in-right, slide-out-left pair. Any other value matches no case and
     * does nothing. For example, tapping card_view_calllogs sets 5, which opens
     * GalleryAllApksActivity.
     */
    public void BackScreen() {
        switch (onClick){
            case 0:
                finish();
                overridePendingTransition(0, 0);
                break;
            case 1:
                startActivity(new Intent(HomeActivity.this, AllImage_Detail_Activity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                startActivity(new Intent(HomeActivity.this, AllVideos_Detail_Activity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 3:
                startActivity(new Intent(HomeActivity.this, GalleryAllAudiosActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 4:
                startActivity(new Intent(HomeActivity.this, GalleryAllOthersActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 5:
                startActivity(new Intent(HomeActivity.this, GalleryAllApksActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 6:
                // Code 6, set by card_view_contact, opens GalleryAllEmptyFoldersActivity.
                startActivity(new Intent(HomeActivity.this, GalleryAllEmptyFoldersActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }
}
