/*
 * Builds one 256-sample colour fingerprint per distinct file content, then groups greedily. Each
 * sample not yet grouped seeds a group and takes every later ungrouped sample that is similar to
 * the seed itself. Tolerance and percent are read from AppVarAndFunctions at grouping time, so
 * setCorrespondingValueForMatchingLevels has to run before the scan for the chosen level to apply.
 * Results, flags and listener calls follow the exact search's pattern and write the similar
 * fields.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.SearchListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.RGBValueAndPath;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.files.DeleteSingleImageFile;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.pixelsearch.RgbObj;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds look-alike photos among those the MediaStore lists: each photo is shrunk to a 16 x 16 grid
 * of pixel colours, and two photos are similar when enough of those pixels lie within the
 * tolerance the matching level sets. Byte-identical copies are left to the exact search, so each
 * set of identical files takes part once.
 */
public class SearchSimilarDuplicatesTask extends AsyncTask<Void, String, List<IndividualGroupData>> {

    /**
     * 16 x 16 gives 256 samples per photo.
     */
    private static final int GRID = 16;

    Activity activity;
    Context context;
    SearchListener searchListener;

    public SearchSimilarDuplicatesTask(Activity activity, Context context, SearchListener searchListener) {
        this.activity = activity;
        this.context = context;
        this.searchListener = searchListener;
        AppVarAndFunctions.SCANNING_FLAG_SIMILAR = true;
    }

    public void stopSimilarAsync() {
        AppVarAndFunctions.setCancelFlag(context, true);
        cancel(true);
    }

    @Override
    protected List<IndividualGroupData> doInBackground(Void... voids) {
        publishProgress("sorting", "Looking for similar photos...");
        // Checksums already seen; a file whose checksum is already here is skipped.
        Set<String> checksums = new HashSet<>();
        List<RGBValueAndPath> samples = new ArrayList<>();
        for (String path : SearchExactDuplicatesTask.getImagePaths(context)) {
            if (isCancelled() || AppVarAndFunctions.getCancelFlag(context)) return null;
            File file = new File(path);
            // The checksum is added before the bitmap is loaded. A file whose hash fails maps to
            // the text "null", so after the first such file any later unreadable one is skipped.
            if (!file.isFile() || !checksums.add(String.valueOf(SearchExactDuplicatesTask.md5(file)))) continue;
            // The bitmap is asked for at 64 x 64, then scaled with filtering to exactly 16 x 16,
            // ignoring aspect ratio.
            Bitmap bitmap = BitmapLoader.loadBitmap(path, GRID * 4, GRID * 4);
            // Files that cannot be decoded add no sample.
            if (bitmap == null) continue;
            Bitmap grid = Bitmap.createScaledBitmap(bitmap, GRID, GRID, true);
            List<RgbObj> pixels = new ArrayList<>();
            // Row-major order gives index y * 16 + x the same place in every sample, which
            // isSimilar relies on.
            for (int y = 0; y < GRID; y++) {
                for (int x = 0; x < GRID; x++) {
                    int colour = grid.getPixel(x, y);
                    pixels.add(new RgbObj(Color.red(colour), Color.green(colour), Color.blue(colour)));
                }
            }
            RGBValueAndPath bean = new RGBValueAndPath();
            bean.setListOfPixelsRgbValue(pixels);
            bean.setFilePath(path);
            bean.setImageResolution(SearchExactDuplicatesTask.getResolution(path));
            bean.setDateAndTime(file.lastModified());
            samples.add(bean);
        }
        publishProgress("sorting", "Grouping similar photos...");
        // Read once, so a level change during the scan does not alter this run.
        int tolerance = AppVarAndFunctions.PIXEL_TOLERANCE;
        int percent = AppVarAndFunctions.MATCHING_PERCENT;
        // Marks samples already taken by an earlier seed, so each sample ends up in at most one
        // group.
        boolean[] grouped = new boolean[samples.size()];
        List<IndividualGroupData> groups = new ArrayList<>();
        for (int i = 0; i < samples.size(); i++) {
            if (grouped[i]) continue;
            List<ImageItem> items = new ArrayList<>();
            items.add(toItem(samples.get(i)));
            // Matching is against the seed only, not transitive: if A is like B and B is like C
            // but A is not like C, A and B form a group and C can seed its own.
            for (int j = i + 1; j < samples.size(); j++) {
                // Only the task's cancelled state is checked in the pairwise loop; the preference
                // flag is checked only while sampling.
                if (isCancelled()) return null;
                if (!grouped[j] && isSimilar(samples.get(i), samples.get(j), tolerance, percent)) {
                    grouped[j] = true;
                    items.add(toItem(samples.get(j)));
                }
            }
            if (items.size() > 1) groups.add(SearchExactDuplicatesTask.newGroup(items, groups.size()));
        }
        return groups;
    }

    /**
     * Counts positions whose colours are within the tolerance, then compares in integers to avoid
     * division. With 256 samples and 75%, it needs matched * 100 >= 19,200, i.e. 192 matching
     * pixels.
     */
    private static boolean isSimilar(RGBValueAndPath a, RGBValueAndPath b, int tolerance, int percent) {
        List<RgbObj> pa = a.getListOfPixelsRgbValue(), pb = b.getListOfPixelsRgbValue();
        int matched = 0;
        for (int k = 0; k < pa.size(); k++) {
            if (pa.get(k).isCloseTo(pb.get(k), tolerance)) matched++;
        }
        return matched * 100 >= percent * pa.size();
    }

    /**
     * The file size is read when the group is built.
     */
    private static ImageItem toItem(RGBValueAndPath bean) {
        return new ImageItem(bean.getFilePath(), bean.getImageResolution(), bean.getDateAndTime(),
                new File(bean.getFilePath()).length());
    }

    @Override
    protected void onProgressUpdate(String... values) {
        searchListener.updateUi(values);
    }

    @Override
    protected void onPostExecute(List<IndividualGroupData> groups) {
        AppVarAndFunctions.SCANNING_FLAG_SIMILAR = false;
        // Null means the scan was stopped, and the earlier similar results are kept.
        if (groups == null) return;
        AppVarAndFunctions.setGroupOfDuplicatesSimilar(groups);
        AppVarAndFunctions.setTotalDuplicatesSimilar(DeleteSingleImageFile.countDuplicates(groups));
        AppVarAndFunctions.setMemoryRegainedSimilar(AppVarAndFunctions.getStringSizeLengthFile(
                SearchExactDuplicatesTask.sizeOfDuplicates(groups)));
        searchListener.checkSearchFinish();
    }

    @Override
    protected void onCancelled() {
        AppVarAndFunctions.SCANNING_FLAG_SIMILAR = false;
    }
}
