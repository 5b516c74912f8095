/*
 * Binds Item_ListApplication entries to rows from item_list_application and writes each check box
 * change straight back into its item. The list therefore holds the current selection, which the
 * caller reads from it later.
 */
package com.zennevan.gamebooster.ListAppInstall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennevan.gamebooster.R;

import java.util.ArrayList;

/**
 * Rows of icon, label and a check box; ticking the box sets the item's selected flag.
 */
public class Adapter_ListApplication extends BaseAdapter {
    private ArrayList<Item_ListApplication> listData;
    private LayoutInflater layoutInflater;

    public Adapter_ListApplication(Context context, ArrayList<Item_ListApplication> listData) {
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
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_application, parent, false);
        }
        // Final so that the listener below captures this row's item; the item is updated, not a
        // position.
        final Item_ListApplication item = listData.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageDrawable(item.get_icon());
        ((TextView) convertView.findViewById(R.id.tv_app_label)).setText(item.get_label());
        CheckBox checkBox = convertView.findViewById(R.id.cb_app_select);
        // A recycled row keeps its old listener, so it is cleared before the box is set.
        checkBox.setOnCheckedChangeListener(null);
        // Without the clearing above, reusing row 0's view for position 5 would fire row 0's
        // listener here, and item 0's flag would be overwritten with item 5's value.
        checkBox.setChecked(item.get_select());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user's tap reaches this point, because setChecked above ran while no
                // listener was attached.
                item.set_select(isChecked);
            }
        });
        return convertView;
    }
}
