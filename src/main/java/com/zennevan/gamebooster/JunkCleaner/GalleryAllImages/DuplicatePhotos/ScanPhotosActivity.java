/*
 * Runs the duplicate-photo scan. The scan button starts a similar-duplicates task and an
 * exact-duplicates task side by side, each given this activity as its SearchListener. updateUi
 * shows progress text. checkSearchFinish acts only once both static scanning flags in
 * AppVarAndFunctions are false; then it releases the wake lock, stops the animation, shows the
 * button again and opens ShowDuplicatesActivity. A partial wake lock is taken at creation, and
 * notifications with ids 0 and 1 are cleared at several lifecycle points.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask.SearchExactDuplicatesTask;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask.SearchSimilarDuplicatesTask;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.SearchListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.GeneralUsed;
import com.zennevan.gamebooster.R;

public class ScanPhotosActivity extends AppCompatActivity implements SearchListener{

    public static Activity activity;

    SearchSimilarDuplicatesTask searchSimilarDuplicates;
    SearchExactDuplicatesTask searchExactDuplicates;

    /**
     * Points at the current instance from onCreate; onDestroy clears it only when it still points
     * at that same instance.
     */
    public static Activity scan_images_activity;

    Context scanningContext;
    PowerManager.WakeLock wakeLock;

    Typeface roboto_font,roboto_condensed_font,century_gothic_font;
    TextView txt_scanning_info,txt_scan_photonumber,txt_scan_progressmessage;
    Button btn_scan;
    /**
     * True from the button press until checkSearchFinish sees both searches done.
     */
    boolean is_scanning = false;
    ImageView img_scan;
    Animation rotate_anim;
    ServiceConnection mConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_scan);

        scan_images_activity = this;

        roboto_font = Typeface.createFromAsset(getAssets(), KingsHelper.roboto_regular_font);
        roboto_condensed_font = Typeface.createFromAsset(getAssets(), KingsHelper.roboto_condense_font);
        century_gothic_font = Typeface.createFromAsset(getAssets(),KingsHelper.century_gothic_font);

        GeneralUsed.logmsg("In Scanning Activity!!!!!!!!!");
        scanningContext = getApplicationContext();
        AppVarAndFunctions.setNotifyDupesFlag(scanningContext, true);

        // Clears notification id 0 on entry; the matching level read below is only logged here and
        // is applied when the scan starts.
        cancelEveryDayNotification();
        GeneralUsed.logmsg("Matching level : " + AppVarAndFunctions.getCurrentMatchingLevel(scanningContext));

        initUi();
        // The wake lock is taken at creation, before any scan starts, so it is already held while
        // the screen waits for the button press.
        wakeScreenIfLockForScanning();


    }

    private void initUi() {

        img_scan = findViewById(R.id.img_scan_anim);
        // MyAnimation on the scan image, with 100 as its second argument, runs in 3000 ms cycles
        // restarted from the beginning without end until checkSearchFinish cancels and resets it.
        rotate_anim = new MyAnimation(img_scan, 100);
        rotate_anim.setDuration(3000);
        rotate_anim.setRepeatMode(Animation.RESTART);
        rotate_anim.setRepeatCount(Animation.INFINITE);


        txt_scanning_info = findViewById(R.id.scan_txt_scanninginfo);
        txt_scan_photonumber = findViewById(R.id.scan_txt_photonumber);
        txt_scan_progressmessage =  findViewById(R.id.scan_txt_progressmessage);


        txt_scanning_info.setTypeface(roboto_condensed_font);
        txt_scan_photonumber.setTypeface(roboto_condensed_font);
        txt_scan_progressmessage.setTypeface(roboto_condensed_font);

        btn_scan = findViewById(R.id.scanning_btn_scan);
        btn_scan.setTypeface(century_gothic_font);

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                is_scanning = true;
                img_scan.startAnimation(rotate_anim);
                StartScanningAsyncTask();
                // Hiding the button after the start keeps a second press from launching another
                // pair of tasks while these run; checkSearchFinish makes it visible again.
                btn_scan.setVisibility(View.GONE);

            }
        });
    }


    private void wakeScreenIfLockForScanning()
    {

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may be off. It is acquired
        // with no timeout, and released when both searches have finished or at onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();

    }
    private void cancelEveryDayNotification() {

        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(0);
    }


    /**
     * Can be called after each search ends: it does nothing until SCANNING_FLAG_EXACT and
     * SCANNING_FLAG_SIMILAR are both false. The counts and sizes are built only for logging. An
     * IllegalArgumentException in the block is logged and the screen stays as it is.
     */
    @Override
    public void checkSearchFinish() {
        try
        {
            GeneralUsed.logmsg("Exact Flag: "+ AppVarAndFunctions.SCANNING_FLAG_EXACT + "Similar Flag: "+AppVarAndFunctions.SCANNING_FLAG_SIMILAR);
            if(!AppVarAndFunctions.SCANNING_FLAG_EXACT && !AppVarAndFunctions.SCANNING_FLAG_SIMILAR)
            {
                // Guarded by isHeld because releasing a wake lock that is not held throws a
                // RuntimeException.
                if(wakeLock.isHeld()){
                    wakeLock.release();
                }
                String nDupExact = AppVarAndFunctions.DUPLICATE_FOUND + String.valueOf(AppVarAndFunctions.getTotalDuplicatesExact());
                String nMemExact = AppVarAndFunctions.DUPLICATE_FOUND + AppVarAndFunctions.getMemoryRegainedExact();
                if(nMemExact == null)
                {
                    nMemExact = "0";
                }
                String nDupSimilar = AppVarAndFunctions.DUPLICATE_FOUND + String.valueOf(AppVarAndFunctions.getTotalDuplicatesSimilar());
                String nMemSimilar = AppVarAndFunctions.MEMORY_OCCUPIED + AppVarAndFunctions.getMemoryRegainedSimilar();

                Log.e("Duplicate Exact ::",nDupExact);
                Log.e("Memory Exact ::",nMemExact);
                Log.e("Similar Exact ::",nDupSimilar);
                Log.e("Memory Similar ::",nMemSimilar);

                if(rotate_anim!= null )
                {
                    rotate_anim.cancel();
                    rotate_anim.reset();
                }
                btn_scan.setVisibility(View.VISIBLE);
                is_scanning = false;

                ShowDuplicatesScreen();
            }

        }
        catch (IllegalArgumentException e )
        {
            GeneralUsed.logmsg("Exception in ChechSearchFinish: " + e.getMessage());
        }
    }

    /**
     * params[0] picks the target. "scanning", in any letter case, puts params[1] in the
     * photo-number text, and "sorting" puts it in the scanning-info text. Any other tag is
     * ignored; a matching tag needs a second element, or the read throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void updateUi(String... params) {
        if(params[0].equalsIgnoreCase("scanning"))
        {
            txt_scan_photonumber.setText(params[1]);
        }
        else if(params[0].equalsIgnoreCase("sorting"))
        {
            txt_scanning_info.setText(params[1]);
        }
    }

    /**
     * Applies the stored matching level, resets the shared index to 0 and clears the cancel flag
     * before the tasks are created, so both start from that state.
     */
    public void StartScanningAsyncTask() {

        AppVarAndFunctions.setCorrespondingValueForMatchingLevels(AppVarAndFunctions.getCurrentMatchingLevel(scanningContext));
        AppVarAndFunctions.index = 0;

        AppVarAndFunctions.setCancelFlag(ScanPhotosActivity.this,false);
        searchSimilarDuplicates = new SearchSimilarDuplicatesTask(ScanPhotosActivity.this, scanningContext, this);
        searchExactDuplicates = new SearchExactDuplicatesTask(ScanPhotosActivity.this,scanningContext,this);

        // From API 11 on, plain execute runs tasks one after another on a serial executor, so the
        // thread pool executor is used to let the two searches run at the same time; on older
        // versions execute already runs them in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            searchSimilarDuplicates.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            searchSimilarDuplicates.execute();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            searchExactDuplicates.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            searchExactDuplicates.execute();
    }

    /**
     * Cancels the notification with id 1; called when the results screen opens, on restart and on
     * destroy.
     */
    public void cancelNotification() {
        GeneralUsed.logmsg("Notification progress is got cancelled!!!");
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_option, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is handled, finishing the screen; every item still reaches super.
        switch (item.getItemId())
        {
            case android.R.id.home:
                BackScreen();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the results screen without finishing this activity, which stays beneath it.
     */
    private void ShowDuplicatesScreen()
    {
        Intent mainScreen = new Intent(ScanPhotosActivity.this,ShowDuplicatesActivity.class);
        startActivity(mainScreen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        cancelNotification();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        cancelNotification();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelNotification();
        // Releases the wake lock when the screen is destroyed before both searches have finished
        // and checkSearchFinish has run.
        if(wakeLock.isHeld()){
            wakeLock.release();
        }
        if (scan_images_activity == this) {
            scan_images_activity = null;
        }

        if(mConnection != null){
            unbindService(mConnection);
        }

    }

    @Override
    public void onUserLeaveHint() {
        // Runs when the user sends the task to the background by their own action, such as
        // pressing Home; it logs and calls showNotification.
        super.onUserLeaveHint();
        GeneralUsed.logmsg("App is minimized!!!!!!!!!");
        showNotification();
    }

    public void showNotification() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Default back handling first, then BackScreen applies the slide transition.
        BackScreen();
    }

    /**
     * Finishes and slides in from the left and out to the right, as the preview screen does on
     * exit.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
