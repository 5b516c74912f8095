/*
 * Binds Item_GridView entries to tiles from item_gridview_game, setting only the icon and the
 * name; the package is not shown.
 */
package com.zennevan.gamebooster.Main_Gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennevan.gamebooster.R;

import java.util.ArrayList;

/**
 * A tile per saved game: its icon and name. Taps are left to the GridView's item listener.
 */
public class Adapter_GridView extends BaseAdapter {
    /**
     * The caller's list, held by reference; changes made to it appear after notifyDataSetChanged.
     */
    private ArrayList<Item_GridView> listData;
    private LayoutInflater layoutInflater;

    public Adapter_GridView(Context context, ArrayList<Item_GridView> listData) {
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with a game that moves.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A tile is inflated only when none can be reused. setImageDrawable with a null icon
        // clears the image, so a reused tile never keeps the previous game's icon.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gridview_game, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_game_icon)).setImageDrawable(listData.get(position).getIcon());
        ((TextView) convertView.findViewById(R.id.tv_game_name)).setText(listData.get(position).getName());
        return convertView;
    }
}
