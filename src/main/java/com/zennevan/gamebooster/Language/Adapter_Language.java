/*
 * Binds a list of Item_List_Language entries to rows inflated from item_list_language, putting
 * each name into tv_lang_name.
 */
package com.zennevan.gamebooster.Language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennevan.gamebooster.R;

import java.util.ArrayList;

/**
 * One row per language name. Clicks are left to the ListView's item listener.
 */
public class Adapter_Language extends BaseAdapter {
    /**
     * The caller's list, held by reference; changes made to it appear after notifyDataSetChanged.
     */
    private ArrayList<Item_List_Language> listData;
    private LayoutInflater layoutInflater;

    public Adapter_Language(Context context, ArrayList<Item_List_Language> listData) {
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
        // The id is just the position, so it does not stay with an item that moves in the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView offers no recycled view; a recycled row only
        // has its text replaced.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_language, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_lang_name)).setText(listData.get(position).getLang_name());
        return convertView;
    }
}
