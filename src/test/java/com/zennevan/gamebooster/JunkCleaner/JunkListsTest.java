/*
 * Runs ten list screens, one per parameter row, against the same fake storage. device() writes
 * sparse files under external storage, adds MediaStore rows for the images, videos and audio
 * through MediaRows, and makes two empty folders. The tests then open the screen and read its grid
 * adapter. Selection, deletion and sorting are driven through the popup menu and the confirm
 * dialog. When a media file is deleted and a scan broadcast follows, Scanner removes that file's
 * rows, so a refreshed list no longer finds them.
 */
package com.zennevan.gamebooster.JunkCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.GalleryAllApksActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios.GalleryAllAudiosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders.GalleryAllEmptyFoldersActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryAllImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryLargeImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GallerySmallImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.GalleryAllOthersActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryAllVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryLargeVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GallerySmallVideosActivity;
import com.zennevan.gamebooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The nine file lists, each from its start on the same device: files under external storage, and
 * MediaStore rows for the media among them (the host's part: a provider for the media URIs, and a
 * receiver standing in for the media scanner that drops the rows of files no longer there).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class JunkListsTest {
    /**
     * Sizes in bytes, so M is 1048576; the sizes sit on both sides of the screens' thresholds, for
     * example 1 MiB for images and 501 MiB for videos.
     */
    static final long K = 1024, M = K * K;
    /** path, size, MediaStore table ("" for none) */
    static final Object[][] FILES = {
            {"Pictures/p2m.jpg", 2 * M, "images"}, {"Pictures/p1m.jpg", M, "images"},
            {"Pictures/p40k.jpg", 40 * K, "images"}, {"Pictures/p1k.jpg", K, "images"},
            {"Movies/v600m.mp4", 600 * M, "video"}, {"Movies/v501m.mp4", 501 * M, "video"},
            {"Movies/v3m.mp4", 3 * M, "video"}, {"Movies/v2k.mp4", 2 * K, "video"},
            {"Music/s9k.mp3", 9 * K, "audio"}, {"Music/s5k.mp3", 5 * K, "audio"}, {"Music/s3k.mp3", 3 * K, "audio"},
            {"Docs/r.pdf", K, ""}, {"Docs/r.txt", K, ""}, {"Docs/r.zip", K, ""}, {"Docs/r.PDF", K, ""},
            {"Docs/r.docx", K, ""}, {"Download/one.apk", K, ""}, {"Download/two.apk", K, ""},
            {"Download/three.APK", K, ""}, {"Empty/e2/keep.bin", K, ""},
    };

    /**
     * The "{0}" name labels each run with its activity class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> lists() {
        // The Others and Apks rows leave out r.PDF, r.docx and three.APK, so these screens must
        // match endings exactly and by case. The Empty row names e1 and e2/inner but not e2, which
        // holds keep.bin.
        return Arrays.asList(new Object[][]{
                // activity, expected list (in order when sorted), sorted by the list, has sort items
                {GalleryAllImagesActivity.class, "Pictures/p2m.jpg Pictures/p1m.jpg Pictures/p40k.jpg Pictures/p1k.jpg", true, true},
                {GalleryLargeImagesActivity.class, "Pictures/p2m.jpg Pictures/p1m.jpg", true, false},
                {GallerySmallImagesActivity.class, "Pictures/p1k.jpg Pictures/p40k.jpg", true, false},
                {GalleryAllVideosActivity.class, "Movies/v600m.mp4 Movies/v501m.mp4 Movies/v3m.mp4 Movies/v2k.mp4", true, true},
                {GalleryLargeVideosActivity.class, "Movies/v600m.mp4 Movies/v501m.mp4", true, false},
                {GallerySmallVideosActivity.class, "Movies/v2k.mp4 Movies/v3m.mp4", true, false},
                {GalleryAllAudiosActivity.class, "Music/s9k.mp3 Music/s5k.mp3 Music/s3k.mp3", true, false},
                {GalleryAllOthersActivity.class, "Docs/r.pdf Docs/r.txt Docs/r.zip", false, false},
                {GalleryAllApksActivity.class, "Download/one.apk Download/two.apk", false, false},
                {GalleryAllEmptyFoldersActivity.class, "Empty/e1 Empty/e2/inner", false, false},
        });
    }

    /**
     * The screen under test. It is opened fresh in each test and never reused across runs.
     */
    final Class<? extends Activity> screen;
    final String paths;
    /**
     * Absolute paths built from the row's paths in device(), in the order the row lists them.
     */
    final List<String> expected = new ArrayList<>();
    /**
     * When ordered is false, shown() and checked() sort both sides before comparing, so only
     * membership counts. Sortable turns on the ascending and descending size menu checks.
     */
    final boolean ordered, sortable;
    File root;
    Activity activity;

    /**
     * The runner passes each row's four values in column order.
     */
    public JunkListsTest(Class<? extends Activity> screen, String paths, boolean ordered, boolean sortable) {
        this.screen = screen;
        this.paths = paths;
        this.ordered = ordered;
        this.sortable = sortable;
    }

    @Before
    public void device() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // The paths are split on single spaces, so a path can't contain a space.
        for (String p : paths.split(" ")) expected.add(new File(root, p).getPath());
        // Registers MediaRows under the "media" authority that the standard MediaStore URIs use,
        // so the screens' queries reach it.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        Context app = RuntimeEnvironment.getApplication();
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        // Listens only for file: scan intents, where Scanner can read a filesystem path from the
        // data URI.
        app.registerReceiver(new Scanner(), scan, Context.RECEIVER_EXPORTED);
        for (Object[] f : FILES) {
            File file = new File(root, (String) f[0]);
            // Parents such as Pictures or Download/ don't exist yet on a fresh storage root.
            file.getParentFile().mkdirs();
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength((Long) f[1]); // sparse: sizes cost no disk
            }
            // Files with an empty table name get no MediaStore row.
            if (!f[2].equals("")) {
                ContentValues row = new ContentValues();
                row.put(MediaStore.MediaColumns.DATA, file.getPath());
                // The length is the sparse length just set. A 600 MiB video therefore has _size
                // 629145600.
                row.put(MediaStore.MediaColumns.SIZE, file.length());
                app.getContentResolver().insert(Uri.parse("content://media/external/" + f[2] + "/media"), row);
            }
        }
        // These folders are made after the files. e1 has nothing in it, and e2 holds keep.bin
        // beside its empty inner folder.
        assertTrue(new File(root, "Empty/e1").mkdirs() && new File(root, "Empty/e2/inner").mkdirs());
        // The walks run on AsyncTask: run its background part at once, as a device would soon.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void listsSelectsDeletesAndSorts() throws Exception {
        // setup() runs the activity through create, start and resume.
        activity = Robolectric.buildActivity(screen).setup().get();
        // Runs whatever the walk posted back to the main thread, so the grid holds the list.
        idle(0);
        assertEquals(expected, shown());
        // The delete card stays hidden until some row is ticked.
        assertEquals(View.GONE, view(R.id.card_delete).getVisibility());
        menu(R.id.duplicate_action_selectall);
        // Moves the main looper's clock on by a second so delayed posts run too.
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.card_delete).getVisibility());
        // Select all must tick exactly the rows shown.
        assertEquals(shown(), checked());
        menu(R.id.duplicate_action_deselectall);
        idle(0);
        assertEquals(0, checked().size());

        // Tick the second row and delete it through the confirm dialog.
        String ticked = (String) grid().getAdapter().getItem(1);
        // Child 1 is row 1 only because the grid has laid out from position 0.
        grid().getChildAt(1).findViewById(R.id.selectCheckBox).performClick();
        assertEquals(View.VISIBLE, view(R.id.card_delete).getVisibility());
        deleteThroughDialog();
        // Only the ticked file may be gone. Every other file from FILES and the list must still
        // exist.
        assertOnDisk(Collections.singletonList(ticked));
        List<String> rest = new ArrayList<>(expected);
        rest.remove(ticked);
        assertEquals(rest, shown());
        if (sortable) { // the refresh kept the order; asc then desc
            // Expected lists for sortable screens are largest first, so ascending is the exact
            // reverse. For example, after deleting p1m the rest is p2m, p40k, p1k, and ascending
            // gives p1k, p40k, p2m.
            menu(R.id.duplicate_action_sort_size_asc);
            List<String> reversed = new ArrayList<>(rest);
            Collections.reverse(reversed);
            assertEquals(reversed, shown());
            menu(R.id.duplicate_action_sort_size_desc);
            assertEquals(rest, shown());
        }

        // Select all and delete: nothing of its kind is left, and the list says so.
        menu(R.id.duplicate_action_selectall);
        idle(1000);
        deleteThroughDialog();
        // Every path in the list is gone, while all other FILES entries remain, including
        // Empty/e2/keep.bin.
        assertOnDisk(expected);
        assertEquals(View.VISIBLE, view(R.id.rel_notfound).getVisibility());
        // The grid itself is checked here because shown() would fail once the grid is hidden.
        assertEquals(View.GONE, grid().getVisibility());
    }

    /** The list's adapter keeps each row's choice whatever the grid draws: select all covers rows
     *  never drawn, and a row rebound from a recycled view shows and keeps what the user chose. */
    @Test
    public void selectionKeepsRowsNotDrawnAndRebound() throws Exception {
        // The activity is only a Context and a parent here. The adapter under test is built by
        // hand below.
        activity = Robolectric.buildActivity(screen).setup().get();
        idle(0);
        ArrayList<String> many = new ArrayList<>();
        // Forty paths that exist nowhere, more than a grid would draw at once.
        for (int i = 0; i < 40; i++) many.add(root + "/f" + i);
        // Reflection takes the screen's own adapter class, which must have a (Context, ArrayList,
        // boolean) constructor. It is called with true.
        BaseAdapter a = (BaseAdapter) grid().getAdapter().getClass()
                .getConstructor(Context.class, ArrayList.class, boolean.class).newInstance(activity, many, true);
        // A null convertView makes the adapter inflate a new row.
        View row = a.getView(0, null, grid());
        CheckBox box = row.findViewById(R.id.selectCheckBox);
        box.performClick(); // tick row 0, redraw it, recycle it for row 1, then back
        a.getView(0, row, grid());
        assertTrue(box.isChecked());
        // Rebinding the same view to row 1 must clear the tick, since row 1 was never chosen.
        a.getView(1, row, grid());
        assertFalse(box.isChecked());
        a.getView(0, row, grid());
        assertTrue(box.isChecked());
        // Only the path of row 0 is checked.
        assertEquals(many.subList(0, 1), a.getClass().getMethod("getCheckedItems").invoke(a));
        a.getClass().getMethod("select_All").invoke(a);
        assertEquals(many, a.getClass().getMethod("getCheckedItems").invoke(a));
        box.performClick(); // untick row 0 (inflated before select all) and row 5 (inflated after)
        // A fresh row for position 5, inflated after select all, so its tick must come from the
        // adapter's state.
        row = a.getView(5, null, grid());
        row.findViewById(R.id.selectCheckBox).performClick();
        // Rebinding row 5 must keep the untick.
        a.getView(5, row, grid());
        assertFalse(((CheckBox) row.findViewById(R.id.selectCheckBox)).isChecked());
        List<String> left = new ArrayList<>(many); // the adapter's own list stays as it is
        // Index 5 is removed before index 0. Removing 0 first would shift f5 to index 4, and the
        // wrong path would go.
        left.remove(5);
        left.remove(0);
        assertEquals(left, a.getClass().getMethod("getCheckedItems").invoke(a));
    }

    /** Everything the test made is still on disk except what is gone. */
    void assertOnDisk(List<String> gone) {
        // Covers the listed paths as well as every file in FILES. For the Empty screen the listed
        // paths are folders.
        List<String> all = new ArrayList<>(expected);
        for (Object[] f : FILES) all.add(new File(root, (String) f[0]).getPath());
        // The assertion message is the path, so a failure names the file.
        for (String p : all) assertEquals(p, !gone.contains(p), new File(p).exists());
    }

    void deleteThroughDialog() {
        // Tapping the delete card should open the confirm dialog, and idle(0) lets it show.
        view(R.id.card_delete).performClick();
        idle(0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Gives the deletion and any refresh it schedules a second of looper time.
        idle(1000);
    }

    void menu(int item) {
        // Tapping the more-options image opens the popup, which the shadow then records as the
        // latest.
        view(R.id.moreoption_img).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the menu item of that id, in place of a
        // tap on the drawn menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle(0);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    GridView grid() {
        return (GridView) view(R.id.galleryImagesGridView);
    }

    /**
     * Returns the adapter's items in adapter order. It first asserts the grid is visible, so it
     * can't be used once the list is empty.
     */
    List<String> shown() {
        assertEquals(View.VISIBLE, grid().getVisibility());
        ListAdapter adapter = grid().getAdapter();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) list.add((String) adapter.getItem(i));
        if (!ordered) Collections.sort(list);
        return list;
    }

    /**
     * Reaches getCheckedItems by reflection because the adapters share no type that declares it.
     */
    @SuppressWarnings("unchecked")
    List<String> checked() throws Exception {
        Object adapter = grid().getAdapter();
        List<String> list = (List<String>) adapter.getClass().getMethod("getCheckedItems").invoke(adapter);
        // Sorts the returned list in place when order doesn't count.
        if (!ordered) Collections.sort(list);
        return list;
    }

    /**
     * idleFor runs every task due within ms of clock time, and idle() then runs what those tasks
     * queued. With 0, only work already due runs.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's MediaStore: one table per media kind, queried with the caller's order. */
    public static class MediaRows extends ContentProvider {
        /**
         * An in-memory SQLite database that lasts as long as the provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One table per MediaStore path segment, with _data and _size, the column names behind
            // MediaColumns.DATA and SIZE.
            for (String t : new String[]{"images", "video", "audio"})
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The table comes from path segment 1. The caller's sort order passes straight to
            // SQLite, and there is no grouping.
            return db.query(uri.getPathSegments().get(1), columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers with the new row id appended to the URI. SQLite's -1 on failure would give a
            // URI ending in -1.
            return Uri.withAppendedPath(uri, "" + db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Reports how many rows matched, as a ContentResolver delete does.
            return db.delete(uri.getPathSegments().get(1), where, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Never changes any row and reports 0 rows updated.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The media scanner's part: a scanned path whose file is gone loses its rows. */
    static class Scanner extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's file: URI carries the scanned path.
            String path = intent.getData().getPath();
            // A file that still exists keeps its rows, so a scan of a live file changes nothing.
            if (new File(path).exists()) return;
            // The path's media kind is unknown here, so it is deleted from all three tables.
            // Deleting from a table with no match removes nothing.
            for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI})
                context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        }
    }
}
