/*
 * Robolectric tests for the RAM-boost activity. The first test sets memory and storage figures,
 * builds the activity and advances the main looper so delayed work runs. It then checks the RAM
 * and storage labels and the two arc gauges. Next it taps the boost button and checks that the
 * user app's background processes were killed and that the finish message replaced the button. The
 * second test pins the megabyte formatter's output for fixed inputs.
 */
package com.zennevan.gamebooster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootingRamTest {

    /**
     * Looks the view up by id and casts it to TextView, so it throws ClassCastException if the id
     * names any other kind of view.
     */
    private static String text(BootingRam a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRamAndStorageThenBoostKillsOthersAndFinishes() throws Exception {
        // The third argument marks the app as a system app; after the boost the asserts expect the
        // non-system package, not System UI, as the last killed background package.
        Phone.installApp("com.example.alpha", "Alpha Racer", false);
        Phone.installApp("com.android.systemui", "System UI", true);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // 64 GiB in 4096-byte blocks, 24 GiB of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16777216, 6291456, 6291456);
        long totalMb;
        // Linux puts "MemTotal: <n> kB" on the first line of /proc/meminfo, so token 1 divided by
        // 1024 gives megabytes; the expected RAM figures therefore follow the host running the
        // tests.
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            totalMb = Long.parseLong(r.readLine().split("\\s+")[1]) / 1024;
        }
        // A quarter of total is reported as available, so used is three quarters. For example,
        // total 16000 MB gives free 4000, used 12000, and a first gauge of (int) 75.0 = 75.
        long freeMb = totalMb / 4;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = freeMb * 1048576L;
        shadowOf(am).setMemoryInfo(mi);

        BootingRam a = Robolectric.buildActivity(BootingRam.class).setup().get();
        // Advancing virtual time by 700 ms runs every main-looper task posted with a delay up to
        // then, before any view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("Total : " + BootingRam.readableFileSize(totalMb), text(a, R.id.textView17));
        assertEquals("Used : " + BootingRam.readableFileSize(totalMb - freeMb), text(a, R.id.textView18));
        assertEquals("Free : " + BootingRam.readableFileSize(freeMb), text(a, R.id.textView19));
        // From the registered stats, 16777216 blocks of 4096 bytes make 64 GiB, and 24 GiB are
        // free, so 40 GiB are used; each line's exact unit spelling is pinned as written.
        assertEquals("Total : 64.00 Gb", text(a, R.id.textView22));
        assertEquals("Used : 40.00 Gb", text(a, R.id.textView21));
        assertEquals("Free : 24.00 GB", text(a, R.id.textView20));
        assertEquals((int) ((totalMb - freeMb) * 100.0 / totalMb), ((ArcProgress) a.findViewById(R.id.arc_progress1)).getProgress());
        // 40 / 64 = 62.5 percent, truncated to 62.
        assertEquals(62, ((ArcProgress) a.findViewById(R.id.arc_progress2)).getProgress());
        for (int id : new int[]{R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView19,
                R.id.textView20, R.id.textView21, R.id.textView22, R.id.arc_progress1, R.id.arc_progress2, R.id.button2, R.id.imageView15}) {
            assertTrue(a.findViewById(id).isShown());
        }
        // The finish message stays hidden until a boost has run.
        assertEquals(View.GONE, a.findViewById(R.id.textView23).getVisibility());

        a.findViewById(R.id.button2).performClick();
        // This is read straight after the click, before the looper is advanced, so the kill must
        // happen inside the click handler itself.
        assertEquals("com.example.alpha", shadowOf(am).getBackgroundPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.GONE, a.findViewById(R.id.button2).getVisibility());
        assertTrue(a.findViewById(R.id.textView23).isShown());
        assertEquals("Boost finished", text(a, R.id.textView23));
    }

    @Test
    public void readableFileSizeScalesMegabytes() {
        // Zero and negative inputs both give "0 MB", and 1023 stays in MB with a grouping comma.
        // 1024 becomes "1 GB" with no decimals, 3800 / 1024 = 3.71 gives "3.71 GB", and 2 × 1024 ×
        // 1024 MB gives "2 TB".
        assertEquals("0 MB", BootingRam.readableFileSize(0));
        assertEquals("0 MB", BootingRam.readableFileSize(-5));
        assertEquals("1,023 MB", BootingRam.readableFileSize(1023));
        assertEquals("1 GB", BootingRam.readableFileSize(1024));
        assertEquals("3.71 GB", BootingRam.readableFileSize(3800));
        assertEquals("2 TB", BootingRam.readableFileSize(2L * 1024 * 1024));
    }
}
