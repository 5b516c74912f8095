/*
 * Binds a list of title/content items to ListView rows, each with two TextViews. It uses a view
 * holder, so a recycled row skips inflating the layout and looking up its views again.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_Analysis_Wifi extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes show up
     * here.
     */
    ArrayList<Item_ListView_Analysic_Wifi> listdata;

    private LayoutInflater layoutInflater;

    public Adapter_Analysis_Wifi(Context context, ArrayList<Item_ListView_Analysic_Wifi> listData) {
        this.listdata = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int i) {
        return listdata.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an item if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Adapter_Analysis_Wifi.ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its
        // TextViews are cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.item_listview_analysic_wifi, null);
            holder = new Adapter_Analysis_Wifi.ViewHolder();
            holder.name_title = convertView.findViewById(R.id.textView30);
            holder.name_content = convertView.findViewById(R.id.textView31);





            convertView.setTag(holder);
        } else {

            holder = (Adapter_Analysis_Wifi.ViewHolder) convertView.getTag();


        }

        // Both texts are set on every call so a recycled row never keeps the previous item's
        // values.
        holder.name_title.setText(listdata.get(position).getTitle());
        holder.name_content.setText(listdata.get(position).get_data());


        return convertView;
    }

    static class ViewHolder {
        TextView name_title;
        TextView name_content;

    }




}
