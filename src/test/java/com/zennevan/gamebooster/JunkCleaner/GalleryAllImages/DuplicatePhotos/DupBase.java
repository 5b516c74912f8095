/*
 * Shared setup and helpers for the duplicate-photo tests. Before each test it registers an
 * in-memory provider under the MediaStore authority and resets the static results, marked lists,
 * sizes and tab held in AppVarAndFunctions. It then writes five PNGs to DCIM, each with its own
 * modification time: a, a byte-identical copy, a smaller and a brighter version of a's colour
 * bands, and an unrelated checkerboard. A test chooses which files the provider lists with list(),
 * runs scan(), opens the results with showResults(), and reaches grid cells through photo() and
 * groupBox(). lastStarted() and assertStarted() read the activities launched in the meantime.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.Phone;
import com.zennevan.gamebooster.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Photos on "disk", listed by a MediaStore provider made for the tests, and helpers to drive the screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DupBase {

    /** The MediaStore images table: one DATA column; delete drops rows by path. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so every provider instance and the tests share one list; insertion order is the
         * order query returns, and makePhotos clears it before each test.
         */
        static final List<String> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Projection, selection and sort order are ignored, so every query returns all listed
         * paths in insertion order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : rows) cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Expects the path as args[0]; List.remove drops only the first equal entry and returns 1
         * when one was removed, else 0.
         */
        @Override public int delete(Uri uri, String sel, String[] args) { return rows.remove(args[0]) ? 1 : 0; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * These files are recreated by makePhotos before every test.
     */
    File a, aCopy, aSmall, aBright, b;

    @Before
    public void makePhotos() throws Exception {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        FakeMediaStore.rows.clear();
        // The scan results and marks live in static fields, so without this reset a previous
        // test's groups, marks, sizes or tab would leak into the next one.
        AppVarAndFunctions.setGroupOfDuplicatesExact(new ArrayList<>());
        AppVarAndFunctions.setGroupOfDuplicatesSimilar(new ArrayList<>());
        AppVarAndFunctions.file_To_Be_Deleted_Exact.clear();
        AppVarAndFunctions.file_To_Be_Deleted_Similar.clear();
        AppVarAndFunctions.size_Of_File_Exact = AppVarAndFunctions.size_Of_File_Similar = 0;
        AppVarAndFunctions.setTabSelected(0);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        int[] bands = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // Modification times give a fixed date order: a 1000, a_bright 2000000, a_small 3000000, b
        // 4000000, a_copy 5000000, so a_copy is newest and a oldest.
        a = save(bands(64, bands, 0), new File(dir, "a.png"), 1000);
        aCopy = new File(dir, "a_copy.png");
        Files.copy(a.toPath(), aCopy.toPath());
        // Setting the time after the copy gives the copy its own time whatever Files.copy kept.
        aCopy.setLastModified(5000_000);
        // The same band layout at 48 pixels gives the same picture at a different size and byte
        // count; a lift of 20 raises each channel by 20, capped at 255, so red (255,0,0) becomes
        // (255,20,20).
        aSmall = save(bands(48, bands, 0), new File(dir, "a_small.png"), 3000_000);
        aBright = save(bands(64, bands, 20), new File(dir, "a_bright.png"), 2000_000);
        Bitmap board = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // (x/8 + y/8) % 2 alternates every 8 pixels in both directions; for example x=8, y=0 gives
        // 1, a white square, next to the black square at x=0.
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) board.setPixel(x, y, ((x / 8 + y / 8) % 2 == 0) ? Color.BLACK : Color.WHITE);
        b = save(board, new File(dir, "b.png"), 4000_000);
    }

    /** Four upright colour bands, each channel raised by lift. */
    static Bitmap bands(int size, int[] colours, int lift) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Band i covers x from i·size/4 to (i+1)·size/4, so with size 48 band 1 spans 12 to 24;
        // four colours fill four equal vertical stripes.
        for (int i = 0; i < colours.length; i++) {
            int c = colours[i];
            paint.setColor(Color.rgb(Math.min(255, Color.red(c) + lift), Math.min(255, Color.green(c) + lift), Math.min(255, Color.blue(c) + lift)));
            canvas.drawRect(i * size / 4f, 0, (i + 1) * size / 4f, size, paint);
        }
        return bitmap;
    }

    static File save(Bitmap bitmap, File file, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding gives back the drawn pixels exactly; the quality
            // argument is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is set only after the stream is closed, because writing the file would change
        // its modification time again.
        file.setLastModified(modified);
        return file;
    }

    /** Lists the photos in the MediaStore, in this order. */
    void list(File... files) {
        // Stores absolute paths, and repeated calls append, so a file listed twice appears twice.
        for (File f : files) FakeMediaStore.rows.add(f.getAbsolutePath());
    }

    /** Scan screen: taps Scan, waits for both searches, and returns the scan activity. */
    ScanPhotosActivity scan() throws Exception {
        ScanPhotosActivity scan = Robolectric.buildActivity(ScanPhotosActivity.class).setup().get();
        scan.findViewById(R.id.scanning_btn_scan).performClick();
        // Scanning runs off the main thread; the helper polls until both the exact and the similar
        // flags clear, with a 20000 limit.
        Phone.waitFor(() -> !AppVarAndFunctions.SCANNING_FLAG_EXACT && !AppVarAndFunctions.SCANNING_FLAG_SIMILAR, 20000);
        return scan;
    }

    static ShowDuplicatesActivity showResults() {
        ShowDuplicatesActivity show = Robolectric.buildActivity(ShowDuplicatesActivity.class).setup().get();
        // Runs the queued main-looper tasks so the tabs, fragments and adapters are populated
        // before a test reads them.
        shadowOf(getMainLooper()).idle();
        return show;
    }

    /** The view (by id) of photo i in group row g of a list, as laid out on screen. */
    static View photo(RecyclerView list, int g, int i, int id) {
        // RecyclerView binds view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        GridView grid = list.findViewHolderForAdapterPosition(g).itemView.findViewById(R.id.dup_group_grid);
        // AT_MOST lets the grid take the height of its content, and laying it out creates the
        // cells that getChildAt reads; i counts laid-out children, which here start at position 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        return grid.getChildAt(i).findViewById(id);
    }

    static CheckBox groupBox(RecyclerView list, int g) {
        return list.findViewHolderForAdapterPosition(g).itemView.findViewById(R.id.dup_group_checkbox);
    }

    /** The latest activity started so far (Robolectric hands out the latest first); the rest are dropped. */
    static Intent lastStarted() {
        // The loop drains the remaining started intents so a later call sees only launches made
        // after this one; if nothing was started, last is null and assertStarted fails with a
        // NullPointerException.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return last;
    }

    static void assertStarted(Class<?> expected) {
        // Compares only the component's class name, ignoring extras and flags.
        assertEquals(expected.getName(), lastStarted().getComponent().getClassName());
    }

    static android.app.Application ctx() { return RuntimeEnvironment.getApplication(); }
}
