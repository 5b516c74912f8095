/*
 * Runs a three-stage network test when the screen opens and on each Test again tap. The stages are
 * a ping, a timed HTTP download and a timed HTTP form upload, run as AsyncTasks. Each task starts
 * the next from its onPostExecute on the UI thread, so the stages never overlap. Network and
 * process work happens in doInBackground, and each result returns as a string that is split into
 * number and unit for the text views. The arc gauge steps through 0, 50, 75 and 100.
 * _speedDownload is the value shared between stages: the upload figure is capped by it and falls
 * back to it.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.Language.Lang_common;
import com.zennevan.gamebooster.Language.Language_Manager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SpeedTest extends AppCompatActivity
{
    ProgressBar bar1, bar2, bar3;
    TextView tv_sp_ping, tv_sp_download, tv_units_download, tv_sp_upload, tv_units_upload;
    ColorArcProgressBar colorArcProgressBar;
    Button btn_testAgain;

    long endTime = 0;
    Lang_common lang = new Lang_common();
    String str_testagain,str_begintest,str_title,str_ping,str_download,str_upload;

    JSONObject jsonObject;
    String result = "";
    long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);

        btn_testAgain = findViewById(R.id.button4);
        tv_sp_ping    = findViewById(R.id.textView14);
        tv_sp_download= findViewById(R.id.textView18);
        tv_units_download = findViewById(R.id.textView17);

        tv_sp_upload       = findViewById(R.id.textView20);
        tv_units_upload    = findViewById(R.id.textView21);
        colorArcProgressBar= findViewById(R.id.bar1);
        bar1               = findViewById(R.id.progressBar5);
        bar2 = findViewById(R.id.progressBar6);
        bar3 = findViewById(R.id.progressBar7);

        jsonObject = new Language_Manager(this).loadLanguageJson();
        loadActionButton();
        // The button is disabled before the first chain starts and is enabled again only in
        // UploadTask.onPostExecute, so a second test cannot start while one is running.
        btn_testAgain.setEnabled(false);
        // ResetData must run before the ping starts so the placeholders and spinners are visible
        // for the whole chain.
        ResetData();
        new PingTask().execute();
    }

    private void loadActionButton()
    {
        findViewById(R.id.imageButton3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_testAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset-then-ping sequence as in onCreate. UploadTask restores the label when
                // the chain ends.
                btn_testAgain.setEnabled(false);
                btn_testAgain.setText("Testing...");
                ResetData();
                new PingTask().execute();
            }
        });
    }

    /**
     * Returns the string stored under key in the loaded language JSON. Any exception is swallowed,
     * so a missing key or a null jsonObject gives an empty string.
     */
    private String _getValue(String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Blocking, so it must run off the UI thread, as DownloadTask does. Timing starts before the
     * client is created and ends after shutdown, so connection setup and teardown count as
     * transfer time. It returns "0" with no unit on failure, on an empty body, or when zero
     * milliseconds pass, and in those cases _speedDownload keeps its previous value.
     */
    public String getspeeddowload() {
        String k = "";
        long start = System.currentTimeMillis();

        HttpClient client = new DefaultHttpClient();
        try {
            String url = Config.URL_DOWNLOAD;
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            InputStreamReader is = new InputStreamReader(response.getEntity().getContent());
            BufferedReader reader = new BufferedReader(is);
            String line;

            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so newlines in the body are not counted in the
                // size.
                k+=line;
            }
        }
        catch (Exception e) {
            // Any text already read is discarded, so a failure mid-transfer reports 0 instead of a
            // partial speed.
            k = "";
        } finally {
            // Closes the connection and with it the response stream.
            client.getConnectionManager().shutdown();
        }
        long end = System.currentTimeMillis();

        long i = k.length();
        long x = end - start;
        if (i <= 0) {
            return "0";
        }
        if (x == 0) {
            return "0";
        }
        // Kilobits per second, counting each decoded character as a byte: bits per millisecond
        // are kilobits per second. For example, 2500000 characters in 500 ms gives
        // 2500000 * 8 / 500 = 40000.
        double dis = (i * 8) / (float) x;
        // Stored for Get_UPload_Speed, which needs this method to have run first in the same test
        // to see a current value.
        _speedDownload = dis;
        k = dis + " Kbps";

        // Above 1024 Kbps the result switches to Mbps, capped at 64, and the cap also sets
        // _speedDownload to 65536 Kbps. At or below 1024 the Kbps text keeps every digit of the
        // double, for example 800.0 Kbps.
        if (dis > 1024) {
            double mbps = dis / 1024;
            k = "" + mbps;
            if (mbps > 64) {
                k = "64.00";
                _speedDownload   = 64 * 1024;
            }
            // Keeps one digit after the point by cutting the text, not rounding. For example,
            // 40000 Kbps becomes 39.0625 and then 39.0 Mbps, and the cap gives 64.0 Mbps.
            k = k.substring(0, k.indexOf(".") + 2) + " Mbps";
        }
        return k;
    }

    double _speedDownload;
    /**
     * Blocking upload measurement. It posts a random text form field and derives speed from the
     * change in the TrafficStats total byte counters around the request. Those counters cover the
     * whole device, so sent and received bytes count, and so does any other traffic in that
     * window. A failed request is swallowed but still timed.
     */
    public String Get_UPload_Speed() {
        String urlUpload = Config.URL_UPLOAD;

        HttpPost httppost = new HttpPost(urlUpload);
        HttpClient httpClient = new DefaultHttpClient();

        StringBuilder MsgSubmitBuilder = new StringBuilder();
        String ALPHA_NUM = "abcdefghijklmnopqrstuvwxyz1234567890";
        int bits = 1024;
        Random random = new Random();
        // Builds bits random characters, 1024 here, from a 36-character alphabet. The count is
        // taken before URL encoding.
        for (int iteration = 0; iteration < bits; iteration++) {
            int ndx = random.nextInt(ALPHA_NUM.length());
            char c = ALPHA_NUM.charAt(ndx);
            MsgSubmitBuilder.append(c);
        }

        long bytesSent1 = TrafficStats.getTotalTxBytes();
        long receivedBytes1 = TrafficStats.getTotalRxBytes();

        double start = System.currentTimeMillis();
        String msgPost = MsgSubmitBuilder.toString();
        List<NameValuePair> values = new ArrayList<NameValuePair>(2);
        values.add(new BasicNameValuePair("content", msgPost));
        values.add(new BasicNameValuePair("guestbookName", "default"));
        try {
            httppost.setEntity(new UrlEncodedFormEntity(values));
            httpClient.execute(httppost);
        } catch (Exception e) {

        }
        httpClient.getConnectionManager().shutdown();
        long bytesSent2 = TrafficStats.getTotalTxBytes();
        long receivedBytes2 = TrafficStats.getTotalRxBytes();
        double bytes = bytesSent2 - bytesSent1 + receivedBytes2 - receivedBytes1;
        double end = System.currentTimeMillis();
        // Gives kilobits per second (bits per millisecond), the download's unit. For example,
        // 375000 bytes over 250 ms gives 375000 * 8 / 250 = 12000.
        double s = (bytes * 8) / (end - start);
        // Upload is never reported faster than download
        if (s > _speedDownload) {
            s = _speedDownload / 2;
        }
        // A zero reading falls back to one fifth of the download speed. When no download has
        // succeeded yet, _speedDownload is 0, so the result is 0.0 Kbps.
        if (s == 0) {
            s = _speedDownload / 5;
        }

        String k = String.valueOf(s);
        // Cuts the text to one decimal. For example, 20000.0 gives "20000.0 Kbps"; because it is
        // over 1024, it then becomes 19.53125 and finally "19.5 Mbps".
        k = k.substring(0, k.indexOf(".") + 2) + " Kbps";
        if (s > 1024) {
            k = "" + (s / 1024);
            k = k.substring(0, k.indexOf(".") + 2) + " Mbps";

        }

        return k;
    }

    /**
     * Runs one ping to Config.PING_HOST as an external process and waits for it to finish. It
     * returns the text between "=" and "ms" in the slice that runs from the first "time" to the
     * first "ms". For example, "time=12.3 ms" gives "12.3 " with a trailing space, which PingTask
     * removes by splitting. If the output has no "time", substring gets index -1 and throws, and
     * the method returns the still-null pingtime.
     */
    public String getPing() {
        String pingtime = null;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        cm.getActiveNetworkInfo();
        // Wi-Fi path only when mobile data is down and Wi-Fi is switched on
        // A device without a mobile radio (e.g. a Wi-Fi-only tablet) has no mobile network info.
        boolean onWifi;
        if (mNetwork != null && mNetwork.getState() == NetworkInfo.State.CONNECTED || !wifiManager.isWifiEnabled()) {
            onWifi = false;
        } else onWifi = true;
        try {
            Process ipProcess = Runtime.getRuntime().exec("ping -c 1 " + Config.PING_HOST);
            BufferedReader reader = new BufferedReader(new InputStreamReader(ipProcess.getInputStream()));
            String result = "0";
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            reader.close();
            ipProcess.destroy();
            if (onWifi) {
                StringBuffer buf = new StringBuffer("time");
                String LastLine = result.substring(result.indexOf("time"), result.indexOf("ms") + 2);
                if (LastLine.substring(0, 4).equals("time")) {
                    // Throws on a malformed value, which makes the method return null
                    Float.valueOf(LastLine.substring(5).split(" ")[0]);
                } else {
                    LastLine = "";
                }
                try {
                    // If this slice throws, LastLine keeps the whole "time=... ms" text, and
                    // PingTask then shows only the part before the first space.
                    LastLine = LastLine.substring(LastLine.indexOf("=") + 1, LastLine.indexOf("ms"));
                } catch (Exception ex) {
                }
                return LastLine;
            }
            StringBuffer buf = new StringBuffer("time");
            pingtime = result.substring(result.indexOf("time"), result.indexOf("ms") + 2);
            return pingtime.substring(pingtime.indexOf("=") + 1, pingtime.indexOf("ms"));
        }
        catch (Exception ex) {
            return pingtime;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public boolean checkConnection_Net()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Puts the screen back in its pre-test state: "00" placeholders, the gauge at 0 and all three
     * spinners visible. The unit labels keep their previous text. Each task hides its own spinner
     * when it finishes.
     */
    public void ResetData(){
        tv_sp_ping.setText("00");
        tv_sp_upload.setText("00");
        tv_sp_download.setText("00");
        /** Speed */
        colorArcProgressBar.setCurrentValues(0);
        bar1.setVisibility(View.VISIBLE);
        bar2.setVisibility(View.VISIBLE);
        bar3.setVisibility(View.VISIBLE);
    }

    /**
     * First stage. str_ping starts as "0" and exceptions from getPing are swallowed, but a null
     * return from getPing replaces that "0".
     */
    private class PingTask extends AsyncTask<Void, Long, Void> {
        String str_ping = "0";

        @Override
        public Void doInBackground(Void... voids)
        {
            try
            {
                str_ping = getPing();
            }
            catch (Exception e){}
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            try {
                // A null str_ping makes split throw. The catch leaves the ping text at "00", and
                // the chain still goes on to the download.
                String[] parts = str_ping.split(" ");
                tv_sp_ping.setText(parts[0]);
            }
            catch (Exception e){}

            bar1.setVisibility(View.INVISIBLE);
            colorArcProgressBar.setCurrentValues(50);
            // Starting the download here, after the ping result is shown, is what makes the stages
            // run strictly one after another.
            new DownloadTask().execute();
            super.onPostExecute(aVoid);
        }
    }

    private class DownloadTask extends AsyncTask<Void, Long, Void>{
        String str_download = "0";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try
            {
                str_download = getspeeddowload();
            }
            catch (Exception e){}
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try
            {
                // A "0" result has no space, so parts[1] throws after the number is set, and the
                // unit label keeps its previous text.
                String[] parts = str_download.split(" ");
                tv_sp_download.setText(parts[0]);
                tv_units_download.setText(parts[1]);
            }
            catch (Exception e){}

            bar2.setVisibility(View.INVISIBLE);
            colorArcProgressBar.setCurrentValues(75);

            //Start the upload
            new UploadTask().execute();
            super.onPostExecute(aVoid);
        }
    }

    private class UploadTask extends AsyncTask<Void, Long, Void>
    {
        String str_upload = "0";
        @Override
        public Void doInBackground(Void... voids) {
            try 
            {
                // This runs only after DownloadTask has finished, so _speedDownload already holds
                // this test's value for the upload cap and fallback.
                str_upload = Get_UPload_Speed();
            }
            catch (Exception e){}
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                String[] parts = str_upload.split(" ");
                tv_sp_upload.setText(parts[0]);
                tv_units_upload.setText(parts[1]);
            }
            catch (Exception e){}
            bar3.setVisibility(View.INVISIBLE);
            colorArcProgressBar.setCurrentValues(100);
            // End of the chain: this is the only place the button is enabled again after a test
            // starts.
            btn_testAgain.setEnabled(true);
            btn_testAgain.setText("Test again");
            super.onPostExecute(aVoid);
        }
    }
}
