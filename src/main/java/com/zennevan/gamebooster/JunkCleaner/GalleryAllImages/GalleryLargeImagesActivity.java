/*
 * Shows only the MediaStore images whose files are at least 1,048,576 bytes, largest first, in a
 * grid where the user can select and delete them. onCreate wires the views, then
 * fetchGalleryImages queries by descending size and keeps each path that passes
 * calculateFileSize_Check_Large, and setUpGridView puts a new GridViewLargeAdapter over that list.
 * Deleting goes through a confirmation dialog, removes each checked file, asks the media scanner
 * to rescan its path, and rebuilds the list half a second later, so the selection starts empty
 * again.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.kerningview.KerningTextView;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter.GridViewLargeAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryLargeImagesActivity extends AppCompatActivity {

    /**
     * These fields belong to this instance, so a finished screen's grid and views are not kept.
     */
    private ArrayList<String> galleryImageUrls;
    public GridViewLargeAdapter imagesAdapter;
    private GridView galleryImagesGridView;

    public Activity gallery_large_files_activity;
    CardView card_delete;
    ImageView img_back,moreoption_img;
    KerningTextView txt_clean_up;
    TextView txt_storage_detail;
    RelativeLayout rel_notfound,rel_ad_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_custom_galleryactivity);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        gallery_large_files_activity = this;

        initViews();
        // Takes no sort flag, because this screen always lists the largest files first.
        fetchGalleryImages();
        setUpGridView();

    }


    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        card_delete = findViewById(R.id.card_delete);
        txt_clean_up = findViewById(R.id.txt_clean_up);
        txt_storage_detail = findViewById(R.id.txt_storage_detail);
        txt_storage_detail.setText("LARGE IMAGES");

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
                // An empty list means setUpGridView never created imagesAdapter, so the menu is
                // not opened.
                if (galleryImageUrls.size() == 0){
                    Toast.makeText(GalleryLargeImagesActivity.this, "No Image Found", Toast.LENGTH_SHORT).show();
                }else{
                    MoreOption();
                }
            }
        });

    }
    public void MoreOption(){

        PopupMenu popup = new PopupMenu(GalleryLargeImagesActivity.this, moreoption_img);
        MenuInflater inflater = popup.getMenuInflater();
        // This menu has no sort entries; only select-all and deselect-all are handled, and any
        // other item returns false.
        inflater.inflate(R.menu.size_selectionsort_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.duplicate_action_selectall:
                        imagesAdapter.select_All();
                        // After select_All, the delete card is updated one second later through
                        // showSelectButton.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSelectButton();
                            }
                        }, 1000);
                        return true;
                    case R.id.duplicate_action_deselectall:
                        imagesAdapter.removeSelection();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    public void Delete_File_Dialog(){
        MaterialDialog builder = new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button triggers deletion; the negative button just
                        // dismisses the dialog.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Images();
                        }
                    }
                })
                .show();
    }
    public  void Delete_Images(){
        eu_consent_Helper.anyfileDelete = true;
        card_delete.setVisibility(View.GONE);
        // The checked paths are taken from the current adapter before any file is removed.
        ArrayList<String> selectedPhotos = imagesAdapter.getCheckedItems();
        final String[] checkedItems = selectedPhotos.toArray(new String[selectedPhotos.size()]);
        boolean failed = false;
        for (int i = 0; i < checkedItems.length; i++) {
            Log.d("string is", checkedItems[i]);
            File file = new File(checkedItems[i]);
            boolean deleted = file.delete();
            // Any single failed delete sets the flag, and one toast follows the whole batch.
            failed |= !deleted;
            // The rescan is requested for every path, even when the delete failed.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(checkedItems[i])));
            sendBroadcast(intent);
        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }
        // After 500 ms the list is re-queried and filtered again, and a new adapter replaces the
        // old one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchGalleryImages();
                setUpGridView();
            }
        }, 500);
    }

    /**
     * Each row's file is read from disk during the query loop, so load time grows with the number
     * of images in the media store.
     */
    public void fetchGalleryImages() {
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

        //Stores all the images from the gallery in Cursor
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, MediaStore.Images.Media.SIZE + " DESC");

        //Create an array to store path to all the images
        galleryImageUrls = new ArrayList<>();
        galleryImageUrls.clear();
        for (int i = 0; i < cursor.getCount(); i++) {
            //Store the path of the image
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Only paths whose file on disk is at least 1,048,576 bytes are added.
            if (calculateFileSize_Check_Large(cursor.getString(dataColumnIndex))) {
                galleryImageUrls.add(cursor.getString(dataColumnIndex));

            }

        }
    }

    /**
     * Converts bytes to KB and MB as floats. 1,048,575 bytes is about 1023.999 KB, so it returns
     * false. 2,097,152 bytes is 2048 KB, so it returns true. A missing file has length 0 and
     * always fails.
     */
    public Boolean calculateFileSize_Check_Large(String filePath) {
        File file = new File(filePath);
        float fileSizeInBytes = file.length();
        // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
        float fileSizeInKB = fileSizeInBytes / 1024;
        // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
        float fileSizeInMB = fileSizeInKB / 1024;

        if (fileSizeInKB < 1024) {
            return false;
        } else if (fileSizeInMB < 1) {
            return false;
        }
        return true;
    }

    public void setUpGridView() {

        // An empty result shows the not-found panel instead of the grid and leaves imagesAdapter
        // unchanged.
        if (galleryImageUrls.size() == 0) {
            rel_notfound.setVisibility(View.VISIBLE);
            galleryImagesGridView.setVisibility(View.GONE);
        } else {
            rel_notfound.setVisibility(View.GONE);
            galleryImagesGridView.setVisibility(View.VISIBLE);
            imagesAdapter = new GridViewLargeAdapter(GalleryLargeImagesActivity.this, galleryImageUrls, true);
            galleryImagesGridView.setAdapter(imagesAdapter);
        }
    }

    /**
     * Shows the delete card only while the adapter reports at least one checked path, and resets
     * its label to "DELETE".
     */
    public void showSelectButton() {
        if (imagesAdapter.getCheckedItems().size() > 0) {
            card_delete.setVisibility(View.VISIBLE);
        } else {
            card_delete.setVisibility(View.GONE);
        }
        txt_clean_up.setText("DELETE");
    }

    public void ShowImage(String image_url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri temp = Uri.fromFile(new File(image_url));
        intent.setDataAndType(temp, "image/*");
        startActivity(intent);
    }


    public void VideoPlay(String videoPlay) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(new File(videoPlay));
        intent.setDataAndType(data, "video/*");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            BackScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super finishes the activity by default, and BackScreen then sets the slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    public void BackScreen(){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
