/*
 * Shows a grid of promoted apps from a server JSON list that is cached in preferences along with
 * the time it was fetched. setAppInList uses the cache while it is under six hours old, and
 * otherwise fetches a fresh list when online. A successful fetch stores the JSON and the time,
 * then calls setAppInList again, which now takes the cached path. showMoreApps parses the cached
 * JSON into the static appAdsArray, sets the adapter, and opens an app's link when its tile is
 * tapped.
 */
package com.zennevan.gamebooster.SplashExit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennevan.gamebooster.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsActivity extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 500;

    private static final int REQ_CODE_GALLERY_CAMERA = 124;
    private Uri uri;

    /**
     * Because the list is static it outlives this activity instance. showMoreApps clears it before
     * refilling it.
     */
    public static ArrayList<AppAdsModelClass> appAdsArray = new ArrayList<>();
    ImageView iv_back;

    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;

    GridView more_applist;

    private PreferencesUtils pref;

    private static final String TAG = "HomeActivity";
    static SharedPreferences.Editor editor;
    private ImageView start;
    private TextView text;
    int i = 0, j = 0;

    private long diffMills = 0;
    private int totalHours = 0;
    /**
     * Set before each request. Once it is true, an empty data array or a JSON error in
     * showMoreApps no longer starts another request.
     */
    private boolean isAlreadyCall = false;
    private boolean dataAvailable = false;

    private String url = Glob.server_url + "service/";

    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppsActivity.super.onBackPressed();
            }
        });

        pref = PreferencesUtils.getInstance(MoreAppsActivity.this);

        bindView();
        setAppInList();

    }

    private void bindView() {
        more_applist = findViewById(R.id.more_apps);
    }

    /**
     * Requests the list for this app's ID. Errors are only logged, so the grid is left as it was.
     */
    private void callApiForApplist() {

        isAlreadyCall = true;
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(MoreAppsActivity.this);
        mStringRequest = new StringRequest(Request.Method.GET, url + "app_link/main_3/" + Glob.appID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response-" + response);
                        pref.setPrefString("splash1_json", response);

                        // The fetch time must be saved before setAppInList runs. If it were not,
                        // the old timestamp would still be six or more hours back and the list
                        // would be fetched again.
                        setTimeForApp();
                        setAppInList();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "Error :" + error.toString());
                    }
                });
        mRequestQueue.add(mStringRequest);


    }

    private void setAppInList() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String present_date = df.format(c.getTime());

        // If the stored time cannot be parsed, the catch sets totalHours to 0, which picks the
        // cached path. showMoreApps then starts a fetch itself when no JSON is stored.
        String pref_date = pref.getPrefString("time_of_get_app_splash");
        try {
            Date date1 = df.parse(present_date);
            Date date2 = df.parse(pref_date);
            diffMills = date1.getTime() - date2.getTime();
            // Hours are whole and truncated. A gap of 5 h 59 min gives 5, so the cache is used,
            // while 6 h 0 min gives 6 and a fresh fetch when online. A stored time an hour or more
            // in the future gives a negative value, which also falls to the fetch branch.
            totalHours = (int) (diffMills / (1000 * 60 * 60));

        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }

        // Use the cached list for six hours before fetching it again
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            } else {
                // When offline with a stale cache, the old list is still shown rather than
                // nothing.
                showMoreApps();
            }
        }
    }

    private void showMoreApps() {

        String splash_1 = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(splash_1)) {
            try {
                JSONObject jsonObj = new JSONObject(splash_1);
               // optString returns an empty string for a missing key, so only a non-empty value
               // replaces the default link held in Glob.
               if( jsonObj.optString("ac_link")!=null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))){
                   Glob.acc_link=jsonObj.optString("ac_link");
               }
                if( jsonObj.optString("privacy_link")!=null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))){
                    Glob.privacy_link=jsonObj.optString("privacy_link");
                }
                // getJSONArray throws if "data" is missing or is not an array, and that case lands
                // in the catch below.
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    dataAvailable = true;
                    appAdsArray.clear();
                    for (int z = 0; z < jsonArray.length(); z++) {
                        JSONObject catalague = jsonArray.getJSONObject(z);

                        String app_name = catalague.getString("application_name");

                        String app_link = catalague.getString("application_link");

                        // The icon and banner fields are file names joined onto the server's
                        // images path, so "a.png" becomes server_url + "images/a.png".
                        String app_icon = Glob.server_url + "images/" + catalague.getString("icon");
                        String app_banner = Glob.server_url + "images/" + catalague.getString("banner");
                        System.out.println("app_name -" + app_name);
                        System.out.println("app_link -" + app_link);
                        System.out.println("app_icon -" + app_icon);

                        appAdsArray.add(new AppAdsModelClass(app_name, app_link, app_icon, app_banner));
                    }

                    AppList_Adapter adapterApp = new AppList_Adapter(MoreAppsActivity.this, appAdsArray);

                    // runOnUiThread runs the block at once when already on the main thread. That
                    // is the case here both from onCreate and from the Volley response listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            more_applist.setAdapter(adapterApp);
                        }
                    });

                } else {
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (!isAlreadyCall) {
                    callApiForApplist();
                }
            }
        } else {
            callApiForApplist();
        }

        // The listener is set on every call, even when no list was parsed. It indexes the static
        // list directly and folds the position back into range the same way the adapter does.
        more_applist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_temp, long id) {

                if (position_temp / appAdsArray.size() >= 1) {
                    int no_of_times_list_repeat = position_temp / appAdsArray.size();

                    position_temp = position_temp - (appAdsArray.size() * no_of_times_list_repeat);

                    uri = Uri.parse(appAdsArray.get(position_temp).getApp_link());
                }

                uri = Uri.parse(appAdsArray.get(position_temp).getApp_link());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MoreAppsActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * The time is written in the same pattern that setAppInList parses, so the two patterns must
     * stay in step.
     */
    void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        pref.setPrefString("time_of_get_app_splash", formattedDate);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps its dispatchers from processing further requests after the
        // activity is gone.
        if (mRequestQueue != null) mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The double-press guard applies only when no exit data is stored and there is no network.
        // Otherwise a single press leaves and finishes the activity.
        if (TextUtils.isEmpty(pref.getPrefString("exit_json")) && !isOnline()) {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Clears the flag after two seconds, so the second press must come within that window
            // to exit.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
            finish();
        }

    }
}
