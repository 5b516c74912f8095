/*
 * Shows the file size, resolution, date and path of one ImageItem passed in the intent, with a
 * preview bitmap, and lets the user delete it when its group holds more than one file. Deletion
 * runs in stages. First comes a storage permission check. Then the item is queued in the static
 * exact or similar list of AppVarAndFunctions, chosen by the selected tab. Then a MaterialDialog
 * confirms, with this activity as its IDeletionPermissionListener. When a storage tree must be
 * granted, onActivityResult receives the picked folder, stores its URI and runs
 * DeleteSingleImageFile on the same queued list, and deletionResponseLister ends the screen once a
 * deletion reports back.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.IDeletionPermissionListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.GeneralUsed;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.files.DeleteSingleImageFile;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.BitmapLoader;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.MaterialDialog;
import com.zennevan.gamebooster.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewImageActivity extends AppCompatActivity implements IDeletionPermissionListener {

    TextView lbl_file_size,lbl_resolution,lbl_date,lbl_file_path;
    TextView txt_file_size,txt_resolution,txt_date,txt_file_path,txt_actionTitle;

    MenuItem delete_menu_item;
    ImageItem imageItem;

    /**
     * Holds the most recently created instance, set in setView and cleared at its onDestroy.
     */
    public static Activity preview_activity;
    ImageView img_photo;

    /**
     * Application context, taken in setView and passed along with the activity itself to
     * MaterialDialog and DeleteSingleImageFile.
     */
    Context pIContext;

    ActionBar actionBar;
    Typeface roboto_font,roboto_condensed_font,arial_font;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    /**
     * Sets the layout, registers this instance as preview_activity and loads the three typefaces
     * from assets before calling initUi, which applies arial_font and so needs it loaded first.
     */
    private void setView() {
        setContentView(R.layout.activity_photo_preview);
        preview_activity = this;
        pIContext = getApplicationContext();
        roboto_font = Typeface.createFromAsset(getAssets(), KingsHelper.roboto_regular_font);
        roboto_condensed_font = Typeface.createFromAsset(getAssets(), KingsHelper.roboto_condense_font);
        arial_font = Typeface.createFromAsset(getAssets(), KingsHelper.arial_font);

        initUi();
    }

    private void initUi() {
        img_photo =  findViewById(R.id.preview_img_photo);
        lbl_file_size = findViewById(R.id.preview_lbl_fileSize);
        lbl_resolution = findViewById(R.id.preview_lbl_imgresolution);
        lbl_date = findViewById(R.id.preview_lbl_date);
        lbl_file_path = findViewById(R.id.preview_lbl_path);

        txt_file_size = findViewById(R.id.preview_txt_fileSize);
        txt_resolution = findViewById(R.id.preview_txt_imgresolution);
        txt_date = findViewById(R.id.preview_txt_date);
        txt_file_path = findViewById(R.id.preview_txt_path);

        lbl_file_size.setTypeface(arial_font);
        lbl_resolution.setTypeface(arial_font);
        lbl_date.setTypeface(arial_font);
        lbl_file_path.setTypeface(arial_font);

        txt_file_size.setTypeface(arial_font);
        txt_resolution.setTypeface(arial_font);
        txt_date.setTypeface(arial_font);
        txt_file_path.setTypeface(arial_font);

        // The intent must carry a Serializable "imageItem" extra; with no extras imageItem stays
        // null and the reads below throw NullPointerException.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            imageItem = (ImageItem)extras.getSerializable("imageItem");
        }

        String imgSize = AppVarAndFunctions.getStringSizeLengthFile(imageItem.getSizeOfTheFile());
        String imgResolution = imageItem.getImageResolution();
        // The pattern gives an abbreviated month, the day, a comma, a four-digit year and 24-hour
        // time with a trailing space, in the default locale and time zone; the stored value is
        // read as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ");
        long millis=imageItem.getDateAndTime();
        String imgDate = sdf.format(new Date(millis));
        String imgPath = imageItem.getImage();

        // The preview is decoded from the file path itself, and the same path string is what the
        // path label shows below.
        Bitmap bitmap = BitmapLoader.loadBitmap(imgPath,300,300);
        img_photo.setImageBitmap(bitmap);

        txt_file_size.setText(imgSize);
        txt_resolution.setText(imgResolution);
        txt_date.setText(imgDate);
        txt_file_path.setText(imgPath);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_screen_menu, menu);
        delete_menu_item = menu.findItem(R.id.photo_action_delete);

        // A missing extra counts as 0, so delete is hidden for zero or one file and shown from two
        // up; for example 2 shows it and 1 hides it, so the last file of a group cannot be deleted
        // here.
        if(getIntent().getIntExtra("totalNumberOfFiles", 0) <= 1)
            delete_menu_item.setVisible(false);
        else
            delete_menu_item.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Both branches still fall through to super, so the framework sees every selection.
        if (itemId == android.R.id.home)
        {
            BackScreen();
        }
        else if (itemId == R.id.photo_action_delete)
        {
            showDeleteDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When CURRENT_OS_VERSION is 22 or lower, no runtime check is made. Above that, both storage
     * permissions must already be granted; otherwise they are requested with request code 23456,
     * and deletion does not start from this call.
     */
    private void showDeleteDialog(){
        if(AppVarAndFunctions.CURRENT_OS_VERSION <= 22)
        {
            startDeletionAfterPermissionParentGranted();
        }
        else
        {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED )
            {
                startDeletionAfterPermissionParentGranted();
            }
            else
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE ,Manifest.permission.READ_EXTERNAL_STORAGE },23456);
            }
        }
    }

    /**
     * Tab value 1 queues the item in the similar list and uses the similar message; any other
     * value uses the exact list. The item is added to the shared list before the dialog appears.
     */
    private void startDeletionAfterPermissionParentGranted() {
        if(AppVarAndFunctions.getTabSelected() == 1)
        {
            AppVarAndFunctions.file_To_Be_Deleted_Preview_Similar.add(imageItem);
            MaterialDialog MatDialog = new MaterialDialog(pIContext,PreviewImageActivity.this);
            MatDialog.ConformDeleteDialog(AppVarAndFunctions.DELETE_ALERT_MESSAGE_SINGLE_SIMILAR,this);
        }
        else
        {
            AppVarAndFunctions.file_To_Be_Deleted_Preview_Exact.add(imageItem);
            MaterialDialog MatDialog = new MaterialDialog(pIContext,PreviewImageActivity.this);
            MatDialog.ConformDeleteDialog(AppVarAndFunctions.DELETE_ALERT_MESSAGE_SINGLE_EXACT,this);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Clears the notification with id 0, run on every resume of this screen.
     */
    private void cancelEveryDayNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(0);
    }

    @Override
    public void deletionResponseLister(Object caller, boolean isSucess, String msg, Object response_obj) {
        BackScreen();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful tree pick is handled; a cancelled picker leaves the queued list as it
        // is and the screen open.
        if (requestCode == AppVarAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == RESULT_OK)
        {
            Uri treeUri = data.getData();
            DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);

            // Store the granted tree permission only if the SD card root was picked
            if(GeneralUsed.isSelectedStorageAccessFrameWorkPathIsProper(this,pickedDir.getName())) {
                AppVarAndFunctions.setStorageAccessFrameWorkURIPermission(this, String.valueOf(data.getData()));
                // Delete the file
                if (AppVarAndFunctions.getTabSelected() == 0) {
                    // Tab 0 deletes from the exact list with the exact groups, and any other value
                    // uses the similar ones. This mirrors
                    // startDeletionAfterPermissionParentGranted, so the two agree for tab values 0
                    // and 1.
                    new DeleteSingleImageFile(pIContext, this).deleteImage(AppVarAndFunctions.file_To_Be_Deleted_Preview_Exact, AppVarAndFunctions.getGroupOfDuplicatesExact(), this);
                } else {
                    new DeleteSingleImageFile(pIContext, this).deleteImage(AppVarAndFunctions.file_To_Be_Deleted_Preview_Similar, AppVarAndFunctions.getGroupOfDuplicatesSimilar(), this);
                }
            }else
            {
                // A wrong folder leads to the explanation dialog, from which the picker can be
                // opened again.
                showDetailedInformation(pickedDir.getName());
            }
        }
    }

    /**
     * Builds a non-cancelable dialog naming the picked folder in bold red. Its grant button
     * dismisses it and reopens the document tree picker with the same request code, so
     * onActivityResult checks the new pick; cancel only dismisses.
     */
    private void showDetailedInformation(String folderName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_detailed_permission_info, null);
        TextView tv_details = view.findViewById(R.id.tv_detailed_information);
        tv_details.setText(Html.fromHtml("Please select the SD card root directory instead of the folder \"<font color='#EE0000'><b>" + folderName + "</b></font>\" to grant permission to delete selected photo(s)"));
        builder.setView(view);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        view.findViewById(R.id.btn_permission_grand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppVarAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });

        view.findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        cancelEveryDayNotification();
    }


    /**
     * Clears the static reference only if it still points at this instance, so a newer preview's
     * reference survives an older one's destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preview_activity == this) {
            preview_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then BackScreen sets the slide transition for the
        // exit.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Finishes, then replaces the exit animation with a slide in from the left and out to the
     * right; overridePendingTransition follows finish so it applies to this exit.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
