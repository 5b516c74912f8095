/*
 * Runs in two phases that share the deleted list. doInBackground deletes each file through
 * DeleteSingleImageFile and records only the successes. onPostExecute, on the UI thread, removes
 * those items from the groups, recounts them and stores the memory text for the tab the groups
 * belong to. It then replaces the tab's list adapter and opens the dialog. The same groups list is
 * passed on to the new adapter, so the pruned groups are what the list shows.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.FragmentExactPhotos;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.FragmentSimilarPhotos;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.adapters.IndividualGroupAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.MarkedListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.files.DeleteSingleImageFile;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the marked files in the background, then (on the UI thread) takes them out of the
 * groups, updates the tab's totals and list and shows the memory recovered.
 */
public class DeleteSelectedFilesTask extends AsyncTask<Void, Void, Long> {

    Context context;
    Activity activity;
    String alertMessage;
    List<ImageItem> files;
    List<IndividualGroupData> groups;
    MarkedListener markedListener;
    /**
     * Written only in doInBackground and read only in onPostExecute; AsyncTask runs these in that
     * order, so the writes are visible when the list is read.
     */
    List<ImageItem> deleted = new ArrayList<>();

    public DeleteSelectedFilesTask(Context context, Activity activity, String alertMessage, List<ImageItem> files,
                                   List<IndividualGroupData> groups, MarkedListener markedListener) {
        this.context = context;
        this.activity = activity;
        this.alertMessage = alertMessage;
        this.files = files;
        this.groups = groups;
        this.markedListener = markedListener;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        long recovered = 0;
        // Loops over a copy, so any change made to files while the loop runs does not disturb the
        // iteration.
        for (ImageItem item : new ArrayList<>(files)) {
            // Only successful deletions are recorded and counted. With three 2 MB files where one
            // deletion fails, 4 MB is reported and the failed item stays in its group.
            if (DeleteSingleImageFile.deleteFile(context, item)) {
                deleted.add(item);
                recovered += item.getSizeOfTheFile();
            }
        }
        return recovered;
    }

    @Override
    protected void onPostExecute(Long recovered) {
        for (ImageItem item : deleted) {
            DeleteSingleImageFile.removeFromGroups(groups, item);
        }
        String memory = AppVarAndFunctions.getStringSizeLengthFile(recovered);
        RecyclerView list;
        // This is a reference comparison: any list that is not the very object held as the exact
        // groups is handled as similar.
        if (groups == AppVarAndFunctions.getGroupOfDuplicatesExact()) {
            AppVarAndFunctions.setTotalDuplicatesExact(DeleteSingleImageFile.countDuplicates(groups));
            AppVarAndFunctions.setMemoryRegainedExact(memory);
            list = FragmentExactPhotos.recyler_exact_photos;
        } else {
            AppVarAndFunctions.setTotalDuplicatesSimilar(DeleteSingleImageFile.countDuplicates(groups));
            AppVarAndFunctions.setMemoryRegainedSimilar(memory);
            list = FragmentSimilarPhotos.recyler_similar_photos;
        }
        // The fragment's static list may hold nothing, and then only the shared totals and the
        // dialog are updated.
        if (list != null) {
            list.setAdapter(new IndividualGroupAdapter(context, activity, groups, markedListener,
                    AppVarAndFunctions.getImageLoadingInstance(), AppVarAndFunctions.getOptions()));
        }
        // Bytes are turned into megabytes as a fraction, e.g. 3,145,728 gives 3.0.
        new MaterialDialog(context, activity).MemoryRecoveredInfoDialog(alertMessage, "Memory recovered: " + memory,
                "", recovered / (1024.0 * 1024.0), markedListener);
    }
}
