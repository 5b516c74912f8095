/*
 * Loads the translation table for the language code saved in preferences. It reads the matching
 * raw JSON resource and returns it as a JSONObject, or null when anything fails.
 */
package com.zennevan.gamebooster.Language;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennevan.gamebooster.R;

import java.io.InputStream;

import org.json.JSONObject;

public class Language_Manager {

    Lang_common lang = new Lang_common();
    Context context;

    public Language_Manager(Context context) {
        this.context = context;
    }

    /**
     * Nine codes are recognised (en, vi, es, ja, ru, zh, fr, id, hi). With no saved code the
     * default "en" is used, so a fresh install loads English.
     */
    public JSONObject loadLanguageJson() {

        SharedPreferences prefs = context.getSharedPreferences(lang.MY_PREFS_NAME, Context.MODE_PRIVATE);
        JSONObject jsonObject;
        try {

            // Opened once, after the branches; a saved code matching none of them falls back to
            // English.
            InputStream inputStream = null;
            String langname = prefs.getString(lang.NameJson, "en");

            if (langname.equals("en")) {

                inputStream = context.getResources().openRawResource(R.raw.en);

            } else if (langname.equals("vi")) {

                inputStream = context.getResources().openRawResource(R.raw.vi);

            } else if (langname.equals("es")) {

                inputStream = context.getResources().openRawResource(R.raw.es);

            } else if (langname.equals("ja")) {

                inputStream = context.getResources().openRawResource(R.raw.ja);

            } else if (langname.equals("ru")) {

                inputStream = context.getResources().openRawResource(R.raw.ru);

            } else if (langname.equals("zh")) {

                inputStream = context.getResources().openRawResource(R.raw.zh);

            } else if (langname.equals("fr")) {

                inputStream = context.getResources().openRawResource(R.raw.fr);

            } else if (langname.equals("id")) {

                inputStream = context.getResources().openRawResource(R.raw.id);

            } else if (langname.equals("hi")) {

                inputStream = context.getResources().openRawResource(R.raw.hi);

            }
            if (inputStream == null) inputStream = context.getResources().openRawResource(R.raw.en);

            byte buffer[] = new byte[inputStream.available()];
            while (inputStream.read(buffer) != -1) ;
            inputStream.close();
            // Decoded with the platform default charset, which on Android is UTF-8, so the JSON
            // resources must be stored in that encoding.
            String source = new String(buffer);
            jsonObject = new JSONObject(source);
        } catch (Exception e) {

            // Any failure, such as a missing resource or malformed JSON, yields null. Callers in
            // this code wrap their lookups in try/catch, which turns a null table into default
            // text.
            jsonObject = null;

        }

        return jsonObject;
    }

}
