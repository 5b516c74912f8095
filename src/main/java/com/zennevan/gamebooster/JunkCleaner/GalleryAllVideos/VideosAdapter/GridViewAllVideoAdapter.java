/*
 * Backs the all-videos grid: each cell shows a video path's file name, formatted size and a Glide
 * thumbnail, plus a checkbox whose state is recorded per position in mSparseBooleanArray. The
 * owning activity drives the selection through select_All, removeSelection and getCheckedItems.
 * Checkbox changes and thumbnail taps are forwarded to the context cast to
 * GalleryAllVideosActivity, so the adapter must be created with that activity. The caller's list
 * object itself is kept and read on every call.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.VideosAdapter;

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
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GalleryAllVideosActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewAllVideoAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> imageUrls;
    /**
     * Holds the checked state per grid position, and positions never set read as false. Keys are
     * positions, so entries match paths only while the list keeps its order.
     */
    public SparseBooleanArray mSparseBooleanArray;
    private boolean isCustomGalleryActivity;
    private DisplayImageOptions options;
    String img_url;

    public GridViewAllVideoAdapter(Context context, ArrayList<String> imageUrls,
                                boolean isCustomGalleryActivity) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.isCustomGalleryActivity = isCustomGalleryActivity;
        mSparseBooleanArray = new SparseBooleanArray();
        // Configured for memory and disk caching, EXIF orientation and RGB_565 bitmaps. The
        // thumbnails themselves are loaded by Glide in getView.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Set by select_All, which also records every position as checked in mSparseBooleanArray.
     */
    boolean checked_All;

    public void removeSelection(){
        checked_All = false;
        // A fresh array replaces the old one instead of clearing it. The listener reads this field
        // on each change, so it records into the new array, and the redraw shows every box
        // unchecked.
        mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void select_All(){
        checked_All = true;
        for(int i=0;i<imageUrls.size();i++) {
            // Positions 0 through size-1 are marked, so redrawn boxes show as checked.
            mSparseBooleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }


    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

        for(int i=0;i<imageUrls.size();i++) {
            // Absent keys read as false, and results follow list order. For example, with three
            // paths and positions 0 and 2 checked, this returns the first and third paths.
            if(mSparseBooleanArray.get(i)) {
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
        // Ids are positions, so they do not stay with a path if the list changes.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.gridview_mainitem, null);
            viewHolder = new ViewHolder();
            viewHolder.mCheckBox = view
                    .findViewById(R.id.selectCheckBox);
            viewHolder.imageView = view
                    .findViewById(R.id.galleryImageView);

            viewHolder.txt_img_name = view
                    .findViewById(R.id.txt_img_name);
            viewHolder.txt_img_size = view
                    .findViewById(R.id.txt_img_size);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String path = imageUrls.get(i);
        // The name is the text after the last slash, so "/sdcard/DCIM/a.mp4" gives "a.mp4". A path
        // with no slash gives lastIndexOf -1, so start 0 shows the whole path.
        String img_name = path.substring(path.lastIndexOf("/")+1);
        viewHolder.txt_img_name .setText(img_name);
        File f = new File(imageUrls.get(i));
        viewHolder.txt_img_size.setText(getStringSizeLengthFile(f.length()));

      if (!isCustomGalleryActivity){
               /* Hide the checkbox when not shown in the custom gallery */
             viewHolder.mCheckBox .setVisibility(View.GONE);
       }

        Glide.with(context)
                .load(Uri.fromFile(new File(imageUrls.get(i)))) // Uri of the video file
                .into(viewHolder.imageView);



        // The box shows this position's recorded state. The tag must hold this position before
        // setChecked runs. A recycled box may still carry the listener, and the listener records
        // under whatever the tag says.
        viewHolder.mCheckBox.setTag(i);
        viewHolder.mCheckBox.setChecked(mSparseBooleanArray.get(i));
        viewHolder.mCheckBox
                .setOnCheckedChangeListener(mCheckedChangeListener);

        viewHolder.imageView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position captured for this binding, so the tap plays that cell's path
                // through the activity.
                img_url = imageUrls.get(i);
                ((GalleryAllVideosActivity) context).VideoPlay(img_url);
            }
        });
        return view;
    }

    class ViewHolder {
        CheckBox mCheckBox;
        ImageView imageView;
        TextView txt_img_name, txt_img_size;
    }

    public static String getStringSizeLengthFile(long length) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        // Units are powers of 1024 with two decimals. For example, 1,572,864 bytes gives "1.50 Mb"
        // and 512 bytes gives "0.50 Kb". Lengths of 1024^4 bytes or more fall through to an empty
        // string.
        if (length < sizeMb)
            return df.format(length / sizeKb) + " Kb";
        else if (length < sizeGb)
            return df.format(length / sizeMb) + " Mb";
        else if (length < sizeTerra)
            return df.format(length / sizeGb) + " Gb";

        return "";
    }

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The change is recorded under the position held in the box's tag, and the host
            // activity then refreshes its delete card.
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
            ((GalleryAllVideosActivity)context).showSelectButton();
        }
    };
}
