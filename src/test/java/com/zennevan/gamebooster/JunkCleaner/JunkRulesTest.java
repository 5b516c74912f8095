/*
 * Checks, one case at a time, the rules the cleaner's lists depend on. These are the image and
 * video size cut-offs at their exact edges, which file endings land in the Others and Apks lists
 * and which icon each ending gets, and the size label every adapter copy produces. A final test
 * covers the small util helpers: preferences, file creation, text parsing, time formatting, bitmap
 * sampling and toasts. Files are made sparse under Robolectric's external storage, so large sizes
 * need no real data.
 */
package com.zennevan.gamebooster.JunkCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.ApksAdapter.GridViewAllApksAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.GalleryAllApksActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios.AudiosAdapter.GridViewAllAudioAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders.EmptysAdapter.GridViewAllEmptyAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryLargeImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GallerySmallImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter.GridViewLowResAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.GalleryAllOthersActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.OthersAdapter.GridViewAllOthresAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryLargeVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GallerySmallVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.VideosAdapter.GridViewAllVideoAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.VideosAdapter.GridViewLargeVideoAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.VideosAdapter.GridViewSmallVideoAdapter;
import com.zennevan.gamebooster.JunkCleaner.util.BitmapUtils;
import com.zennevan.gamebooster.JunkCleaner.util.FileUitls;
import com.zennevan.gamebooster.JunkCleaner.util.SPUtils;
import com.zennevan.gamebooster.JunkCleaner.util.TextUtilss;
import com.zennevan.gamebooster.JunkCleaner.util.TimeUtils;
import com.zennevan.gamebooster.JunkCleaner.util.ToastUtils;
import com.zennevan.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.LongFunction;

