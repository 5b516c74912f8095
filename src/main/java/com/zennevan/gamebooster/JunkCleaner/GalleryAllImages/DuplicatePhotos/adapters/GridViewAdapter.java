/*
 * Adapter for one group of duplicate images shown in a grid, where each cell shows a thumbnail
 * loaded by Universal Image Loader, the file size and a checkbox. Tapping a thumbnail opens
 * PreviewImageActivity with the serialized ImageItem. Checking a box adds the image and its size
 * to the shared deletion list for the active tab, chosen by AppVarAndFunctions.getTabSelected (0
 * exact, 1 similar), and then tells MarkedListener to refresh the totals. It keeps the group's
 * parent checkbox and the IndividualGroupData flag at group_set_position in step with the cells.
 * It also refuses to let every image in a group be checked.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.KingsHelper;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.PreviewImageActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.MarkedListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.GeneralUsed;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GridViewAdapter extends ArrayAdapter
{
	private DisplayImageOptions imageloader_options;
    private LayoutInflater layout_inflater;
	/**
	 * The initial list is replaced by the constructor's app_data argument.
	 */
	public List<ImageItem> app_data = new ArrayList<ImageItem>(); //initialization to avoid null_pointer_exception
    public MarkedListener marked_listener;
    /**
     * total_number_Of_files_inSet is refreshed on each getCount call and is passed to the preview
     * screen.
     */
    public int total_number_Of_files_inSet, group_set_position;
    public Context mContext;
    public Activity grid_activity;
    List<IndividualGroupData> group_Of_duplicates;
	Typeface roboto_font,roboto_condensed_font;

    private ImageLoader image_loader;
    public CheckBox parent_checkbox;


    public GridViewAdapter(int group_set_position, List<IndividualGroupData> group_Of_duplicates,  MarkedListener marked_listener,Context context, Activity grid_activity, List<ImageItem> app_data,CheckBox parent_checkbox
    ,ImageLoader image_loader, DisplayImageOptions imageloader_options)
    {
        // The resource id is 0 because getView inflates its own layout; the same list backs both
        // super and app_data.
        super(context, 0, app_data);
        this.mContext = context;
        this.grid_activity = grid_activity;
        this.group_Of_duplicates = group_Of_duplicates;
        this.group_set_position=group_set_position;
        this.marked_listener = marked_listener;
        this.image_loader = image_loader;
        this.imageloader_options = imageloader_options;
        this.app_data = app_data;
		this.parent_checkbox = parent_checkbox;
        layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//typefaces..
		roboto_font = Typeface.createFromAsset(mContext.getAssets(), KingsHelper.roboto_regular_font);
		roboto_condensed_font = Typeface.createFromAsset(mContext.getAssets(), KingsHelper.roboto_condense_font);

    }

    @Override
    public int getCount()
	{
        total_number_Of_files_inSet = app_data.size();
        return total_number_Of_files_inSet;
    }

    @Override
    public Object getItem(int position)
	{
        // This returns the position itself, not the ImageItem, so callers that expect an item get
        // an Integer.
        return position;
    }

    @Override
    public long getItemId(int position)
	{
        return position;
    }

    class ViewHolder
	{
		ImageView img_icon;
		CheckBox checkBox;
		TextView txt_size;

		ViewHolder(View v)
		{
			img_icon =  v.findViewById(R.id.img_duplicate_image);
			checkBox = v.findViewById(R.id.individualcheckbox);
			txt_size =  v.findViewById(R.id.show_size_on_image);
		}
	}


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
		final ImageItem item = app_data.get(position);  // take item
		ViewHolder viewHolder = null;

		if (convertView == null)
		{
			convertView = layout_inflater.inflate(R.layout.duplicate_group_image, parent, false);
			viewHolder = new ViewHolder(convertView);
			// The checked state and the tag are set only when a row is inflated; for reused rows,
			// the checked state is applied again near the end of getView.
			viewHolder.checkBox.setChecked(item.isImageCheckBox());  // set condition for each checkbox
			viewHolder.checkBox.setTag(position);  // to know which checkbox is selected or un selected
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so a reused row shows this item's size.
		viewHolder.txt_size.setText(AppVarAndFunctions.getStringSizeLengthFile(item.getSizeOfTheFile()));
		viewHolder.txt_size.setTypeface(roboto_condensed_font);

		// The listener is replaced on every bind, so it always captures the current position.
		viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageItem image_item = app_data.get(position);
				GeneralUsed.logmsg("Image path : " + image_item.getImage() + " Date and Time: " + new Date(image_item.getDateAndTime()));

				Intent intent = new Intent(mContext, PreviewImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("imageItem", image_item);

				intent.putExtras(bundle);
				intent.putExtra("totalNumberOfFiles", total_number_Of_files_inSet);
				// FLAG_ACTIVITY_NEW_TASK is set because the intent is built with mContext, which
				// may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				grid_activity.startActivity(intent);
				grid_activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		final ViewHolder checked_holder = viewHolder;

		// Each checked-state change installs a click listener that carries the new state. A user
		// tap toggles the box first, which runs this listener, and then runs the click listener,
		// so the bookkeeping sees the new value. Programmatic setChecked calls only reinstall the
		// click listener.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean oncheck)
			{

				buttonView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{

						try
						{
							ImageItem item = app_data.get(position);
							item.setImageCheckBox(oncheck);
							int total_checked = 0;

							int group_d_size = getCount();

							// Counting happens only when checking; on uncheck, total_checked stays
							// 0.
							if (item.isImageCheckBox())
							{
								for (int i = 0; i < getCount(); i++)
								{
									if ((app_data.get(i)).isImageCheckBox() == true)
									{
										total_checked = total_checked + 1;
									}

								}

								// Example with a group of 3: checking a second box gives
								// total_checked 2, which differs from 3, so the item is queued.
								// Checking the third gives 3, so nothing is queued and the check
								// is undone below.
								if (total_checked != group_d_size)
								{
									if (AppVarAndFunctions.getTabSelected() == 1)
									{
										AppVarAndFunctions.file_To_Be_Deleted_Similar.add(item);              // add item when not all are checked
										AppVarAndFunctions.addSizeSimilar(item.getSizeOfTheFile());
										marked_listener.updateMarkedSimilar();                 // to update size on layout
									}
									else
									if (AppVarAndFunctions.getTabSelected() == 0)
									{
										AppVarAndFunctions.file_To_Be_Deleted_Exact.add(item);
										AppVarAndFunctions.addSizeExact(item.getSizeOfTheFile());
										marked_listener.updateMarkedExact();
									}
									parent_checkbox.setChecked(true);    // to select group check_box
									group_Of_duplicates.get(group_set_position).setGroupSetCheckBox(true);       // to reset status of group
								}

							}
							else
							{
								// Unchecking removes the item from the list for the active tab and
								// subtracts its size.
								if (AppVarAndFunctions.getTabSelected() == 1)
								{
									AppVarAndFunctions.file_To_Be_Deleted_Similar.remove(item);
									AppVarAndFunctions.subSizeSimilar(item.getSizeOfTheFile());
									marked_listener.updateMarkedSimilar();
								}
								else
								if (AppVarAndFunctions.getTabSelected() == 0)
								{
									AppVarAndFunctions.file_To_Be_Deleted_Exact.remove(item);
									AppVarAndFunctions.subSizeExact(item.getSizeOfTheFile());
									marked_listener.updateMarkedExact();
								}
							}

							// The parent box is set when at least size minus 1 boxes are checked.
							// For a group of 3, two checked boxes give 2 < 2, which is false, so
							// the parent is set. After an uncheck, total_checked is 0, so the
							// parent is cleared for any group larger than 1.
							if (total_checked < (group_d_size - 1))  // to un-select group check_box
							{
								parent_checkbox.setChecked(false);
								group_Of_duplicates.get(group_set_position).setGroupSetCheckBox(false);

							}
							else
							{
								parent_checkbox.setChecked(true);
								group_Of_duplicates.get(group_set_position).setGroupSetCheckBox(true);
							}

							// When every box ends up checked, the item's flag and its box are
							// reverted. The setChecked(false) call here reinstalls the click
							// listener with false.
							if (group_d_size == total_checked)
							{
								GeneralUsed.showmsg(mContext, "All photos of the same group cannot be selected.");  // when all checked
								item.setImageCheckBox(false);
								checked_holder.checkBox.setChecked(false);
							} else {
								item.setImageCheckBox(oncheck);
							}

						}
						catch(Exception ex)
						{
							// Exceptions from this path are printed and otherwise ignored, and the
							// earlier steps are not rolled back.
							ex.printStackTrace();
						}

					}
				});

			}
		});

		if (viewHolder.img_icon != null)
		{
			ImageItem shown_item = app_data.get(position);

			String img_path = "file://"+ Uri.decode(shown_item.getImage().trim());
			if(img_path != null)
			{
			Log.e("Image Path ::", img_path);
				image_loader.displayImage(img_path, viewHolder.img_icon, imageloader_options);
			}
			else
			{
			Log.e("Image Path ::", "Path Null...");
			viewHolder.img_icon.setImageDrawable(viewHolder.img_icon.getContext().getResources().getDrawable(R.drawable.rsz_empty_photo));
			}
            // This syncs a reused row's checkbox with its item. A change in state here also fires
            // the checked-change listener above.
            viewHolder.checkBox.setChecked(shown_item.isImageCheckBox());
        }

        return convertView;
    }

}
