/*
 * Binds each duplicate group to a row whose GridView gets a fresh GridViewAdapter over the group's
 * photos, handed the row's check box. Group ticks go through markGroup, which keeps each photo's
 * mark flag, the tab's shared marked list and its byte total in AppVarAndFunctions in step. It
 * then tells the MarkedListener so the screen can refresh its counts. The selected tab decides
 * whether the exact or the similar list and total are changed.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.MarkedListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per duplicate group: the group check box and a grid of the group's photos. Ticking the
 * group marks every photo but the first, so one copy is always kept; unticking unmarks them.
 */
public class IndividualGroupAdapter extends RecyclerView.Adapter<IndividualGroupAdapter.GroupHolder> {

    /**
     * Used only to work out how many grid rows a group's photos need.
     */
    private static final int COLUMNS = 3;

    Context mContext;
    Activity mActivity;
    List<IndividualGroupData> groups;
    MarkedListener markedListener;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public IndividualGroupAdapter(Context mContext, Activity mActivity, List<IndividualGroupData> groups,
                                  MarkedListener markedListener, ImageLoader imageLoader, DisplayImageOptions options) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.groups = groups;
        this.markedListener = markedListener;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        GridView gridView;

        GroupHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.dup_group_checkbox);
            gridView = v.findViewById(R.id.dup_group_grid);
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dup_group_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        final IndividualGroupData group = groups.get(position);
        // The tag is rewritten to the current position on every bind, so it follows the list's
        // present order after groups are removed.
        group.setGroupTag(position);
        List<ImageItem> images = group.getIndividualGrpOfDupes();
        holder.checkBox.setText("Set " + (position + 1) + " (" + images.size() + " photos)");
        holder.checkBox.setChecked(group.isGroupSetCheckBox());
        // A new grid adapter is built on every bind, so a recycled row never keeps the previous
        // group's photos.
        final GridViewAdapter gridAdapter = new GridViewAdapter(position, groups, markedListener, mContext, mActivity,
                images, holder.checkBox, imageLoader, options);
        holder.gridView.setAdapter(gridAdapter);
        // The grid sits in a scrolling list, so it is given the full height of its rows.
        int rows = (images.size() + COLUMNS - 1) / COLUMNS;
        // Ceiling division: 7 photos give (7 + 2) / 3 = 3 rows, 6 give 2, and an empty group gives
        // height 0.
        holder.gridView.getLayoutParams().height =
                rows * holder.gridView.getResources().getDimensionPixelSize(R.dimen.dup_grid_row_height);
        // The check box has already toggled when onClick runs, so isChecked is the new state.
        // Refreshing the grid redraws each photo's own box from the flags markGroup just set.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markGroup(group, holder.checkBox.isChecked());
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets every photo's flag to flag && index > 0, and touches the list and total only where a
     * flag changes. Ticking a group of 3 with nothing marked adds photos 1 and 2 and both sizes.
     * Ticking again adds nothing. Unticking also unmarks photo 0 if it had been marked on its own.
     */
    private void markGroup(IndividualGroupData group, boolean flag) {
        // Tab 1 is the similar tab; any other value is treated as exact.
        boolean similar = AppVarAndFunctions.getTabSelected() == 1;
        List<ImageItem> marked = similar ? AppVarAndFunctions.file_To_Be_Deleted_Similar : AppVarAndFunctions.file_To_Be_Deleted_Exact;
        List<ImageItem> images = group.getIndividualGrpOfDupes();
        for (int i = 0; i < images.size(); i++) {
            ImageItem item = images.get(i);
            boolean mark = flag && i > 0;
            // Adding only on a change from unmarked keeps each photo in the list once and counts
            // its size once.
            if (mark && !item.isImageCheckBox()) {
                marked.add(item);
                if (similar) AppVarAndFunctions.addSizeSimilar(item.getSizeOfTheFile());
                else AppVarAndFunctions.addSizeExact(item.getSizeOfTheFile());
            } else if (!mark && item.isImageCheckBox()) {
                // ImageItem defines no equals, so this removes the very object that was added, not
                // another item with the same path.
                marked.remove(item);
                if (similar) AppVarAndFunctions.subSizeSimilar(item.getSizeOfTheFile());
                else AppVarAndFunctions.subSizeExact(item.getSizeOfTheFile());
            }
            // The flag is written last because both tests above need its old value.
            item.setImageCheckBox(mark);
        }
        // Stored so that the next bind restores the group box through setChecked.
        group.setGroupSetCheckBox(flag);
        // Called after the totals change, so the listener reads the updated values.
        if (similar) markedListener.updateMarkedSimilar();
        else markedListener.updateMarkedExact();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
