/*
 * Tests how MoreAppsActivity fetches and caches the promotion list, using a Python script started
 * per test as a local server. The script's first output line is its port, and each later line is a
 * request log entry, which a daemon thread collects into log. The list stored under "splash1_json"
 * and its time under "time_of_get_app_splash" decide whether opening the screen requests the list
 * again. listRequests counts those requests in the log, while idleFor and waitUntil keep running
 * the main looper so results posted from background work reach the grid.
 */
package com.zennevan.gamebooster.SplashExit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.zennevan.gamebooster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** More apps screen against the promotion server stand-in (stubs/promo-server) on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    /**
     * The activity writes the stored time in this day-month-year pattern, and the tests both parse
     * it and write their own times with it.
     */
    private static final SimpleDateFormat DF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    private static final long HOUR = 60 * 60 * 1000;
    /**
     * A single cached app whose name differs from every served one, so the grid shows whether the
     * list came from the cache or from the server.
     */
    private static final String CACHED = "{\"data\":[{\"application_name\":\"Cached Chess\",\"application_link\":"
            + "\"https://play.google.com/store/apps/details?id=example.chess\",\"icon\":\"chess.png\",\"banner\":\"chess.png\"}]}";
    /**
     * The names the tests expect from the script's apps.json, in grid order.
     */
    private static final List<String> SERVED = Arrays.asList("Star Puzzle", "Road Racer");

    private Process server;
    /**
     * Synchronized because the reader thread adds lines while the test reads them; listRequests
     * also locks on it while iterating, which a synchronized list needs.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private PreferencesUtils pref;

    @Before
    public void startStandIn() throws Exception {
        // Falls back to the working directory when the basedir property is unset.
        startServer(new File(System.getProperty("basedir", "."), "stubs/promo-server/promo_server.py"));
        pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the stand-in script, which serves the apps.json beside it. */
    private void startServer(File script) throws Exception {
        // Standard error is merged into standard output, so if the script fails its first line is
        // not a number and parseInt throws instead of the test hanging.
        server = new ProcessBuilder("python3", script.getPath(), "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        Glob.server_url = "http://127.0.0.1:" + Integer.parseInt(out.readLine().trim()) + "/ws/";
        // The reader keeps draining the script's output so the process never blocks on a full
        // pipe; as a daemon it cannot keep the JVM alive.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) log.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @After
    public void stopStandIn() {
        server.destroy();
        // Glob.server_url is static, so it is set back to the placeholder for later tests.
        Glob.server_url = "http://apps.example/ws/";
    }

    @Test
    public void firstOpenFetchesStoresWithTimeAndOpensTappedApp() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.more_apps);

        assertEquals(SERVED, shownNames(grid));
        assertEquals(1, listRequests());
        // Both served apps are stored, not only the ones shown.
        assertEquals(2, new org.json.JSONObject(pref.getPrefString("splash1_json")).getJSONArray("data").length());
        long storedAt = DF.parse(pref.getPrefString("time_of_get_app_splash")).getTime();
        // The stored time must be within a minute of now, which shows the time of the fetch was
        // saved.
        assertTrue(Math.abs(System.currentTimeMillis() - storedAt) < 60_000);
        // The script logs each request as method, path and status, so these lines prove that both
        // icons were downloaded.
        waitUntil("icons fetched from the stand-in", () -> log.contains("GET /ws/images/star_puzzle.png 200")
                && log.contains("GET /ws/images/road_racer.png 200"));

        // Position 1 is the second served app, Road Racer, whose store link must open as an
        // ACTION_VIEW intent.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.roadracer", started.getDataString());
    }

    @Test
    public void cachedListWithinSixHoursShowsWithoutRequest() throws Exception {
        // 5 h 50 min ago is just inside the six-hour window, so the cached list must be shown
        // without a request.
        cache(CACHED, System.currentTimeMillis() - 5 * HOUR - 50 * 60_000);
        assertEquals(Collections.singletonList("Cached Chess"), openAndShow());
        // Half a second of idling gives any request time to reach the log before the count is
        // checked.
        idleFor(500);
        assertEquals(0, listRequests());
    }

    @Test
    public void cachedEmptyDataIsFetchedAgain() throws Exception {
        // Empty stored data is fetched again even though the stored time is current.
        cache("{\"data\":[]}", System.currentTimeMillis());
        assertEquals(SERVED, openAndShow());
        assertEquals(1, listRequests());
    }

    @Test
    public void servedEmptyDataIsFetchedOnlyOnce() throws Exception {
        // The default server is replaced by a copy of the script in a temporary directory next to
        // an apps.json with an empty list.
        server.destroy();
        File dir = Files.createTempDirectory("promo").toFile();
        Files.copy(new File(System.getProperty("basedir", "."), "stubs/promo-server/promo_server.py").toPath(),
                new File(dir, "promo_server.py").toPath());
        Files.write(new File(dir, "apps.json").toPath(), "{\"data\": []}".getBytes());
        startServer(new File(dir, "promo_server.py"));
        Robolectric.buildActivity(MoreAppsActivity.class).setup();
        waitUntil("list requested", () -> listRequests() > 0);
        // After the first request, a further second of idling must bring no second request, so an
        // empty answer does not make the activity keep fetching.
        idleFor(1000);
        assertEquals(1, listRequests());
    }

    @Test
    public void listOlderThanSixHoursIsFetchedAgain() throws Exception {
        // 6 h 1 min ago is just past the six-hour window, so the list must be requested again.
        cache(CACHED, System.currentTimeMillis() - 6 * HOUR - 60_000);
        assertEquals(SERVED, openAndShow());
        assertEquals(1, listRequests());
    }

    @Test
    public void unreadableStoredDateKeepsCachedList() throws Exception {
        pref.setPrefString("splash1_json", CACHED);
        // "yesterday" cannot be parsed with the date pattern, and the activity must keep the
        // cached list without requesting it.
        pref.setPrefString("time_of_get_app_splash", "yesterday");
        assertEquals(Collections.singletonList("Cached Chess"), openAndShow());
        idleFor(500);
        assertEquals(0, listRequests());
    }

    private void cache(String json, long time) {
        pref.setPrefString("splash1_json", json);
        pref.setPrefString("time_of_get_app_splash", DF.format(new Date(time)));
    }

    private List<String> openAndShow() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        return shownNames(activity.findViewById(R.id.more_apps));
    }

    /** Waits for the grid to show rows, then returns the names on them. */
    private List<String> shownNames(GridView grid) throws Exception {
        waitUntil("rows shown", () -> grid.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        }
        return names;
    }

    private void waitUntil(String what, BooleanSupplier done) throws Exception {
        // The deadline is checked before each 20 ms idle, so a condition that never holds fails
        // after ten seconds with the given message.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); idleFor(20)) {
            assertTrue(what, System.currentTimeMillis() < end);
        }
    }

    private void idleFor(long ms) throws Exception {
        // The main looper is idled every 10 ms until the time runs out.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
        }
    }

    private int listRequests() {
        int n = 0;
        synchronized (log) {
            // The trailing space matches the end of the path in a log line, so requests for a
            // longer id that starts with this appID are not counted.
            for (String line : log) if (line.contains("/app_link/main_3/" + Glob.appID + " ")) n++;
        }
        return n;
    }
}
