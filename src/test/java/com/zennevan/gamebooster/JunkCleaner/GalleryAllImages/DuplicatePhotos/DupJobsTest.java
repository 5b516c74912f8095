package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DupJobsTest extends DupBase {

    static List<String> paths(IndividualGroupData group) {
        List<String> paths = new ArrayList<>();
        for (ImageItem item : group.getIndividualGrpOfDupes()) paths.add(new java.io.File(item.getImage()).getName());
        java.util.Collections.sort(paths);
        return paths;
    }

    @Test
    public void scanFindsExactAndSimilarGroupsAndOpensTheTabs() throws Exception {
        list(a, aCopy, aSmall, aBright, b);
        ScanPhotosActivity scan = scan();

        assertEquals("5", ((TextView) scan.findViewById(R.id.scan_txt_photonumber)).getText().toString());
        assertStarted(scan, ShowDuplicatesActivity.class);
        List<IndividualGroupData> exact = AppVarAndFunctions.getGroupOfDuplicatesExact();
        assertEquals(1, exact.size());
        assertEquals(List.of("a.png", "a_copy.png"), paths(exact.get(0)));
        assertEquals(1, AppVarAndFunctions.getTotalDuplicatesExact());
        assertEquals(AppVarAndFunctions.getStringSizeLengthFile(a.length()), AppVarAndFunctions.getMemoryRegainedExact());
        List<IndividualGroupData> similar = AppVarAndFunctions.getGroupOfDuplicatesSimilar();
        assertEquals(1, similar.size());
        assertEquals(List.of("a.png", "a_bright.png", "a_small.png"), paths(similar.get(0)));
        assertEquals(2, AppVarAndFunctions.getTotalDuplicatesSimilar());
    }
}
