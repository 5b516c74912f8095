/*
 * Static state shared by the duplicate-photo screens, never instantiated. The search tasks write
 * each tab's groups, duplicate count and memory text, and the delete task rewrites them after
 * deleting. The group adapter keeps the marked lists and byte totals, choosing exact or similar by
 * the selected tab. Preference values go through one private preferences file reopened on each
 * call, while the static fields last only as long as the process. Search tasks read the cancel
 * flag and the tolerance fields while scanning.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter.GridViewLowResAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * State shared by the duplicate-photo screens and the rules they follow. Tab 0 is exact and tab 1
 * is similar. Sort keys, matching level, notification limit, cancel and notify flags and the SD
 * card grant are kept in preferences; everything else lives for the process.
 */
public class AppVarAndFunctions {

    /**
     * Name of the private preferences file behind every preference getter and setter here.
     */
    private static final String PREFS = "duplicate_photos";

    /**
     * Raised by each search task's constructor and lowered when that task finishes or is
     * cancelled.
     */
    public static boolean SCANNING_FLAG_EXACT = false;
    public static boolean SCANNING_FLAG_SIMILAR = false;
    /** Photos scanned so far by the running scan. */
    public static int index = 0;
    public static boolean ONE_TIME_POPUP = false;
    /**
     * Captured once when the class loads.
     */
    public static int CURRENT_OS_VERSION = Build.VERSION.SDK_INT;
    public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 4242;

    public static final String DUPLICATE_FOUND = "Duplicates found: ";
    public static final String MEMORY_OCCUPIED = "Memory occupied: ";

    /**
     * Sort keys stored under "sort_by" and "last_sort_by"; DATE_UP is the default for both.
     */
    public static final String DATE_UP = "date_up";
    public static final String DATE_DOWN = "date_down";
    public static final String SIZE_UP = "size_up";
    public static final String SIZE_DOWN = "size_down";

    public static final String DELETE_ALERT_MESSAGE_EXACT = "The marked exact duplicate photos have been deleted.";
    public static final String DELETE_ALERT_MESSAGE_EXACT_SINGLE = "The marked exact duplicate photo has been deleted.";
    public static final String DELETE_ALERT_MESSAGE_SIMILAR = "The marked similar photos have been deleted.";
    public static final String DELETE_ALERT_MESSAGE_SIMILAR_SINGLE = "The marked similar photo has been deleted.";
    public static final String DELETE_ALERT_MESSAGE_SINGLE_EXACT = "Are you sure you want to delete this exact duplicate photo?";
    public static final String DELETE_ALERT_MESSAGE_SINGLE_SIMILAR = "Are you sure you want to delete this similar photo?";
    public static final String DELETE_ALERT_TITLE = "Delete";
    public static final String STOP_SCANNING_ALERT = "Stop scanning";
    public static final String STOP_SCANNING_MESSAGE = "Do you want to stop scanning for duplicate photos?";

    public static boolean SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT = false;
    public static boolean SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR = false;

    /**
     * The group adapter adds and removes items here only when an item's mark flag changes, so each
     * marked photo appears once.
     */
    public static List<ImageItem> file_To_Be_Deleted_Exact = new ArrayList<>();
    public static List<ImageItem> file_To_Be_Deleted_Similar = new ArrayList<>();
    public static List<ImageItem> file_To_Be_Deleted_Preview_Exact = new ArrayList<>();
    public static List<ImageItem> file_To_Be_Deleted_Preview_Similar = new ArrayList<>();
    /**
     * Running byte totals of the marked photos, raised and lowered alongside the marked lists;
     * sizeInString formats the selected tab's total.
     */
    public static long size_Of_File_Exact = 0L;
    public static long size_Of_File_Similar = 0L;

    /**
     * Derived from the matching level by setCorrespondingValueForMatchingLevels: the largest
     * difference per colour channel for two sampled pixels to match, and the share of sampled
     * pixels (in percent) that must match for two photos to be similar. Level 5 is the default.
     */
    public static int PIXEL_TOLERANCE = 30;
    public static int MATCHING_PERCENT = 75;

    /**
     * Only 1 means similar; every other value is treated as exact in sizeInString and the adapter.
     */
    private static int tabSelected = 0;
    /**
     * Start as empty lists, so readers get a list before any scan; the setters replace the
     * reference, and the delete task tells the tabs apart by comparing against this reference.
     */
    private static List<IndividualGroupData> groupOfDuplicatesExact = new ArrayList<>();
    private static List<IndividualGroupData> groupOfDuplicatesSimilar = new ArrayList<>();
    private static int totalDuplicatesExact, totalDuplicatesSimilar;
    /**
     * Empty until a scan or a deletion stores a formatted size.
     */
    private static String memoryRegainedExact = "", memoryRegainedSimilar = "";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ImageLoader getImageLoadingInstance() {
        return ImageLoader.getInstance();
    }

