/* Stand-in for the Umeng Push SDK (com.umeng.message), a push service that can't be had here: calls are answered as a device without that service would see them. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles an arriving push: a notification message is shown in the status bar, a custom one is left to the app. */
public class UmengMessageHandler {

    private static final String CHANNEL_ID = "umeng_push";
    private static int nextId = 1;

    /** Shows {@link #getNotification}, or a plain notification with the message's title and text if that is null. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            int icon = context.getApplicationInfo().icon;
            notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true)
                    .build();
        }
        manager.notify(nextId++, notification);
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The notification to show for a message; null means the default one. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
