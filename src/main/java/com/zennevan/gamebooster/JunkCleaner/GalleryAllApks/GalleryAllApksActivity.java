/*
 * Finds every file whose name ends in ".apk" under the external storage directory on a background
 * AsyncTask, shows the paths in a grid and lets the user delete a selection. onCreate sets up the
 * views and starts GetAsynk. GetAsynk's onPostExecute swaps in the new path list and builds a
 * fresh GridViewAllApksAdapter only when that list is non-empty. The overflow menu selects or
 * clears every item through that adapter, and showSelectButton shows the delete card when anything
 * is checked. The card leads through a confirmation dialog to Delete_Images, which removes the
 * checked files, asks the media scanner to rescan each path, then reruns the scan after 500 ms.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllApks;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.kerningview.KerningTextView;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.ApksAdapter.GridViewAllApksAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAllApksActivity extends AppCompatActivity {
    ImageView img_back,moreoption_img;
    GridView galleryImagesGridView;
    ArrayList<String> galleryImageUrls;
    CardView card_delete;
    KerningTextView txt_clean_up;
    TextView txt_storage_detail;
    Activity gallery_all_apks_activity;
    GridViewAllApksAdapter imagesAdapter;
    RelativeLayout rel_notfound;

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.main_custom_galleryactivity);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        gallery_all_apks_activity = this;
        // Starts empty rather than null so the more-options guard can read its size before the
        // first scan completes.
        galleryImageUrls=new ArrayList<>();
        initViews();
        callAsynk();
    }
    public void callAsynk(){
        // Each call creates a new task and thus a new, empty found list, so a rescan never appends
        // to an earlier result; Delete_Images relies on this to refresh the grid.
        new GetAsynk(this).execute();
    }

    private void initViews() {
        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        card_delete = findViewById(R.id.card_delete);
        txt_clean_up = findViewById(R.id.txt_clean_up);
        txt_storage_detail = findViewById(R.id.txt_storage_detail);
        txt_storage_detail.setText("All APKS");

        rel_notfound = findViewById(R.id.rel_notfound);
        rel_notfound.setVisibility(View.GONE);

        // Stays hidden until showSelectButton finds at least one checked item.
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
                // galleryImageUrls takes a scan's files and imagesAdapter is created from them in
                // the same step, so the menu is offered only for a non-empty list.
                if (galleryImageUrls.size() == 0) {
                    Toast.makeText(GalleryAllApksActivity.this,"No APK Found",Toast.LENGTH_SHORT).show();
                }
                else {
                    MoreOption();
                }
            }
        });

    }

    public void MoreOption(){
        PopupMenu popup = new PopupMenu(GalleryAllApksActivity.this, moreoption_img);
        //inflating menu from xml resource
        popup.getMenuInflater()
                .inflate(R.menu.size_selectionsort_menu, popup.getMenu());

        //Setup on item click
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.duplicate_action_selectall:
                        imagesAdapter.select_All();
                        // showSelectButton runs 1000 ms after select_All and reads the adapter's
                        // checked items at that point; the deselect branch below leaves the card's
                        // visibility unchanged.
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
        new MaterialDialog.Builder(this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // onAny fires for every button, so matching the enum name "POSITIVE"
                        // limits deletion to the confirm button; "No" does nothing.
                        if(which.name().equals("POSITIVE")){
                            Delete_Images();
                        }
                    }
                })
                .show();
    }

    /**
     * Deletes every checked path and sets the shared anyfileDelete flag. A file that fails to
     * delete is reported in a toast and reappears on the rescan.
     */
    public void Delete_Images(){
        // The flag is set before any delete is tried, so it becomes true even when every delete
        // fails.
        eu_consent_Helper.anyfileDelete = true;
        card_delete.setVisibility(View.GONE);
        ArrayList<String> selected_list = imagesAdapter.getCheckedItems();
        // The loop walks this array copy of the checked paths.
        String[] str_array = selected_list.toArray(new String[selected_list.size()]);
        boolean failed = false;
        for (int i = 0; i < str_array.length; i++) {
            Log.d("string is",str_array[i]);
            File file = new File(str_array[i]);
            failed |= !file.delete();
            // The scan broadcast goes out for each path whether or not its delete succeeded.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(str_array[i]))));

        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }
        // The delayed rescan reads the disk again, so removed paths leave the grid; a non-empty
        // result also replaces the adapter and with it the old selection.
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
        if (imagesAdapter.getCheckedItems().size() > 0) {
            card_delete.setVisibility(View.VISIBLE);
        }
        else {
            card_delete.setVisibility(View.GONE);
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
        int id = item.getItemId();
        // android.R.id.home is the action bar's up button; the call still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            BackScreen();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    public void BackScreen(){
        finish();
        // Called right after finish so the slide-in-left/slide-out-right pair applies to this
        // exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private class GetAsynk extends AsyncTask<Void, Void, List<String>> {
        private Context context;
        private ProgressDialog dialog;
        // The walk's own list. The screen takes it in onPostExecute, on the UI thread, so the list
        // the grid shows is never emptied or appended to behind its back.
        private final ArrayList<String> found = new ArrayList<>();
        public GetAsynk(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public List<String> doInBackground(Void... urls) {

            // findFiles appends into found and returns that same list.
            return findFiles(Environment.getExternalStorageDirectory());
        }

        @Override
        public void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // The cast holds because doInBackground returns findFiles's found, which is an
            // ArrayList.
            galleryImageUrls = (ArrayList<String>) result;
            // On an empty result the not-found panel replaces the grid and imagesAdapter is not
            // reassigned, so it stays null after an empty first scan.
            if (galleryImageUrls.size() == 0) {
                rel_notfound.setVisibility(View.VISIBLE);
                galleryImagesGridView.setVisibility(View.GONE);
            } else {
                rel_notfound.setVisibility(View.GONE);
                galleryImagesGridView.setVisibility(View.VISIBLE);
                imagesAdapter = new GridViewAllApksAdapter(GalleryAllApksActivity.this, galleryImageUrls, true);
                galleryImagesGridView.setAdapter(imagesAdapter);
            }

        }

        // Recursively collects the paths of all .apk files below dir
        public List<String> findFiles(File dir) {
            // listFiles returns null for a directory that can't be read, so such branches are
            // skipped rather than failing the walk.
            File listFile[] = dir.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isDirectory()) {
                        // The return value is ignored because the recursive call adds to the same
                        // found list; for /sdcard/Download/game.apk the walk descends into
                        // Download and adds that absolute path.
                        findFiles(listFile[i]);
                    } else {
                        // The suffix match is case-sensitive, so a file named GAME.APK is not
                        // listed.
                        if (listFile[i].getName().endsWith(".apk")) {
                            found.add(listFile[i].getAbsolutePath().toString());
                        }
                    }
                }
            }
            return found;
        }
    }

}
