/*
 * Feeds a GridView with one tile per promoted app, showing the app's name and its icon. Glide
 * loads the icon from its URL with a center crop and uses the launcher icon as the placeholder.
 * Each row keeps its views in a ViewHolder stored as the view's tag, so findViewById runs only
 * when a new row is inflated and not when a row is reused.
 */
package com.zennevan.gamebooster.SplashExit;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennevan.gamebooster.R;

import java.util.ArrayList;

public class AppList_Adapter extends BaseAdapter {

    private Activity activity;
    LayoutInflater inflater = null;
     ArrayList<AppAdsModelClass> appAdsArray = new ArrayList<>();
    SparseBooleanArray mSparseBooleanArray;
    int width;

    public AppList_Adapter(Activity aActivity, ArrayList<AppAdsModelClass> applist) {
        activity = aActivity;
        // The list is kept by reference, so later changes the caller makes to it show up through
        // getCount and getView.
        appAdsArray = applist;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(applist.size());
    }

    @Override
    public int getCount() {
        return appAdsArray.size();
    }

    /**
     * Returns the position itself rather than the model object, and getItemId does the same.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position_temp, View convertView, ViewGroup viewGroup) {
        int position = position_temp;

        // Map a position past the end of the list back into its range
        if (position / appAdsArray.size() >= 1) {
            // Example: with 5 apps, position 12 gives 12 / 5 = 2 repeats and 12 - 10 = 2, the
            // third app. Positions below 5 skip this block.
            int no_of_times_list_repeat = position / appAdsArray.size();

            position = position - (appAdsArray.size() * no_of_times_list_repeat);
        }

        ViewHolder holder;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore, viewGroup, false);
            holder = new ViewHolder();
            holder.imgIcon = convertView.findViewById(R.id.imglogo);
            holder.txtname = convertView.findViewById(R.id.txtname);
            // A TextView must be selected for a marquee ellipsize set in the layout to scroll.
            holder.txtname.setSelected(true);

            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // The load runs on every bind, reused rows included, so a recycled tile gets the icon for
        // its new position.
        RequestOptions cropOptions = new RequestOptions().centerCrop();
        Glide.with(activity).asBitmap().load(appAdsArray.get(position).getApp_icon())
                .apply(cropOptions.placeholder(R.mipmap.ic_launcher))
                .into((holder.imgIcon));

        holder.txtname.setText(appAdsArray.get(position).getApp_name());
        System.gc();

        return convertView;

    }


    static class ViewHolder {
        ImageView imgIcon;
        TextView txtname;
    }
}
