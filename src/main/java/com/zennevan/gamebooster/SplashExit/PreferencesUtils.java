package com.zennevan.gamebooster.SplashExit;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static final String PREF_NAME = "more_apps_pref";

    private static PreferencesUtils instance;
    private Context context;
    private SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; the stored strings live in the private file "more_apps_pref".
     */
    public static PreferencesUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new PreferencesUtils(appContext);
        }
        return instance;
    }

    /**
     * Returns an empty string when the key was never set.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
