/*
 * Queries every external-storage video from MediaStore, keeps the paths whose files are under the
 * size cutoff, and shows them in a grid through GridViewSmallVideoAdapter. The shared state is
 * galleryImageUrls plus imagesAdapter. fetchGalleryImages refills the list, and setUpGridView must
 * run after it to either rebuild the adapter or show the empty panel. The overflow menu and the
 * delete card both act on the adapter's checked paths. Deleting removes the files, asks the media
 * scanner to rescan each path, then repeats fetch and setup half a second later.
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
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.VideosAdapter.GridViewSmallVideoAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists device videos below 500 whole MiB, in MediaStore size order, and lets the user select and
 * delete them.
 */
public class GallerySmallVideosActivity extends AppCompatActivity {
    private GridView galleryImagesGridView;
    /**
     * A new list object is created on every fetch, so an adapter built earlier keeps the older
     * list until setUpGridView builds a new one.
     */
    private ArrayList<String> galleryImageUrls;
    /**
     * This is assigned only in setUpGridView's non-empty branch. The more-options guard keeps the
     * menu from opening while the list is empty.
     */
    GridViewSmallVideoAdapter imagesAdapter;
    Activity gallery_small_videos_activity;

    ImageView img_back, moreoption_img;
    KerningTextView txt_clean_up;
    CardView card_delete;
    TextView txt_storage_detail;
    RelativeLayout rel_notfound;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_custom_galleryactivity);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        gallery_small_videos_activity=GallerySmallVideosActivity.this;
        // Views must exist before setUpGridView touches them, and the list must be filled before
        // setUpGridView reads its size.
        initViews();
        fetchGalleryImages();
        setUpGridView();
    }

    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);

        card_delete =  findViewById(R.id.card_delete);
        txt_clean_up =  findViewById(R.id.txt_clean_up);
        txt_storage_detail = findViewById(R.id.txt_storage_detail);
        txt_storage_detail .setText("SMALL VIDEOS");
        rel_notfound = findViewById(R.id.rel_notfound);
        // This stays hidden until setUpGridView finds the list empty. The delete card likewise
        // stays hidden until showSelectButton sees a checked path.
        rel_notfound.setVisibility(View.GONE);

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
                // This reads the list filled in onCreate or by the last delete, so the menu never
                // opens over an empty result.
                if (galleryImageUrls.size() ==0){
                    Toast.makeText(GallerySmallVideosActivity.this, "No Video Found", Toast.LENGTH_SHORT).show();
                }
                else {
                    MoreOption();
                }
            }
        });

    }

    public  void MoreOption(){
        PopupMenu popup = new PopupMenu(this, moreoption_img);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.size_selectionsort_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.duplicate_action_deselectall:
                        imagesAdapter.removeSelection();
                        return true;
                    case R.id.duplicate_action_selectall:
                        imagesAdapter.select_All();
                        // The delete card is refreshed one second later, reading the adapter's
                        // checked paths after select_All has recorded them.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showSelectButton();
                            }
                        }, 1000);

                        return true;
                    default:
                        return false;
                }

            }
        });
        popup.show(); //showing popup menu

    }

    public  void  Delete_File_Dialog(){
        new MaterialDialog.Builder(GallerySmallVideosActivity.this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // DialogAction is an enum, so its name is POSITIVE only for the confirm
                        // button, and the No button deletes nothing.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Images();
                        }
                    }
                })
                .show();
    }



    public  void  Delete_Images(){
        // The flag is raised whether or not any delete below succeeds.
        eu_consent_Helper.anyfileDelete = true;
        card_delete.setVisibility(View.GONE);
        ArrayList<String> checkedItems = imagesAdapter.getCheckedItems();
        // The checked paths are copied once, so the loop works on a fixed snapshot even though the
        // grid is rebuilt afterwards.
        String[] stringArray = checkedItems.toArray(new String[checkedItems.size()]);
        boolean failed = false;
        for (int i = 0; i < stringArray.length; i++) {
            Log.d("string is", stringArray[i]);
            File file = new File(stringArray[i]);
            // A failed delete is reported below, and still sends the scan broadcast.
            failed |= !file.delete();
            // Rescanning the path lets MediaStore drop the entry for a removed file, so the next
            // query no longer lists it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(stringArray[i]));
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }

        // The re-query waits 500 ms, leaving the scan broadcasts time to be handled before
        // MediaStore is read again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchGalleryImages();
                setUpGridView();
            }
        }, 500);
    }


    public void fetchGalleryImages() {
        final String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        // Sorting by MediaStore's SIZE column ascending puts the smallest videos first. The filter
        // below measures the file on disk, not that column.
        final Cursor imagecursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, MediaStore.Video.Media.SIZE + " ASC");
        galleryImageUrls = new ArrayList<String>();
        galleryImageUrls.clear();
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // Each row's path goes through the size check and is kept only when it returns true.
            if (calculateFileSize_Check_Large(imagecursor.getString(dataColumnIndex))){
                galleryImageUrls.add(imagecursor.getString(dataColumnIndex));
            }

        }
    }

    public Boolean calculateFileSize_Check_Large(String imagePath) {
        File file = new File(imagePath);
        // The integer division happens before conversion to float, so the size is whole MiB
        // rounded down. For example, 524,287,999 bytes gives 499 and passes, while 524,288,000
        // bytes gives 500 and is excluded. A path with no file reads as length 0 and passes.
        float length = file.length() / 1024 / 1024;
        Boolean bollen = false;
        if (length < 500) {
            bollen = true;
        }
        return bollen;
    }

    /**
     * Set Up Grid View Components with Fetched Gallery Images
     */
    public void setUpGridView() {
         // An empty list shows the not-found panel and leaves imagesAdapter as it was. Otherwise a
         // new adapter is built over the current list and replaces the grid contents.
         if (galleryImageUrls.size()==0){
             rel_notfound.setVisibility(View.VISIBLE);
             galleryImagesGridView.setVisibility(View.GONE);
        }
        else{
             rel_notfound.setVisibility(View.GONE);
             galleryImagesGridView.setVisibility(View.VISIBLE);
             imagesAdapter = new GridViewSmallVideoAdapter(GallerySmallVideosActivity.this, galleryImageUrls, true);
             galleryImagesGridView.setAdapter(imagesAdapter);
        }

    }

    public  void   showSelectButton() {
        // This runs after select-all. The card appears only when at least one path is checked, and
        // the label is set to DELETE in both cases.
        if (imagesAdapter.getCheckedItems().size() > 0) {
            card_delete.setVisibility(View.VISIBLE);
        } else {
            card_delete.setVisibility(View.GONE);
        }
        txt_clean_up.setText("DELETE");
    }

    public void VideoPlay(String videoPath) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen and still passes through the default handling.
        if (item.getItemId() == android.R.id.home) {
            BackScreen();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // BackScreen adds the slide transition after the default back handling has run.
        BackScreen();
    }

    public void BackScreen(){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
