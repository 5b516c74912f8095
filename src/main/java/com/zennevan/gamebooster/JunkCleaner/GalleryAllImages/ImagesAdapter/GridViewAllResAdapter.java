package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.ImagesAdapter;

import android.content.Context;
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
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.GalleryAllImagesActivity;
import com.zennevan.gamebooster.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter over file paths for GalleryAllImagesActivity, the twin of GridViewLowResAdapter. Selection is
 * kept by list position in mSparseBooleanArray.
 */
public class GridViewAllResAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> imageUrls;
    public SparseBooleanArray mSparseBooleanArray;
    private boolean isCustomGalleryActivity;
    boolean checked_All;
    String img_url;

    public GridViewAllResAdapter(Context context, ArrayList<String> imageUrls, boolean isCustomGalleryActivity) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.isCustomGalleryActivity = isCustomGalleryActivity;

        mSparseBooleanArray = new SparseBooleanArray();
    }

    public void removeSelection() {
        checked_All = false;
        mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void select_All() {
        checked_All = true;
        notifyDataSetChanged();
    }

    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_mainitem, null);
            mViewHolder = new ViewHolder();

            mViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.selectCheckBox);
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.galleryImageView);
            mViewHolder.txt_img_name = (TextView) convertView.findViewById(R.id.txt_img_name);
            mViewHolder.txt_img_size = (TextView) convertView.findViewById(R.id.txt_img_size);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String st = imageUrls.get(position);
        mViewHolder.txt_img_name.setText(st.substring(st.lastIndexOf("/") + 1));
        mViewHolder.txt_img_size.setText(GridViewLowResAdapter.getStringSizeLengthFile(new File(st).length()));

        if (!isCustomGalleryActivity) {
            mViewHolder.mCheckBox.setVisibility(View.GONE);
        }

        Glide.with(context).load(Uri.fromFile(new File(st))).into(mViewHolder.imageView);

        // As in GridViewLowResAdapter: the tag is set before setChecked, and select all checks
        // each row as it binds.
        mViewHolder.mCheckBox.setTag(position);
        if (checked_All) {
            mViewHolder.mCheckBox.setChecked(true);
        } else {
            mViewHolder.mCheckBox.setChecked(false);
            mViewHolder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
        }
        mViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_url = imageUrls.get(position);
                showImage(img_url);
            }
        });

        return convertView;
    }

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
            showSelectButton();
        }
    };

    /** Calls back the screen that shows this grid; GridViewLargeAdapter calls back its own. */
    void showImage(String url) {
        ((GalleryAllImagesActivity) context).ShowImage(url);
    }

    void showSelectButton() {
        ((GalleryAllImagesActivity) context).showSelectButton();
    }

    class ViewHolder {
        CheckBox mCheckBox;
        ImageView imageView;
        TextView txt_img_name;
        TextView txt_img_size;
    }
}
