/*
 * Checks that opening Quit_Noti cancels the notification posted under
 * Config.KEEPUS_NOTIFICATION_ID, leaves other notifications in place and finishes the activity.
 */
package com.zennevan.gamebooster;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuitNotiTest {

    @Test
    public void cancelsTheKeepNotificationAndClosesTheTask() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("keep", "Keep", NotificationManager.IMPORTANCE_LOW));
        nm.notify(Config.KEEPUS_NOTIFICATION_ID, new Notification.Builder(app, "keep").setContentTitle("Booster").build());
        // A second notification under id 7 shows that the cancel goes by id rather than clearing
        // everything, so exactly one must remain.
        nm.notify(7, new Notification.Builder(app, "keep").setContentTitle("Other").build());

        // setup() runs create, start and resume, so whatever Quit_Noti does in those callbacks has
        // already happened when the assertions below run.
        Quit_Noti a = Robolectric.buildActivity(Quit_Noti.class).setup().get();
        assertNull(shadowOf(nm).getNotification(Config.KEEPUS_NOTIFICATION_ID));
        assertEquals(1, shadowOf(nm).size());
        assertTrue(a.isFinishing());
    }
}
