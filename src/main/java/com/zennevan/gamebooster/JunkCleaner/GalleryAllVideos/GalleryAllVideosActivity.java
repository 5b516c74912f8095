/*
 * Shows the video paths MediaStore reports in a grid, ordered by file size, and lets the user
 * select and delete files. onCreate wires the views, queries MediaStore into galleryImageUrls and
 * then builds a GridViewAllVideoAdapter over that list; sorting and deletion repeat the same
 * query-then-rebuild pair. Selected_Option remembers the chosen order, so a refresh after deletion
 * keeps it. The delete card's visibility follows the adapter's checked items through
 * showSelectButton, and the popup menu drives select-all, deselect-all and the two sort orders.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.kerningview.KerningTextView;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.VideosAdapter.GridViewAllVideoAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists every video in MediaStore, sorted by size.
 */
public class GalleryAllVideosActivity extends AppCompatActivity {
    /**
     * Paths from the latest query; replaced by a new list on every fetch, and null until the first
     * fetch in onCreate.
     */
    private ArrayList<String> galleryImageUrls;
    private GridView galleryImagesGridView;
    Activity gallery_all_videos_activity;
    GridViewAllVideoAdapter imagesAdapter;
    CardView card_delete;
    ImageView img_back;
    ImageView moreoption_img;
    RelativeLayout rel_notfound;
    KerningTextView txt_clean_up;
    KerningTextView txt_storage_detail;
    // true: largest first, false: smallest first
    boolean Selected_Option = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_custom_galleryactivity);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        gallery_all_videos_activity = this;
        // Views must exist before setUpGridView toggles them, and the fetch must run first because
        // setUpGridView reads galleryImageUrls.
        initViews();
        fetchGalleryImages(this.Selected_Option);
        setUpGridView();
    }

    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        this.card_delete = findViewById(R.id.card_delete);
        this.txt_clean_up = findViewById(R.id.txt_clean_up);
        this.rel_notfound = findViewById(R.id.rel_notfound);
        // The not-found panel and delete card start hidden; setUpGridView and showSelectButton
        // reveal them.
        this.rel_notfound.setVisibility(View.GONE);
        this.txt_storage_detail = findViewById(R.id.txt_storage_detail);
        this.txt_storage_detail.setText("ALL VIDEOS");
        this.card_delete.setVisibility(View.GONE);
        this.card_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryAllVideosActivity.this.Delete_File_Dialog();
            }
        });
        this.img_back = findViewById(R.id.img_back);
        this.moreoption_img = findViewById(R.id.moreoption_img);
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryAllVideosActivity.this.onBackPressed();
            }
        });
        this.moreoption_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu actions call into imagesAdapter, which is never created when the list
                // is empty, so an empty list stops here with a toast instead.
                if (GalleryAllVideosActivity.this.galleryImageUrls.size() == 0) {
                    Toast.makeText(GalleryAllVideosActivity.this, "No Video Found", Toast.LENGTH_SHORT).show();
                } else {
                    GalleryAllVideosActivity.this.MoreOption();
                }
            }
        });
    }

    public void MoreOption() {
        PopupMenu popupMenu = new PopupMenu(this, this.moreoption_img);
        popupMenu.getMenuInflater().inflate(R.menu.size_selection_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.duplicate_action_deselectall:
                        GalleryAllVideosActivity.this.imagesAdapter.removeSelection();
                        return true;
                    case R.id.duplicate_action_selectall:
                        GalleryAllVideosActivity.this.imagesAdapter.select_All();
                        // The delete card is refreshed one second after select-all through
                        // showSelectButton; the deselect branch makes no such call.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GalleryAllVideosActivity.this.showSelectButton();
                            }
                        }, 1000L);
                        return true;
                    // The ascending item calls Sorting_SizeDown, which sets Selected_Option false
                    // and queries by _size ASC; the descending item calls Sorting_SizeUp for _size
                    // DESC.
                    case R.id.duplicate_action_sort_size_asc:
                        GalleryAllVideosActivity.this.Sorting_SizeDown();
                        return true;
                    case R.id.duplicate_action_sort_size_desc:
                        GalleryAllVideosActivity.this.Sorting_SizeUp();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Re-queries largest first and rebuilds the grid; Selected_Option is kept so later refreshes
     * reuse this order.
     */
    public void Sorting_SizeUp() {
        this.Selected_Option = true;
        fetchGalleryImages(this.Selected_Option);
        setUpGridView();
    }

    public void Sorting_SizeDown() {
        this.Selected_Option = false;
        fetchGalleryImages(this.Selected_Option);
        setUpGridView();
    }

    public void Delete_File_Dialog() {
        new MaterialDialog.Builder(this).title("Are you sure?").content("Won't be able to recover this file!").positiveText("Yes, delete it !").negativeText("No").onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                // onAny fires for every button, so the action name is checked and only the
                // positive button deletes.
                if (dialogAction.name().equals("POSITIVE")) {
                    GalleryAllVideosActivity.this.Delete_Images();
                }
            }
        }).show();
    }

    /**
     * The delete card is hidden first. Each path is deleted and a media-scanner broadcast is sent
     * for it so MediaStore can update that entry. A failed delete is reported in a toast.
     */
    public void Delete_Images() {
        eu_consent_Helper.anyfileDelete = true;
        this.card_delete.setVisibility(View.GONE);
        ArrayList<String> checkedItems = imagesAdapter.getCheckedItems();
        String[] checkedPaths = checkedItems.toArray(new String[checkedItems.size()]);
        boolean failed = false;
        for (int i = 0; i < checkedPaths.length; i++) {
            Log.d("string is", checkedPaths[i]);
            // delete() returns false instead of throwing, so the outcome is folded into one flag
            // and the loop goes on; the scan broadcast is still sent for that path.
            failed |= !new File(checkedPaths[i]).delete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(checkedPaths[i])));
            sendBroadcast(intent);
        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }
        // The refresh runs 500 ms later on the main thread and re-queries with the current
        // Selected_Option; if nothing is left, setUpGridView shows the not-found panel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GalleryAllVideosActivity.this.fetchGalleryImages(GalleryAllVideosActivity.this.Selected_Option);
                GalleryAllVideosActivity.this.setUpGridView();
            }
        }, 500L);
    }

    public void fetchGalleryImages(boolean sortDescending) {
        Cursor cursor;
        // _data holds the file path read from each row.
        String[] columns = {"_data", "_id"};
        if (sortDescending) {
            // The sort string goes to MediaStore as an ORDER BY on _size, so true gives largest
            // first.
            cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, "_size DESC");
        } else {
            cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, "_size ASC");
        }
        // A new list object each time; the grid shows it only after setUpGridView passes it to a
        // new adapter.
        galleryImageUrls = new ArrayList<>();
        galleryImageUrls.clear();
        // Visits every row by position; a query with no rows leaves the list empty.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            galleryImageUrls.add(cursor.getString(cursor.getColumnIndex("_data")));
        }
    }

    /**
     * When the list is empty, imagesAdapter is left as the previous adapter.
     */
    public void setUpGridView() {
        if (galleryImageUrls.size() == 0) {
            this.rel_notfound.setVisibility(View.VISIBLE);
            galleryImagesGridView.setVisibility(View.GONE);
            return;
        }
        // Every non-empty refresh builds a new adapter over the current list and sets it on the
        // grid.
        this.rel_notfound.setVisibility(View.GONE);
        galleryImagesGridView.setVisibility(View.VISIBLE);
        imagesAdapter = new GridViewAllVideoAdapter(this, galleryImageUrls, true);
        galleryImagesGridView.setAdapter(imagesAdapter);
    }

    public void showSelectButton() {
        // Needs imagesAdapter to exist; the card is shown only while at least one item is checked,
        // and the label is reset to DELETE either way.
        if (imagesAdapter.getCheckedItems().size() > 0) {
            this.card_delete.setVisibility(View.VISIBLE);
        } else {
            this.card_delete.setVisibility(View.GONE);
        }
        this.txt_clean_up.setText("DELETE");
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
        // The home item finishes through BackScreen and is still passed on to the default handler.
        if (menuItem.getItemId() == android.R.id.home) {
            BackScreen();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then BackScreen finishes and applies the slide
        // transition.
        super.onBackPressed();
        BackScreen();
    }

    public void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
