/*
 * Scans external storage for empty directories on a background task, lists them in a grid and
 * deletes the checked ones after a confirmation dialog. onCreate wires the views and starts the
 * scan. onPostExecute swaps in the new path list and a fresh GridViewAllEmptyAdapter, or shows the
 * not-found panel. showSelectButton shows the delete card when at least one item is checked.
 * Deleting sends a media-scan broadcast per path, then rescans after half a second so the grid
 * shows what is left. imagesAdapter stays null until a scan finds something, which is why the
 * more-options button checks the list first.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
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
import com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders.EmptysAdapter.GridViewAllEmptyAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every empty directory under external storage and deletes the checked ones.
 */
public class GalleryAllEmptyFoldersActivity extends AppCompatActivity {

    GridView galleryImagesGridView;
    ArrayList<String> galleryImageUrls;
    /**
     * Null until a scan returns at least one path; a later empty scan leaves the old adapter in
     * place but hides the grid.
     */
    GridViewAllEmptyAdapter imagesAdapter;
    Activity gallery_all_empty_folders_activity;
    CardView  card_delete;
    RelativeLayout rel_notfound;

    KerningTextView txt_clean_up;

    TextView txt_storage_detail;

    ImageView img_back,moreoption_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_custom_galleryactivity);

        // Installs a VM policy built with no detections or penalties, replacing any process-wide
        // VM policy set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        gallery_all_empty_folders_activity = this;
        galleryImageUrls = new ArrayList<String>();

        initViews();

        callAsynk();
    }

    /**
     * Creates a new task on every call, since an AsyncTask instance can execute only once.
     */
    public void callAsynk(){
        new GetAsynk(GalleryAllEmptyFoldersActivity.this).execute();
    }

    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        card_delete = findViewById(R.id.card_delete);

        txt_clean_up = findViewById(R.id.txt_clean_up);
        txt_storage_detail = findViewById(R.id.txt_storage_detail);

        txt_storage_detail.setText("All EMPTY FOLDERS");

        rel_notfound = findViewById(R.id.rel_notfound);
        rel_notfound.setVisibility(View.GONE);

        card_delete.setVisibility(View.GONE);

        card_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Delete_File_Dialog();
            }
        });



        img_back = findViewById(R.id.img_back);
        moreoption_img = findViewById(R.id.moreoption_img);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryAllEmptyFoldersActivity.this.onBackPressed();
            }
        });

        moreoption_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list also covers the case where imagesAdapter is still null, so the
                // menu actions below never run without an adapter.
                if(galleryImageUrls.size()==0){
                    Toast.makeText(GalleryAllEmptyFoldersActivity.this, "No Empty Folder Found", Toast.LENGTH_SHORT).show();
                }else {
                    MoreOption();
                }
            }
        });
    }

    public void MoreOption() {
        PopupMenu popupMenu = new PopupMenu(this, moreoption_img);
        popupMenu.getMenuInflater().inflate(R.menu.size_selectionsort_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.duplicate_action_deselectall:
                        imagesAdapter.removeSelection();
                        return true;
                    case R.id.duplicate_action_selectall:
                        imagesAdapter.select_All();
                        // The delete card is updated from the checked items one second after
                        // everything is selected.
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
        popupMenu.show();

    }

    public void Delete_File_Dialog() {
        new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny((dialog, which) -> {
                    // which is a DialogAction, and only its POSITIVE constant leads to deletion;
                    // the No button does nothing.
                    String name = which.name();
                    if(name.equals("POSITIVE")){
                        Delete_Images();
                    }
                })
                .show();
    }

    /**
     * Deletes each checked path and asks the media scanner to rescan it. A failed delete is still
     * rescanned, and reported in a toast.
     */
    public void Delete_Images(){
        eu_consent_Helper.anyfileDelete=true;
        card_delete.setVisibility(View.GONE);

        ArrayList<String> selected_list = imagesAdapter.getCheckedItems();

        String[] paths = new String[selected_list.size()];
        paths = selected_list.toArray(paths);
        boolean failed = false;
        for (int j = 0; j < paths.length; j++) {

            Log.d("string is",paths[j]);

            // File.delete removes a directory only if it is empty, so a folder that gained
            // contents since the scan fails here; the |= keeps failed true once any delete has
            // failed.
            failed |= !(new File(paths[j])).delete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(paths[j])));
            sendBroadcast(intent);

        }
        if (failed) {
            Toast.makeText(this, "Some folders could not be deleted", Toast.LENGTH_SHORT).show();
        }

        // The rescan rebuilds the list and the adapter, so deleted folders drop out and parent
        // folders that have just become empty now appear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callAsynk();

                card_delete.setVisibility(View.GONE);
                txt_clean_up.setText("DELETE");
            }
        }, 500);

    }

    public void showSelectButton() {
        // Recomputes from the adapter's checked items on each call rather than counting toggles; a
        // size is never negative, so this is the empty case.
        if(imagesAdapter.getCheckedItems().size()<=0){
            card_delete.setVisibility(View.GONE);
        }else {
            card_delete.setVisibility(View.VISIBLE);
        }
        txt_clean_up.setText("DELETE");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; BackScreen then sets the slide-out
        // transition.
        super.onBackPressed();
        BackScreen();

    }

    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private class GetAsynk extends AsyncTask<Void, Void, List<String>> {

        private Context context;
        private ProgressDialog dialog;
        // The walk's own list. onPostExecute hands it to the screen on the UI thread, so the list
        // the grid shows is never emptied or appended to behind its back.
        private final ArrayList<String> found = new ArrayList<String>();

        public GetAsynk(Context context) {
            this.context = context;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        public List<String> doInBackground(Void... voids) {
            
            // findFiles appends to found and returns that same list, filled from the background
            // thread.
            return findFiles(Environment.getExternalStorageDirectory());
        }

        @Override
        public void onPostExecute(List<String> imageUrlList) {
            super.onPostExecute(imageUrlList);
            // The cast holds because findFiles returns its ArrayList found.
            galleryImageUrls = (ArrayList<String>) imageUrlList;

            if (galleryImageUrls.size() == 0) {
                rel_notfound.setVisibility(View.VISIBLE);
                galleryImagesGridView.setVisibility(View.GONE);
            } else {
                rel_notfound.setVisibility(View.GONE);
                galleryImagesGridView.setVisibility(View.VISIBLE);
                // A fresh adapter for each non-empty result replaces the old one on the grid.
                imagesAdapter = new GridViewAllEmptyAdapter(GalleryAllEmptyFoldersActivity.this,  galleryImageUrls, true);
                galleryImagesGridView.setAdapter(imagesAdapter);

            }
            
        }


        // Recursively collects the paths of all empty directories below dir.
        public List<String> findFiles(File dir){

            // listFiles returns null when dir cannot be listed, which leaves found unchanged.
            File[] listFile = dir.listFiles();

            if(listFile != null){

                for(int i=0;i<listFile.length; i++){

                    // Plain files are ignored; only directories are tested for emptiness.
                    if(listFile[i].isDirectory()){

                        File[] children = listFile[i].listFiles();

                        // Directories that cannot be read are skipped.
                        if(children == null){
                            continue;
                        }

                        // Only a directory with no entries at all counts. For A holding just an
                        // empty B, B is listed and A is not, since A has one entry; after B is
                        // deleted, the next scan finds A.
                        if(children.length == 0){


                            found.add(listFile[i].getAbsolutePath().toString());


                        }else if(children.length >= 1){

                            // Recurses into non-empty directories, adding to the same list.
                            findFiles(listFile[i]);

                        }

                    }

                }

            }
            // Every level returns the same list, so the recursive calls' return values can be
            // ignored.
            return found;
        }


    }


}
