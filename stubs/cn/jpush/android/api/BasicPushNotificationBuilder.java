// Stand-in for the JPush SDK's BasicPushNotificationBuilder (not available): the icon, flags and
// defaults the SDK uses for the notifications it shows itself.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * prepare fills a Notification.Builder with the app icon, title, and alert as text and ticker;
 * build then ORs in notificationFlags and overwrites defaults.
 */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
    public int notificationDefaults = Notification.DEFAULT_ALL;

    public BasicPushNotificationBuilder(Context context) {
        statusBarDrawable = context.getApplicationInfo().icon;
    }

    Notification build(Context context, String title, String alert, PendingIntent contentIntent) {
        Notification notification = prepare(context, title, alert, contentIntent).getNotification();
        notification.flags |= notificationFlags;
        notification.defaults = notificationDefaults;
        return notification;
    }

    Notification.Builder prepare(Context context, String title, String alert, PendingIntent contentIntent) {
        return new Notification.Builder(context)
                .setSmallIcon(statusBarDrawable)
                .setContentTitle(title)
                .setContentText(alert)
                .setTicker(alert)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);
    }
}
