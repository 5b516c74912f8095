/*
 * Backs a grid of file paths with one cell per path, showing the file name, its size on disk, an
 * icon picked from the extension and an optional checkbox. Checked state lives in a
 * SparseBooleanArray keyed by list position. One shared checkbox listener writes to it, and
 * getView and getCheckedItems read it back. Each check change also calls showSelectButton on the
 * hosting GalleryAllOthersActivity, so the adapter must be built with that activity as its
 * context. Because selection is stored by position, it matches the paths only while the list keeps
 * the same order.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.OthersAdapter;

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

import com.zennevan.gamebooster.JunkCleaner.GalleryAllOthers.GalleryAllOthersActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewAllOthresAdapter extends BaseAdapter {
    String img_url;
    /**
     * When false, getView hides each checkbox, so no selection can be made through the grid.
     */
    private boolean isCustomGalleryActivity;
    private DisplayImageOptions options;
    /**
     * Holds the list reference passed to the constructor; grid positions and selection positions
     * index straight into it.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    public Context context = null;
    /**
     * Maps position to checked; a position never put reads as false, so rows start unchecked.
     */
    public SparseBooleanArray mSparseBooleanArray = null;
    boolean checked_All = false;
    /**
     * One listener instance is shared by all rows and learns which row fired from the Integer tag
     * that getView puts on the checkbox. It casts the context to GalleryAllOthersActivity, so any
     * other context throws ClassCastException on the first change.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            GridViewAllOthresAdapter.this.mSparseBooleanArray.put((Integer) compoundButton.getTag(), isChecked);
            ((GalleryAllOthersActivity) GridViewAllOthresAdapter.this.context).showSelectButton();
        }
    };

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView imageView;
        CheckBox mCheckBox;
        TextView txt_img_name;
        TextView txt_img_size;

        ViewHolder() {
        }
    }

    public GridViewAllOthresAdapter(Context context, ArrayList<String> imageUrls, boolean isCustomGalleryActivity) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.isCustomGalleryActivity = isCustomGalleryActivity;
        this.mSparseBooleanArray = new SparseBooleanArray();
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * A fresh array drops every stored check. The rebind from notifyDataSetChanged unchecks the
     * visible boxes, and each box that actually changes fires the shared listener, which writes
     * false for its position and lets the activity update its button.
     */
    public void removeSelection() {
        this.checked_All = false;
        this.mSparseBooleanArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Records every position as checked, rows never drawn included. Rows appear checked as
     * getView rebinds them.
     */
    public void select_All() {
        this.checked_All = true;
        for (int i = 0; i < this.imageUrls.size(); i++) {
            this.mSparseBooleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the list in order and keeps each path whose position is stored as true, so the result
     * follows grid order. Entries for positions past the end of the list are ignored, and an empty
     * selection returns an empty list.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> checkedItems = new ArrayList<>();
        for (int i = 0; i < this.imageUrls.size(); i++) {
            if (this.mSparseBooleanArray.get(i)) {
                checkedItems.add(this.imageUrls.get(i));
            }
        }
        return checkedItems;
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return this.imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null view means there is no row to recycle, so one is inflated with a new holder;
        // otherwise the holder stored in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.gridview_audioitem, null);
            viewHolder = new ViewHolder();
            viewHolder.mCheckBox = view.findViewById(R.id.selectCheckBox);
            viewHolder.imageView = view.findViewById(R.id.galleryImageView);
            viewHolder.txt_img_name = view.findViewById(R.id.txt_img_name);
            viewHolder.txt_img_size = view.findViewById(R.id.txt_img_size);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String path = this.imageUrls.get(i);
        // Shows the text after the last slash, so /sdcard/Docs/a.pdf shows a.pdf; a path with no
        // slash gives lastIndexOf -1 and is shown whole.
        viewHolder.txt_img_name.setText(path.substring(path.lastIndexOf("/") + 1));
        // File.length() returns 0 for a missing file, which shows as 0.00 Kb.
        viewHolder.txt_img_size.setText(getStringSizeLengthFile(new File(this.imageUrls.get(i)).length()));
        // Nothing here sets it visible again, which holds because the flag is
        // fixed for the adapter's life.
        if (!this.isCustomGalleryActivity) {
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }
        // Extensions are matched case-sensitively with endsWith and the first match wins, so
        // report.PDF falls through to the default icon; .wks and unmatched extensions share the
        // extradoc_img icon.
        if (this.imageUrls.get(i).endsWith(".zip")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.zip_img);
        } else if (this.imageUrls.get(i).endsWith(".doc")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.doc_img);
        } else if (this.imageUrls.get(i).endsWith(".pdf")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.pdf_img);
        } else if (this.imageUrls.get(i).endsWith(".rtf")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.rtf_img);
        } else if (this.imageUrls.get(i).endsWith(".wks")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.extradoc_img);
        } else if (this.imageUrls.get(i).endsWith(".wpd")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.wpd_img);
        } else if (this.imageUrls.get(i).endsWith(".jar")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.jar_img);
        } else if (this.imageUrls.get(i).endsWith(".rar")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.jar_img);
        } else if (this.imageUrls.get(i).endsWith(".pub")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.pub_img);
        } else if (this.imageUrls.get(i).endsWith(".xml")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.xml_img);
        } else if (this.imageUrls.get(i).endsWith(".gif")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.gif_img);
        } else if (this.imageUrls.get(i).endsWith(".txt")) {
            viewHolder.imageView.setBackgroundResource(R.drawable.txt_img);
        } else {
            viewHolder.imageView.setBackgroundResource(R.drawable.extradoc_img);
        }
        // The box shows the row's stored state. The tag is set before setChecked so that any
        // listener already on a recycled checkbox records the right position.
        viewHolder.mCheckBox.setTag(i);
        viewHolder.mCheckBox.setChecked(this.mSparseBooleanArray.get(i));
        // Attached after setChecked, so on a freshly inflated row the initial setChecked has no
        // listener to fire and records nothing.
        viewHolder.mCheckBox.setOnCheckedChangeListener(this.mCheckedChangeListener);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_url = imageUrls.get(i);
            }
        });
        return view;
    }

    /**
     * Picks the unit by thresholds on the byte count and prints two decimals, dividing by 1024 per
     * step: 1536 bytes gives 1.50 Kb and 1572864 gives 1.50 Mb. Anything under 1048576 bytes, zero
     * included, is shown in Kb, and a length at or above the last threshold returns an empty
     * string.
     */
    public static String getStringSizeLengthFile(long length) {
        float size = (float) length;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (size < 1048576.0f) {
            return decimalFormat.format(size / 1024.0f) + " Kb";
        } else if (size < 1.0737418E9f) {
            return decimalFormat.format(size / 1048576.0f) + " Mb";
        } else if (size < 1.0995116E12f) {
            return decimalFormat.format(size / 1.0737418E9f) + " Gb";
        } else {
            return "";
        }
    }
}
