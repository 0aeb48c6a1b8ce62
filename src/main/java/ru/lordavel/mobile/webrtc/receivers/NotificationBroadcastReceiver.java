/*
 * Dismisses a notification when the broadcast carries notificationId 101; any other id, or a
 * missing extra read as 0, is ignored.
 */
package ru.lordavel.mobile.webrtc.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        int notificationId = intent.getIntExtra("notificationId", 0);
        if (notificationId == 101) {
            // Выключаем уведомление
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels by id alone, so this matches only a notification posted with this id and no
            // tag.
            manager.cancel(notificationId);
        }
    }
}
