/*
 * Tests the main screen's game grid and tool buttons. open writes a ListAdd value into "Mycache"
 * before the activity starts, so each grid reflects that value, and setUp installs two user apps
 * and one system app through Phone for every test. Tapping a tile shows a boost dialog, records a
 * background-process kill through ActivityManager and then launches the game. The wifi analysis
 * button opens its screen only when the ConnectivityManager set up below reports wifi as
 * connected.
 */
package com.zennevan.gamebooster;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zennevan.gamebooster.JunkCleaner.StartPage_Activity;
import com.zennevan.gamebooster.ListAppInstall.ListApplication;
import com.zennevan.gamebooster.SplashExit.MoreAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context app;
    private List<String> user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.installApp("com.example.alpha", "Alpha Racer", false);
        Phone.installApp("com.example.beta", "Beta Quest", false);
        Phone.installApp("com.android.systemui", "System UI", true);
        user = Phone.userApps();
    }

    private MainActivity open(String listAdd) {
        // commit stores the value synchronously, before the activity reads it during setup.
        app.getSharedPreferences("Mycache", 0).edit().putString("ListAdd", listAdd).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so that work posted during setup has run before any view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String tile(GridView grid, int i) {
        // Builds a fresh tile view from the adapter at position i and returns its game name.
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_game_name)).getText().toString();
    }

    @Test
    public void tappingASavedGameBoostsThenLaunchesIt() throws Exception {
        // Tiles follow the ListAdd order, not the install order: beta first, then alpha.
        final MainActivity a = open("com.example.beta,com.example.alpha");
        GridView grid = a.findViewById(R.id.gridview);
        assertTrue(grid.isShown() && a.findViewById(R.id.textView).isShown() && a.findViewById(R.id.textView7).isShown());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Beta Quest", tile(grid, 0));
        assertEquals("Alpha Racer", tile(grid, 1));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog title is the app label followed by one space.
        assertEquals("Beta Quest ", ((TextView) dialog.findViewById(R.id.textView52)).getText().toString());
        assertTrue(dialog.findViewById(R.id.arc_progress1).isShown());
        // The launch is checked only after the dialog has closed on its own.
        Phone.waitFor(() -> !dialog.isShowing(), 10000);
        Intent launched = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.beta", launched.getComponent().getPackageName());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage gives the last package passed to killBackgroundProcesses; either
        // user app is accepted, but not the system one.
        String killed = shadowOf(am).getBackgroundPackage();
        assertTrue(killed, killed.equals("com.example.alpha") || killed.equals("com.example.beta"));
    }

    @Test
    public void toolButtonsOpenTheirScreensAndWifiAnalysisNeedsWifi() {
        MainActivity a = open("");
        // ids and screens are paired by index; every button must be visible and must open its own
        // screen.
        int[] ids = {R.id.iv_cooler, R.id.iv_boost, R.id.iv_junkfile, R.id.iv_speedtest, R.id.iv_device,
                R.id.moreapps, R.id.floatingActionButton3};
        Class<?>[] screens = {Main_cooler.class, BootingRam.class, StartPage_Activity.class, SpeedTest.class,
                Device_std.class, MoreAppsActivity.class, ListApplication.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(a.findViewById(ids[i]).isShown());
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Mobile data is active while wifi is disconnected, so the analysis button must refuse
        // with a toast and start nothing.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
        a.findViewById(R.id.iv_analysis).performClick();
        assertEquals("No connection wifi", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // With no active network at all, the click is refused in the same way.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The toasts are reset so the next assertion cannot pass on the toast left by the previous
        // click.
        ShadowToast.reset();
        a.findViewById(R.id.iv_analysis).performClick();
        assertEquals("No connection wifi", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // With wifi both active and connected, the same click opens AnalysicWifi.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        a.findViewById(R.id.iv_analysis).performClick();
        assertEquals(AnalysicWifi.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listAddSkipsUnknownEntriesAndEmptyShowsNoGame() {
        GridView grid = open("").findViewById(R.id.gridview);
        // An empty ListAdd gives no tiles, and the grid then uses some adapter other than
        // Adapter_GridView.
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter() instanceof com.zennevan.gamebooster.Main_Gridview.Adapter_GridView);

        // Only entries that name an installed package become tiles. "x", the uninstalled
        // "com.example.gone", "0" and the empty entries from the trailing commas are all skipped,
        // which leaves Alpha.
        grid = open("x,com.example.alpha,com.example.gone,0,,").findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Alpha Racer", tile(grid, 0));
    }

    @Test
    public void rotatingWhileBoostingClosesTheDialogAndStillLaunchesTheGame() throws Exception {
        app.getSharedPreferences("Mycache", 0).edit().putString("ListAdd", "com.example.alpha").commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = c.get().findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The activity is recreated mid-boost, and the old dialog is closed.
        c.recreate();
        assertFalse(dialog.isShowing());
        Phone.waitFor(() -> {
            // The launch is read from the recreated instance, c.get(). Each poll pops one intent
            // and retries until one for alpha appears.
            Intent launched = shadowOf(c.get()).getNextStartedActivity();
            return launched != null && "com.example.alpha".equals(launched.getComponent().getPackageName());
        }, 10000);
    }
}
