/*
 * Callback that delivers a result as an untyped activity and data object, a permission flag and a
 * message string.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers;

public interface IDeletionPermissionListener {
    void deletionResponseLister(Object activity, boolean appPermission,
                         String message, Object data);
}
