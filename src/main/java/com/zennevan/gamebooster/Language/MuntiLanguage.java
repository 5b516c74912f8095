/*
 * Shows a screen where the user picks one of nine interface languages. onCreate finds the button
 * and title view; GetListData then fills listdata with language names translated through the saved
 * JSON, and LoadListview binds them to the list. Tapping a row stores the code from n_lang and
 * reloads, so names and labels switch at once. The row order in GetListData and the position
 * mapping in n_lang must stay aligned.
 */
package com.zennevan.gamebooster.Language;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.MainActivity;
import com.zennevan.gamebooster.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class MuntiLanguage extends AppCompatActivity {

    ArrayList<Item_List_Language> listdata;
    Lang_common lang = new Lang_common();
    Button btn_save;
    /**
     * Defaults to "0". An intent extra "load" can replace it, and onBackPressed uses it to decide
     * whether back opens the main screen or simply closes.
     */
    String load = "0";
    TextView tv_Lang;
    /**
     * Button label used when the JSON has no STR_Save entry or fails to load.
     */
    String ss_save = "Save";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_language);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // A non-String extra makes the cast throw, and the empty catch then keeps load at
                // "0".
                load = (String) extras.get("load");
            } catch (Exception e) {
            }
        }

        btn_save = findViewById(R.id.button);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = getSharedPreferences("st_NetworkSpeedtest", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Sets sta_load to 1 in the separate "st_NetworkSpeedtest" preferences. The
                // language code was already committed when a row was tapped, so this button stores
                // nothing about language.
                editor.putInt("sta_load", 1);
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // This screen is not finished, so it stays under the main screen on the back
                // stack.
                startActivity(intent);

            }
        });

        tv_Lang = findViewById(R.id.textView);

        listdata = new ArrayList<Item_List_Language>();

        //Update data of list
        GetListData();

        //put data to listview
        LoadListview();
    }

    /**
     * Starts from English defaults and overwrites them from the loaded JSON in order. If the JSON
     * is null or a key is missing, the exception stops the copying at that point: names read
     * before it stay translated and the rest keep their English defaults.
     */
    private void GetListData() {
        if (listdata.size() > 0) {
            listdata.clear();
        }

        String m_english = "English";
        String m_vietnam = "VietNamese";
        String m_spanish = "Spanish";
        String m_Japanese = "Japanese";
        String m_Russia = "Russian";
        String m_Chinese = "Chinese";
        String m_French = "French";
        String m_Indonesia = "Indonesian";
        String m_Hindi = "Hindi";

        try {

            JSONObject jsonObject = loadLanguageJson();

            m_english = jsonObject.getString(lang.STR_English);
            m_vietnam = jsonObject.getString(lang.STR_VietNamese);
            m_Japanese = jsonObject.getString(lang.STR_Japanese);

            m_Russia = jsonObject.getString(lang.STR_Russian);

            m_Chinese = jsonObject.getString(lang.STR_Chinese);

            m_French = jsonObject.getString(lang.STR_French);

            m_spanish = jsonObject.getString(lang.STR_Spanish);
            m_Indonesia = jsonObject.getString(lang.STR_Indonesia);
            m_Hindi = jsonObject.getString(lang.STR_Hindi);

            ss_save = jsonObject.getString(lang.STR_Save);

        } catch (Exception e) {

        }

        // Position in this array is the list row index, which n_lang maps to a code: 0 English
        // "en", 1 French "fr", through 8 Hindi "hi". Reordering one without the other saves the
        // wrong language.
        String[] ls_lang = {m_english, m_French, m_spanish, m_Japanese, m_Russia, m_Chinese, m_vietnam, m_Indonesia, m_Hindi};

        for (int i = 0; i < ls_lang.length; i++) {

            Item_List_Language list_language = new Item_List_Language();

            list_language.setLang_name(ls_lang[i]);

            listdata.add(list_language);

        }

        btn_save.setText(ss_save);

        SharedPreferences prefs = getSharedPreferences(lang.MY_PREFS_NAME, MODE_PRIVATE);
        String langname = prefs.getString(lang.NameJson, "en");

        // Shows the saved language's own name. A saved code outside these nine leaves the text as
        // it was.
        if(langname.equals("en")){
            tv_Lang.setText("EngLish");
        }else if(langname.equals("fr")){
            tv_Lang.setText("français");
        }else if(langname.equals("es")) {
            tv_Lang.setText("Español");
        }else if(langname.equals("ja")) {
            tv_Lang.setText("日本語");
        }else if(langname.equals("ru")) {
            tv_Lang.setText("русский");
        }else if(langname.equals("zh")) {
            tv_Lang.setText("中文");
        }else if(langname.equals("vi")) {
            tv_Lang.setText("Tiếng Việt");
        }
        else if(langname.equals("id")) {
            tv_Lang.setText("Indonesia");
        }
        else if(langname.equals("hi")) {
            tv_Lang.setText("Hindi");
        }

    }

    private void LoadListview() {
        // Get ListView object from xml
        ListView listView = findViewById(R.id.listview);

        // This plain adapter is set first, then replaced by Adapter_Language whenever listdata has
        // rows, which after GetListData it always does (nine entries).
        ArrayAdapter<Item_List_Language> adapter = new ArrayAdapter<Item_List_Language>(this, android.R.layout.activity_list_item, listdata);

        // Clears rows left from a previous call, since reload_lang runs this again on every tap.
        if (listView.getChildCount() > 0) {
            listView.removeAllViewsInLayout();
        }

        listView.setAdapter(adapter);

        if (listdata.size() > 0) {
            listView.setAdapter(new Adapter_Language(this, listdata));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                // Committed before reload_lang so that loadLanguageJson reads the newly chosen code.
                SharedPreferences.Editor editor = getSharedPreferences(lang.MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putString(lang.NameJson, n_lang(position));
                editor.commit();

                reload_lang();

                // Overrides the native name GetListData just set with the row's name in the newly
                // loaded language. For example, tapping the French row shows the STR_French value
                // from the French JSON.
                tv_Lang.setText(listdata.get(position).getLang_name());

                btn_save.setText(ss_save);

            }
        });
    }

    /**
     * Rebuilds listdata from the JSON of the code just saved and rebinds the list, so every row
     * name and the button label change without restarting the screen.
     */
    public void reload_lang() {
        // update data of list
        GetListData();
        //with new data and set to listview
        LoadListview();
    }

    /**
     * Same loading logic as Language_Manager.loadLanguageJson; the two must be kept in sync.
     */
    public JSONObject loadLanguageJson() {

        SharedPreferences prefs = getSharedPreferences(lang.MY_PREFS_NAME, Context.MODE_PRIVATE);
        JSONObject jsonObject;
        try {

            InputStream inputStream = null;
            String langname = prefs.getString(lang.NameJson, "en");

            if (langname.equals("en")) {

                inputStream = getResources().openRawResource(R.raw.en);

            } else if (langname.equals("vi")) {

                inputStream = getResources().openRawResource(R.raw.vi);

            } else if (langname.equals("es")) {

                inputStream = getResources().openRawResource(R.raw.es);

            } else if (langname.equals("ja")) {

                inputStream = getResources().openRawResource(R.raw.ja);

            } else if (langname.equals("ru")) {

                inputStream = getResources().openRawResource(R.raw.ru);

            } else if (langname.equals("zh")) {

                inputStream = getResources().openRawResource(R.raw.zh);

            } else if (langname.equals("fr")) {

                inputStream = getResources().openRawResource(R.raw.fr);

            } else if (langname.equals("id")) {

                inputStream = getResources().openRawResource(R.raw.id);

            } else if (langname.equals("hi")) {

                inputStream = getResources().openRawResource(R.raw.hi);

            }
            if (inputStream == null) inputStream = getResources().openRawResource(R.raw.en);

            byte buffer[] = new byte[inputStream.available()];
            while (inputStream.read(buffer) != -1) ;
            inputStream.close();
            String source = new String(buffer);
            jsonObject = new JSONObject(source);
        } catch (Exception e) {

            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With load at "0", back starts a new main screen and leaves this one open under it. Any other
     * value does a normal back and finishes.
     */
    @Override
    public void onBackPressed() {

        if (load.equals("0")) {

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);

        } else {

            super.onBackPressed();
            finish();
        }
    }

    /**
     * Maps a row position to the code stored under namejson. Positions 0 to 8 match the order
     * built in GetListData, and any other value falls back to "en".
     */
    public String n_lang(int p_i) {

        if (p_i == 0) {
            return "en";
        }
        else if (p_i == 1) {
            return "fr";
        }
        else if (p_i == 2) {
            return "es";
        }
        else if (p_i == 3) {
            return "ja";
        }
        else if (p_i == 4) {
            return "ru";
        }
        else if (p_i == 5) {
            return "zh";
        }
        else if (p_i == 6) {
            return "vi";
        }
        else if (p_i == 7) {
            return "id";
        }
        else if (p_i == 8) {
            return "hi";
        }

        else {
            return "en";
        }

    }
}
