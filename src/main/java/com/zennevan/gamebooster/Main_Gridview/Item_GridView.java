package com.zennevan.gamebooster.Main_Gridview;

import android.graphics.drawable.Drawable;

/**
 * One saved game on the home grid: icon (may be null), name and package.
 */
public class Item_GridView {
    private Drawable icon;
    private String name;
    private String str_package;

    public Item_GridView(Drawable icon, String name, String str_package) {
        this.icon = icon;
        this.name = name;
        this.str_package = str_package;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getStr_package() {
        return str_package;
    }
}
