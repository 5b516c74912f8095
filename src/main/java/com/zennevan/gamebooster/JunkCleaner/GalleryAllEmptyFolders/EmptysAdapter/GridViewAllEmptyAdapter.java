/*
 * Backs a grid of file paths with one cell per path, showing the text after the last slash, the
 * file's size read from disk, a fixed folder image and a checkbox. Checked state is kept in a
 * SparseBooleanArray keyed by list position. select_All, removeSelection and the shared checkbox
 * listener write to it, and getCheckedItems reads it back in list order. Every checkbox change
 * calls showSelectButton on the context, so the context passed in must be a
 * GalleryAllEmptyFoldersActivity. Because keys are positions, the selection matches the data only
 * while imageUrls keeps the same order and length.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders.EmptysAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllEmptyFolders.GalleryAllEmptyFoldersActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewAllEmptyAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> imageUrls;
    /**
     * Maps each position to its checked state; a key that was never put reads as false, so
     * untouched positions count as unchecked.
     */
    public SparseBooleanArray mSparseBooleanArray;
    boolean checked_All;
    private DisplayImageOptions options;
    private boolean isCustomGalleryActivity;

    String img_url;

    public GridViewAllEmptyAdapter(Context context, ArrayList<String> imageUrlArray, boolean isCustomGalleryActivity) {
        this.imageUrls = imageUrlArray;
        this.context = context;
        this.isCustomGalleryActivity = isCustomGalleryActivity;
        mSparseBooleanArray = new SparseBooleanArray();

        // Image-loader settings: cache in memory and on disk, clear the view before each load,
        // follow EXIF orientation, and decode as RGB_565, which uses 2 bytes per pixel instead of
        // 4.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Swaps in a new empty map rather than clearing the old one, then redraws so every visible box
     * is unchecked.
     */
    public void removeSelection() {
        checked_All = false;
        mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Marks positions 0 to size-1, so a list of 4 paths puts keys 0, 1, 2 and 3. Paths added later
     * are not covered.
     */
    public void select_All(){
        checked_All = true;
        for(int i=0;i<imageUrls.size();i++) {
            mSparseBooleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks positions in list order and keeps those whose key reads true. With 3 paths and
     * positions 0 and 2 checked, it returns [path0, path2].
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

        for(int i=0;i<imageUrls.size();i++) {
            if(mSparseBooleanArray.get(i)) {
                mTempArry.add(imageUrls .get(i));
            }
        }

        return mTempArry;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;

        if(convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_audioitem, null);

            mViewHolder = new ViewHolder();

            mViewHolder.mCheckBox = convertView.findViewById(R.id.selectCheckBox);
            mViewHolder.imageView = convertView.findViewById(R.id.galleryImageView);
            mViewHolder.txt_img_name = convertView.findViewById(R.id.txt_img_name);
            mViewHolder.txt_img_size = convertView.findViewById(R.id.txt_img_size);


            convertView.setTag(mViewHolder);

        } else {

            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String file_name = imageUrls.get(position);
        // Shows only the text after the last '/', so "/sdcard/A/B" shows "B". With no slash,
        // lastIndexOf gives -1 and the whole string is shown.
        mViewHolder.txt_img_name.setText(file_name.substring( file_name.lastIndexOf("/") + 1 ));

        File file = new File(imageUrls.get(position));
        // File.length() returns 0 for a path that does not exist, which displays as "0.00 Kb".
        long file_size =file.length();

        mViewHolder.txt_img_size.setText(getStringSizeLengthFile(file_size));

        // The checkbox is hidden only when the adapter is not in custom-gallery mode.
        if (!isCustomGalleryActivity)
            mViewHolder.mCheckBox.setVisibility(View.GONE);
        mViewHolder.imageView.setBackgroundResource(R.drawable.folder_e_img);

        // The box shows this cell's stored state. The tag is set before setChecked, so a listener
        // already on a recycled checkbox records this cell's position instead of the old one.
        mViewHolder.mCheckBox.setTag(position);
        mViewHolder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
        mViewHolder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);

        mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image only stores its path in img_url.
                img_url = imageUrls.get(position);

            }
        });


        return convertView;
    }
    /**
     * Picks the unit by comparing against 1024-based thresholds. 512 bytes gives "0.50 Kb", and
     * 1,572,864 bytes is 1.5 × 1,048,576, so it gives "1.50 Mb". Sizes of 1024 GiB or more fall
     * through and return an empty string.
     */
    public static String  getStringSizeLengthFile (long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeMb = 1024.0f * 1024.0f;
        float sizeGb = 1024.0f * 1024.0f * 1024.0f;
        float sizeTerra = 1024.0f * 1024.0f * 1024.0f * 1024.0f;

        if (size < sizeMb)
        { return df.format(size / 1024.0f) + " Kb"; }
        else if (size < sizeGb)
        { return df.format(size / sizeMb) + " Mb"; }
        else if (size < sizeTerra)
        { return df.format(size / sizeGb) + " Gb"; }

        return "";
    }

    /**
     * Holds the four child views of one cell, so getView can reach them without searching the view
     * tree again.
     */
    class ViewHolder{
        CheckBox mCheckBox;
        ImageView imageView;
        TextView txt_img_name;
        TextView txt_img_size;

    }

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Reads the position from the tag that getView set and stores the new state
                    // there. The cast to GalleryAllEmptyFoldersActivity throws if the adapter was
                    // built with any other context.
                    mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
                    ((GalleryAllEmptyFoldersActivity)context).showSelectButton();
                }
            };

}
