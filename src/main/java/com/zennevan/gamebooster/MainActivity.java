/*
 * Shows the home screen: localized titles, a grid of the installed apps whose package names were
 * saved under "ListAdd" in the "Mycache" preferences, and icons that open the other tool screens.
 * onCreate parses the saved list before loaddata fills listdata, which loadGridview then binds to
 * the grid. Tapping a tile stores its position in indext_t and runs a LoadBoosting task. That task
 * shows showLoadingDialog on the UI thread, runs Boosting._boosting and a 3.5 s sleep on a worker
 * thread, and then launches the app through openApp. Leaving by the back key takes two presses
 * within 2 s.
 */
package com.zennevan.gamebooster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.zennevan.gamebooster.JunkCleaner.StartPage_Activity;
import com.zennevan.gamebooster.Language.Lang_common;
import com.zennevan.gamebooster.Language.Language_Manager;
import com.zennevan.gamebooster.ListAppInstall.ListApplication;
import com.zennevan.gamebooster.Main_Gridview.Adapter_GridView;
import com.zennevan.gamebooster.Main_Gridview.Boosting;
import com.zennevan.gamebooster.Main_Gridview.Item_GridView;
import com.zennevan.gamebooster.SplashExit.MoreAppsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    GridView gr;
    /**
     * Language strings keyed by the lang constants; setTextView and getStringValue read it and
     * fall back quietly when it or a key is missing.
     */
    JSONObject jsonObject;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be loaded before the setTextView calls below read jsonObject.
        Language_Manager language_manager=new Language_Manager(this);
        jsonObject=language_manager.loadLanguageJson();

        //-- text view --//
        setTextView(R.id.textView,lang.STR_appname);
        setTextView(R.id.textView7,lang.STR_Boost_RAM);

        moreapps=findViewById(R.id.moreapps);
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MoreAppsActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.floatingActionButton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),ListApplication.class);
                startActivity(intent);
            }
        });

        //-- get data --//
        SharedPreferences pref = getSharedPreferences("Mycache", MODE_PRIVATE);
        // The saved value is a string of package names joined by commas, e.g.
        // "com.example.a,com.example.b" (a package name may hold '_' but never ','). An empty
        // value means nothing was saved, and list_ind stays null.
        String lats = pref.getString("ListAdd", "");
        if(lats.length()>0){
            list_ind=lats.split(",");
        }

        // gr and listdata must exist before loaddata appends to listdata and loadGridview binds it
        // to gr.
        gr=findViewById(R.id.gridview);
        listdata=new ArrayList<>();
        loaddata();
        loadGridview();
        load_booting_more();
    }
    int connect_type=0;
    Lang_common lang=new Lang_common();
    ImageView moreapps;
    /**
     * Saved package names in saved order; null when nothing was saved.
     */
    String[] list_ind=null;
    /**
     * Fills listdata from the saved package names, keeping their saved order.
     */
    private void loaddata(){
        // Every installed non-system app, used only as the lookup table for the saved names.
        ArrayList<Item_GridView> list_tem=new ArrayList<>();
        final PackageManager pm = getPackageManager();
        final List<ApplicationInfo> appsList = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (final ApplicationInfo app : appsList) {
            // Only non-system apps are listed, and each saved package name is looked up in this
            // filtered list.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Drawable icon = null;
                try {
                    // If the icon fails to load, icon stays null and the app is still listed.
                    icon = app.loadIcon(pm);
                }
                catch(Exception ex){

                }
                String label = app.loadLabel(pm).toString();
                list_tem.add(new Item_GridView(icon,label,app.packageName));
            }
        }
        try {
            // With list_ind null, reading its length throws and the outer catch leaves listdata
            // empty.
            if(list_ind.length>0) {
                Item_GridView item;
                // The outer loop follows the saved order, so tiles appear as saved, not as
                // installed; a name saved twice adds its item twice, e.g. "a,b,a" gives three
                // tiles.
                for (int i = 0; i < list_ind.length; i++) {
                    try {
                        // An entry that names no listed app (e.g. one since uninstalled) is
                        // skipped without stopping the remaining entries.
                        for (int j = 0; j < list_tem.size(); j++) {
                            item = list_tem.get(j);
                            if (item.getStr_package().equals(list_ind[i])) listdata.add(item);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }catch (Exception ex){
        }
    }
    /**
     * Apps shown in the grid; a tile's position is the index LoadBoosting reads back.
     */
    ArrayList<Item_GridView> listdata;

    private void loadGridview(){
        // With an empty list this plain adapter stays, the grid shows nothing and no click
        // listener is set; otherwise Adapter_GridView replaces it at once.
        gr.setAdapter(new ArrayAdapter<>(this, android.R.layout.activity_list_item, listdata));
        if(listdata.size()>0) {
        gr.setAdapter(new Adapter_GridView(this, listdata));
            gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the tapped position, which the new LoadBoosting keeps as its own
                    // index for both before and after its background work.
                    indext_t=i;
                    // Each tap builds a new task and overwrites boosting, so onDestroy reaches
                    // only the latest task's dialog.
                    boosting = new LoadBoosting();
                    boosting.execute();
                }
            });
        }
    }
    /**
     * If the package has no launcher activity, getLaunchIntentForPackage returns null, addCategory
     * throws, and the catch swallows it, so nothing opens and no error is shown.
     */
    public static void openApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the message with an arc that fills from 0 to 100 over 3 s and returns the dialog for
     * the caller to dismiss; back cancels it, a touch outside doesn't.
     */
    public static ProgressDialog showLoadingDialog(final Context context, final String strmesg) {
        final ProgressDialog progDialog = new ProgressDialog(context);
       // show() comes before setContentView because ProgressDialog installs its own layout on
       // first show, which would replace a view set earlier; the findViewById calls below also
       // need this layout in place.
       progDialog.show();
        Window window = progDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progDialog.setContentView(R.layout.dialog_progress);
        progDialog.setIndeterminate(true);
        progDialog.setCancelable(true);

        progDialog.setCanceledOnTouchOutside(false);
        TextView textView = progDialog.findViewById(R.id.textView52);
        textView.setText(strmesg);
        ArcProgress p=progDialog.findViewById(R.id.arc_progress1);
        ProgressBarAnimation anim = new ProgressBarAnimation(p, 0, 100);
        // 3000 ms is less than the 3500 ms sleep in LoadBoosting, so the arc normally reaches full
        // before the dialog closes.
        anim.setDuration(3000);
        p.startAnimation(anim);
        return progDialog;
    }

    private class LoadBoosting extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;
        /**
         * Field initializers run in the constructor, i.e. right after onItemClick sets indext_t,
         * so a later tap can't change this task's target.
         */
        private final int index = indext_t;
        @Override
        public Void doInBackground(Void... arg0) {
            Boosting._boosting(getApplicationContext());
            // The sleep keeps the dialog up for at least 3.5 s after the boost; an interrupt only
            // ends the wait early.
            try{  Thread.sleep(3500);} catch (Exception ex){}
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The app is opened before the dialog is dismissed. This still runs if the user
            // cancelled the dialog, because cancelling doesn't stop the task. If the screen was
            // destroyed meanwhile, onDestroy has dismissed the dialog, and this dismiss does nothing.
            openApp(getApplicationContext(),listdata.get(index).getStr_package());
            progress.dismiss();
            super.onPostExecute(result);
        }
        @Override
        public void onPreExecute() {
            // Because execute() calls onPreExecute synchronously on the UI thread, progress is set
            // before onDestroy can read boosting.progress.
            progress=showLoadingDialog(MainActivity.this,listdata.get(index).getName()+" ");
            progress.show();
            super.onPreExecute();
        }
    }
    /**
     * Moves an ArcProgress rather than transforming a view: each frame sets its progress linearly
     * between from and to.
     */
    public static class ProgressBarAnimation extends Animation {
        private ArcProgress progressBar;
        private float from;
        private float  to;

        public ProgressBarAnimation(ArcProgress progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // E.g. 0 to 100 at interpolatedTime 0.375 gives 37.5, set as 37 by the cast; 100 is
            // reached only at time 1.0.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }

    }
    int indext_t;
    LoadBoosting boosting;

    // load more all tools here
    private void load_booting_more(){

        findViewById(R.id.iv_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),Main_cooler.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),BootingRam.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_junkfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), StartPage_Activity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_speedtest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SpeedTest.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two checks: some network must be connected, then Wi-Fi specifically; both
                // failures show the same toast, so mobile data alone doesn't open AnalysicWifi.
                if(checkConnection_Net()==false){
                    Toast.makeText(getApplicationContext(), "No connection wifi", Toast.LENGTH_SHORT).show();

                }else{
                    ConnectivityManager connectManager = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if(mWifi.isConnected()) {
                        Intent intent = new Intent(getApplicationContext(), AnalysicWifi.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(), "No connection wifi", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        findViewById(R.id.iv_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Device_std.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Static, so shared by every MainActivity instance: 1 if the last checkConnection_Net found a
     * connection, else 0.
     */
    static int conn=0;
    /**
     * True only when an active network exists and is connected; a null active network counts as
     * offline.
     */
    public boolean checkConnection_Net(){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if(isConnected==false){
            conn=0;
        }else{
            conn=1;
        }
        return isConnected;
    }

    /**
     * Sets the view's text from the JSON entry named cz; a missing view, key or JSON throws inside
     * and is ignored, leaving the layout's text.
     */
    public void setTextView(int idz,String cz){
        try {
            TextView tv =findViewById(idz);
            tv.setText(jsonObject.getString(cz));
        }catch (Exception ex){
        }
    }
    /**
     * Same lookup, returning an empty string when the value can't be read.
     */
    public String getStringValue(String cz){
        try {
            return jsonObject.getString(cz);
        }catch (Exception ex){
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // A boost still waiting (e.g. when the screen rotates) must not leave its dialog on the
        // destroyed window.
        if (boosting != null) boosting.progress.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen always starts the double-press count afresh.
        doubleBackToExitPressedOnce=false;
    }
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {

        // The first press sets the flag and a posted task clears it 2000 ms later, so only a
        // second press inside that window exits; finishAffinity then also finishes activities
        // below this one in the task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            return;
        }else{
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce=false;
                    }
                }, 2000);}

    }
}
