/*
 * Drives the junk cleaner screens under Robolectric. The storage overview's used-space figures
 * come from sizes registered with ShadowStatFs, and CardShadow adds a removable card through its
 * static field. Clicks on cards are checked against the next activity each screen started, through
 * assertCardsOpen and assertOpened, which pair ids and classes by index. The file-list test puts
 * each AsyncTask in a queue, so it runs each walk itself and decides when the walk's result
 * reaches the main looper.
 */
package com.zennevan.gamebooster.JunkCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.GalleryAllApksActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios.GalleryAllAudiosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders.GalleryAllEmptyFoldersActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.ScanPhotosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryAllImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryLargeImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GallerySmallImagesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.GalleryAllOthersActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryAllVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryLargeVideosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GallerySmallVideosActivity;
import com.zennevan.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage overview, the category hub, the images and videos menus, each from its start, and
 * the walked file lists while their walk runs.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScreensTest {

    /** The device's removable card: a second app files dir, as Android lists one on a card. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class CardShadow extends ShadowContextImpl {
        /**
         * Null means no card. When set, it is appended as the second files dir, and its size must
         * be registered with ShadowStatFs separately. It is static, so each test that uses this
         * shadow sets it first.
         */
        static File card;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File[] dirs = super.getExternalFilesDirs(type);
            // Keeps only the first real dir and puts the card after it, so the overview sees
            // exactly two volumes; dirs[0] assumes the platform lists at least one.
            return card == null ? dirs : new File[]{dirs[0], card};
        }
    }

    @Test
    @Config(shadows = CardShadow.class)
    public void storageOverviewShowsUseAndCleanUpAsksThenOpensHub() throws Exception {
        // The field is static, so it is cleared here so that no card left from another run makes
        // the card row appear.
        CardShadow.card = null;
        // Sizes are registered per path; the root dir gets its own small figures, separate from
        // the data dir that the percentages below are drawn from.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 50, 50);
        // 2560 blocks of 4 KiB = 10 MiB, 640 free: 7.5 MiB (75%) used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2560, 640, 640);
        StartPage_Activity start = Robolectric.setupActivity(StartPage_Activity.class);
        assertEquals("75% used", ((TextView) start.findViewById(R.id.int_st_size_txt)).getText().toString());
        ProgressBar bar = start.findViewById(R.id.int_progressbar);
        // The bar counts whole MiB here: a max of 10 for 10 MiB, and 7.5 MiB used truncates to 7
        // rather than rounding to 8.
        assertEquals(10, bar.getMax());
        assertEquals(7, bar.getProgress());
        // With no card listed, the card row is hidden entirely (GONE), not just left empty.
        assertEquals(View.GONE, start.findViewById(R.id.r_ext_main).getVisibility());

        // 16 GiB with 600 MiB used: the bar counts both in GiB, so less than one of its 16 steps.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 4040704, 4040704);
        // A fresh activity is set up so the new figures are read at its start.
        ProgressBar big = Robolectric.setupActivity(StartPage_Activity.class).findViewById(R.id.int_progressbar);
        assertEquals(16, big.getMax());
        assertEquals(0, big.getProgress());

        // With a removable card: its row shows, with its own figures.
        CardShadow.card = RuntimeEnvironment.getTempDirectory().create("card").toFile();
        // 1000 blocks with 600 free leaves 400 used, and 400 / 1000 gives the 40% checked below.
        ShadowStatFs.registerStats(CardShadow.card, 1000, 600, 600);
        Activity withCard = Robolectric.setupActivity(StartPage_Activity.class);
        assertEquals(View.VISIBLE, withCard.findViewById(R.id.r_ext_main).getVisibility());
        assertEquals("40% used", ((TextView) withCard.findViewById(R.id.ext_st_size_txt)).getText().toString());

        // Clean-up asks for storage through Dexter's own activity, then opens the hub.
        start.findViewById(R.id.card_cleanup).performClick();
        // getNextStartedActivity pops the queue of started intents, so this one is the permission
        // request, not the hub.
        Intent ask = shadowOf(start).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // Both permissions are granted before Dexter's activity runs, so it reports them granted
        // and the overview goes on to the hub.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(DexterActivity.class, ask).setup();
        // Dexter's result reaches the overview through posted work, so the main looper is drained
        // before checking what start opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(start, HomeActivity.class);
    }

    @Test
    public void hubCardsOpenTheirScreensAndBackCloses() {
        // Each hub card is matched by position to the class in the same slot; the calllogs and
        // contact cards open the APK and empty-folder lists.
        HomeActivity hub = Robolectric.setupActivity(HomeActivity.class);
        assertCardsOpen(hub, new int[]{R.id.card_view_images, R.id.card_view_videos, R.id.card_view_audios,
                        R.id.card_view_others, R.id.card_view_calllogs, R.id.card_view_contact},
                AllImage_Detail_Activity.class, AllVideos_Detail_Activity.class, GalleryAllAudiosActivity.class,
                GalleryAllOthersActivity.class, GalleryAllApksActivity.class, GalleryAllEmptyFoldersActivity.class);
        hub.findViewById(R.id.img_back).performClick();
        // Back finishes the hub and starts nothing, so the queue of started activities stays
        // empty.
        assertTrue(hub.isFinishing());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void imagesAndVideosMenusOpenTheirLists() {
        assertCardsOpen(Robolectric.setupActivity(AllImage_Detail_Activity.class),
                new int[]{R.id.card_view_large_images, R.id.card_view_small_images,
                        R.id.card_view_duplicate_images, R.id.card_view_all_images},
                GalleryLargeImagesActivity.class, GallerySmallImagesActivity.class,
                ScanPhotosActivity.class, GalleryAllImagesActivity.class);
        assertCardsOpen(Robolectric.setupActivity(AllVideos_Detail_Activity.class),
                new int[]{R.id.card_view_large_videos, R.id.card_view_small_videos, R.id.card_view_all_videos},
                GalleryLargeVideosActivity.class, GallerySmallVideosActivity.class, GalleryAllVideosActivity.class);
    }

    @Test
    public void walkedListsOfferTheirMenuOnceShownAndKeepTheirRowsWhileRescanning() throws Exception {
        // Two APKs, two other files (a PDF and a text file) and two empty folders, so each of the
        // three screens below should list exactly 2 rows.
        File root = Environment.getExternalStorageDirectory();
        for (String f : new String[]{"Download/a.apk", "Download/b.apk", "Docs/r.pdf", "Docs/r.txt"}) {
            new File(root, f).getParentFile().mkdirs();
            assertTrue(new File(root, f).createNewFile());
        }
        assertTrue(new File(root, "Empty/e1").mkdirs() && new File(root, "Empty/e2").mkdirs());
        List<Runnable> walks = new ArrayList<>();
        // Every AsyncTask submitted from here on goes into walks instead of running, so each walk
        // runs only when the test removes and runs it.
        ShadowPausedAsyncTask.overrideExecutor(walks::add);
        Class<?>[] screens = {GalleryAllApksActivity.class, GalleryAllOthersActivity.class, GalleryAllEmptyFoldersActivity.class};
        // The toast texts are paired by index with screens; each is shown when the more-options
        // menu has nothing to select.
        String[] none = {"No APK Found", "No Other File Found", "No Empty Folder Found"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns the Class<?> into a Class<? extends Activity> for setupActivity.
            Activity screen = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
            // The walk has found files, but the grid does not show them yet: no select menu.
            walks.remove(0).run();
            // The walk's result is posted but not yet delivered, so the grid is still empty and
            // the menu answers with that screen's none toast.
            screen.findViewById(R.id.moreoption_img).performClick();
            assertEquals(none[i], ShadowToast.getTextOfLatestToast());
            // Idling delivers the walk's result to the main thread and fills the grid.
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = screen.findViewById(R.id.galleryImagesGridView);
            assertEquals(2, grid.getAdapter().getCount());

            // While a rescan walks, the grid keeps the rows it shows.
            screens[i].getMethod("callAsynk").invoke(screen);
            assertEquals(2, grid.getAdapter().getCount());
            walks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            // Even after the rescan has delivered, the count is still 2, so its results replace
            // the rows rather than adding to them.
            assertEquals(2, grid.getAdapter().getCount());
        }
    }

    /**
     * cards[i] must open opened[i], so opened needs at least as many entries as cards. Each check
     * consumes one started intent, so a click that starts nothing fails in assertOpened on the
     * null intent.
     */
    static void assertCardsOpen(Activity screen, int[] cards, Class<?>... opened) {
        for (int i = 0; i < cards.length; i++) {
            screen.findViewById(cards[i]).performClick();
            assertOpened(screen, opened[i]);
        }
    }

    static void assertOpened(Activity from, Class<?> screen) {
        // Pops the oldest started intent and compares it by class name.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
