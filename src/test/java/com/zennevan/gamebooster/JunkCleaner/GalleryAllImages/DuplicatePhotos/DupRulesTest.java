/*
 * Screen-free checks of AppVarAndFunctions helpers. They cover the four in-place sorts on
 * ImageItem lists, the binary-unit size text, and the marked-size total shown for the selected
 * tab. They also check the stored-setting defaults and the pixel tolerance and matching percent
 * set for a given matching level.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DupRulesTest {

    /**
     * Concatenating getImage of each item turns single-letter names into an order string such as
     * "yzx".
     */
    static String order(List<ImageItem> items) {
        StringBuilder s = new StringBuilder();
        for (ImageItem item : items) s.append(item.getImage());
        return s.toString();
    }

    @Test
    public void theFourSortsOrderAGroupInPlaceByDateOrSize() {
        // The asserts show the third argument is the date key and the fourth the size. Date
        // ascending gives y(100), z(200), x(300), and size ascending gives z(10), x(20), y(30).
        List<ImageItem> items = new ArrayList<>(Arrays.asList(
                new ImageItem("x", "", 300, 20), new ImageItem("y", "", 100, 30), new ImageItem("z", "", 200, 10)));
        AppVarAndFunctions.sortByDateAscending(items);
        assertEquals("yzx", order(items));
        AppVarAndFunctions.sortByDateDescending(items);
        assertEquals("xzy", order(items));
        AppVarAndFunctions.sortBySizeAscending(items);
        assertEquals("zxy", order(items));
        AppVarAndFunctions.sortBySizeDescending(items);
        assertEquals("yxz", order(items));
    }

    @Test
    public void sizeTextUsesBinaryUnitsAndTheSelectedTabsMarkedSize() {
        // 512 / 1024 gives "0.50 Kb" and 1536 gives "1.50 Kb"; 5 MiB gives "5.00 Mb" and 3 GiB
        // gives "3.00 Gb", while 1 TiB gives an empty string.
        assertEquals("0.50 Kb", AppVarAndFunctions.getStringSizeLengthFile(512));
        assertEquals("1.50 Kb", AppVarAndFunctions.getStringSizeLengthFile(1536));
        assertEquals("5.00 Mb", AppVarAndFunctions.getStringSizeLengthFile(5L * 1024 * 1024));
        assertEquals("3.00 Gb", AppVarAndFunctions.getStringSizeLengthFile(3L * 1024 * 1024 * 1024));
        assertEquals("", AppVarAndFunctions.getStringSizeLengthFile(1024L * 1024 * 1024 * 1024));
        // The exact total is 3072 − 1024 = 2048, shown as "2.00 Kb" on tab 0; the similar total of
        // 1024 shows on tab 1. The tab is set back to 0 because it is static.
        AppVarAndFunctions.size_Of_File_Exact = 0;
        AppVarAndFunctions.size_Of_File_Similar = 0;
        AppVarAndFunctions.addSizeExact(3072);
        AppVarAndFunctions.subSizeExact(1024);
        AppVarAndFunctions.addSizeSimilar(1024);
        AppVarAndFunctions.setTabSelected(0);
        assertEquals("2.00 Kb", AppVarAndFunctions.sizeInString());
        AppVarAndFunctions.setTabSelected(1);
        assertEquals("1.00 Kb", AppVarAndFunctions.sizeInString());
        AppVarAndFunctions.setTabSelected(0);
    }

    @Test
    public void matchingLevelDefaultsAndTheValuesDerivedFromIt() {
        Context context = RuntimeEnvironment.getApplication();
        // These are the values read from a fresh application's settings: level 5, notification
        // limit 3, and sort DATE_UP.
        assertEquals(5, AppVarAndFunctions.getCurrentMatchingLevel(context));
        assertEquals(3, AppVarAndFunctions.getNotificationLimit(context));
        assertEquals(AppVarAndFunctions.DATE_UP, AppVarAndFunctions.getSortBy(context));
        // Each triple is level, tolerance, percent: level 0 gives 55 and 50, level 5 gives 30 and
        // 75, level 10 gives 5 and 100, so the tolerance at these points is 55 − 5 × level.
        int[][] expected = {{0, 55, 50}, {5, 30, 75}, {10, 5, 100}};
        for (int[] e : expected) {
            AppVarAndFunctions.setCorrespondingValueForMatchingLevels(e[0]);
            assertEquals(e[1], AppVarAndFunctions.PIXEL_TOLERANCE);
            assertEquals(e[2], AppVarAndFunctions.MATCHING_PERCENT);
        }
    }
}
