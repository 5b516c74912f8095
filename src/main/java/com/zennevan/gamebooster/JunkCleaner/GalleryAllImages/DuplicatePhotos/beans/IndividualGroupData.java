/*
 * Mutable holder for one group of ImageItem entries, plus an int tag and a checkbox flag; getters
 * and setters read and write the fields directly, with no copying or checks.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans;

import java.util.List;

public class IndividualGroupData {

    /**
     * Null until setIndividualGrpOfDupes is called.
     */
    private List<ImageItem> individualGrpOfDupes;

    private int groupTag;

    /**
     * Starts as false until set.
     */
    private boolean groupSetCheckBox;

    public boolean isGroupSetCheckBox() {
        return groupSetCheckBox;
    }

    public void setGroupSetCheckBox(boolean groupSetCheckBox) {
        this.groupSetCheckBox = groupSetCheckBox;
    }

    public int getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(int groupTag) {
        this.groupTag = groupTag;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this group's contents.
     */
    public List<ImageItem> getIndividualGrpOfDupes() {
        return individualGrpOfDupes;
    }

    public void setIndividualGrpOfDupes(List<ImageItem> individualGrpOfDupes) {
        this.individualGrpOfDupes = individualGrpOfDupes;
    }
}
