/*
 * Scans the photo paths from the MediaStore, hashes each existing file and keeps checksums shared
 * by two or more files as groups. The constructor raises the exact-scan flag, and onPostExecute or
 * onCancelled lowers it. A finished scan replaces the exact groups, count and memory text in
 * AppVarAndFunctions, then tells the listener. Stopping sets both a preference flag and the task's
 * cancelled state, and the loop checks both before each file. The path, hash, resolution, grouping
 * and size helpers are package-static so the similar search reuses them.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.SearchListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.MD5ChecksumImagePath;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.files.DeleteSingleImageFile;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.BitmapLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds byte-identical photos among those the MediaStore lists, by MD5 checksum.
 */
public class SearchExactDuplicatesTask extends AsyncTask<Void, String, List<IndividualGroupData>> {

    Activity activity;
    Context context;
    SearchListener searchListener;

    public SearchExactDuplicatesTask(Activity activity, Context context, SearchListener searchListener) {
        this.activity = activity;
        this.context = context;
        this.searchListener = searchListener;
        // Raised at construction, so the flag is already true before execute is called.
        AppVarAndFunctions.SCANNING_FLAG_EXACT = true;
    }

    public void stopExactAsync() {
        // The preference flag lives outside this task and is read by the scan loop, and the
        // similar search reads it too.
        AppVarAndFunctions.setCancelFlag(context, true);
        cancel(true);
    }

    @Override
    protected List<IndividualGroupData> doInBackground(Void... voids) {
        List<MD5ChecksumImagePath> checksums = new ArrayList<>();
        for (String path : getImagePaths(context)) {
            // If only the preference flag is set, the task is not cancelled, so onPostExecute
            // receives null, lowers the flag and keeps the previous results.
            if (isCancelled() || AppVarAndFunctions.getCancelFlag(context)) return null;
            File file = new File(path);
            // Paths the MediaStore lists but which no longer exist as regular files are skipped
            // and not counted.
            if (!file.isFile()) continue;
            MD5ChecksumImagePath bean = new MD5ChecksumImagePath();
            bean.setMd5Checksum(md5(file));
            bean.setFilePath(path);
            bean.setImageResolution(getResolution(path));
            bean.setDateAndTime(file.lastModified());
            // A file that cannot be read has a null checksum and is dropped, though it is still
            // counted in the progress.
            if (bean.getMd5Checksum() != null) checksums.add(bean);
            // The shared counter goes up once per existing file and is sent with the "scanning"
            // tag.
            publishProgress("scanning", String.valueOf(++AppVarAndFunctions.index));
        }
        publishProgress("sorting", "Grouping exact duplicates...");
        // LinkedHashMap keeps groups in the order each checksum first appears, and the files in
        // each group in scan order.
        Map<String, List<ImageItem>> byChecksum = new LinkedHashMap<>();
        for (MD5ChecksumImagePath bean : checksums) {
            List<ImageItem> items = byChecksum.get(bean.getMd5Checksum());
            // The assignment inside the call creates the list, stores it and keeps it in items for
            // the add below.
            if (items == null) byChecksum.put(bean.getMd5Checksum(), items = new ArrayList<>());
            items.add(new ImageItem(bean.getFilePath(), bean.getImageResolution(), bean.getDateAndTime(),
                    new File(bean.getFilePath()).length()));
        }
        List<IndividualGroupData> groups = new ArrayList<>();
        for (List<ImageItem> items : byChecksum.values()) {
            // Checksums held by a single file are dropped. The tag is the group's index, so the
            // first group kept gets 0, the next 1, and so on.
            if (items.size() > 1) groups.add(newGroup(items, groups.size()));
        }
        return groups;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the UI thread, so the listener may touch views.
        searchListener.updateUi(values);
    }

    @Override
    protected void onPostExecute(List<IndividualGroupData> groups) {
        AppVarAndFunctions.SCANNING_FLAG_EXACT = false;
        // A null result means the scan was stopped; the earlier exact results stay as they were.
        if (groups == null) return;
        AppVarAndFunctions.setGroupOfDuplicatesExact(groups);
        AppVarAndFunctions.setTotalDuplicatesExact(DeleteSingleImageFile.countDuplicates(groups));
        AppVarAndFunctions.setMemoryRegainedExact(AppVarAndFunctions.getStringSizeLengthFile(sizeOfDuplicates(groups)));
        searchListener.checkSearchFinish();
    }

    @Override
    protected void onCancelled() {
        AppVarAndFunctions.SCANNING_FLAG_EXACT = false;
    }

    /** The file paths of the photos the MediaStore lists. */
    static List<String> getImagePaths(Context context) {
        List<String> paths = new ArrayList<>();
        // Only the file path column is asked for, with no filter and the provider's default order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows with no path are skipped.
                if (cursor.getString(0) != null) paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    /** "width x height" of the picture, read from its header. */
    static String getResolution(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapLoader.decode(path, options);
        return options.outWidth + " x " + options.outHeight;
    }

    /**
     * Reads the file in 8 KB chunks and returns the digest as 32 lowercase hex characters, two per
     * byte, e.g. byte -1 becomes "ff"; on any read error it returns null.
     */
    static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) digest.update(buffer, 0, read);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Shared by both searches, so exact and similar groups are built the same way.
     */
    static IndividualGroupData newGroup(List<ImageItem> items, int tag) {
        IndividualGroupData group = new IndividualGroupData();
        group.setIndividualGrpOfDupes(items);
        group.setGroupTag(tag);
        return group;
    }

    /** The size of every photo but the first of each group: what deleting the copies would free. */
    static long sizeOfDuplicates(List<IndividualGroupData> groups) {
        // Everything after index 0 counts. For sizes 3 MB, 2 MB and 2 MB this gives 4 MB, so the
        // order inside a group decides which size is left out.
        long size = 0;
        for (IndividualGroupData group : groups) {
            List<ImageItem> items = group.getIndividualGrpOfDupes();
            for (int i = 1; i < items.size(); i++) size += items.get(i).getSizeOfTheFile();
        }
        return size;
    }
}
