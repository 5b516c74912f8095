/*
 * Launches the hidden-boost activity with one user app installed and checks that it shows a dialog
 * with the " Speed up ! " label and a progress arc. It then waits, up to the 10000 limit, for the
 * activity to finish by itself. Once it has, the dialog must be closed and the user app must be
 * the package whose background processes were killed.
 */
package com.zennevan.gamebooster;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BossterHidenTest {

    @Test
    public void showsTheDialogBoostsAndClosesTheTask() throws Exception {
        Phone.installApp("com.example.alpha", "Alpha Racer", false);
        final Bosster_hiden a = Robolectric.buildActivity(Bosster_hiden.class).setup().get();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(" Speed up ! ", ((TextView) dialog.findViewById(R.id.textView52)).getText().toString());
        assertTrue(dialog.findViewById(R.id.textView52).isShown() && dialog.findViewById(R.id.arc_progress1).isShown());
        // The activity must still be running while the dialog is up, which shows the finish comes
        // later rather than during setup.
        assertFalse(a.isFinishing());
        // Phone.waitFor keeps checking isFinishing instead of idling for a fixed time, because the
        // moment the task closes is not fixed by this test.
        Phone.waitFor(a::isFinishing, 10000);
        assertFalse(dialog.isShowing());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.alpha", shadowOf(am).getBackgroundPackage());
    }
}
