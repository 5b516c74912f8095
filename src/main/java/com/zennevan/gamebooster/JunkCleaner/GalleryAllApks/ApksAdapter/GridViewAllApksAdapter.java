/*
 * Shows a grid of APK file paths, each row with the file name, its size from
 * getStringSizeLengthFile, a fixed APK icon and a checkbox. Tick state lives only in one
 * SparseBooleanArray keyed by list position. The checkbox listener writes to it and asks the
 * owning GalleryAllApksActivity to refresh its button. select_All and removeSelection rewrite the
 * whole array, and getCheckedItems turns it back into paths. Because getView reuses recycled rows,
 * every row's box is reset from that array.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.ApksAdapter;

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

import com.zennevan.gamebooster.JunkCleaner.GalleryAllApks.GalleryAllApksActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewAllApksAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> imageUrls;
    String img_url;
    boolean checked_All;
    private DisplayImageOptions options;
    /**
     * Maps position to ticked state. A position never stored reads as false. removeSelection
     * replaces the instance instead of clearing it.
     */
    public SparseBooleanArray mSparseBooleanArray;
    /**
     * One listener serves every row. It reads the position from the box's Integer tag. It also
     * casts context to GalleryAllApksActivity, so the adapter must be built with that activity or
     * each tick throws ClassCastException.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);

            ((GalleryAllApksActivity) context).showSelectButton();
        }
    };
    private boolean isCustomGalleryActivity;

    /**
     * Keeps the caller's list itself, not a copy, so edits to it show after notifyDataSetChanged.
     * The selection starts empty.
     */
    public GridViewAllApksAdapter(Context c, ArrayList<String> imagesArr, boolean isCustomGalleryActivity) {

        context = c;
        imageUrls = imagesArr;
        this.isCustomGalleryActivity = isCustomGalleryActivity;

        mSparseBooleanArray = new SparseBooleanArray();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void removeSelection() {
        checked_All = false;

        this.mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Records every position as checked, so getCheckedItems returns rows never drawn too, and
     * getView then draws every box checked.
     */
    public void select_All() {
        checked_All = true;
        for (int i = 0; i < imageUrls.size(); i++) {
            mSparseBooleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Positions missing from the array read as false, so only rows stored true (ticked, or by
     * select_All) are returned, in list order.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

        for (int i = 0; i < imageUrls.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mTempArry.add(imageUrls.get(i));
            }
        }

        return mTempArry;
    }

    public int getCount() {
        return imageUrls.size();
    }

    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    /**
     * The id is the position, so it only stays stable while the list order does.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed. The holder is stored as the
        // row's tag, so reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_audioitem, null);
            holder = new ViewHolder();

            holder.mCheckBox = convertView.findViewById(R.id.selectCheckBox);
            holder.imageView = convertView.findViewById(R.id.galleryImageView);

            holder.txt_img_name = convertView.findViewById(R.id.txt_img_name);
            holder.txt_img_size = convertView.findViewById(R.id.txt_img_size);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String filename = imageUrls.get(position);
        // Shows the text after the last slash, so "/sdcard/Download/game.apk" gives "game.apk".
        // With no slash, lastIndexOf returns -1 and the whole path is shown.
        holder.txt_img_name.setText(filename.substring(filename.lastIndexOf("/") + 1).toString());
        // File.length returns 0 for a missing file, which shows as "0.00 Kb".
        long size = new File(imageUrls.get(position)).length();
        String value = getStringSizeLengthFile(size);
        holder.txt_img_size.setText(value);


        if (!isCustomGalleryActivity) {
            holder.mCheckBox.setVisibility(View.GONE);
        }

        holder.imageView.setBackgroundResource(R.drawable.apk_img);

        // The box shows this row's stored state. The tag is set before setChecked, so any
        // listener fired by this call reads this row's position.
        holder.mCheckBox.setTag(position);
        holder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
        holder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);


        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                img_url = imageUrls.get(position);

            }
        });

        return convertView;
    }

    /**
     * Picks the first unit the size stays under and divides by the unit below it, to two decimals.
     * For example, 1536 bytes is under 1024*1024, so 1536/1024 gives "1.50 Kb", and 5,242,880
     * bytes gives "5.00 Mb". Sizes of 1024^4 bytes or more match no branch and return an empty
     * string.
     */
    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if(size < sizeMb)
            return df.format(size / sizeKb)+ " Kb";
        else if(size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if(size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        return "";
    }

    /**
     * Caches the four child views of one inflated row.
     */
    class ViewHolder {
        ImageView imageView;
        CheckBox mCheckBox;

        TextView txt_img_name, txt_img_size;
    }
}
