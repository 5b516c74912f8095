/*
 * Queries MediaStore for the paths of external audio files sorted by size and shows them through
 * GridViewAllAudioAdapter, which holds the selection. The path list and the adapter are rebuilt as
 * a pair: fetchGalleryImages replaces galleryImageUrls, and setUpGridView must run after it to
 * wrap that list in a new adapter, which also starts with nothing selected. The popup menu selects
 * or clears all rows, and showSelectButton shows the delete card only while something is selected.
 * After confirmation, Delete_Images removes the selected files and reloads the list half a second
 * later in the same order.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.kerningview.KerningTextView;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios.AudiosAdapter.GridViewAllAudioAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists every audio file known to MediaStore in a grid, lets the user tick files and deletes the
 * ticked ones.
 */
public class GalleryAllAudiosActivity extends AppCompatActivity {

    /**
     * Set only by setUpGridView when the list is non-empty. An empty result keeps the previous
     * adapter, which is null before the first non-empty load, and showSelectButton and
     * Delete_Images both dereference it.
     */
    GridViewAllAudioAdapter imagesAdapter;
    private GridView galleryImagesGridView;
    private ArrayList<String> galleryImageUrls;
    Activity gallery_all_audios_activity;
    /**
     * True sorts by SIZE DESC (largest first) and false by SIZE ASC. The reload after a delete
     * reuses this value, so the order survives it.
     */
    boolean Selected_Option = true;
    KerningTextView txt_clean_up;
    KerningTextView txt_storage_detail;
    ImageView img_back, moreoption_img;
    RelativeLayout rel_notfound;
    CardView card_delete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_custom_galleryactivity);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        gallery_all_audios_activity = GalleryAllAudiosActivity.this;

        initViews();
        Boolean size_option = true;
        // The first load lists the largest files first.
        fetchGalleryImages(size_option);
        setUpGridView();
    }

    private void initViews() {

        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        card_delete = findViewById(R.id.card_delete);

        txt_clean_up = findViewById(R.id.txt_clean_up);

        txt_storage_detail = findViewById(R.id.txt_storage_detail);
        txt_storage_detail.setText("All AUDIOS");

        rel_notfound = findViewById(R.id.rel_notfound);
        rel_notfound.setVisibility(View.GONE);

        card_delete.setVisibility(View.GONE);
        card_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Delete_File_Dialog();

            }
        });

        img_back = findViewById(R.id.img_back);
        moreoption_img = findViewById(R.id.moreoption_img);

        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });

        moreoption_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no paths the popup is not offered, so the select-all entries are never
                // reached while the grid is empty.
                if (galleryImageUrls.size() == 0) {
                    Toast.makeText(GalleryAllAudiosActivity.this, "No Audio Found", Toast.LENGTH_SHORT).show();
                } else {
                    MoreOption();
                }


            }
        });
    }


    public void MoreOption() {

        PopupMenu popup = new PopupMenu(GalleryAllAudiosActivity.this, moreoption_img);
        //Inflating the Popup using xml file
        popup.getMenuInflater()
                .inflate(R.menu.size_selectionsort_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.duplicate_action_selectall:

                        // select_All records every row in the adapter. The delete button is
                        // recomputed after 1000 ms from the recorded selection.
                        imagesAdapter.select_All();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                showSelectButton();
                            }
                        }, 1000);


                        return true;

                    case R.id.duplicate_action_deselectall:

                        // Clears every tick through the adapter, which redraws its rows.
                        imagesAdapter.removeSelection();

                        return true;

                    // Returning false leaves any other item unconsumed.
                    default:
                        return false;
                }
            }
        });

        popup.show();//showing popup menu
    }


    /**
     * Reloading builds a new adapter, so any current selection is dropped along with the old
     * order.
     */
    private void Sorting_SizeUp() {

        Selected_Option = true;
        fetchGalleryImages(Selected_Option);
        setUpGridView();
    }

    private void Sorting_SizeDown() {
        Selected_Option = false;
        fetchGalleryImages(Selected_Option);
        setUpGridView();
    }


    public void Delete_File_Dialog() {

        new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Compares the enum's name, so only the positive button deletes; any other
                        // button just dismisses the dialog.
                        if (which.name().equals("POSITIVE")) {

                            Delete_Images();

                        }
                    }
                })
                .show();
    }


    public void Delete_Images() {

        // Sets the static flag on eu_consent_Helper to true on every run, even when nothing ends
        // up deleted.
        eu_consent_Helper.anyfileDelete = true;
        card_delete.setVisibility(View.GONE);


        // The selected paths come back in list order.
        ArrayList<String> strings = imagesAdapter.getCheckedItems();

        String[] stringArray = strings.toArray(new String[strings.size()]);
        boolean failed = false;


        for (int i = 0; i < stringArray.length; i++) {

            Log.d("string is", stringArray[i]);

            File file_delete = new File(stringArray[i]);
            // A failed delete is reported below. The scan broadcast is sent for every path either
            // way, so MediaStore rechecks whether the file still exists.
            failed |= !file_delete.delete();

            // The scan is requested on a fresh File for the same path, after the delete attempt.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(stringArray[i]))));

        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }

        // After 500 ms the list is re-queried in the current order and wrapped in a new adapter,
        // so every tick is cleared and the card hidden again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                fetchGalleryImages(Selected_Option);
                setUpGridView();
                card_delete.setVisibility(View.GONE);
                txt_clean_up.setText("DELETE");

            }
        }, 500);

    }


    /**
     * Uses managedQuery, so the Activity manages the returned cursor's lifecycle. Only the DATA
     * column is copied out, one path per row in cursor order. For example, files of 3 MB, 1 MB and
     * 2 MB come out 3, 2, 1 with true and 1, 2, 3 with false.
     */
    public void fetchGalleryImages(boolean size_option) {

        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};
        final Cursor cursor;

        if (size_option == true) {
            cursor = managedQuery(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, // Which columns to return.
                    null,       // Return all rows.
                    null,       // Selection arguments (none).
                    MediaStore.Audio.Media.SIZE + " DESC");
        } else {
            cursor = managedQuery(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, // Which columns to return.
                    null,       // Return all rows.
                    null,       // Selection arguments (none).
                    MediaStore.Audio.Media.SIZE + " ASC");


        }

        // A new list is created, so an adapter built earlier keeps reading the old one until
        // setUpGridView replaces it.
        galleryImageUrls = new ArrayList<String>();
        galleryImageUrls.clear();

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            galleryImageUrls.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
        }


    }

    /**
     * Returns true for any path without reading it.
     */
    public Boolean calculateFileSize_Check(String path) {

        return true;

    }


    /**
     * An empty list shows the not-found panel and hides the grid, without touching imagesAdapter.
     * A non-empty list gets a new adapter with checkboxes enabled and no selection.
     */
    public void setUpGridView() {

        if (galleryImageUrls.size() == 0) {

            rel_notfound.setVisibility(View.VISIBLE);
            galleryImagesGridView.setVisibility(View.GONE);

        } else {


            rel_notfound.setVisibility(View.GONE);
            galleryImagesGridView.setVisibility(View.VISIBLE);


            boolean isCustomGalleryActivity = true;
            imagesAdapter = new GridViewAllAudioAdapter(GalleryAllAudiosActivity.this, galleryImageUrls, isCustomGalleryActivity);

            galleryImagesGridView.setAdapter(imagesAdapter);


        }

    }




    public void showSelectButton() {

        // Checks the adapter's current selection, so it reflects every stored tick, including rows
        // never drawn.
        ArrayList<String> selectedItems = imagesAdapter.getCheckedItems();

        if (selectedItems.size() > 0) {
            card_delete.setVisibility(View.VISIBLE);
        } else {
            card_delete.setVisibility(View.GONE);
        }

        // The label is reset to "DELETE" whether or not the card is shown.
        txt_clean_up.setText("DELETE");
    }


    public void AudioPlay(String filepath) {


        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(filepath);
        intent.setDataAndType(Uri.fromFile(file), "audio/*");
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // BackScreen calls finish and then applies the slide-out transition after the default back
        // handling.
        BackScreen();
    }


    private void BackScreen() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



}