    /**
     * A new options object on each call: images are cached in memory, EXIF orientation is
     * honoured, and RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Initialises the loader only once, with three worker threads and the application context, so
     * later calls with any context do nothing.
     */
    public static void configureImageLoader(ImageLoader imageLoader, Context context) {
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .build());
        }
    }

    public static String getSortBy(Context context) {
        return prefs(context).getString("sort_by", DATE_UP);
    }

    public static void setSortBy(Context context, String sortBy) {
        prefs(context).edit().putString("sort_by", sortBy).apply();
    }

    public static String getLastSortBy(Context context) {
        return prefs(context).getString("last_sort_by", DATE_UP);
    }

    public static void setLastSortBy(Context context, String sortBy) {
        prefs(context).edit().putString("last_sort_by", sortBy).apply();
    }

    public static List<IndividualGroupData> getGroupOfDuplicatesExact() {
        return groupOfDuplicatesExact;
    }

    public static void setGroupOfDuplicatesExact(List<IndividualGroupData> groups) {
        groupOfDuplicatesExact = groups;
    }

    public static List<IndividualGroupData> getGroupOfDuplicatesSimilar() {
        return groupOfDuplicatesSimilar;
    }

    public static void setGroupOfDuplicatesSimilar(List<IndividualGroupData> groups) {
        groupOfDuplicatesSimilar = groups;
    }

    /** A step from 0 to 10, shown as ten times the step in percent; 5 by default. */
    public static int getCurrentMatchingLevel(Context context) {
        // Defaults to 5, the level that matches the initial tolerance 30 and percent 75.
        return prefs(context).getInt("matching_level", 5);
    }

    public static void setCurrentMatchingLevel(Context context, int level) {
        prefs(context).edit().putInt("matching_level", level).apply();
    }

    /**
     * A higher level is stricter: level 0 allows 55 per channel and needs 50% of the pixels, level
     * 5 allows 30 and needs 75%, level 10 allows 5 and needs every pixel.
     */
    public static void setCorrespondingValueForMatchingLevels(int level) {
        // Level 3 gives tolerance 40 and 65%. Levels are not clamped: 11 gives tolerance 0 and
        // 105%, which no pair of photos can reach.
        PIXEL_TOLERANCE = (11 - level) * 5;
        MATCHING_PERCENT = 50 + level * 5;
    }

    public static int getNotificationLimit(Context context) {
        // Defaults to 3 when nothing is stored.
        return prefs(context).getInt("notification_limit", 3);
    }

    public static void setNotificationLimit(Context context, int limit) {
        prefs(context).edit().putInt("notification_limit", limit).apply();
    }

    public static void setNotifyDupesFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("notify_dupes", flag).apply();
    }

    /**
     * Stored in preferences, so the value outlives the process; the search loops read it before
     * each file.
     */
    public static void setCancelFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("cancel_scan", flag).apply();
    }

    /**
     * False when never set.
     */
    public static boolean getCancelFlag(Context context) {
        return prefs(context).getBoolean("cancel_scan", false);
    }

    public static int getTotalDuplicatesExact() {
        return totalDuplicatesExact;
    }

    public static int getTotalDuplicatesSimilar() {
        return totalDuplicatesSimilar;
    }

    public static void setTotalDuplicatesExact(int total) {
        totalDuplicatesExact = total;
    }

    public static void setTotalDuplicatesSimilar(int total) {
        totalDuplicatesSimilar = total;
    }

    public static String getMemoryRegainedExact() {
        return memoryRegainedExact;
    }

    public static String getMemoryRegainedSimilar() {
        return memoryRegainedSimilar;
    }

    public static void setMemoryRegainedExact(String memory) {
        memoryRegainedExact = memory;
    }

    public static void setMemoryRegainedSimilar(String memory) {
        memoryRegainedSimilar = memory;
    }

    /** The marked size of the selected tab as text. */
    public static String sizeInString() {
        // Tab 1 formats the similar total, and any other tab the exact one.
        return getStringSizeLengthFile(getTabSelected() == 1 ? size_Of_File_Similar : size_Of_File_Exact);
    }

    /**
     * The add and sub methods change the totals without bounds checks; callers keep them paired
     * with list changes.
     */
    public static void addSizeExact(long size) {
        size_Of_File_Exact += size;
    }

    public static void addSizeSimilar(long size) {
        size_Of_File_Similar += size;
    }

    public static void subSizeExact(long size) {
        size_Of_File_Exact -= size;
    }

    public static void subSizeSimilar(long size) {
        size_Of_File_Similar -= size;
    }

    /** The gallery lists' size text: "0.50 Kb", "5.00 Mb", "" from 1024^4 up. */
    public static String getStringSizeLengthFile(long size) {
        return GridViewLowResAdapter.getStringSizeLengthFile(size);
    }

    public static int getTabSelected() {
        return tabSelected;
    }

    public static void setTabSelected(int tab) {
        tabSelected = tab;
    }

    /**
     * Stores the granted tree URI as text; the getter returns null when none was stored.
     */
    public static void setStorageAccessFrameWorkURIPermission(Context context, String uri) {
        prefs(context).edit().putString("saf_tree_uri", uri).apply();
    }

    public static String getStorageAccessFrameWorkURIPermission(Context context) {
        return prefs(context).getString("saf_tree_uri", null);
    }

    /**
     * Collections.sort is stable, so items with equal keys keep their order. Because markGroup and
     * sizeOfDuplicates both treat index 0 as the copy kept, the chosen sort decides which photo is
     * kept: ascending dates keep the oldest.
     */
    public static void sortByDateAscending(List<ImageItem> items) {
        Collections.sort(items, new Comparator<ImageItem>() {
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(a.getDateAndTime(), b.getDateAndTime());
            }
        });
    }

    /**
     * Newest first, so the newest photo becomes index 0.
     */
    public static void sortByDateDescending(List<ImageItem> items) {
        Collections.sort(items, new Comparator<ImageItem>() {
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(b.getDateAndTime(), a.getDateAndTime());
            }
        });
    }

    /**
     * Smallest first, so the smallest file stays at index 0.
     */
    public static void sortBySizeAscending(List<ImageItem> items) {
        Collections.sort(items, new Comparator<ImageItem>() {
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(a.getSizeOfTheFile(), b.getSizeOfTheFile());
            }
        });
    }

    /**
     * Largest first, so the largest file stays at index 0.
     */
    public static void sortBySizeDescending(List<ImageItem> items) {
        Collections.sort(items, new Comparator<ImageItem>() {
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(b.getSizeOfTheFile(), a.getSizeOfTheFile());
            }
        });
    }
}
