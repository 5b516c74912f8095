/*
 * Finds files under external storage whose names end in one of a fixed set of suffixes, shows them
 * in a selectable grid and deletes the ones picked. onCreate wires the views and starts GetAsynk.
 * Its background walk collects the matching paths, and onPostExecute either shows the not-found
 * panel or builds a new GridViewAllOthresAdapter over them. The overflow menu selects or clears
 * every row through that adapter. showSelectButton shows the delete card only while a row is
 * checked. Delete_Images removes the checked files, sends a media-scan broadcast per path and,
 * after 500 ms, rescans.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers;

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
import com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.OthersAdapter.GridViewAllOthresAdapter;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAllOthersActivity extends AppCompatActivity {


    ImageView img_back, moreoption_img;
    RelativeLayout rel_notfound;
    GridView galleryImagesGridView;
    ArrayList<String> galleryImageUrls;
    GridViewAllOthresAdapter imagesAdapter;
    Activity gallery_all_others_activity;
    CardView card_delete;
    KerningTextView txt_clean_up;
    TextView txt_storage_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_custom_galleryactivity);

        // Installs a VM policy built with no options set, replacing the one the process had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        gallery_all_others_activity = GalleryAllOthersActivity.this;
        // Empty until a scan ends, when GetAsynk.onPostExecute replaces it with the files found.
        galleryImageUrls = new ArrayList<String>();

        // Must come before callAsynk, because onPostExecute uses rel_notfound and the grid view
        // found here.
        initViews();

        callAsynk();
    }


    /**
     * Each call starts a new walk; its result replaces galleryImageUrls and, if non-empty, the
     * adapter too.
     */
    public void callAsynk() {

        new GetAsynk(GalleryAllOthersActivity.this)
                .execute();
    }


    private void initViews() {

        galleryImagesGridView = findViewById(R.id.galleryImagesGridView);
        card_delete = findViewById(R.id.card_delete);
        txt_clean_up = findViewById(R.id.txt_clean_up);
        txt_storage_detail = findViewById(R.id.txt_storage_detail);

        txt_storage_detail.setText("OTHERS");

        rel_notfound = findViewById(R.id .rel_notfound);
        rel_notfound.setVisibility(View.GONE);

        // Stays hidden until showSelectButton sees at least one checked row.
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
            public void onClick(View view) {
                onBackPressed();
            }
        });

        moreoption_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is empty before the first scan ends and after a scan finds nothing. In
                // those cases imagesAdapter may be null or belong to an earlier scan, so
                // MoreOption is kept from using it.
                if (galleryImageUrls.size() == 0) {
                    Toast.makeText(GalleryAllOthersActivity.this, "No Other File Found", Toast.LENGTH_SHORT).show();
                } else {
                    MoreOption();
                }
            }
        });

    }


    public void MoreOption() {
        PopupMenu popup = new PopupMenu(this, moreoption_img);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.size_selectionsort_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.duplicate_action_selectall:
                        // select_All records every row as selected. The delete button check runs
                        // 1000 ms later, after the grid redraws.
                        imagesAdapter.select_All();

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSelectButton();
                            }
                        }, 1000);
                        return true;
                    // Clears every row's selection through the adapter.
                    case R.id.duplicate_action_deselectall:
                        imagesAdapter.removeSelection();
                        return true;


                    default:
                        break;
                }

                // Items not handled above are passed on as unconsumed.
                return false;
            }

        });

        popup.show();

    }


    public void Delete_File_Dialog() {

        new MaterialDialog.Builder(GalleryAllOthersActivity.this)
                .title("Are you sure?")
                .content("Won't be able to recover this file!")
                .positiveText("Yes, delete it !")
                .negativeText("No")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // onAny fires for every button, so only the positive one, matched by its
                        // enum name, leads to deletion; "No" just closes the dialog.
                        if (which.name().equals("POSITIVE")) {
                            Delete_Images();

                        }
                    }
                }).show();
    }

    public void Delete_Images() {

        // The flag is raised before the loop, even when no row is checked.
        eu_consent_Helper.anyfileDelete = true;

        card_delete.setVisibility(View.GONE);
        // The checked paths are read once, in grid order, before any file is touched.
        ArrayList<String> selectimgs = imagesAdapter.getCheckedItems();
        String[] paths = selectimgs.toArray(new String[selectimgs.size()]);
        boolean failed = false;

        for (int i = 0; i < paths.length; i++) {
            Log.d("string is", paths[i]);
            File file = new File(paths[i]);
            // A file that could not be deleted is reported below and found again by the rescan.
            failed |= !file.delete();

            // The broadcast is sent for every path, whether or not its delete succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(paths[i])));
            sendBroadcast(intent);

        }
        if (failed) {
            Toast.makeText(this, "Some files could not be deleted", Toast.LENGTH_SHORT).show();
        }

        Handler handler = new Handler();
        // The rescan builds a new adapter when files remain, which drops the old selection. If
        // nothing remains, the grid is hidden and the not-found panel shown.
        handler.postDelayed(new Runnable() {
            public void run() {
                callAsynk();
                card_delete.setVisibility(View.GONE);
                txt_clean_up.setText("DELETE");

            }
        }, 500);

    }

    public void showSelectButton() {

        // getCheckedItems walks the whole list on each call, so the card tracks the adapter's
        // current state.
        if (imagesAdapter.getCheckedItems().size() > 0) {

            card_delete.setVisibility(View.VISIBLE);
        } else {
            card_delete.setVisibility(View.GONE);

        }
        txt_clean_up.setText("DELETE");
    }

    /**
     * Walks the whole external storage tree on a background thread into the task's own list, which
     * becomes galleryImageUrls in onPostExecute, on the UI thread.
     */
    private class GetAsynk extends AsyncTask<Void, Void, List<String>> {

        private Context context;
        private ProgressDialog dialog;
        // The walk's own list, so the list the grid shows is never emptied or appended to behind
        // its back.
        private final ArrayList<String> found = new ArrayList<String>();

        public GetAsynk(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the UI thread, so it only walks the file system and leaves the views to
         * onPostExecute.
         */
        @Override
        protected List<String> doInBackground(Void... voids) {
            // findFiles returns the same ArrayList it filled.
            return findFiles(Environment.getExternalStorageDirectory());
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // The cast holds because findFiles returns its ArrayList field.
            galleryImageUrls = (ArrayList<String>) result;
            if (galleryImageUrls.size() == 0) {

                rel_notfound.setVisibility(View.VISIBLE);
                galleryImagesGridView.setVisibility(View.GONE);

            } else {

                rel_notfound.setVisibility(View.GONE);
                galleryImagesGridView.setVisibility(View.VISIBLE);


                // A new adapter per scan, with the flag true so the rows keep their checkboxes.
                imagesAdapter = new GridViewAllOthresAdapter(GalleryAllOthersActivity.this, galleryImageUrls, true);
                galleryImagesGridView.setAdapter(imagesAdapter);
            }

        }

        /**
         * listFiles gives null for unreadable paths, and those are skipped. The recursive result
         * is discarded because matches are added to the same list. The suffix test is
         * case-sensitive, so ".PDF" is not listed.
         */
        public List<String> findFiles(File directory) {
            // The walk is depth-first, in the order listFiles gives, which File does not
            // guarantee, so the grid order can vary between scans.
            File[] filesNo = directory.listFiles();

            if (filesNo != null) {
                for (int i = 0; i < filesNo.length; i++) {
                    if (filesNo[i].isDirectory()) {
                        findFiles(filesNo[i]);
                    } else {
                        // Thirteen suffixes, each with its leading dot: "notes.txt" matches, but
                        // "report.docx" does not match ".doc" and "archive.tar.gz" matches
                        // nothing.
                        if (filesNo[i].getName().endsWith(".zip") || filesNo[i].getName().endsWith(".doc") || filesNo[i].getName().endsWith(".pdf") || filesNo[i].getName().endsWith(".rtf") || filesNo[i].getName().endsWith(".tex")
                                || filesNo[i].getName().endsWith(".txt") || filesNo[i].getName().endsWith(".wks") || filesNo[i].getName().endsWith(".wpd") || filesNo[i].getName().endsWith(".jar") || filesNo[i].getName().endsWith(".rar") || filesNo[i].getName().endsWith(".pub") || filesNo[i].getName().endsWith(".xml") || filesNo[i].getName().endsWith(".gif")) {
                            found.add(filesNo[i].getAbsolutePath().toString());

                        }
                    }
                }
            }
            return found;
        }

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
        // Handle action bar item clicks here; the Home/Up button closes the screen.
        int id = item.getItemId();

        // Home goes through onBackPressed, so it gets the same slide-out exit.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // BackScreen runs after the default back handling to finish the screen and set its exit
        // animation.
        BackScreen();
    }

    private void BackScreen() {
        finish();
        // The transition is set right after finish so it applies to this screen's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
