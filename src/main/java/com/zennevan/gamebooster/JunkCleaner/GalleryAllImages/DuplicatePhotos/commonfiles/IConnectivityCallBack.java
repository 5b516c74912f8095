/*
 * Receives a boolean connection result plus an untyped object, which CheckConnectivity fills with
 * a message string.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles;

public interface IConnectivityCallBack {
    void connectionCallBack(Boolean isConnected, Object object);
}
