/*
 * Shows RAM and storage usage as two animated arc gauges with labelled figures, plus a boost
 * button. onCreate loads the language JSON, binds the views and fills both gauges. Pressing boost
 * sets _st_st to 1, calls Boosting._boosting and redraws only the RAM gauge. While that redraw
 * animates, the button is disabled; when it finishes, the button is hidden and the finish text is
 * shown. RAM values are in MB, from /proc/meminfo and ActivityManager, and storage values are
 * bytes from StatFs on external storage.
 */
package com.zennevan.gamebooster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.zennevan.gamebooster.Language.Lang_common;
import com.zennevan.gamebooster.Language.Language_Manager;
import com.zennevan.gamebooster.Main_Gridview.Boosting;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class BootingRam extends AppCompatActivity {
    /**
     * Divisors that turn a byte count into GB, KB and MB.
     */
    final double SIZE_GB = 1024.0 * 1024.0 * 1024.0;
    final double SIZE_KB = 1024.0;
    final double SIZE_MB = 1024.0 * 1024.0;
    TextView tv_ram_total, tv_ram_used, tv_ram_free,
            tv_storage_total, tv_storage_used, tv_storage_free,
            tv_b_finish;
    ArcProgress arc_ram, arc_storage;
    ImageView btn_boosting;
    /**
     * Stays 0 until the boost button is pressed, then 1; ProgressBarAnimation reads it to decide
     * whether to touch the button.
     */
    int _st_st = 0;
    Lang_common lang = new Lang_common();
    JSONObject jsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booting_ram);

        Language_Manager language_manager = new Language_Manager(BootingRam.this);
        jsonObject = language_manager.loadLanguageJson();
        setTextView(R.id.textView16, lang.STR_Boost_RAM);
        setTextView(R.id.textView23, lang.STR_Booting_finish);
        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BootingRam.this.onBackPressed();
            }
        });
        tv_ram_total = findViewById(R.id.textView17);
        tv_ram_used = findViewById(R.id.textView18);
        tv_ram_free = findViewById(R.id.textView19);
        tv_storage_total = findViewById(R.id.textView22);
        tv_storage_used = findViewById(R.id.textView21);
        tv_storage_free = findViewById(R.id.textView20);
        tv_b_finish =findViewById(R.id.textView23);
        // Hidden until a post-boost RAM animation reaches its end.
        tv_b_finish.setVisibility(View.GONE);

        arc_ram = findViewById(R.id.arc_progress1);
        arc_storage = findViewById(R.id.arc_progress2);
        btn_boosting =findViewById(R.id.button2);
        btn_boosting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _st_st = 1;
                Boosting._boosting(getApplicationContext());
                load_progress_ram();
            }
        });


        // Both gauges fill once at start; afterwards only the RAM gauge is refreshed, from the
        // boost button.
        load_progress_ram();
        load_progress_storage();


    }

    /**
     * An inner class, not static, so it can reach _st_st, btn_boosting and tv_b_finish of the
     * activity.
     */
    public class ProgressBarAnimation extends Animation {
        private ArcProgress progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ArcProgress progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear step from from to to: going from 0 to 60 at interpolatedTime 0.5 gives 30.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
            if(_st_st==1){
                btn_boosting.setEnabled(false);
            }
            // On the last frame interpolatedTime is 1, so value equals to exactly when from is 0,
            // as in both callers here.
            if(value == to) {
                if(_st_st == 1){
                    btn_boosting.setVisibility(View.GONE);
                    tv_b_finish.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Both inputs are in MB, so used memory is total minus available memory in MB.
     */
    public void load_progress_ram() {
        double _r_t = totalRamMemorySize();
        double _r_f = freeRamMemorySize();
        double _r_u = _r_t - _r_f;

        // Percent used, for example a total of 4000 MB with 1000 MB free gives 3000 used and 75.
        double _percent = _r_u * 100;
        _percent = _percent / _r_t;

        //start animation
        ProgressBarAnimation anim = new ProgressBarAnimation(arc_ram, 0, (int) _percent);
        anim.setDuration(600);
        arc_ram.startAnimation(anim);


        // readableFileSize expects MB: 3000 gives 3000/1024 = "2.93 GB".
        tv_ram_total.setText(getStringValue(lang.STR_Total) + " : " + readableFileSize((long) _r_t));
        tv_ram_used.setText(getStringValue(lang.STR_Used) + " : " + readableFileSize((long) _r_u));
        tv_ram_free.setText(getStringValue(lang.STR_Free) + " : " + readableFileSize((long) _r_f));
    }


    public void load_progress_storage() {
        double _s_t = getTotalStorageBytes();
        // Used bytes are total minus free from StatFs, so the percent below is used over total.
        double _s_u = getUsedStorageBytes();
        double _s_f = _s_t - _s_u;


        double _percent = _s_u * 100;
        _percent = _percent / _s_t;

        ProgressBarAnimation anim = new ProgressBarAnimation(arc_storage, 0, (int) _percent);
        anim.setDuration(600);
        arc_storage.startAnimation(anim);


        double _total_gb = _s_t / SIZE_GB;
        double _used_gb = _s_u / SIZE_GB;
        // _free_mb is the default text; the check below switches to GB for larger amounts.
        double _free_mb = _s_f / SIZE_MB;
        double _free_kb = _s_f / SIZE_KB;

        tv_storage_total.setText(getStringValue(lang.STR_Total) + " : " + String.format("%.2f", _total_gb) + " Gb");
        tv_storage_used.setText(getStringValue(lang.STR_Used) + " : " + String.format("%.2f", _used_gb) + " Gb");
        String _free = String.format("%.2f", _free_mb) + " MB";

        // _free_kb is the free space in KB, so anything above 1 MB is shown in GB. For example, 512
        // KB gives "0.50 MB" and 5 GiB gives "5.00 GB".
        if ((_free_kb) > SIZE_KB) {
            _free = String.format("%.2f", _s_f / SIZE_GB) + " GB";
        }
        tv_storage_free.setText(getStringValue(lang.STR_Free) + " : " + _free);

    }

    /**
     * Counts every free block (getFreeBytes), not just those available to apps, as free.
     */
    public static double getUsedStorageBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double totalBytes = statFs.getTotalBytes();
        double freeBytes = statFs.getFreeBytes();
        return totalBytes - freeBytes;

    }


    public static double getTotalStorageBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getTotalBytes();
    }

    private double freeRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes; long division by 1048576 truncates it to whole MB before it
        // becomes a double.
        return mi.availMem / 1048576L;
    }


    /**
     * Reads the first line of /proc/meminfo, takes its second whitespace-separated token as kB and
     * divides by 1024 as integers. For example, "MemTotal: 3891204 kB" gives 3800 MB. It returns
     * -1 if the file cannot be read.
     */
    private double totalRamMemorySize() {
        double totalSize = -1;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = reader.readLine();
            line = line.split("\\s+")[1];
            totalSize = Integer.valueOf(line) / 1024;
            reader.close();
        } catch (IOException ex) {
            totalSize = -1;
        }

        return totalSize;
    }

    /**
     * Takes a size in MB and picks the unit from base-1024 digit groups: 500 stays "500 MB", 2048
     * becomes "2 GB", and zero or negative gives "0 MB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 MB";
        final String[] units = new String[]{"MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }



    /**
     * Sets the view's text to the translation of the key; a missing view or key leaves the text
     * unchanged.
     */
    public void setTextView(int _id, String _value){
        TextView textView;
        try {
            textView = findViewById(_id);
            textView.setText(jsonObject.getString(_value));
        }catch (Exception E){

        }

    }

    /**
     * Returns the translation of the key, or an empty string when the key or JSON is missing.
     */
    public String getStringValue(String _str){
        String _st="";
        try {
            _st = jsonObject.getString(_str);

        }catch (Exception ex){

        }
        return _st;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
