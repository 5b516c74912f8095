/*
 * Lists the videos MediaStore reports whose files pass the size cutoff, largest first, and lets
 * the user select and delete them. onCreate wires the views, fetchGalleryImages walks the
 * MediaStore rows and keeps the paths that pass calculateFileSize_Check_Large, and setUpGridView
 * builds a GridViewLargeVideoAdapter over the result. Deletion hides the delete card, removes the
 * checked files and then repeats the same fetch-and-rebuild pair. The delete card itself tracks
 * the checked items through showSelectButton.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.kerningview.KerningTextView;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.VideosAdapter.GridViewLargeVideoAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryLargeVideosActivity extends AppCompatActivity {
    /**
     * Paths that passed the size check in the latest fetch, kept in _size DESC order; null until
     * onCreate fetches.
     */
    private ArrayList<String> galleryImageUrls;
    private GridView galleryImagesGridView;
    Activity gallery_large_files_activity;
    GridViewLargeVideoAdapter imagesAdapter;
    CardView card_delete;
    ImageView img_back;
    ImageView moreoption_img;
    RelativeLayout rel_ad_layout;
    RelativeLayout rel_notfound;
    KerningTextView txt_clean_up;
    TextView txt_storage_detail;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_custom_galleryactivity);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        gallery_large_files_activity = this;
        // initViews must run before setUpGridView touches the panel and grid, and the fetch must
        // fill galleryImageUrls before setUpGridView reads it.
        initViews();
        fetchGalleryImages();
        setUpGridView();
    }

    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        this.card_delete = findViewById(R.id.card_delete);
        this.txt_clean_up = findViewById(R.id.txt_clean_up);
        this.txt_storage_detail = findViewById(R.id.txt_storage_detail);
        this.txt_storage_detail.setText("LARGE VIDEOS");
        this.rel_notfound = findViewById(R.id.rel_notfound);
        this.rel_notfound.setVisibility(View.GONE);
        this.card_delete.setVisibility(View.GONE);
        this.card_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryLargeVideosActivity.this.Delete_File_Dialog();
            }
        });
        this.img_back = findViewById(R.id.img_back);
        this.moreoption_img = findViewById(R.id.moreoption_img);
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryLargeVideosActivity.this.onBackPressed();
            }
        });
        this.moreoption_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imagesAdapter is only created for a non-empty list, so an empty list gets a
                // toast instead of a menu whose actions would dereference it.
                if (GalleryLargeVideosActivity.this.galleryImageUrls.size() == 0) {
                    Toast.makeText(GalleryLargeVideosActivity.this, "No Video Found", Toast.LENGTH_SHORT).show();
                } else {
                    GalleryLargeVideosActivity.this.MoreOption();
                }
            }
        });
    }

    public void MoreOption() {
        PopupMenu popupMenu = new PopupMenu(this, this.moreoption_img);
        popupMenu.getMenuInflater().inflate(R.menu.size_selectionsort_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the select-all and deselect-all ids are handled here; any other id returns
                // false.
                int itemId = menuItem.getItemId();
                if (itemId == R.id.duplicate_action_deselectall) {
                    GalleryLargeVideosActivity.this.imagesAdapter.removeSelection();
                    return true;
                } else if (itemId != R.id.duplicate_action_selectall) {
                    return false;
                } else {
                    GalleryLargeVideosActivity.this.imagesAdapter.select_All();
                    // showSelectButton runs one second after select-all to show the delete card;
                    // deselect-all does not call it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GalleryLargeVideosActivity.this.showSelectButton();
                        }
                    }, 1000L);
                    return true;
                }
            }
        });
        popupMenu.show();
    }

    public void Delete_File_Dialog() {
        new MaterialDialog.Builder(this).title("Are you sure?").content("Won't be able to recover this file!").positiveText("Yes, delete it !").negativeText("No").onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                // The callback runs for any button, so only the POSITIVE action name leads to
                // deletion.
                if (dialogAction.name().equals("POSITIVE")) {
                    GalleryLargeVideosActivity.this.Delete_Images();
                }
            }
        }).show();
    }

    /**
     * Hides the delete card, deletes each checked path, and sends a media-scanner broadcast per
     * path; a failed delete is reported in a toast. After 500 ms it re-queries, which rebuilds the
     * adapter and clears the selection.
     */
    public void Delete_Images() {
        eu_consent_Helper.anyfileDelete = true;
        this.card_delete.setVisibility(View.GONE);
        ArrayList<String> checkedItems = imagesAdapter.getCheckedItems();
        String[] checkedPaths = checkedItems.toArray(new String[checkedItems.size()]);
        boolean failed = false;
        for (int i = 0; i < checkedPaths.length; i++) {
            Log.d("string is", checkedPaths[i]);
            // A false return from delete() sets the flag but does not stop the loop, and the scan
            // broadcast is sent either way.
            failed |= !new File(checkedPaths[i]).delete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(checkedPaths[i])));
            sendBroadcast(intent);
        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }
        // After the 500 ms delay the list is rebuilt from a fresh MediaStore query, so a deleted
        // file drops out once MediaStore no longer returns it, or once its length reads 0 and
        // fails the size check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GalleryLargeVideosActivity.this.fetchGalleryImages();
                GalleryLargeVideosActivity.this.setUpGridView();
            }
        }, 500L);
    }

    public void fetchGalleryImages() {
        // Sorting by _size DESC keeps the kept paths largest first; _data is the path read from
        // each row.
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, null, null, "_size DESC");
        galleryImageUrls = new ArrayList<>();
        // A new list object; the grid reflects it only after setUpGridView builds a new adapter.
        galleryImageUrls.clear();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int columnIndex = cursor.getColumnIndex("_data");
            // Each row's file is measured on disk, so the fetch makes one length lookup per video
            // and goes by the file's current length rather than MediaStore's _size.
            if (calculateFileSize_Check_Large(cursor.getString(columnIndex))) {
                galleryImageUrls.add(cursor.getString(columnIndex));
            }
        }
    }

    // Large means more than 500 MB
    public Boolean calculateFileSize_Check_Large(String filePath) {
        // The divisions are on a long and truncate to whole mebibytes before the compare:
        // 524288000 bytes gives 500 and is not large, while 525336576 bytes (501 × 1048576) gives
        // 501 and is. A missing file has length 0 and is never large.
        return new File(filePath).length() / 1024 / 1024 > 500.0f;
    }

    public void setUpGridView() {
        // On an empty result imagesAdapter keeps whatever adapter it held before, and only the
        // not-found panel is shown.
        if (galleryImageUrls.size() == 0) {
            this.rel_notfound.setVisibility(View.VISIBLE);
            galleryImagesGridView.setVisibility(View.GONE);
            return;
        }
        this.rel_notfound.setVisibility(View.GONE);
        galleryImagesGridView.setVisibility(View.VISIBLE);
        // Every non-empty refresh builds a new adapter over the current list.
        imagesAdapter = new GridViewLargeVideoAdapter(this, galleryImageUrls, true);
        galleryImagesGridView.setAdapter(imagesAdapter);
    }

    public void showSelectButton() {
        // Requires imagesAdapter; the card shows only while at least one path is checked, and the
        // label is set to DELETE either way.
        if (imagesAdapter.getCheckedItems().size() > 0) {
            this.card_delete.setVisibility(View.VISIBLE);
        } else {
            this.card_delete.setVisibility(View.GONE);
        }
        this.txt_clean_up.setText("DELETE");
    }

    public void ShowImage(String imagePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        startActivity(intent);
    }

    public void VideoPlay(String videoPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home finishes through BackScreen and then still goes to the default handler.
        if (menuItem.getItemId() == android.R.id.home) {
            BackScreen();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then BackScreen finishes with the slide transition.
        super.onBackPressed();
        BackScreen();
    }

    public void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
