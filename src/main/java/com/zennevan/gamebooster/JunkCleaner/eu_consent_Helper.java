/*
 * Application class whose static fields hold labels, tab settings and flags shared across the
 * app's screens.
 */
package com.zennevan.gamebooster.JunkCleaner;

import android.app.Application;

import java.util.ArrayList;

public class eu_consent_Helper extends Application {

    public static String notification_title = "Google File GO";
    public static int photos_total_tabs = 2;
    public static int similar_tab_id = 1;
    public static int exact_tab_id = 0;

    /**
     * Set true by Delete_Images before any file is removed; no code here resets it.
     */
    public static boolean anyfileDelete = false;
    public static CharSequence array_photos_tabs_title[] = new CharSequence[]{
            "Exact", "Similar"};
    public static ArrayList<String> selectedStrings = new ArrayList<>();


}
