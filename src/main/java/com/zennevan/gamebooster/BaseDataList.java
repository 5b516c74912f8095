/*
 * Binds Item_List key/value pairs to two-TextView rows, reusing rows through a cached view holder.
 * A row with a non-empty key and an empty value is drawn as a header with larger red key text.
 * Every other row, including one with a null key or value, uses the normal dark 14sp style.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BaseDataList extends BaseAdapter {

    /**
     * Kept by reference; getCount and getView read it on every call.
     */
    private ArrayList<Item_List> listData;

    private LayoutInflater layoutInflater;

    public BaseDataList(Context context, ArrayList<Item_List> listData) {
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseDataList.ViewHolder holder;
        // A new row is inflated and its two TextViews are cached in the tag; a recycled row's
        // holder is read back from the tag.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.item_list_sys, null);
            holder = new BaseDataList.ViewHolder();
            holder.key = convertView.findViewById(R.id.textView11);
            holder.value = convertView.findViewById(R.id.textView12);






            convertView.setTag(holder);
        } else {

            holder = (BaseDataList.ViewHolder) convertView.getTag();


        }

        String _key = listData.get(position).getKey();
        String _value = listData.get(position).getValue();

        holder.key.setText(_key);
        holder.value.setText(_value);
        // a key without a value is shown as a section header
        if (_value != null && _key != null && _value.length() == 0 && _key.length() > 0) {
            // For example, key "Memory" with value "" becomes a red 18sp header, while key "Total"
            // with value "4 GB" stays normal.
            holder.key.setTextColor(Color.RED);
            holder.key.setTextSize(18f);
        } else {
            // Both styles are set on every call because recycled rows may have been headers;
            // without this reset a normal row could stay red and large.
            holder.key.setTextColor(Color.parseColor("#161616"));
            holder.key.setTextSize(14f);

        }



        return convertView;
    }

    static class ViewHolder {
        TextView key;
        TextView value;

    }

}
