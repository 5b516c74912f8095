package com.zennevan.gamebooster.ListAppInstall;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the picker: whether it is ticked, its icon (may be null), its label and its
 * package.
 */
public class Item_ListApplication {
    private boolean select;
    private Drawable icon;
    private String label;
    private String str_package;

    public Item_ListApplication(boolean select, Drawable icon, String label, String str_package) {
        this.select = select;
        this.icon = icon;
        this.label = label;
        this.str_package = str_package;
    }

    public boolean get_select() {
        return select;
    }

    public void set_select(boolean select) {
        this.select = select;
    }

    public Drawable get_icon() {
        return icon;
    }

    public String get_label() {
        return label;
    }

    public String get_package() {
        return str_package;
    }
}
