/*
 * Checks the CPU cooler screen. Its temperature comes from the thermal zone file at ZONE, or from
 * an ambient temperature sensor when one is registered. Tapping the button runs a three-second
 * cooling phase before a lowered figure is shown. The no-reading test rewrites ZONE and restores
 * it afterwards, so the tests share that file.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.FileWriter;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Needs the device stand-in (stubs/device.sh), which provides the thermal zone at 45000. */
@RunWith(RobolectricTestRunner.class)
public class MainCoolerTest {
    /**
     * The screen reads this file for its temperature; the second test empties it and then writes
     * "45000\n" back.
     */
    private static final String ZONE = "/sys/devices/virtual/thermal/thermal_zone0/temp";

    private static String text(Main_cooler a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTemperatureAndCoolingLowersItAfterThreeSeconds() {
        Main_cooler a = Robolectric.buildActivity(Main_cooler.class).setup().get();
        // The first reading uses U+00BA, while the finished reading below ends with U+00B0, so the
        // two checks use different characters.
        assertEquals("35 \u00baC", text(a, R.id.textView11));
        for (int id : new int[]{R.id.textView9, R.id.textView10, R.id.textView11, R.id.iv_btn_cooler, R.id.imageView9}) {
            assertTrue(a.findViewById(id).isShown());
        }
        assertEquals("CPU Cooler", text(a, R.id.textView9));

        a.findViewById(R.id.iv_btn_cooler).performClick();
        assertTrue(a.findViewById(R.id.textView12).isShown() && a.findViewById(R.id.imageView14).isShown());
        assertTrue(a.findViewById(R.id.imageView14).getAnimation() instanceof RotateAnimation);
        // While cooling runs, the main panel is GONE and the rotating image is shown.
        assertEquals(View.GONE, a.findViewById(R.id.re_main1).getVisibility());
        // Advances the main looper clock by 3000 ms, the length of the cooling phase, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, a.findViewById(R.id.re_cooling).getVisibility());
        assertTrue(a.findViewById(R.id.textView13).isShown() && a.findViewById(R.id.textView14).isShown()
                && a.findViewById(R.id.textView15).isShown());
        String after = text(a, R.id.textView15);
        assertTrue(after, after.endsWith(" \u00b0C"));
        // The number is everything before the first space.
        int t = Integer.parseInt(after.substring(0, after.indexOf(' ')));
        // Any whole value from 31 up to 35, the starting reading, is accepted.
        assertTrue(after, t <= 35 && t >= 31);
        assertEquals("Cooling finished", text(a, R.id.textView13));
    }

    @Test
    public void noReadingShowsNoTempAndHidesTheButton() throws Exception {
        try {
            try (FileWriter w = new FileWriter(ZONE)) {
                w.write("");
            }
            Main_cooler a = Robolectric.buildActivity(Main_cooler.class).setup().get();
            // An empty file counts as no reading. The text says so, and the button is INVISIBLE,
            // keeping its space, rather than GONE.
            assertEquals("No temperature reading", text(a, R.id.textView11));
            assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_btn_cooler).getVisibility());
        } finally {
            // Restores the file even when an assertion above failed, since other tests expect the
            // reading.
            try (FileWriter w = new FileWriter(ZONE)) {
                w.write("45000\n");
            }
        }
    }

    @Test
    public void ambientSensorReadingIsShownAndItsListenerEndsWithTheScreen() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sm).addSensor(sensor);
        ActivityController<Main_cooler> c = Robolectric.buildActivity(Main_cooler.class).setup();
        // Setup registers exactly one listener for the sensor.
        assertEquals(1, shadowOf(sm).getListeners().size());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{30}).build());
        // A sensor event of 30 replaces the text with that value.
        assertEquals("30 \u00baC", text(c.get(), R.id.textView11));
        assertTrue(c.get().findViewById(R.id.iv_btn_cooler).isShown());
        // Tearing the screen down unregisters the listener, which leaves the list of listeners
        // empty.
        c.pause().stop().destroy();
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }
}
