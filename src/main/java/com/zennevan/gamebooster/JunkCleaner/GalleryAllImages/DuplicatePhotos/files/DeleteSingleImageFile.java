package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.IDeletionPermissionListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the photo(s) chosen on the preview screen, takes them out of their groups and shows the
 * memory recovered. A photo on an SD card with no stored folder grant first opens the folder
 * picker; PreviewImageActivity calls deleteImage again once the grant is stored.
 */
public class DeleteSingleImageFile {

    Context mContext;
    Activity mActivity;

    public DeleteSingleImageFile(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    public void deleteImage(List<ImageItem> toDelete, List<IndividualGroupData> groups, IDeletionPermissionListener listener) {
        long recovered = 0;
        for (ImageItem item : new ArrayList<>(toDelete)) {
            if (!deleteFile(mContext, item)) {
                if (!isOnPrimaryStorage(item) && AppVarAndFunctions.getStorageAccessFrameWorkURIPermission(mContext) == null) {
                    mActivity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppVarAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                } else {
                    listener.deletionResponseLister(mActivity, false, "The photo could not be deleted.", item);
                }
                return;
            }
            recovered += item.getSizeOfTheFile();
            removeFromGroups(groups, item);
        }
        if (groups == AppVarAndFunctions.getGroupOfDuplicatesExact()) {
            AppVarAndFunctions.setTotalDuplicatesExact(countDuplicates(groups));
        } else {
            AppVarAndFunctions.setTotalDuplicatesSimilar(countDuplicates(groups));
        }
        new MaterialDialog(mContext, mActivity).MemoryRecoverInfoDialog("The photo has been deleted.",
                "Memory recovered: " + AppVarAndFunctions.getStringSizeLengthFile(recovered));
    }

    private static boolean isOnPrimaryStorage(ImageItem item) {
        return item.getImage().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Deletes the file directly, or through the stored SD card folder grant when that is refused,
     * and drops its MediaStore row. True when the file is gone.
     */
    public static boolean deleteFile(Context context, ImageItem item) {
        File file = new File(item.getImage());
        if (!file.delete() && file.exists()) {
            String treeUri = AppVarAndFunctions.getStorageAccessFrameWorkURIPermission(context);
            if (treeUri == null || isOnPrimaryStorage(item)) return false;
            DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
            // The path below the volume root, e.g. /storage/1A2B-3C4D/DCIM/a.jpg -> DCIM, a.jpg
            String[] parts = item.getImage().split("/");
            for (int i = 3; i < parts.length && document != null; i++) {
                document = document.findFile(parts[i]);
            }
            if (document == null || !document.delete()) return false;
        }
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{item.getImage()});
        return true;
    }

    /**
     * Removes the photo (matched by path, as the preview holds a copy) from its group, and drops
     * a group left with fewer than two photos.
     */
    public static void removeFromGroups(List<IndividualGroupData> groups, ImageItem item) {
        for (int g = groups.size() - 1; g >= 0; g--) {
            List<ImageItem> images = groups.get(g).getIndividualGrpOfDupes();
            for (int i = images.size() - 1; i >= 0; i--) {
                if (images.get(i).getImage().equals(item.getImage())) images.remove(i);
            }
            if (images.size() < 2) groups.remove(g);
        }
    }

    /** The copies beyond the first of each group. */
    public static int countDuplicates(List<IndividualGroupData> groups) {
        int total = 0;
        for (IndividualGroupData group : groups) total += group.getIndividualGrpOfDupes().size() - 1;
        return total;
    }
}
