/*
 * Builds a screen that lists facts about the phone's hardware and system as key/value rows.
 * onCreate fills the shared listdata through setdataItem in a fixed order: device and OS, then
 * display and storage, then CPU. Only after that does it call loadfirst, which binds the rows to a
 * ListView and makes the close icon go back. Values come from Build constants, ActivityManager
 * memory info, DisplayMetrics, StatFs on external storage, and text read from /proc/cpuinfo and
 * the /sys cpufreq files. Rows with an empty key and value separate sections, and rows with a key
 * but no value open one.
 */
package com.zennevan.gamebooster;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Device_std extends AppCompatActivity {


    /**
     * Rows in display order, filled during onCreate and handed to the adapter by loadfirst, so it
     * must exist before any info method runs.
     */
    ArrayList<Item_List> listdata;
    /**
     * Suffix added to the Android release row; stays empty unless getSDKName recognises the SDK
     * level.
     */
    String sdk_name =  "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_std);
        listdata = new ArrayList<>();

        // This order sets the order of sections on screen. loadfirst comes last because it builds
        // the adapter from the rows already added.
        getDeviceInfo();
        getScreenInfo();
        getSpeedCore();
        loadfirst();
    }

    private void loadfirst() {
        ImageView close = findViewById(R.id.imageView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView listView = findViewById(R.id.listview_device);
        ArrayAdapter<Item_List> arrayAdapter = new ArrayAdapter<>(Device_std.this,
                android.R.layout.activity_list_item, listdata);
        listView.setAdapter(arrayAdapter);

        // When any rows are present, the BaseDataList adapter replaces the plain ArrayAdapter set
        // just above.
        if (listdata.size() > 0) {
            BaseDataList adapter = new BaseDataList(Device_std.this, listdata);
            listView.setAdapter(adapter);
        }

    }

    /**
     * Appends one row at the end of listdata, so call order is display order. Callers pass an
     * empty key and value for a spacer, and a key with an empty value for a section title.
     */
    public void setdataItem(String key, String value){
        Item_List item_list = new Item_List();
        item_list.setKey(key);
        item_list.setValue(value);
        listdata.add(item_list);
    }

    /**
     * Picks the suffix from Build.VERSION.SDK_INT. For example, 23 gives " - Marshmallow", while
     * levels below 17 or above 25 leave sdk_name as it was.
     */
    private void getSDKName(int sdk){
        switch (Build.VERSION.SDK_INT) {
            case 17: sdk_name =  " - Jelly Bean";
                break;
            case 18: sdk_name =  " - Jelly Bean";
                break;
            case 19: sdk_name =  " - Kitkat";
                break;
            case 20: sdk_name =  " - Kitkat_Watch";
                break;
            case 21: sdk_name =  " - Lollipop";
                break;
            case 22: sdk_name =  " - Lollipop";
                break;
            case 23: sdk_name =  " - Marshmallow";
                break;
            case 24: sdk_name =  " - Nougat";
                break;
            case 25: sdk_name =  " - Nougat++";
                break;
        }
    }

    private void getDeviceInfo() {
        // Must run before the Release row below, which reads sdk_name.
        getSDKName(0);
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMemory = memoryInfo.totalMem;

        setdataItem("DEVICE","");
        String brand = Build.BRAND;
        setdataItem("Brand",brand);
        String hardware = Build.HARDWARE;
        setdataItem("Hardware",hardware);
        String model = Build.MODEL;
        setdataItem("Model",model);
        String product = Build.PRODUCT;
        setdataItem("Product",product);
        String device = Build.DEVICE;
        setdataItem("Device",device);
        String manufacturer = Build.MANUFACTURER;
        setdataItem("Manufacturer",manufacturer);
        // totalMem is in bytes, and integer division by 1048576 gives whole MB with the fraction
        // dropped, e.g. 3,900,000,000 bytes gives 3719MB.
        String total_ram = totalMemory / 1048576L +"MB";
        setdataItem("RAM",total_ram);

        setdataItem("","");
        setdataItem("Operative System","");
        setdataItem("Release",(Build.VERSION.RELEASE) + sdk_name );
        String build_id = Build.ID;
        setdataItem("Build ID",build_id);
        setdataItem("SDK","" + Build.VERSION.SDK_INT);
        setdataItem("Kernel",System.getProperty("os.version"));
        setdataItem("Firmware",Build.VERSION.INCREMENTAL);

    }

    /**
     * Returns the text after the first colon of the first /proc/cpuinfo line containing "model
     * name", leading space included, so "model name : X" gives " X". Returns "Intel" when the file
     * is absent or reading fails, and null when no line matches, which lets getSpeedCore try other
     * sources.
     */
    public String getX86CPUName()
    {
        File file = new File("/proc/cpuinfo");
        String line;
        String vender_name = "Intel";
        if (file.exists())
        {
            try
            {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                while ((line = bufferedReader.readLine()) != null)
                {
                    if (line.contains("model name"))
                    {
                        bufferedReader.close();
                        // A split limit of 2 keeps any later colons inside the returned name.
                        line = line.split(":", 2)[1];
                        return line;
                    }
                }
                bufferedReader.close();
                // No "model name" line found
                return null;
            }
            catch (IOException e)
            {
                return vender_name;
            }
        }
        return vender_name;

    }

    /**
     * Same lookup as getX86CPUName but keyed on "cpu model". Returns "MIPS" when the file is
     * absent or unreadable, and null when nothing matches.
     */
    public String getMIPSCPUName()
    {
        File file = new File("/proc/cpuinfo");
        String line;
        String vender_name = "MIPS";
        if (file.exists())
        {
            try
            {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                while ((line = bufferedReader.readLine()) != null)
                {
                    if (line.contains("cpu model"))
                    {
                        bufferedReader.close();
                        line = line.split(":", 2)[1];
                        return line;
                    }
                }
                bufferedReader.close();
                // No "cpu model" line found
                return null;
            }
            catch (IOException e)
            {
                return vender_name;
            }
        }
        return vender_name;

    }


    /**
     * Reads only the first line of /proc/cpuinfo and returns what follows a colon plus whitespace,
     * e.g. "Processor : ARMv7 rev 3" gives "ARMv7 rev 3". Returns null when that line has no such
     * separator or reading fails.
     */
    public static  String getArmCPUName() {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String str = br.readLine();
            br.close();
            String[] data = str.split(":\\s+", 2);
            if (data.length >= 2) {
                return data[1];
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    public void getSpeedCore() {
        setdataItem("","");
        setdataItem("CPU","");

        // The number of processors the runtime reports also bounds the cpu0..cpuN-1 loop over
        // scaling_cur_freq below.
        int core = Runtime.getRuntime().availableProcessors();
        String cpu_name = "";
        // getMIPSCPUName yields "MIPS" whenever /proc/cpuinfo is missing or unreadable, so this
        // prefixed value is set then too. Any name found below replaces it.
        if(getMIPSCPUName()!=null) {
             cpu_name = "\n Name: " + getMIPSCPUName();
        }

        // A first line such as "processor : 0" yields "0" and selects the x86 lookup, whose name
        // is kept only if found (64-bit ARM has no "model name" line). Otherwise a found x86 name
        // wins over the ARM one. With no name found, the row reads "Unknown".
        if("0".equals(getArmCPUName())) {
            if(getX86CPUName() != null) cpu_name = getX86CPUName();
        }else if(getX86CPUName() != null) {
            cpu_name = getX86CPUName();
        }else if(getArmCPUName() != null) {
            cpu_name = getArmCPUName();
        }

        setdataItem("Name",cpu_name.length() > 0 ? cpu_name : "Unknown");

        setdataItem("Number core", core + "");

        String maxCPUFreq;
        // Only the first line of cpu0's file is used, taken as the whole chip's maximum.
        try (BufferedReader reader = new BufferedReader(
                    new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            maxCPUFreq = reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            maxCPUFreq = "";
        } catch (IOException e) {
            e.printStackTrace();
            maxCPUFreq = "";
        }
        // cpuinfo_max_freq is in kHz, for example 2400000 / 1000 = 2400 MHz. A missing, unreadable
        // or empty file shows "Unknown".
        setdataItem("CPU frequency",maxCPUFreq == null || maxCPUFreq.isEmpty() ? "Unknown"
                : Integer.parseInt(maxCPUFreq) / 1000 + " MHz");

        String show = "";
        StringBuilder cpu_frez = new StringBuilder();
        // Cores whose scaling_cur_freq cannot be read, or reads empty, are skipped, so the
        // "Core n" labels count readable files, not CPU indices.
        for (int i = 0; i < core; i++) {
            try (BufferedReader reader = new BufferedReader(
                        new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq"))) {
                String cur = reader.readLine();
                if (cur != null && !cur.isEmpty()) show += cur + " ";
            } catch (Exception e) {
            }
        }


        // Values are joined with spaces and split back. String.split drops the trailing empty
        // element left by the last space. With no core readable there are no values, and the row
        // reads "Unknown".
        String[] data = show.isEmpty() ? new String[0] : show.split("\\s");
        for (int i = 0; i < data.length; i++) {
            // scaling_cur_freq is also in kHz, so "1800000" becomes "Core 1: 1800 MHz". Each entry
            // ends in a newline so every core fits in one row value.
            cpu_frez.append("Core " + (i + 1) + ": " + Integer.parseInt(data[i]) / 1000 + " MHz \n");
        }

        setdataItem("Core",data.length > 0 ? cpu_frez.toString() : "Unknown");
    }


    /**
     * Adds the display rows, then hands off to one of the storage methods, so storage follows
     * display in the list.
     */
    public void getScreenInfo(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The refresh rate is rounded to whole hertz below, e.g. 59.94 becomes 60.
        float refreshRate = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int density = displayMetrics.densityDpi;

        // Pixels divided by dots per inch give inches per side. For example, 1080/400 = 2.7 and
        // 2340/400 = 5.85, so sqrt(7.29 + 34.22) ≈ 6.443, which is rounded to two decimals as
        // 6.44.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenDiagonal = Math.round(Math.sqrt(x + y)*100);screenDiagonal = screenDiagonal/100;
        int hz = Math.round(refreshRate);

        String precision = "";
        // Each bucket includes its upper bound, so 160 dpi is mdpi and 420 dpi is xxhdpi.
        if (120 >= density)
            precision = "ldpi (low)";
        else if (120<density && 160>=density)
            precision = "mdpi (medium)";
        else if (160<density && 240>=density)
            precision = "hdpi (high)";
        else if (240<density && 320>=density)
            precision = "xhdpi (extra-high)";
        else if (320<density && 480>=density)
            precision = "xxhdpi (extra-extra-high)";
        else if (480<density){
            precision = "xxxhdpi (extra-extra-extra-high)";
        }

        setdataItem("","");
        setdataItem("DISPLAY","");
        // Height is printed before width.
        setdataItem("Dimensions",height +"x" + width + " px");
        setdataItem("Refresh Rate",hz + " Hz");
        setdataItem("Density",density + " dpi");
        setdataItem("Density classification",precision + "");
        setdataItem("Screen Size",screenDiagonal + " inches");

        // StatFs's long-returning getters used by getStorageNew exist from API 18; older levels
        // use the int getters.
        if(Build.VERSION.SDK_INT >= 18){

            getStorageNew();
        } else {
            getStorageOld();
        }
    }

    /**
     * Bytes are converted to GB with two decimals by rounding x*100 and dividing by 100, e.g.
     * 64,000,000,000 bytes gives 59.6 GB.
     */
    public void getStorageNew() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long total;
        long avai;

            total = stat.getBlockSizeLong() * stat.getBlockCountLong();

            double convert_gb = 1073741824;
            double st = Math.round((total / convert_gb) * 100);
            st = st / 100;

            avai = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();;

            double available = Math.round((avai / convert_gb) * 100);
            available = available / 100;

            // Used space is total minus available blocks, which can include space the filesystem
            // reserves.
            double used = total - avai;

        double usedd = Math.round((used / convert_gb) * 100);


        setdataItem("","");
        setdataItem("STORAGE","");
        setdataItem("Total",st + " GB");
        setdataItem("Used",usedd / 100 + " GB");
        // Integer division by 1048576 gives whole MB. Below 1000 MB the row shows MB, e.g.
        // 524,288,000 bytes gives 500 MB; otherwise it shows GB with two decimals.
        if(1000 > avai / (1024 * 1024)){
            setdataItem("Available",(avai / (1024 * 1024)) + " MB");
        } else {
            setdataItem("Available",available + " GB");
        }
    }

    public void getStorageOld() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Each int getter is widened to long before multiplying, so block size times count does
        // not wrap past the int range on large volumes.
        long totalBytes = (long)stat.getBlockSize() * (long)stat.getBlockCount();

            double st = Math.round((totalBytes / 1073741824d) * 100);
            st = st / 100;

            long availableBytes = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();;

            double available = Math.round((availableBytes / 1073741824d) * 100);
            available = available / 100;

            long used = totalBytes - availableBytes;

            double usedd = Math.round((used / 1073741824d) * 100);


        setdataItem("","");
        setdataItem("STORAGE","");
        setdataItem("Total",st + " GB");
        setdataItem("Used",usedd / 100 + " GB");

        if(1000 > availableBytes / (1024 * 1024)){
                setdataItem("Available",(availableBytes / (1024 * 1024)) + " MB");
        } else {
                setdataItem("Available",available + " GB");
        }
    }




    /**
     * Reached from the close icon as well as the back key; both defer to the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
