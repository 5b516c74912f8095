package com.zennevan.gamebooster.ListAppInstall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.Language.Lang_common;
import com.zennevan.gamebooster.Language.Language_Manager;
import com.zennevan.gamebooster.MainActivity;
import com.zennevan.gamebooster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Lists user-installed apps. The user's marks are persisted as package names under "ListAdd".
 */
public class ListApplication extends AppCompatActivity {

    ArrayList<Item_ListApplication> listdata;
    JSONObject jsonObject;
    Lang_common lang = new Lang_common();
    RelativeLayout re_add;
    String [] list_ind = null;
    String msg = "";
    LoadApplication loadApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_list_application);

        jsonObject = new Language_Manager(this).loadLanguageJson();

        setTextView(R.id.textView2, lang.STR_My_game);
        setTextView(R.id.textView3, lang.STR_Add);

        listdata = new ArrayList<Item_ListApplication>();

        ImageView img_back = findViewById(R.id.imageView3);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backtomain();
            }
        });

        re_add = findViewById(R.id.re_add);
        re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoAction();
            }
        });

        // "ListAdd" holds selected package names joined by ",", for example
        // "com.example.a,com.example.b" (a package name may hold '_' but never ',').
        SharedPreferences prefs = getSharedPreferences("Mycache", MODE_PRIVATE);
        String listadd = prefs.getString("ListAdd", "");

        // An empty value leaves list_ind null. The resulting exception in addData is caught by its
        // outer try.
        if(listadd.length() > 0){
            list_ind = listadd.split(",");
        }

        loadApplication = new LoadApplication();
        loadApplication.execute();

    }

    public void addData() {

        final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {

            // Stored package names are matched against this filtered list, so they stay meaningful
            // when apps are installed or removed.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                Drawable icon = null;

                try {
                    // If the icon fails to load, the entry is added with a null icon.
                    icon = packageInfo.loadIcon(pm);
                } catch (Exception e) {
                }

                listdata.add(new Item_ListApplication(false, icon, packageInfo.loadLabel(pm).toString(),
                        packageInfo.packageName));
            }
        }

        try {

            if (list_ind.length > 0) {

                for (int i = 0; i < list_ind.length; i++) {

                    try {
                        // A package that is no longer installed matches no row.
                        for (Item_ListApplication item : listdata) {
                            if (item.get_package().equals(list_ind[i])) item.set_select(true);
                        }

                    } catch (Exception e) {
                    }

                }

            }

        } catch (Exception e) {
        }

    }

    /**
     * addData fills listdata off the UI thread. The ListView is attached only in onPostExecute,
     * after filling is done.
     */
    private class LoadApplication extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;


        @Override
        public Void doInBackground(Void... params) {

            addData();

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            loadListView();
            progress.dismiss();

            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {

            // Shown before the scan starts and dismissed only after the list is attached.
            progress = ProgressDialog.show(ListApplication.this, null, "loading ...");
            super.onPreExecute();
        }

    }

    public void loadListView() {
        // Get ListView object from xml
        ListView listView = findViewById(R.id.listview);
        ArrayAdapter<Item_ListApplication> adapter = new ArrayAdapter<Item_ListApplication>(this, android.R.layout.activity_list_item, listdata);
        // Assign adapter to ListView
        listView.setAdapter(adapter);
        if (listdata.size() > 0) {
            listView.setAdapter(new Adapter_ListApplication(this, listdata));
        }

    }

    /**
     * Selected packages a and b build ",a,b", which is trimmed to "a,b". With nothing selected,
     * "" is stored and clears earlier choices.
     */
    public void DoAction() {

        msg = "";

        for (int i = 0; i < listdata.size(); i++) {

            if (listdata.get(i).get_select()) {
                msg += ","+listdata.get(i).get_package();
            }
        }

        if(msg.length() > 0){
            msg = msg.substring(1, msg.length());
        }

        SharedPreferences.Editor editor = getSharedPreferences("Mycache", MODE_PRIVATE).edit();
        editor.putString("ListAdd", msg);
        editor.commit();

        backtomain();

    }

    public void backtomain() {

        // The new main screen replaces the one below this screen (which shows the old choices),
        // and this screen closes, so no stale screens stack up.
        Intent screen = new Intent(getApplicationContext(), MainActivity.class);
        screen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(screen);
        finish();

        if (new Random().nextInt(1) == 0) {

        } else {

        }
    }

    /**
     * A missing key or a null jsonObject leaves the layout's own text.
     */
    public void setTextView(int id, String name) {
        try {
            ((TextView) findViewById(id)).setText(jsonObject.getString(name));
        } catch (Exception e) {
        }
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
        // A list still loading (e.g. when the screen rotates) must not leave its dialog on the
        // destroyed window; its onPostExecute dismiss then does nothing.
        loadApplication.progress.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back returns to MainActivity without saving selections.
        backtomain();
    }

}
