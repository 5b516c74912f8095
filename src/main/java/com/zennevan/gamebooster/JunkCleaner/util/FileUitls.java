/*
 * File-system helpers that report results as int codes. Creating a file or folder gives 1 on
 * success, 0 on failure and -1 when the path already exists; deleting gives 0 on success and -1
 * otherwise. Each two-argument overload joins its parts with "/" and delegates to the one-path
 * form.
 */
package com.zennevan.gamebooster.JunkCleaner.util;

import java.io.File;
import java.io.IOException;

public class FileUitls {

	 
	public static int createFile(String dir, String fileName) {
		return createFile(dir + "/" + fileName);
	}
	

    public static int createFile(String fileUrl) {

        File file = new File(fileUrl);
        if (file.exists()) {
            return -1;
        } else {
            try {
                // An IOException from createNewFile is printed and falls through to the final
                // return 0.
                return file.createNewFile() ? 1 : 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

  
    public static int createFolder(String dir, String folder) {
        return createFolder(dir + "/" + folder);
    }

    public static int createFolder(String folder) {

        File file = new File(folder);
        if (file.exists()) {
            return -1;
        } else {
            // mkdir creates only the last path level, so a missing parent folder gives 0.
            return file.mkdir() ? 1 : 0;
        }
    }

    public static int deleteFile(String dir, String fileName) {

        return deleteFile(dir + "/" + fileName);
    }

 
    /**
     * Directories are emptied depth-first before being deleted, because File.delete cannot remove
     * a non-empty directory. The children's results are ignored; the return value says only
     * whether this path itself was removed.
     */
    public static int deleteFile(String url) {

        File file = new File(url);
        if (file.exists() && file.isFile() && file.canWrite()) {
            return file.delete() ? 0 : -1;
        } else if (file.exists() && file.isDirectory() && file.canRead()) {
            String[] files = file.list();
            if (files != null && files.length == 0) {
                return file.delete() ? 0 : -1;
            } else if (files != null && files.length > 0) {
                for (String string : files) {
                    deleteFile(url + "/" + string);
                }
                if (file.exists() && file.delete())
                    return 0;
            }
        } else if (file.exists() && !file.delete()) {

        }
        return -1;
    }


}
