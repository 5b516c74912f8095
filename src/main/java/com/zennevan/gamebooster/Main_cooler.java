/*
 * Shows a temperature and a one-tap cooling sequence. _load_screen_first turns a raw value from
 * getTempCPU into degrees and hides the button when there is none. The sensor listener runs it
 * again for each new reading until onDestroy unregisters it. Tapping the button swaps to the
 * cooling panel with a spinning image and runs Boosting._boosting. A 3 s timer then shows the
 * finish panel with a slightly lower value taken from tem_cpu.
 */
package com.zennevan.gamebooster;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennevan.gamebooster.Language.Lang_common;
import com.zennevan.gamebooster.Language.Language_Manager;
import com.zennevan.gamebooster.Main_Gridview.Boosting;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

public class Main_cooler extends AppCompatActivity {
    /**
     * Reused by every readFile call; one read fills at most 4096 bytes.
     */
    private byte[] mBuffer = new byte[4096];
    /**
     * re_main1 and re_Button show before the tap, re_cooling during the 3 s wait, re_finish after
     * it.
     */
    RelativeLayout re_main1,re_Button,re_cooling,re_finish;
    JSONObject jsonObject;

    Lang_common lang=new Lang_common();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cooler);

        Language_Manager language_manager=new Language_Manager(this);
        jsonObject=language_manager.loadLanguageJson();

        //-- text view --//

        setTextView(R.id.textView9,lang.STR_Cooler);
        setTextView(R.id.textView10,lang.STR_Temperature);
        setTextView(R.id.textView12,lang.STR_Cooling);
        setTextView(R.id.textView13,lang.STR_temp_finish);
        setTextView(R.id.textView14,lang.STR_Temperature);

        findViewById(R.id.imageView9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        re_main1=findViewById(R.id.re_main1);
        re_Button=findViewById(R.id.re_button);
        re_cooling=findViewById(R.id.re_cooling);
        re_finish=findViewById(R.id.re_finish);
        _load_screen_first();
    }
    private void _load_screen_first(){
        final ImageView iv=findViewById(R.id.iv_btn_cooler);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                re_main1.setVisibility(View.GONE);
                re_Button.setVisibility(View.GONE);
                re_cooling.setVisibility(View.VISIBLE);
                _load_re_cooling();
            }
        });
        // Two raw scales: raw 45000 gives 45000/1000-10 = 35, and raw 450, below 1000, gives
        // 450/10-10 = 35. A raw value from 1000 to 9999 comes out negative and counts as no
        // reading. With a sensor, getTempCPU returns sensor_temp, e.g. 30 becomes 30/10-10 = -7
        // here before the check below replaces it with 30.
        tem_cpu = (getTempCPU()/1000)-10;
        if(getTempCPU()<1000){
            tem_cpu = (getTempCPU()/10)-10;
        }
        // A sensor reading from 2 to 99 replaces the file-based estimate. Sensor readings arrive
        // asynchronously through the listener, which runs this again for each one.
        if(1<sensor_temp && sensor_temp<100){
            tem_cpu=sensor_temp;
        }
        // A negative value means there is no reading, e.g. -10 from a raw 0. In that case the
        // cooling button is hidden until a reading arrives.
        if(tem_cpu<0){
            ((TextView) findViewById(R.id.textView11)).setText(getStringValue(lang.STR_No_Temp));
            iv.setVisibility(View.INVISIBLE);
        }else {
            ((TextView) findViewById(R.id.textView11)).setText(tem_cpu + " " + "\u00baC");
            iv.setVisibility(View.VISIBLE);
        }
    }
    public void _load_re_cooling(){
        ImageView iv=findViewById(R.id.imageView14);
        // One full turn about the image's centre every 500 ms, at steady speed, repeated without
        // end.
        RotateAnimation rotate = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,	0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(500);
        iv.setAnimation(rotate);
            // Runs on the UI thread before the timer is created, so the 3 s wait starts only after
            // the boost returns.
            Boosting._boosting(this);
        // Interval equals the total, so onTick has nothing to do and onFinish fires once, 3 s
        // after start.
        CountDownTimer mTimer = new CountDownTimer(3000, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // nextInt(5) gives 0 to 4, so a shown 35 finishes as 31 to 35 °C.
                re_cooling.setVisibility(View.GONE);
                re_finish.setVisibility(View.VISIBLE);

                ((TextView)findViewById(R.id.textView15)).setText((tem_cpu-new Random().nextInt(5))+" "+"\u00b0C");
            }
        }.start();
    }
    /**
     * Degrees shown on the first screen and lowered for the finish screen; negative means no
     * reading.
     */
    long tem_cpu=0;
    /**
     * Returns a raw reading. Without an ambient sensor, it comes from the thermal zone file.
     * Otherwise it is the last sensor value in sensor_temp, which is 0 until one arrives; each one
     * refreshes the shown temperature. The one listener is registered once (registering it again
     * adds nothing) and unregistered in onDestroy.
     */
    public long getTempCPU() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor tempSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        if (tempSensor != null) {
            sensorManager.registerListener(tempListener, tempSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // The file is only tried with no ambient sensor and from Jelly Bean on; if it can't be
            // read, the method falls through to sensor_temp, still 0, which shows as no reading.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                String temperature = null;
                try {
                    temperature = readFile("/sys/devices/virtual/thermal/thermal_zone0/temp", '\n');
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (temperature != null) {
                    return Long.parseLong(temperature);
                }
            }
        }
        return sensor_temp;
    }
    /**
     * Last ambient reading cut to whole degrees by the cast, e.g. 27.8 becomes 27; 0 until the
     * first event.
     */
    long sensor_temp=0;
    SensorEventListener tempListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            sensor_temp=(long) event.values[0];
            _load_screen_first();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    // Reads the file and returns its content up to the first endChar, or null.
    private String readFile(String file, char endChar)throws Throwable  {
        // Lets the UI thread read the disk under StrictMode; the saved policy is restored in
        // finally whatever happens.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);

            // A single read, so longer content is cut at 4096 bytes; an empty file gives -1 and
            // the method returns null.
            int len = is.read(mBuffer);
            is.close();

            if (0 < len) {
                int rorder;

                // Stops at the first endChar or at len, e.g. "45000\n" gives "45000"; bytes become
                // text in the platform's default charset.
                for (rorder = 0; rorder < len && mBuffer[rorder] != endChar; rorder++) {
                }

                return new String(mBuffer, 0, rorder);
            }
        } catch (Exception ex) {

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
            }
            StrictMode.setThreadPolicy(savedPolicy);
        }

        return null;
    }
    public void setTextView(int idz,String cz){
        try {
            TextView tv =findViewById(idz);
            tv.setText(jsonObject.getString(cz));
        }catch (Exception ex){
        }
    }
    /**
     * _load_screen_first uses this for the no-temperature message; an unreadable key yields an
     * empty string.
     */
    public String getStringValue(String cz){
        try {
            return jsonObject.getString(cz);
        }catch (Exception ex){
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unregistering stops sensor events from running _load_screen_first on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(tempListener);
        super.onDestroy();
    }
}
