/*
 * Callback with separate exact and similar variants for three notifications: marked items changed,
 * a duplicate count, and an amount cleaned passed as an int.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers;

import java.io.Serializable;

/**
 * Extending Serializable lets an implementer be written with Java serialization, provided its own
 * fields are serializable too.
 */
public interface MarkedListener extends Serializable {
    public void updateMarkedExact();
    public void updateMarkedSimilar();
    public void updateDuplicateFoundExact(int dupeCount);
    public void updateDuplicateFoundSimilar(int dupeCount);
    public void photosCleanedExact(int ecleanedMemory);
    public void photosCleanedSimilar(int scleanedMemory);
}
