/*
 * Lists the path of every image in the MediaStore in a grid, sorted by file size, and lets the
 * user select and delete files. onCreate wires the views, then fetchGalleryImages fills
 * galleryImageUrls and setUpGridView builds a new GridViewAllResAdapter over that list. Sorting
 * and deleting both repeat the fetch-then-setup pair, which drops any earlier selection. Deleting
 * goes through a confirmation dialog, removes each checked file, asks the media scanner to rescan
 * its path, and reloads the grid half a second later.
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
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter.GridViewAllResAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryAllImagesActivity extends AppCompatActivity {

    /**
     * These fields belong to this instance, so a finished screen's grid and views are not kept.
     */
    private ArrayList<String> galleryImageUrls;
    public GridViewAllResAdapter imagesAdapter;
    private GridView galleryImagesGridView;

    public Activity gallery_all_images_activity;
    /**
     * true sorts by size descending and false ascending. The flag is kept so the reload after a
     * delete uses the order the user last chose.
     */
    boolean Selected_Option = true;
    CardView card_delete;
    ImageView img_back,moreoption_img;
    KerningTextView txt_clean_up;
    TextView txt_storage_detail;
    RelativeLayout rel_notfound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_custom_galleryactivity);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        gallery_all_images_activity = this;

        initViews();
        // The first load passes true, so the largest images come first.
        fetchGalleryImages(true);
        // Must run after the fetch, because it reads galleryImageUrls to choose between the grid
        // and the not-found panel.
        setUpGridView();

    }


    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        card_delete = findViewById(R.id.card_delete);
        txt_clean_up = findViewById(R.id.txt_clean_up);
        txt_storage_detail = findViewById(R.id.txt_storage_detail);
        txt_storage_detail.setText("All IMAGES");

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
                // setUpGridView creates imagesAdapter only for a non-empty list, so this check
                // keeps the menu from reaching a null adapter.
                if (galleryImageUrls.size() == 0){
                    Toast.makeText(GalleryAllImagesActivity.this, "No Image Found", Toast.LENGTH_SHORT).show();
                }else {
                    MoreOption();
                }
            }
        });

    }

    public void MoreOption(){

        PopupMenu popup = new PopupMenu(GalleryAllImagesActivity.this, moreoption_img);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.size_selection_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    // The ascending item calls Sorting_SizeDown, whose false flag makes the query
                    // sort ASC. The descending item maps the other way.
                    case R.id.duplicate_action_sort_size_asc:
                        Sorting_SizeDown();
                        return true;
                    case R.id.duplicate_action_sort_size_desc:
                        Sorting_SizeUp();
                        return true;
                    case R.id.duplicate_action_selectall:
                        imagesAdapter.select_All();
                        // showSelectButton runs 1000 ms after select_All, and then shows the
                        // delete card if any item is checked.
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

    /**
     * Re-queries in descending order and installs a new adapter, so every checkbox starts
     * unchecked.
     */
    public void Sorting_SizeUp(){
        Selected_Option = true;
        fetchGalleryImages(Selected_Option);
        setUpGridView();
    }
    public void Sorting_SizeDown(){
        Selected_Option = false;
        fetchGalleryImages(Selected_Option);
        setUpGridView();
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
                        // The callback fires for any button, but only the POSITIVE action deletes;
                        // "No" just closes the dialog.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Images();
                        }
                    }
                })
                .show();
    }
    public void Delete_Images(){
        // Records on eu_consent_Helper that a file deletion took place.
        eu_consent_Helper.anyfileDelete = true;
        card_delete.setVisibility(View.GONE);
                ArrayList<String> selectedPhotos = imagesAdapter.getCheckedItems();
                // Takes the checked paths once, in list order, before any file is removed.
                final String[] checkedItems = selectedPhotos.toArray(new String[selectedPhotos.size()]);
                boolean failed = false;
                for (int i = 0; i < checkedItems.length; i++) {
                    Log.d("string is", checkedItems[i]);
                    File file = new File(checkedItems[i]);
                    boolean deleted = file.delete();
                    // One failure is enough to set the flag, so the toast appears at most once,
                    // after the whole loop.
                    failed |= !deleted;
                    // A scan request is sent for every path, whether or not the delete succeeded,
                    // so the media store can update its entry for that path.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(checkedItems[i])));
                    sendBroadcast(intent);
                }
                if (failed) {
                    Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
                }
                // The list is re-queried and the grid rebuilt 500 ms later, in the sort order the
                // user last chose.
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
     * The parameter hides the field of the same name, so callers must pass the order they want.
     * managedQuery leaves the cursor's lifecycle to the activity.
     */
    public void fetchGalleryImages(boolean Selected_Option) {
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

        //Stores all the images from the gallery in Cursor
        Cursor cursor = null;
        if (Selected_Option == true){
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, MediaStore.Images.Media.SIZE+ " DESC");
        }else {
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, MediaStore.Images.Media.SIZE + " ASC");
        }

        //Create an array to store path to all the images
        galleryImageUrls = new ArrayList<>();
        galleryImageUrls.clear();
        // Reads only the DATA column of each row, appending paths in the order the query sorted
        // them.
        for (int i = 0; i < cursor.getCount(); i++) {
            //Store the path of the image
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            galleryImageUrls.add(cursor.getString(dataColumnIndex));
        }

    }

    // Every file passes this check, whatever its size
    public Boolean calculateFileSize_Check(String filePath) {
        return true;
    }

    /**
     * An empty list shows the not-found panel and leaves imagesAdapter as it was. A non-empty list
     * gets a new adapter with no items checked.
     */
    public void setUpGridView() {

        if (galleryImageUrls.size() ==0){
            rel_notfound.setVisibility(View.VISIBLE);
            galleryImagesGridView.setVisibility(View.GONE);
        }
        else {
            rel_notfound.setVisibility(View.GONE);
            galleryImagesGridView.setVisibility(View.VISIBLE);
            imagesAdapter = new GridViewAllResAdapter(GalleryAllImagesActivity.this, galleryImageUrls, true);
            galleryImagesGridView.setAdapter(imagesAdapter);
        }

    }

    /**
     * Shows the delete card only while at least one item is checked, and resets its label to
     * "DELETE".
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button leaves the screen the same way the back button does.
        if (id == android.R.id.home) {
            BackScreen();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default; BackScreen then applies the
        // slide-left and slide-right transition.
        super.onBackPressed();
        BackScreen();
    }

    public void BackScreen(){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

}
