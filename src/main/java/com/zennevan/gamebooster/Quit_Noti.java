/*
 * Removes the notification with id Config.KEEPUS_NOTIFICATION_ID and, without setting a layout, at
 * once finishes this activity and those below it in its task.
 */
package com.zennevan.gamebooster;

import android.app.NotificationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Quit_Noti extends AppCompatActivity  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(Config.KEEPUS_NOTIFICATION_ID);
        finishAffinity();
    }
}
