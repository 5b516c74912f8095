package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class GeneralUsed {

    public static void logmsg(String msg) {
        Log.d("DuplicatePhotos", msg);
    }

    public static void showmsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when folderName is the root folder of a removable storage volume (an SD card),
     * such as "1A2B-3C4D" for /storage/1A2B-3C4D.
     */
    public static boolean isSelectedStorageAccessFrameWorkPathIsProper(Context context, String folderName) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) continue;
            String path = dirs[i].getAbsolutePath();
            int cut = path.indexOf("/Android/");
            String root = new File(cut > 0 ? path.substring(0, cut) : path).getName();
            if (root.equals(folderName)) return true;
        }
        return false;
    }
}
