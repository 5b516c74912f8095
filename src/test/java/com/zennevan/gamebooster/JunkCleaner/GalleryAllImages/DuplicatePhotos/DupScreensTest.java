/*
 * End-to-end Robolectric tests of the duplicate-photo screens, built on DupBase. Each test lists
 * chosen PNGs in the in-memory MediaStore, runs a scan, opens the results and works the tabs,
 * checkboxes, menu items and dialogs. It then checks the static groups and totals in
 * AppVarAndFunctions, the files on disk and the provider rows. Other tests cover sorting, cell
 * reuse in a group's grid, the scan screen's wake lock, the matching-level dialog, the
 * single-photo preview with its delete, and the connectivity message for several network types.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.CheckConnectivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.MaterialDialog;
import com.zennevan.gamebooster.Phone;
import com.zennevan.gamebooster.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DupScreensTest extends DupBase {

    /**
     * Sorting the names allows order-free comparison; unsorted, the list shows the on-screen order
     * of the group.
     */
    static List<String> names(IndividualGroupData group, boolean sorted) {
        List<String> names = new ArrayList<>();
        for (ImageItem item : group.getIndividualGrpOfDupes()) names.add(new File(item.getImage()).getName());
        if (sorted) Collections.sort(names);
        return names;
    }

    /**
     * The expected text goes through the same formatter as the screen, so it follows each PNG's
     * real length.
     */
    static String size(File f) {
        return AppVarAndFunctions.getStringSizeLengthFile(f.length());
    }

    <T extends Fragment> T fragment(ShowDuplicatesActivity show, Class<T> type) {
        for (Fragment f : show.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    /** Taps Delete on the given bar, confirms, and waits for the memory-recovered dialog. */
    static Dialog deleteMarked(ShowDuplicatesActivity show, int bar) throws Exception {
        // The tap opens a confirm dialog; after Yes the helper waits, up to the 20000 limit, until
        // a different dialog is the latest one, and returns it as the result dialog.
        show.findViewById(bar).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != confirm, 20000);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void scanFindsExactAndSimilarGroupsAndOpensTheTabs() throws Exception {
        // a and aCopy form the exact group, a, aSmall and aBright form the similar group, and b
        // matches nothing.
        list(a, aCopy, aSmall, aBright, b);
        ScanPhotosActivity scan = scan();

        assertEquals("5", ((TextView) scan.findViewById(R.id.scan_txt_photonumber)).getText().toString());
        assertStarted(ShowDuplicatesActivity.class);
        List<IndividualGroupData> exact = AppVarAndFunctions.getGroupOfDuplicatesExact();
        assertEquals(1, exact.size());
        assertEquals(List.of("a.png", "a_copy.png"), names(exact.get(0), true));
        // A group of two counts as one duplicate, and the memory regained is one copy's size,
        // which is the same for a and aCopy.
        assertEquals(1, AppVarAndFunctions.getTotalDuplicatesExact());
        assertEquals(size(a), AppVarAndFunctions.getMemoryRegainedExact());
        List<IndividualGroupData> similar = AppVarAndFunctions.getGroupOfDuplicatesSimilar();
        assertEquals(1, similar.size());
        assertEquals(List.of("a.png", "a_bright.png", "a_small.png"), names(similar.get(0), true));
        // The three-photo similar group counts two duplicates, one fewer than its size.
        assertEquals(2, AppVarAndFunctions.getTotalDuplicatesSimilar());

        ShowDuplicatesActivity show = showResults();
        // The first child of the tab strip is a container, and its child 1 is the label of the
        // second tab.
        TextView similarTab = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) show.findViewById(R.id.duplicate_tabs)).getChildAt(0)).getChildAt(1);
        assertEquals("Similar", similarTab.getText().toString());
        similarTab.performClick();
        // Idling two seconds lets the pager finish its page change before the current item is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) show.findViewById(R.id.duplicate_pager)).getCurrentItem());
        assertEquals(1, AppVarAndFunctions.getTabSelected());
    }

    @Test
    public void exactTabMarksCopiesDeletesThemAndRescans() throws Exception {
        list(a, aCopy, b);
        scan();
        ShowDuplicatesActivity show = showResults();
        FragmentExactPhotos tab = fragment(show, FragmentExactPhotos.class);
        RecyclerView rows = FragmentExactPhotos.recyler_exact_photos;
        assertEquals(1, rows.getAdapter().getItemCount());
        // The group is shown newest first: a_copy (5000000) before a (1000), so cell 1 is a.
        assertEquals(List.of("a_copy.png", "a.png"), names(AppVarAndFunctions.getGroupOfDuplicatesExact().get(0), false));

        // Marking cell 1 adds a to the delete list, and the label shows the count with a's size.
        photo(rows, 0, 1, R.id.individualcheckbox).performClick();
        assertEquals(1, AppVarAndFunctions.file_To_Be_Deleted_Exact.size());
        assertEquals("Marked: 1 (" + size(a) + ")", FragmentExactPhotos.txt_exact_marked.getText().toString());
        // Marking the last unmarked photo of a group is refused with a toast, so every group keeps
        // at least one photo and the count stays 1.
        photo(rows, 0, 0, R.id.individualcheckbox).performClick();
        assertEquals("All photos of the same group cannot be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppVarAndFunctions.file_To_Be_Deleted_Exact.size());

        // The first tap on the group box clears the group's marks; the second marks a again,
        // leaving the first cell, a_copy, unmarked.
        groupBox(rows, 0).performClick();
        assertEquals(0, AppVarAndFunctions.file_To_Be_Deleted_Exact.size());
        groupBox(rows, 0).performClick();
        assertEquals(a.getPath(), AppVarAndFunctions.file_To_Be_Deleted_Exact.get(0).getImage());
        // The menu handlers are called directly; Select all marks one photo of the two-photo
        // group.
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.duplicate_action_deselectall));
        assertEquals(0, AppVarAndFunctions.file_To_Be_Deleted_Exact.size());
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.duplicate_action_selectall));
        assertEquals(1, AppVarAndFunctions.file_To_Be_Deleted_Exact.size());

        // Only a is removed, from disk and from the provider rows, and the other rows keep their
        // order. A group left with one photo is dropped, so the adapter becomes empty.
        Dialog done = deleteMarked(show, R.id.exact_rel_delete);
        assertFalse(a.exists());
        assertTrue(aCopy.exists() && b.exists());
        assertEquals(List.of(aCopy.getPath(), b.getPath()), FakeMediaStore.rows);
        assertEquals(0, AppVarAndFunctions.getGroupOfDuplicatesExact().size());
        assertEquals(0, FragmentExactPhotos.recyler_exact_photos.getAdapter().getItemCount());
        // The result dialog uses the single-file message, and the recovered size shown equals
        // aCopy's size, which is the same byte count as a.
        assertEquals(AppVarAndFunctions.DELETE_ALERT_MESSAGE_EXACT_SINGLE + "\nMemory recovered: " + size(aCopy),
                text(done, R.id.dialog_conform_txt_message));
        done.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // Confirming the result dialog resets the marked label to zero count and "0.00 Kb".
        assertEquals("Marked: 0 (0.00 Kb)", FragmentExactPhotos.txt_exact_marked.getText().toString());

        tab.onOptionsItemSelected(new RoboMenuItem(R.id.duplicate_action_rescan));
        assertStarted(ScanPhotosActivity.class);
    }

    @Test
    public void similarTabMarksLookAlikesAndDeletesThem() throws Exception {
        list(a, aSmall, aBright, b);
        scan();
        ShowDuplicatesActivity show = showResults();
        // The selected tab is set directly rather than by tapping, so marks and totals go to the
        // similar lists.
        AppVarAndFunctions.setTabSelected(1);
        RecyclerView rows = FragmentSimilarPhotos.recyler_similar_photos;
        assertEquals(List.of("a_small.png", "a_bright.png", "a.png"), names(AppVarAndFunctions.getGroupOfDuplicatesSimilar().get(0), false));
        // This marks a_bright and then a; the third tap, on a_small, would leave nothing in the
        // group and is refused, and the group box then shows as checked.
        photo(rows, 0, 1, R.id.individualcheckbox).performClick();
        photo(rows, 0, 2, R.id.individualcheckbox).performClick();
        photo(rows, 0, 0, R.id.individualcheckbox).performClick();
        assertEquals("All photos of the same group cannot be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppVarAndFunctions.file_To_Be_Deleted_Similar.size());
        assertTrue(groupBox(rows, 0).isChecked());
        // In this tab the marked count and summed size, here a plus a_bright, appear on the delete
        // button's text.
        assertEquals("Marked: 2 (" + AppVarAndFunctions.getStringSizeLengthFile(a.length() + aBright.length()) + ")",
                FragmentSimilarPhotos.delete_button.getText().toString());

        Dialog done = deleteMarked(show, R.id.similar_rel_delete);
        assertFalse(a.exists() || aBright.exists());
        assertTrue(aSmall.exists() && b.exists());
        assertEquals(0, AppVarAndFunctions.getGroupOfDuplicatesSimilar().size());
        // Only the first line is compared, because the second line carries the recovered size.
        assertEquals(AppVarAndFunctions.DELETE_ALERT_MESSAGE_SIMILAR, text(done, R.id.dialog_conform_txt_message).split("\n")[0]);
    }

    /**
     * Calls the menu handler and returns the latest AlertDialog, which relies on that item opening
     * one.
     */
    static AlertDialog menuDialog(Fragment tab, int item) {
        tab.onOptionsItemSelected(new RoboMenuItem(item));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Taps a sort option tile in the sort dialog, then either OK or Cancel.
     */
    static void sortWith(Fragment tab, int tile, int button) {
        AlertDialog d = menuDialog(tab, R.id.duplicate_action_sort);
        d.findViewById(tile).performClick();
        d.findViewById(button).performClick();
    }

    static List<Long> sizes(IndividualGroupData group) {
        List<Long> sizes = new ArrayList<>();
        for (ImageItem item : group.getIndividualGrpOfDupes()) sizes.add(item.getSizeOfTheFile());
        return sizes;
    }

    @Test
    public void sortOrdersPhotosInEachGroupOnBothTabsAndKeepsTheChoice() throws Exception {
        list(a, aCopy, aSmall, aBright, b);
        scan();
        FragmentExactPhotos tab = fragment(showResults(), FragmentExactPhotos.class);

        // The choice is stored both as the current and the last sort. The asserts then expect the
        // similar group in ascending size order with aSmall first, even though the tile chosen was
        // size-down.
        sortWith(tab, R.id.sortsize_rel_sizedown, R.id.sortOk);
        assertEquals(AppVarAndFunctions.SIZE_DOWN, AppVarAndFunctions.getSortBy(ctx()));
        assertEquals(AppVarAndFunctions.SIZE_DOWN, AppVarAndFunctions.getLastSortBy(ctx()));
        List<Long> similar = sizes(AppVarAndFunctions.getGroupOfDuplicatesSimilar().get(0));
        List<Long> ascending = new ArrayList<>(similar);
        Collections.sort(ascending);
        assertEquals(ascending, similar);
        assertEquals(aSmall.length(), (long) similar.get(0));

        // Sorting from the exact tab reorders both tabs. DATE_DOWN puts the oldest first (a,
        // a_bright, a_small, by 1000, 2000000, 3000000), and DATE_UP puts the newest, a_copy,
        // first.
        sortWith(tab, R.id.sortdate_rel_datedown, R.id.sortOk);
        assertEquals(List.of("a.png", "a_bright.png", "a_small.png"), names(AppVarAndFunctions.getGroupOfDuplicatesSimilar().get(0), false));
        assertEquals(List.of("a.png", "a_copy.png"), names(AppVarAndFunctions.getGroupOfDuplicatesExact().get(0), false));
        sortWith(tab, R.id.sortdate_rel_dateup, R.id.sortOk);
        assertEquals(List.of("a_copy.png", "a.png"), names(AppVarAndFunctions.getGroupOfDuplicatesExact().get(0), false));

        // Cancel keeps the last confirmed choice, DATE_UP, and leaves the similar group newest
        // first.
        sortWith(tab, R.id.sortsize_rel_sizeup, R.id.sortCancel);
        assertEquals(AppVarAndFunctions.DATE_UP, AppVarAndFunctions.getSortBy(ctx()));
        assertEquals(List.of("a_small.png", "a_bright.png", "a.png"), names(AppVarAndFunctions.getGroupOfDuplicatesSimilar().get(0), false));

        // A direct sort orders the active tab by the option as well, not always by date descending.
        MaterialDialog direct = new MaterialDialog(ctx(), tab.getActivity());
        // Passing DATE_DOWN with tab 0 selected reorders the exact group oldest first, a before
        // a_copy.
        direct.sortByDirect(ctx(), tab.getActivity(), AppVarAndFunctions.getGroupOfDuplicatesExact(), tab,
                AppVarAndFunctions.getImageLoadingInstance(), AppVarAndFunctions.getOptions(), AppVarAndFunctions.DATE_DOWN);
        assertEquals(List.of("a.png", "a_copy.png"), names(AppVarAndFunctions.getGroupOfDuplicatesExact().get(0), false));
        // With tab 1 selected, the direct sort is applied to the similar groups, and for SIZE_UP
        // the asserts expect sizes in descending order.
        AppVarAndFunctions.setTabSelected(1);
        direct.sortByDirect(ctx(), tab.getActivity(), AppVarAndFunctions.getGroupOfDuplicatesSimilar(), tab,
                AppVarAndFunctions.getImageLoadingInstance(), AppVarAndFunctions.getOptions(), AppVarAndFunctions.SIZE_UP);
        List<Long> descending = sizes(AppVarAndFunctions.getGroupOfDuplicatesSimilar().get(0));
        List<Long> expected = new ArrayList<>(descending);
        expected.sort(Collections.reverseOrder());
        assertEquals(expected, descending);
    }

    @Test
    public void reusedPhotoCellShowsTheSizeOfItsNewPhoto() throws Exception {
        list(a, aSmall, aBright, b);
        scan();
        showResults();
        RecyclerView rows = FragmentSimilarPhotos.recyler_similar_photos;
        // This call is made only for its layout side effect, so that the grid has a real child 0
        // to reuse.
        photo(rows, 0, 0, R.id.show_size_on_image);
        GridView grid = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dup_group_grid);
        ImageItem second = AppVarAndFunctions.getGroupOfDuplicatesSimilar().get(0).getIndividualGrpOfDupes().get(1);
        // Passing child 0 as convertView for position 1 recycles a cell, and its size label must
        // now show the second photo's size, not the first's.
        View reused = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals(AppVarAndFunctions.getStringSizeLengthFile(second.getSizeOfTheFile()),
                ((TextView) reused.findViewById(R.id.show_size_on_image)).getText().toString());
    }

    @Test
    public void scanScreenLetsGoOfItsWakeLockWhenClosedWithoutScanning() {
        ActivityController<ScanPhotosActivity> screen = Robolectric.buildActivity(ScanPhotosActivity.class).setup();
        // Setting up the scan screen takes a wake lock, the latest one created, which is held
        // right away.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Closing through pause, stop and destroy without ever tapping Scan must still release the
        // lock.
        screen.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void matchingLevelIsStoredAsBarsMoveCancelRestoresAndStricterFindsFewer() throws Exception {
        list(a, aSmall, aBright, b);
        scan();
        FragmentExactPhotos tab = fragment(showResults(), FragmentExactPhotos.class);
        assertEquals(2, AppVarAndFunctions.getTotalDuplicatesSimilar());

        // Moving the bars stores each value at once: level 8 is saved with tolerance 55 − 5 × 8 =
        // 15 and the label "80%", and the notification limit becomes 6.
        AlertDialog d = menuDialog(tab, R.id.duplicate_action_settings);
        ((DiscreteSeekBar) d.findViewById(R.id.seekbarWithIntervals)).setProgress(8);
        ((DiscreteSeekBar) d.findViewById(R.id.seekbarWithIntervalsNotification)).setProgress(6);
        assertEquals(8, AppVarAndFunctions.getCurrentMatchingLevel(ctx()));
        assertEquals(6, AppVarAndFunctions.getNotificationLimit(ctx()));
        assertEquals(15, AppVarAndFunctions.PIXEL_TOLERANCE);
        assertEquals("80%", text(d, R.id.matching_level_offsets));
        // Cancel restores the stored level and limit to the values from before the dialog opened,
        // 5 and 3.
        d.findViewById(R.id.dialog_matching_level_cancel).performClick();
        assertEquals(5, AppVarAndFunctions.getCurrentMatchingLevel(ctx()));
        assertEquals(3, AppVarAndFunctions.getNotificationLimit(ctx()));

        d = menuDialog(tab, R.id.duplicate_action_settings);
        ((DiscreteSeekBar) d.findViewById(R.id.seekbarWithIntervals)).setProgress(10);
        // With level 10 confirmed, a rescan of the same four photos finds fewer than the two
        // similar duplicates found at level 5.
        d.findViewById(R.id.dialog_matching_level_ok).performClick();
        assertEquals(10, AppVarAndFunctions.getCurrentMatchingLevel(ctx()));
        scan();
        assertTrue(AppVarAndFunctions.getTotalDuplicatesSimilar() < 2);
    }

    @Test
    public void previewShowsThePhotoAndDeletesIt() throws Exception {
        list(a, aCopy, b);
        scan();
        showResults();
        // Tapping a's image starts the preview with the group size, 2, as the total-files extra.
        photo(FragmentExactPhotos.recyler_exact_photos, 0, 1, R.id.img_duplicate_image).performClick();
        android.content.Intent open = lastStarted();
        assertEquals(2, open.getIntExtra("totalNumberOfFiles", 0));
        // Storage permissions are granted before building the preview, which then reads the file.
        shadowOf(ctx()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, open).setup().get();

        assertEquals(size(a), ((TextView) preview.findViewById(R.id.preview_txt_fileSize)).getText().toString());
        // The details come from a itself: 64 x 64 pixels, its modification time in the pattern
        // with a trailing space, its path, and a decoded bitmap 64 pixels wide.
        assertEquals("64 x 64", ((TextView) preview.findViewById(R.id.preview_txt_imgresolution)).getText().toString());
        assertEquals(new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(a.lastModified())),
                ((TextView) preview.findViewById(R.id.preview_txt_date)).getText().toString());
        assertEquals(a.getPath(), ((TextView) preview.findViewById(R.id.preview_txt_path)).getText().toString());
        assertEquals(64, ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_img_photo)).getDrawable()).getBitmap().getWidth());

        Menu menu = new RoboMenu(preview);
        preview.onCreateOptionsMenu(menu);
        // With two files in the group, the delete item is visible.
        assertTrue(menu.findItem(R.id.photo_action_delete).isVisible());
        preview.onOptionsItemSelected(menu.findItem(R.id.photo_action_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(AppVarAndFunctions.DELETE_ALERT_MESSAGE_SINGLE_EXACT, text(confirm, R.id.dialog_conform_txt_message));
        // Yes deletes only a, and a separate result dialog replaces the confirm dialog.
        confirm.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(a.exists());
        assertTrue(aCopy.exists());
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotSame(confirm, info);
        // Confirming the result finishes the preview and starts the results screen again, where
        // the exact group, now one photo, has been dropped.
        info.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(preview.isFinishing());
        assertStarted(ShowDuplicatesActivity.class);
        assertEquals(0, AppVarAndFunctions.getGroupOfDuplicatesExact().size());

        // With a total of 1 the delete item is hidden, so the preview cannot delete a group's last
        // photo.
        open.putExtra("totalNumberOfFiles", 1);
        PreviewImageActivity single = Robolectric.buildActivity(PreviewImageActivity.class, open).setup().get();
        menu = new RoboMenu(single);
        single.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.photo_action_delete).isVisible());
    }

    @Test
    public void connectionCheckGivesNullOnlyForAUsableConnection() {
        CheckConnectivity check = new CheckConnectivity(ctx());
        org.robolectric.shadows.ShadowConnectivityManager cm = shadowOf(ctx().getSystemService(ConnectivityManager.class));
        // No active network gives the switch-on message, and Wi-Fi and LTE connections give null.
        // A mobile EDGE connection gives the slow-connection message.
        cm.setActiveNetworkInfo(null);
        assertEquals("Please switch on internet connection", check.internetConnectionMsg());
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(null, check.internetConnectionMsg());
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(null, check.internetConnectionMsg());
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertEquals("You have slow internet connection, Please try after sometimes", check.internetConnectionMsg());
    }
}
