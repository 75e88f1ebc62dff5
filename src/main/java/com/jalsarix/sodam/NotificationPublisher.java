package com.jalsarix.sodam;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the booking reminders TimePick schedules: posts the Notification extra under the id
 * given in NOTIFICATION_ID ("1" a day before, "2" two hours before).
 */
public class NotificationPublisher extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        int id = Integer.parseInt(intent.getStringExtra(NOTIFICATION_ID));
        notificationManager.notify(id, notification);
    }
}
