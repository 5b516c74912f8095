/*
 * Start screen that reports how full internal storage and, when present, a removable card are, and
 * leads to HomeActivity after a storage permission check. onCreate decides whether a card exists
 * using getRemovableSDCardPath and shows or hides the card panel. Get_All_Storage_Detail then has
 * GET_All_Size fill the static byte counts from StatFs and turns them into percent labels and
 * progress bars. GET_All_Size fills the card's counts only when sdcard_Aval is true, so that flag
 * must be set before Get_All_Storage_Detail runs. The clean-up button asks Dexter for read and
 * write external storage and opens HomeActivity once the check returns.
 */
package com.zennevan.gamebooster.JunkCleaner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zennevan.gamebooster.R;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartPage_Activity extends AppCompatActivity {

    TextView int_st_size_txt, ext_st_size_txt;
    ImageView card_cleanup;
    /**
     * Byte counts filled by GET_All_Size. Being static, they outlive this activity; when no card
     * is found the card values are not refreshed and keep any earlier value, or zero.
     */
    static long UsedInternalMemory, TotalInternalMemory, FreeInternalMemory;
    static long TotalSdcardMemory, UsedSdcardMemory, FreeSdcardMemory;
    static long TotalOsMemory, UsedOsMemory, FreeOsMemory;
    RelativeLayout r_ext_main, r_int_main;
    static File extStore;
    Activity start_page_activity = null;
    boolean sdcard_Aval;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startpage_activity1);
        start_page_activity = this;
        card_cleanup = findViewById(R.id.card_cleanup);
        r_ext_main = findViewById(R.id.r_ext_main);
        r_int_main = findViewById(R.id.r_int_main);
        int_st_size_txt = findViewById(R.id.int_st_size_txt);
        ext_st_size_txt = findViewById(R.id.ext_st_size_txt);
        card_cleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPermissionsChecked calls HomeScreen without inspecting the report, so
                // HomeActivity opens after the check whether or not the permissions were granted.
                Dexter.withActivity(StartPage_Activity.this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void
                            onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                HomeScreen();
                            }
                            @Override
                            public void
                            onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
                                    PermissionToken permissionToken) {
                                // Continuing the request lets the system permission prompt appear
                                // without first showing a rationale.
                                permissionToken.continuePermissionRequest();
                            }
                        }).check();

            }
        });

        extStore = Environment.getExternalStorageDirectory();

        // Each test calls getRemovableSDCardPath again; a card counts as present only when the
        // path is non-null, non-empty and not the text "null".
        if (!(getRemovableSDCardPath() == null || getRemovableSDCardPath().isEmpty() || getRemovableSDCardPath().equals(
                "null"
        ))) {
            r_ext_main.setVisibility(View.VISIBLE);
            sdcard_Aval = true;
        } else {
            r_ext_main.setVisibility(View.GONE);
            sdcard_Aval = false;
        }

        Get_All_Storage_Detail();

    }

    public void HomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public String getRemovableSDCardPath() {

        final String SEC_STORAGE = System.getenv("SECONDARY_STORAGE");
        final String ENV_DOCOMO = System.getenv("EXTERNAL_STORAGE_DOCOMO");
        final String ENV_SDCARD_STORAGE = System.getenv("EXTERNAL_SDCARD_STORAGE");
        final String ENV_SD_STORAGE = System.getenv("EXTERNAL_SD_STORAGE");
        final String EXTERNAL_STORAGE = System.getenv("EXTERNAL_STORAGE");

        Map<Integer, String> externalStorages = new HashMap<Integer, String>();
        externalStorages.put(0, SEC_STORAGE);
        externalStorages.put(1, ENV_DOCOMO);
        externalStorages.put(2, ENV_SDCARD_STORAGE);
        externalStorages.put(3, ENV_SD_STORAGE);
        externalStorages.put(4, EXTERNAL_STORAGE);

        File[] f;
        // getExternalFilesDirs needs API 19; on older releases f stays null and no card is
        // reported.
        if (Build.VERSION.SDK_INT >= 19) {
            f = getExternalFilesDirs(null);
        } else {
            f = null;
        }

        // The second external files dir, when present, lies on the removable card
        String path = null;
        // Every pass assigns path from f alone, so the result is the absolute path of f[1], or
        // null when there is no second entry or it is null.
        for (int key : externalStorages.keySet()) {
            if (f != null && f.length > 1) {
                if (f[1] != null) {
                    path = f[1].getAbsolutePath();
                } else {
                    path = null;
                }
            } else {
                path = null;
            }
        }
        return path;
    }

    private void Get_All_Storage_Detail() {

        GET_All_Size(sdcard_Aval);

        // Percentage used, rounded by %.0f: 24 GB used of 64 GB gives 37.5, printed as 38.
        String int_percent_used = String.valueOf(
                String.format("%.0f",
                        ((double) UsedInternalMemory / (double) TotalInternalMemory) * 100
                ));
        int_st_size_txt.setText(int_percent_used + "% used");

        // The total is a whole count in the unit Size_Converter_without picks for it, and the used
        // part is its share of that count, so both are in one unit. The int cast drops the
        // fraction, so 31.9 becomes 31.
        int iTotal_in_st = (int) Double.parseDouble(Size_Converter_without(TotalInternalMemory));
        // Example: a total of 64,000,000,000 bytes converts to "59.6" (GiB), so the total is 59,
        // and 24,000,000,000 used gives 59 × 0.375 = 22.125, stored as 22.
        int iUsed_in_st = (int) (iTotal_in_st * ((double) UsedInternalMemory / TotalInternalMemory));

        String ext_percent_used = String.valueOf(
                String.format("%.0f",
                        ((double) UsedSdcardMemory / (double) TotalSdcardMemory) * 100
                ));
        ext_st_size_txt.setText(ext_percent_used + "% used");

        int iTotal_ext_st = (int) Double.parseDouble(Size_Converter_without(TotalSdcardMemory));
        int iUsed_ext_st = (int) (iTotal_ext_st * ((double) UsedSdcardMemory / TotalSdcardMemory));

        StackedHorizontalProgressBar stackedHorizontalProgressBarint = findViewById(R.id.int_progressbar);
        // Max and progress are both in the converted unit, so the bar's fill matches the used
        // share to within the truncation.
        stackedHorizontalProgressBarint.setMax(iTotal_in_st);
        stackedHorizontalProgressBarint.setProgress(iUsed_in_st);
        stackedHorizontalProgressBarint.setSecondaryProgress(0);

        StackedHorizontalProgressBar stackedHorizontalProgressBarext = findViewById(R.id.ext_progressbar);
        stackedHorizontalProgressBarext.setMax(iTotal_ext_st);
        stackedHorizontalProgressBarext.setProgress(iUsed_ext_st);
        stackedHorizontalProgressBarext.setSecondaryProgress(0);


    }

    private void GET_All_Size(boolean sdcard_aval) {

        // The root directory holds the system partition and feeds the Os counts; the data
        // directory is the internal storage shown on screen.
        StatFs stat_fs = new StatFs(Environment.getRootDirectory().getPath());
        StatFs stat_sd = new StatFs(Environment.getDataDirectory().getPath());
        StatFs stat_ext = null;
        if (sdcard_aval) {
            // Reads the card path again; this runs only when onCreate found a non-empty path.
            stat_ext = new StatFs(new File(getRemovableSDCardPath()).getPath());
        }
        // Before API 18 the int getters are widened to long before multiplying, since 4096-byte
        // blocks times 16,000,000 blocks is 65,536,000,000, far beyond int's range.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            {
                TotalOsMemory = (long) stat_fs.getBlockCount() * (long) stat_fs.getBlockSize();
                FreeOsMemory = (long) stat_fs.getAvailableBlocks() * (long) stat_fs.getBlockSize();
                UsedOsMemory = TotalOsMemory - FreeOsMemory;

                TotalInternalMemory = (long) stat_sd.getBlockCount() * (long) stat_sd.getBlockSize();
                // Available blocks are those usable by apps, so used is total minus available
                // rather than total minus all free blocks.
                FreeInternalMemory = (long) stat_sd.getAvailableBlocks() * (long) stat_sd.getBlockSize();
                UsedInternalMemory = TotalInternalMemory - FreeInternalMemory;

                if (sdcard_aval) {
                    TotalSdcardMemory = (long) stat_ext.getBlockSize() * (long) stat_ext.getBlockCount();
                    FreeSdcardMemory = (long) stat_ext.getBlockSize() * (long) stat_ext.getAvailableBlocks();
                    UsedSdcardMemory = TotalSdcardMemory - FreeSdcardMemory;
                }
            }
        } else {
            {
                // From API 18 the Long getters return 64-bit values directly.
                TotalOsMemory = stat_fs.getBlockCountLong() * stat_fs.getBlockSizeLong();
                FreeOsMemory = stat_fs.getAvailableBlocksLong() * stat_fs.getBlockSizeLong();
                UsedOsMemory = TotalOsMemory - FreeOsMemory;

                TotalInternalMemory = stat_sd.getBlockCountLong() * stat_sd.getBlockSizeLong();
                FreeInternalMemory = stat_sd.getAvailableBlocksLong() * stat_sd.getBlockSizeLong();
                UsedInternalMemory = TotalInternalMemory - FreeInternalMemory;

                if (sdcard_aval) {
                    TotalSdcardMemory = stat_ext.getBlockCountLong() * stat_ext.getBlockSizeLong();
                    FreeSdcardMemory = stat_ext.getAvailableBlocksLong() * stat_ext.getBlockSizeLong();
                    UsedSdcardMemory = TotalSdcardMemory - FreeSdcardMemory;
                }

            }
        }
    }

    public static String Size_Converter_without(long value) {
        // Zero or negative input returns "0" early, since log10 of zero is negative infinity; a
        // zero card total thus yields a bar max of 0.
        if (value <= 0) {
            return "0";
        }
        final int Base = 1024;
        // Number of 1024 steps in value: 1,500,000 gives 6.18 / 3.01 ≈ 2.05, so 2, and the value
        // is shown as 1,500,000 / 1024², which is 1.43, formatted as 1.4.
        int digitGroups = (int) (Math.log10(value) / Math.log10(Base));
        // Plain digits with a '.' point, as Double.parseDouble reads them back in any locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.#", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
        return decimalFormat.format(value / Math.pow(Base, digitGroups));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
