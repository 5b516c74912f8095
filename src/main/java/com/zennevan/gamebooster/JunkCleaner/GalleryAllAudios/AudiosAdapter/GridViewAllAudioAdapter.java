/*
 * Binds a list of audio file paths to grid cells showing the file name, a formatted size, a fixed
 * audio icon and a checkbox. Checked state lives in mSparseBooleanArray, keyed by list position.
 * The shared checkbox listener writes it, select_All and removeSelection rewrite it, and
 * getCheckedItems turns it back into paths. Tapping a cell's icon and toggling its box both call
 * back into the hosting GalleryAllAudiosActivity, so the context passed in must be that activity
 * or the casts throw ClassCastException.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios.AudiosAdapter;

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

import com.zennevan.gamebooster.JunkCleaner.GalleryAllAudios.GalleryAllAudiosActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewAllAudioAdapter extends BaseAdapter {

    public Context context;
    String img_url;
    public ArrayList<String> imageUrls;
    /**
     * Set only in the constructor; when false, getView hides every row's checkbox, and nothing
     * shows it again.
     */
    private boolean isCustomGalleryActivity;
    boolean checked_All;

    private DisplayImageOptions options;

    /**
     * Maps a list position to its checked state; positions never put read as false.
     */
    public SparseBooleanArray mSparseBooleanArray;



    public GridViewAllAudioAdapter(Context context, ArrayList<String> imageUrls, boolean isCustomGalleryActivity) {
        this.context = context;
        this.imageUrls = imageUrls;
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
        // A new map rather than clear(): getView and the listener read the field when they run, so
        // they use the empty map, and the redraw unchecks the visible boxes.
        mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Records every position as selected, so getCheckedItems, which reads mSparseBooleanArray
     * alone, returns rows never drawn too.
     */
    public void select_All(){
        checked_All = true;
        for (int i = 0; i < imageUrls.size(); i++) {
            mSparseBooleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

        // Walks positions in list order, so entries for positions past the current list size are
        // ignored and an empty list gives an empty result.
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

        final ViewHolder holder;
        // A null convertView means no recycled row, so one is inflated and its views are cached in
        // a ViewHolder tag; otherwise the cached holder is reused.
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


        String path = imageUrls.get(position);
        // If the path has no slash, lastIndexOf gives -1 and the whole path becomes the name.
        String name = path.substring(path.lastIndexOf("/") + 1);
        holder.txt_img_name.setText(name);



        File file;
        file = new File(imageUrls.get(position));
        // File.length gives 0 for a missing file, which shows as 0.00 Kb.
        holder.txt_img_size.setText(getStringSizeLengthFile(file.length()));


        if (!isCustomGalleryActivity) {
            holder.mCheckBox.setVisibility(View.GONE);
        }

        holder.imageView.setBackgroundResource(R.drawable.audio_img);

        // The box shows this row's recorded state. The tag is set before setChecked so that a
        // listener already attached to a recycled checkbox records it under this row's position.
        holder.mCheckBox.setTag(position);
        holder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
        holder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound; rebinding a recycled row
                // installs a fresh listener with the new position.
                img_url = imageUrls.get(position);
                ((GalleryAllAudiosActivity) context).AudioPlay(img_url);
            }
        });

        return convertView;
    }



    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The Integer tag set in getView tells this shared listener which row fired.
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);

            ((GalleryAllAudiosActivity) context).showSelectButton();
        }
    };


    /**
     * Picks the first unit the size falls below, divides in float and formats to two decimals: 512
     * gives 0.50 Kb, 1536 gives 1.50 Kb, 3145728 gives 3.00 Mb. Sizes under 1 Kb still show in Kb,
     * and anything from 1024 Gb up returns an empty string.
     */
    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        return "";
    }


    class ViewHolder {
        ImageView imageView;
        CheckBox mCheckBox;
        TextView txt_img_name,txt_img_size;
    }



}
