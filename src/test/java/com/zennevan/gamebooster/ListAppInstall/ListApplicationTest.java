/*
 * Exercises the game picker. ListApplication loads the installed user apps in the background into
 * an Adapter_ListApplication, and its ticks are saved as comma-joined package names under
 * "ListAdd" in "Mycache". MainActivity then builds its game grid from that value. Apps are
 * installed through Phone, whose userApps order decides the saved order. Both exits from the
 * picker, the add button and back, are checked to hand control back to MainActivity.
 */
package com.zennevan.gamebooster.ListAppInstall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennevan.gamebooster.MainActivity;
import com.zennevan.gamebooster.Phone;
import com.zennevan.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListApplicationTest {

    private static ListView openList() throws Exception {
        ListApplication a = Robolectric.buildActivity(ListApplication.class).setup().get();
        final ListView list = a.findViewById(R.id.listview);
        // Loading is asynchronous, so this polls through Phone.waitFor, with 10000 as its limit,
        // until the adapter is set and at least one row is laid out.
        Phone.waitFor(() -> list.getAdapter() instanceof Adapter_ListApplication && list.getChildCount() > 0, 10000);
        return list;
    }

    /**
     * Searches only laid-out children, so the app must be within the visible rows; a label that is
     * not found fails the test.
     */
    private static View row(ListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (label.equals(((TextView) r.findViewById(R.id.tv_app_label)).getText().toString())) return r;
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void tickingTwoAndAddingSavesThemForTheGrid() throws Exception {
        Phone.installApp("com.example.alpha", "Alpha Racer", false);
        Phone.installApp("com.example.beta", "Beta Quest", false);
        Phone.installApp("com.example.gamma", "Gamma Kart", false);
        // A system app, which must not appear in the picker.
        Phone.installApp("com.android.systemui", "System UI", true);
        List<String> user = Phone.userApps();
        Context ctx = RuntimeEnvironment.getApplication();

        ListView list = openList();
        ListApplication a = (ListApplication) list.getContext();
        assertTrue(list.isShown() && a.findViewById(R.id.re_add).isShown() && a.findViewById(R.id.imageView3).isShown());
        assertTrue(a.findViewById(R.id.textView2).isShown() && a.findViewById(R.id.textView3).isShown());
        assertEquals("My games", ((TextView) a.findViewById(R.id.textView2)).getText().toString());
        // There is one row per user app, and the system app is left out.
        assertEquals(user.size(), list.getAdapter().getCount());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_label)).getText().toString());
        }
        assertFalse(labels.contains("System UI"));
        assertTrue(row(list, "Beta Quest").findViewById(R.id.iv_app_icon).isShown());
        // Gamma is ticked before Alpha, yet the saved order below follows userApps, not the order
        // of the ticks.
        row(list, "Gamma Kart").findViewById(R.id.cb_app_select).performClick();
        row(list, "Alpha Racer").findViewById(R.id.cb_app_select).performClick();
        a.findViewById(R.id.re_add).performClick();
        // If userApps lists alpha before gamma, the value is
        // "com.example.alpha,com.example.gamma", with no trailing comma.
        String saved = user.indexOf("com.example.alpha") < user.indexOf("com.example.gamma")
                ? "com.example.alpha,com.example.gamma" : "com.example.gamma,com.example.alpha";
        assertEquals(saved, ctx.getSharedPreferences("Mycache", 0).getString("ListAdd", null));
        assertReplacedByMain(a);

        // A new MainActivity reads ListAdd and shows one tile per saved package.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gridview);
        List<String> games = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            games.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_game_name)).getText().toString());
        }
        assertEquals(2, games.size());
        assertTrue(games.contains("Alpha Racer") && games.contains("Gamma Kart"));

        // Back leaves without saving: the ticked boxes came back checked, and a new tick is dropped.
        list = openList();
        a = (ListApplication) list.getContext();
        // Reopening the picker restores the saved choices as ticks.
        assertTrue(((CheckBox) row(list, "Alpha Racer").findViewById(R.id.cb_app_select)).isChecked());
        row(list, "Beta Quest").findViewById(R.id.cb_app_select).performClick();
        // Back drops the new Beta tick, so ListAdd keeps its previous value.
        a.onBackPressed();
        assertEquals(saved, ctx.getSharedPreferences("Mycache", 0).getString("ListAdd", null));
        assertReplacedByMain(a);
    }

    /**
     * Either exit finishes the picker and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static void assertReplacedByMain(ListApplication a) {
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing() && (main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void choicesFollowTheirAppsAfterAnotherIsRemovedAndRotatingWhileLoadingClosesTheDialog() throws Exception {
        Phone.installApp("com.example.alpha", "Alpha Racer", false);
        Phone.installApp("com.example.beta", "Beta Quest", false);
        // Alpha sits above Beta, so removing Alpha moves Beta's row to a new position for the
        // final check.
        assertTrue(Phone.userApps().indexOf("com.example.alpha") < Phone.userApps().indexOf("com.example.beta"));
        ListView list = openList();
        row(list, "Beta Quest").findViewById(R.id.cb_app_select).performClick();
        ((ListApplication) list.getContext()).findViewById(R.id.re_add).performClick();
        // Alpha is removed after saving; MainActivity then leaves out the missing package and
        // shows Beta alone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.alpha");

        GridView grid = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Beta Quest", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_game_name)).getText().toString());

        List<Runnable> held = new ArrayList<>();
        // Holds the loading task so that its dialog is still up when the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<ListApplication> c = Robolectric.buildActivity(ListApplication.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        c.recreate();
        // Recreation dismisses the dialog that the old instance showed.
        assertFalse(loading.isShowing());
        // The override is cleared before the held tasks run, so any task they start is not queued
        // in held again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        final ListView again = c.get().findViewById(R.id.listview);
        Phone.waitFor(() -> again.getAdapter() instanceof Adapter_ListApplication && again.getChildCount() > 0, 10000);
        // Beta stays ticked in its new row, so ticks are tied to package names, not to positions.
        assertTrue(((CheckBox) row(again, "Beta Quest").findViewById(R.id.cb_app_select)).isChecked());
    }
}