/** The rules the lists rest on: size thresholds, file endings, size labels; and the util helpers. */
@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {
    /**
     * One MiB in bytes.
     */
    static final long M = 1024 * 1024;

    /**
     * Makes a temp file of exactly length bytes under external storage and returns its path.
     * setLength only sets the size, so even 501 MiB writes nothing.
     */
    static String sized(long length) throws Exception {
        File f = File.createTempFile("size", ".bin", Environment.getExternalStorageDirectory());
        f.deleteOnExit();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
        return f.getPath();
    }

    @Test
    public void sizeThresholdsAtTheirEdges() throws Exception {
        // The path is never created, so it checks the missing-file case.
        String missing = new File(Environment.getExternalStorageDirectory(), "none.jpg").getPath();
        // get() without setup() only builds the activity, with no lifecycle. That is enough to
        // call its size checks directly.
        GalleryLargeImagesActivity largeImages = Robolectric.buildActivity(GalleryLargeImagesActivity.class).get();
        GallerySmallImagesActivity smallImages = Robolectric.buildActivity(GallerySmallImagesActivity.class).get();
        // The large-image cut-off includes exactly 1 MiB: M - 1 fails and M passes.
        assertFalse(largeImages.calculateFileSize_Check_Large(sized(M - 1)));
        assertTrue(largeImages.calculateFileSize_Check_Large(sized(M)));
        // A missing file never counts as large.
        assertFalse(largeImages.calculateFileSize_Check_Large(missing));
        // Small images take everything below 1 MiB, the exact complement of large.
        assertTrue(smallImages.calculateFileSize_Check(sized(M - 1)));
        assertFalse(smallImages.calculateFileSize_Check(sized(M)));

        // Videos count whole MiB: large is over 500, small under 500, exactly 500 is neither.
        GalleryLargeVideosActivity largeVideos = Robolectric.buildActivity(GalleryLargeVideosActivity.class).get();
        GallerySmallVideosActivity smallVideos = Robolectric.buildActivity(GallerySmallVideosActivity.class).get();
        // 501 MiB - 1 byte is 500 whole MiB, which is not over 500, so it fails. 501 MiB passes.
        assertFalse(largeVideos.calculateFileSize_Check_Large(sized(501 * M - 1)));
        assertTrue(largeVideos.calculateFileSize_Check_Large(sized(501 * M)));
        // 500 MiB - 1 byte is 499 whole MiB, so it is small. A full 500 is not.
        assertTrue(smallVideos.calculateFileSize_Check_Large(sized(500 * M - 1)));
        assertFalse(smallVideos.calculateFileSize_Check_Large(sized(500 * M)));
        assertFalse(largeVideos.calculateFileSize_Check_Large(sized(500 * M)));
    }

    @Test
    public void fileEndingsChooseTheListAndTheIcon() throws Exception {
        Map<String, Integer> icons = new HashMap<>();
        // Endings and icons pair by index. wks and tex share extradoc_img, and jar and rar share
        // jar_img.
        String[] ends = {"zip", "doc", "pdf", "rtf", "wks", "wpd", "jar", "rar", "pub", "xml", "gif", "txt", "tex"};
        int[] ids = {R.drawable.zip_img, R.drawable.doc_img, R.drawable.pdf_img, R.drawable.rtf_img,
                R.drawable.extradoc_img, R.drawable.wpd_img, R.drawable.jar_img, R.drawable.jar_img,
                R.drawable.pub_img, R.drawable.xml_img, R.drawable.gif_img, R.drawable.txt_img, R.drawable.extradoc_img};
        File dir = new File(Environment.getExternalStorageDirectory(), "d");
        // mkdirs returns false if d already exists, so the test needs a fresh storage root.
        assertTrue(dir.mkdirs());
        for (int i = 0; i < ends.length; i++) {
            File f = new File(dir, "f." + ends[i]);
            assertTrue(f.createNewFile());
            icons.put(f.getPath(), ids[i]);
        }
        // Endings in the wrong case, a longer ending and a trailing extension must stay out of
        // both lists.
        for (String decoy : new String[]{"g.PDF", "g.docx", "g.txt.bak", "h.APK"}) new File(dir, decoy).createNewFile();
        File apk = new File(dir, "h.apk");
        apk.createNewFile();
        // Runs the AsyncTask walks on the calling thread, so the lists fill before idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        GridView grid = listOf(GalleryAllOthersActivity.class);
        ListAdapter others = grid.getAdapter();
        // The Others list must be exactly the thirteen listed endings, with no decoy and no APK.
        assertEquals(icons.keySet(), items(others));
        for (int i = 0; i < others.getCount(); i++) {
            // The icon is the resource id the row image's background drawable was made from, read
            // through its shadow.
            int icon = shadowOf(others.getView(i, null, grid).findViewById(R.id.galleryImageView).getBackground())
                    .getCreatedFromResId();
            assertEquals((String) others.getItem(i), (int) icons.get((String) others.getItem(i)), icon);
        }
        // Only the lowercase h.apk is listed. h.APK is not.
        assertEquals(new HashSet<>(Arrays.asList(apk.getPath())), items(listOf(GalleryAllApksActivity.class).getAdapter()));
    }

    static GridView listOf(Class<? extends android.app.Activity> screen) {
        // setup() starts the screen's walk, and idle() runs the results it posted back.
        GridView grid = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.galleryImagesGridView);
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    /**
     * A set, so the comparison ignores order and duplicates.
     */
    static Set<String> items(ListAdapter adapter) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) set.add((String) adapter.getItem(i));
        return set;
    }

    @Test
    public void sizeLabels() {
        // The last size is 1024 GiB, past the Gb range, and its label must be empty.
        long[] sizes = {0, 512, 1536, M, 5 * M, 1024 * M, 1024L * 1024 * M};
        // For example, 1536 / 1024 = 1.5 gives "1.50 Kb", and 0 still shows in Kb.
        List<String> labels = Arrays.asList("0.00 Kb", "0.50 Kb", "1.50 Kb", "1.00 Mb", "5.00 Mb", "1.00 Gb", "");
        // Eight static copies of the label method, each held to the same table.
        List<LongFunction<String>> copies = Arrays.asList(GridViewLowResAdapter::getStringSizeLengthFile,
                GridViewAllApksAdapter::getStringSizeLengthFile, GridViewAllAudioAdapter::getStringSizeLengthFile,
                GridViewAllEmptyAdapter::getStringSizeLengthFile, GridViewAllOthresAdapter::getStringSizeLengthFile,
                GridViewAllVideoAdapter::getStringSizeLengthFile, GridViewLargeVideoAdapter::getStringSizeLengthFile,
                GridViewSmallVideoAdapter::getStringSizeLengthFile);
        for (LongFunction<String> label : copies)
            for (int i = 0; i < sizes.length; i++) assertEquals(labels.get(i), label.apply(sizes[i]));

        // The storage bar reads these back as numbers, so they must parse in any locale.
        Locale locale = Locale.getDefault();
        // German formatting writes 1.5 as "1,5", so any locale-dependent format would fail here.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1023 stays as bytes, and 1024 becomes 1. 1572864 is 1.5 MiB and 7864320 is 7.5 MiB,
            // which come out as "1.5" and "7.5" with no unit. A negative value gives "0".
            long[] values = {0, -5, 1023, 1024, 1572864, 7864320};
            String[] whole = {"0", "0", "1023", "1", "1.5", "7.5"};
            for (int i = 0; i < values.length; i++)
                assertEquals(whole[i], StartPage_Activity.Size_Converter_without(values[i]));
        } finally {
            // Restores the locale even when an assertion fails, so later tests keep theirs.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void utilHelpersWork() {
        Context context = RuntimeEnvironment.getApplication();
        // Both writes report success.
        assertTrue(SPUtils.putString(context, "name", "junk"));
        assertTrue(SPUtils.putInt(context, "count", 3));
        assertEquals("junk", SPUtils.getString(context, "name", ""));
        assertEquals(0, SPUtils.getInt(context, "name", 0)); // wrong type: default, and the key goes
        // The failed int read left the key empty, so the string read falls back to "".
        assertEquals("", SPUtils.getString(context, "name", ""));
        assertEquals(3, SPUtils.getInt(context, "count", 0));
        // A null context yields the default, not an exception.
        assertFalse(SPUtils.getBoolean(null, "count", false));

        String dir = Environment.getExternalStorageDirectory().getPath();
        // createFolder and createFile return 1 when they create and -1 when the target already
        // exists.
        assertEquals(1, FileUitls.createFolder(dir, "u"));
        assertEquals(-1, FileUitls.createFolder(dir, "u"));
        assertEquals(1, FileUitls.createFile(dir + "/u", "a.txt"));
        assertEquals(-1, FileUitls.createFile(dir + "/u", "a.txt"));
        // Deleting folder u gives 0 even though it still holds a.txt, and u is then gone. A second
        // delete gives -1.
        assertEquals(0, FileUitls.deleteFile(dir, "u"));
        assertFalse(new File(dir, "u").exists());
        assertEquals(-1, FileUitls.deleteFile(dir, "u"));

        // Only null and "" count as empty. A single space does not.
        assertTrue(TextUtilss.isEmptyString(null) && TextUtilss.isEmptyString("") && !TextUtilss.isEmptyString(" "));
        // Digits only, so a dot or a minus sign fails.
        assertTrue(TextUtilss.isAllNumber("0123") && !TextUtilss.isAllNumber("1.5") && !TextUtilss.isAllNumber("-1"));
        // Surrounding spaces are allowed, but "4x" falls back to 0.
        assertEquals(42, TextUtilss.getInt(" 42 "));
        assertEquals(0, TextUtilss.getInt("4x"));
        assertEquals(2.5f, TextUtilss.getFloat("2.5"), 0);
        assertEquals(0.0, TextUtilss.getDouble("x"), 0);

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // (24 + 3) hours, 4 minutes and 5 seconds after the epoch in UTC is one day on, at
        // 03:04:05.
        assertEquals("1970.01.02 03:04:05", TimeUtils.getTime(((24 + 3) * 60 + 4) * 60_000L + 5000));
        TimeZone.setDefault(zone);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4 equals 4000/1000, the larger of the two ratios, ahead of 3000/1000. In the next case 8
        // equals 4000/500.
        assertEquals(4, BitmapUtils.computeSampleSize(options, 1000, 1000));
        options.outWidth = 3000;
        options.outHeight = 4000;
        assertEquals(8, BitmapUtils.computeSampleSize(options, 1000, 500));
        // Null options give -1.
        assertEquals(-1, BitmapUtils.computeSampleSize(null, 1, 1));

        ToastUtils.show(context, "first");
        ToastUtils.show(context, "second");
        // Only the later of two quick toasts has its text read as the latest.
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }
}
