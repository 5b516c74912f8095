/*
 * Backs a grid of image files given as path strings: each cell shows the file name, its size from
 * getStringSizeLengthFile and a Glide thumbnail. Selection lives in mSparseBooleanArray, keyed by
 * position. The checkbox listener writes to it, select_All and removeSelection rewrite it, and
 * getCheckedItems reads it back in list order. Each tick or image tap calls back into the host
 * screen, so the context passed in must be a GallerySmallImagesActivity.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GallerySmallImagesActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewLowResAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> imageUrls;
    /**
     * Keys are positions into imageUrls. A missing key reads as false, so a row never ticked nor
     * selected by select_All counts as unchecked.
     */
    public SparseBooleanArray mSparseBooleanArray;
    private DisplayImageOptions options;
    /**
     * When false, getView hides each row's checkbox, though the stored selection is still kept and
     * still returned by getCheckedItems.
     */
    private boolean isCustomGalleryActivity;
    /**
     * Set by select_All, which also records every position as checked in mSparseBooleanArray.
     */
    boolean checked_All;
    String img_url;

    public GridViewLowResAdapter(Context context, ArrayList<String> imageUrls, boolean isCustomGalleryActivity) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.isCustomGalleryActivity = isCustomGalleryActivity;

        mSparseBooleanArray = new SparseBooleanArray();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void removeSelection() {
        checked_All = false;
        // Swapping in a fresh map makes every position read false again, and notifyDataSetChanged
        // redraws the boxes unticked.
        mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void select_All() {
        checked_All = true;
        for (int i = 0; i < imageUrls.size(); i++) {
            // Keys run from 0 to size-1, so with 3 paths the keys 0, 1 and 2 are all set to true.
            mSparseBooleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

        // The result follows list order, not tick order: if rows 2 and then 0 were ticked, it is
        // [path0, path2]; with nothing ticked it is an empty list.
        for (int i = 0; i < imageUrls.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mTempArry.add(imageUrls.get(i));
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

        // Only a brand-new cell is inflated; a recycled one brings its holder in the tag, so the
        // findViewById lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_mainitem, null);
            mViewHolder = new ViewHolder();

            mViewHolder.mCheckBox = convertView.findViewById(R.id.selectCheckBox);
            mViewHolder.imageView = convertView.findViewById(R.id.galleryImageView);
            mViewHolder.txt_img_name = convertView.findViewById(R.id.txt_img_name);
            mViewHolder.txt_img_size = convertView.findViewById(R.id.txt_img_size);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String st = imageUrls.get(position);
        // The name is the text after the last "/": "/sdcard/a/b.jpg" gives "b.jpg", and a path
        // with no slash gives the whole string, since lastIndexOf returns -1.
        String imagename = st.substring(st.lastIndexOf("/") + 1);
        mViewHolder.txt_img_name.setText(imagename);

        File file= new File(imageUrls.get(position));
        // File.length() gives 0 for a missing file, which shows as "0.00 Kb".
        mViewHolder.txt_img_size.setText(getStringSizeLengthFile(file.length()));

        if (!isCustomGalleryActivity) {

            // Nothing here makes the box visible again, so hiding it depends on the flag staying
            // the same for the adapter's whole life.
            mViewHolder.mCheckBox.setVisibility(View.GONE);
        }

        Glide.with(context).load(Uri.fromFile(new File(imageUrls.get(position)))).into(mViewHolder.imageView);

        // The box shows this row's stored state. The tag is set before setChecked so that any
        // listener left from an earlier bind of this recycled box records under this row's
        // position.
        mViewHolder.mCheckBox.setTag(position);
        mViewHolder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
        mViewHolder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
        mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped path is kept in img_url before it is handed to the host screen.
                img_url = imageUrls.get(position);
                showImage(img_url);
            }
        });

        return convertView;
    }

    /**
     * The tag is the Integer position set in getView.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
            showSelectButton();
        }
    };

    /**
     * Calls back the screen that shows this grid. The context must be a GallerySmallImagesActivity
     * or the cast throws; GridViewAllResAdapter and GridViewLargeAdapter call back their own.
     */
    void showImage(String url) {
        ((GallerySmallImagesActivity) context).ShowImage(url);
    }

    /**
     * Runs after every checkbox change, so the host can react to the new selection count.
     */
    void showSelectButton() {
        ((GallerySmallImagesActivity) context).showSelectButton();
    }

    class ViewHolder {
        CheckBox mCheckBox;
        ImageView imageView;
        TextView txt_img_name;
        TextView txt_img_size;
    }


    /**
     * Picks the unit by the thresholds 1024², 1024³ and 1024⁴ bytes and formats it to two
     * decimals. For example, 500 gives "0.49 Kb" and 1,572,864 is not below 1,048,576, so it gives
     * 1.5, shown as "1.50 Mb".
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

        // Reached only for sizes of 1024⁴ bytes or more, which show as an empty label.
        return "";
    }

}
