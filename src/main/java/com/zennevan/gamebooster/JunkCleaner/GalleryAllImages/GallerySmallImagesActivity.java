/*
 * Lists images from the device's external media store, keeps those whose file is under 1024 KB,
 * and shows them in a grid where the user can select and delete them. onCreate wires the views,
 * queries the store sorted by size ascending, and then builds the grid adapter. The
 * galleryImageUrls list is the state shared by the fetch, the grid builder and the more-options
 * guard. Deleting takes the adapter's checked paths, deletes each file, asks the media scanner to
 * rescan each path, and after 500 ms refetches the list and rebuilds the grid.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.kerningview.KerningTextView;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter.GridViewLowResAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

public class GallerySmallImagesActivity extends AppCompatActivity {
    KerningTextView txt_clean_up;
    /**
     * These belong to this instance, so a finished screen's grid and views are not kept.
     */
    public Activity gallery_low_resolution_activity;
    public GridViewLowResAdapter imagesAdapter;
    private ArrayList<String> galleryImageUrls;
    private GridView galleryImagesGridView;
    CardView card_delete;
    ImageView img_back,moreoption_img;
    TextView txt_storage_detail;
    RelativeLayout rel_notfound;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_custom_galleryactivity);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        gallery_low_resolution_activity = this;
        // Order matters: setUpGridView reads galleryImageUrls and toggles rel_notfound, so the
        // views must be bound and the list fetched first.
        initViews();
        fetchGalleryImages();
        setUpGridView();
    }


    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);

        card_delete=findViewById(R.id.card_delete);
        txt_clean_up=findViewById(R.id.txt_clean_up);
        rel_notfound=findViewById(R.id.rel_notfound);
        rel_notfound.setVisibility(View.GONE);
        txt_storage_detail=findViewById(R.id.txt_storage_detail);
        txt_storage_detail.setText("SMALL IMAGES");

        // The delete card stays hidden until showSelectButton finds at least one checked item.
        card_delete.setVisibility(View.GONE);

        card_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete_File_Dialog();
            }
        });
        img_back=findViewById(R.id.img_back);
        moreoption_img=findViewById(R.id.moreoption_img);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreoption_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // imagesAdapter is only created when the list is non-empty, so this guard keeps
                // MoreOption from reaching a null adapter when nothing was found at start.
                if(galleryImageUrls.size() == 0){
                    Toast.makeText(GallerySmallImagesActivity.this, "No Image Found", Toast.LENGTH_SHORT).show();
                }else{
                    MoreOption();
                }
            }
        });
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
                        // Only the positive button deletes; the negative button or any other
                        // action leaves the files alone.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Images();
                        }
                    }
                })
                .show();
    }
    public void Delete_Images(){

        // The shared anyfileDelete flag is raised before any file is touched, even if every delete
        // later fails.
        eu_consent_Helper.anyfileDelete=true;
        card_delete.setVisibility(View.GONE);
        ArrayList<String> checkedItems = imagesAdapter.getCheckedItems();
        int size=checkedItems.size();
        String[] stringArray = checkedItems.toArray(new String[size]);
        boolean failed = false;
        // Each path is deleted independently, so one failure does not stop the rest.
        for (int i = 0; i < stringArray.length; i++) {
            Log.d("string is",stringArray[i]);
            File fdelete = new File(stringArray[i]);
            // The scan broadcast below is sent for every path, whether or not delete returned
            // true; a failed delete is reported after the loop.
            failed |= !fdelete.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(stringArray[i]))));
        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }
        // The list is refetched 500 ms after the scan requests are sent; the grid then gets a new
        // adapter, so earlier selections are dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchGalleryImages();
                setUpGridView();
            }
        },500);
    }
    public void fetchGalleryImages() {
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // Ascending size puts the smallest files first, and the grid keeps that order.
        final String orderBy = MediaStore.Images.Media.SIZE + " ASC";
        Cursor imagecursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, orderBy);
        galleryImageUrls = new ArrayList<String>();
        galleryImageUrls.clear();
        // Each row's DATA column holds a file path; only paths that pass the size check are kept.
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if(calculateFileSize_Check(imagecursor.getString(dataColumnIndex))){
                galleryImageUrls.add(imagecursor.getString(dataColumnIndex));
            }
        }
    }

    /**
     * Integer division truncates, so 1,048,575 bytes gives 1023 KB and passes, while 1,048,576
     * bytes gives 1024 KB and fails. A missing file has length 0 and therefore passes.
     */
    public Boolean calculateFileSize_Check(String filename){
        File file = new File(filename);
        long size_kb = file.length() / 1024; // Get size and convert bytes into KB.
        if (size_kb < 1024) {
            return true;
        } else {
            return false;
        }
    }

    public void setUpGridView() {
        // When the list is empty the old adapter is left in place but the grid is hidden, and the
        // not-found layout shows instead.
        if(galleryImageUrls.size() == 0){
            rel_notfound.setVisibility(View.VISIBLE);
            galleryImagesGridView.setVisibility(View.GONE);
        }else{
            rel_notfound.setVisibility(View.GONE);
            galleryImagesGridView.setVisibility(View.VISIBLE);
            imagesAdapter = new GridViewLowResAdapter(GallerySmallImagesActivity.this, galleryImageUrls, true);
            galleryImagesGridView.setAdapter(imagesAdapter);
        }
    }

    /**
     * Shows the delete card only while something is checked. The label is set to DELETE on every
     * call, whatever the count.
     */
    public void showSelectButton(){

        if (imagesAdapter.getCheckedItems().size()>0){
            card_delete.setVisibility(View.VISIBLE);
        }else{
            card_delete.setVisibility(View.GONE);
        }
        txt_clean_up.setText("DELETE");
    }

    public void ShowImage(String path){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        startActivity(intent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_no_option, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button takes the same exit path as the back arrow, with the slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            BackScreen();
        }
        return super.onOptionsItemSelected(item);
    }
    public void MoreOption() {

        PopupMenu popup = new PopupMenu(GallerySmallImagesActivity.this, moreoption_img);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.size_selectionsort_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    // Clearing the selection does not hide the delete card here, because
                    // showSelectButton is not called.
                    case R.id.duplicate_action_deselectall:
                        imagesAdapter.removeSelection();
                        return true;

                    case R.id.duplicate_action_selectall:
                        imagesAdapter.select_All();
                        // The delete card's visibility is re-checked 1000 ms after selecting all,
                        // once the adapter has marked every item.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSelectButton();
                            }
                        },1000);
                        return true;

                    default:
                        return false;
                }

            }
        });
        popup.show();

    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first; BackScreen then adds the left-to-right slide
        // transition as the activity finishes.
        super.onBackPressed();
        BackScreen();
    }
    public void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
