/*
 * Turns a list of video file paths into grid cells, each showing a Glide thumbnail, the name after
 * the last slash and a formatted file size. Selection marks live in mSparseBooleanArray, keyed by
 * list position. The checkbox listener writes single marks, select_All and removeSelection rewrite
 * them all, and getCheckedItems maps marked positions back to paths. Checking a box calls
 * showSelectButton and tapping a thumbnail calls VideoPlay on the context, so the context must be
 * a GallerySmallVideosActivity or those casts throw ClassCastException.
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
import com.zennevan.gamebooster.JunkCleaner.GalleryAllVideos.GallerySmallVideosActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewSmallVideoAdapter extends BaseAdapter {
    /**
     * Marks refer to indexes in this list, so changing the list without resetting the marks
     * changes which paths count as selected.
     */
    public ArrayList<String> imageUrls;

    public SparseBooleanArray mSparseBooleanArray;
    public Context context;
    private DisplayImageOptions options;
    private boolean isCustomGalleryActivity;
    boolean checked_All;
    String img_url;


    /**
     * Replacing the array drops every mark, since a missing key reads as false, and
     * notifyDataSetChanged rebinds the visible boxes to the empty state.
     */
    public void removeSelection()
    {
        checked_All = false;
        mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Marks every position in mSparseBooleanArray, which getCheckedItems reads, and redraws.
     */
    public void select_All()
    {
        checked_All = true;
        for (int i = 0; i < imageUrls.size(); i++)
        {
            mSparseBooleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks positions 0 to size minus one in list order and keeps each path whose mark is true;
     * absent keys read false, so unmarked positions are skipped.
     */
    public ArrayList<String> getCheckedItems()
    {
        ArrayList<String> mTempArry = new ArrayList<>();

        for (int i = 0; i < imageUrls.size(); i++)
        {
            if (mSparseBooleanArray.get(i))
            {
                mTempArry.add(imageUrls.get(i));
            }

        }

        return mTempArry;
    }

    public GridViewSmallVideoAdapter(Context context, ArrayList<String> imageArrList, boolean isCustomGalleryActivity)
    {
        this.context = context;
        // The caller's list is kept by reference, not copied.
        this.imageUrls = imageArrList;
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

    @Override
    public int getCount()
    {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position)
    {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids follow positions and not paths.
        return position;
    }


    /**
     * Holds the child views found once per inflated cell; it is stored as the cell's tag so
     * recycled cells skip findViewById.
     */
    class ViewHolder
    {
        ImageView imageView;
        CheckBox mCheckBox;
        TextView txt_img_name, txt_img_size;
    }


    /**
     * A single listener is shared by every cell and learns which position changed only from the
     * Integer tag that getView puts on the box.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);

            ((GallerySmallVideosActivity)context).showSelectButton();

        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {

            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.gridview_mainitem, null);

            holder = new ViewHolder();
            holder.mCheckBox = convertView.findViewById(R.id.selectCheckBox);
            holder.imageView = convertView.findViewById(R.id.galleryImageView);
            holder.txt_img_name = convertView.findViewById(R.id.txt_img_name);
            holder.txt_img_size = convertView.findViewById(R.id.txt_img_size);



            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        String s = imageUrls.get(position);
        // With no slash, lastIndexOf gives -1 and the +1 makes it 0, so the whole string is used
        // as the name.
        String img_name = s.substring(s.lastIndexOf("/") + 1);
        holder.txt_img_name.setText(img_name);

        File file = new File(imageUrls.get(position));
        // File.length gives 0 for a missing file, which shows as "0.00 Kb".
        long length = file.length();
        holder.txt_img_size.setText(getStringSizeLengthFile(length));

        // The flag is fixed per adapter, so every cell either shows or hides its box.
        if (!isCustomGalleryActivity) {
            holder.mCheckBox.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(Uri.fromFile(new File(imageUrls.get(position))))
                .into(holder.imageView);


        // The box shows the position's mark. The tag is set before setChecked because changing a
        // recycled box fires its listener, which reads the tag as the position.
        holder.mCheckBox.setTag(position);
        holder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
        holder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is captured when the cell is bound, so a tap plays the path at that
                // index.
                img_url = imageUrls.get(position);
                ((GallerySmallVideosActivity)context).VideoPlay(img_url);
            }
        });

        return convertView;
    }

    /**
     * Uses 1024-based units with two decimals: 1536 bytes gives 1.5, shown as "1.50 Kb", and
     * 5242880 bytes gives "5.00 Mb". Sizes under 1 KB still use Kb, for example 512 bytes gives
     * "0.50 Kb". Sizes of 1024 Gb and above return an empty string.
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
        else
        return "";
    }


}
