/*
 * Tests the device-information screen by asking the ListView adapter for every row and collecting
 * key text, value text and key colour into maps keyed by the key text. The first test sets 3 GiB
 * of total RAM and 64 GiB of storage with 24 GiB free. It then checks that headings have an empty
 * value in red, that ordinary keys use #161616, and the formatted values. The second test empties
 * the CPU frequency files, expects "Unknown" for both CPU rows, and in a finally block writes the
 * 2400000 and 1800000 values back so later tests still see them.
 */
package com.zennevan.gamebooster;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Needs the device stand-in (stubs/device.sh), which provides cpufreq at 2400000/1800000 kHz. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStdTest {

    @Test
    public void listsDeviceOsDisplayStorageAndCpuWithRedHeadings() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is 3 × 1024³, which the screen must show as "3072MB".
        mi.totalMem = 3221225472L;
        shadowOf(am).setMemoryInfo(mi);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16777216, 6291456, 6291456);

        Device_std a = Robolectric.buildActivity(Device_std.class).setup().get();
        ListView list = a.findViewById(R.id.listview_device);
        assertTrue(list.isShown() && a.findViewById(R.id.imageView).isShown());
        Map<String, String> rows = new HashMap<>();
        Map<String, Integer> colours = new HashMap<>();
        // Calling getView with a null convertView inflates a fresh row for each position, so rows
        // off screen are read too; a repeated key text would overwrite the earlier row in both
        // maps.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView key = row.findViewById(R.id.textView11);
            rows.put(key.getText().toString(), ((TextView) row.findViewById(R.id.textView12)).getText().toString());
            colours.put(key.getText().toString(), key.getCurrentTextColor());
        }
        for (String heading : new String[]{"DEVICE", "Operative System", "DISPLAY", "STORAGE", "CPU"}) {
            // Heading rows carry an empty value string.
            assertEquals("", rows.get(heading));
            assertEquals(heading, Color.RED, (int) colours.get(heading));
        }
        for (String key : new String[]{"Brand", "RAM", "SDK", "Density", "Total", "CPU frequency", "Core"}) {
            assertEquals(key, Color.parseColor("#161616"), (int) colours.get(key));
        }
        assertEquals(Build.BRAND, rows.get("Brand"));
        assertEquals("3072MB", rows.get("RAM"));
        // "35" is the SDK level of the Robolectric runtime, so this assert depends on the SDK the
        // tests are configured to run under.
        assertEquals("35", rows.get("SDK"));
        assertTrue(rows.get("Dimensions").endsWith(" px"));
        assertTrue(rows.get("Density").endsWith(" dpi"));
        // The storage rows use one decimal and "GB", computed from the same registered stats: 64.0
        // total, 64 − 24 = 40.0 used, 24.0 available.
        assertEquals("64.0 GB", rows.get("Total"));
        assertEquals("40.0 GB", rows.get("Used"));
        assertEquals("24.0 GB", rows.get("Available"));
        // The expected core count comes from the JVM, the same count used to write one
        // scaling_cur_freq file per core in the second test.
        assertEquals(Runtime.getRuntime().availableProcessors() + "", rows.get("Number core"));
        // 2400000 kHz in cpu0's cpuinfo_max_freq, divided by 1000, gives "2400 MHz"; each core's
        // 1800000 becomes a "Core n: 1800 MHz \n" line, numbered from 1.
        assertEquals("2400 MHz", rows.get("CPU frequency"));
        assertTrue(rows.get("Core"), rows.get("Core").startsWith("Core 1: 1800 MHz \n"));
    }

    @Test
    public void unreadableOrEmptyCpuFrequencyFilesShowUnknown() throws Exception {
        String cpu = "/sys/devices/system/cpu/cpu";
        int cores = Runtime.getRuntime().availableProcessors();
        try {
            // Empty frequency files give nothing to parse, and the asserts expect the screen to
            // fall back to "Unknown" for the max frequency and the per-core list alike.
            write(cpu + "0/cpufreq/cpuinfo_max_freq", "");
            for (int i = 0; i < cores; i++) write(cpu + i + "/cpufreq/scaling_cur_freq", "");
            ListView list = Robolectric.buildActivity(Device_std.class).setup().get().findViewById(R.id.listview_device);
            Map<String, String> rows = new HashMap<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                rows.put(((TextView) row.findViewById(R.id.textView11)).getText().toString(),
                        ((TextView) row.findViewById(R.id.textView12)).getText().toString());
            }
            assertEquals("Unknown", rows.get("CPU frequency"));
            assertEquals("Unknown", rows.get("Core"));
        } finally {
            // Restoring in finally keeps the values the first test expects even when an assert
            // above fails.
            write(cpu + "0/cpufreq/cpuinfo_max_freq", "2400000\n");
            for (int i = 0; i < cores; i++) write(cpu + i + "/cpufreq/scaling_cur_freq", "1800000\n");
        }
    }

    /**
     * FileWriter truncates an existing file before writing, and it throws if the directory is
     * missing or the file cannot be written.
     */
    private static void write(String path, String text) throws Exception {
        try (FileWriter w = new FileWriter(path)) {
            w.write(text);
        }
    }
}
