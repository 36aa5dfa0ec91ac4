package com.dordeno.camdy;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.notification.NotificationCenter;
import com.dordeno.camdy.notification.NotificationReceiver;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.pushclient.AbsPushClient;

/**
 * Push events of every push client. The extras carry a todo: "a" its code, "b" its value. A
 * received message with a todo is shown as a notification; opening it, or a notification the push
 * SDK showed, hands the extras to NotificationReceiver, which runs the todo.
 */
class PushEventListener implements AbsPushClient.PushClientListener {
    private static final String TAG = "PushEventListener";
    /** Push notifications get ids from here on, clear of NotificationCenter's fixed ids. */
    private static final int NOTIFICATION_ID_BASE = 20000;

    /**
     * Parses the code, names the push type and logs events for this listener.
     */
    final AppListener listener;

    PushEventListener(AppListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(Context context, int type, int param1, int param2, String title, String content, Object dataObj) {
        // A null payload becomes empty text, which fails to parse and so leaves the code at 0.
        String extras = dataObj == null ? "" : dataObj.toString();
        int code = 0;
        // Any exception from parsing or from parseCode leaves the code at 0; for a received
        // message that means no notification is shown.
        try {
            code = listener.parseCode(NBSJSONObjectInstrumentation.init(extras));
        } catch (Exception e) {
            LogUtils.e(TAG, "extras is not a valid json");
        }
        LogUtils.i(TAG, "onEvent type " + type + " code " + code + " extras " + extras);
        // Event types other than these three are logged above and otherwise ignored.
        switch (type) {
            case AbsPushClient.PUSH_RECEIVE_NOTIFICATION:
                listener.logKVEvent(context, "Push_Receive", listener.pushTypeName(code));
                break;
            case AbsPushClient.PUSH_RECEIVE_MESSAGE:
                listener.logKVEvent(context, "Push_Receive", listener.pushTypeName(code));
                // The id is both the notification id and the PendingIntent request code. Pending
                // broadcasts that differ only in extras would otherwise be one PendingIntent, and
                // FLAG_UPDATE_CURRENT would give every earlier notification the newest extras.
                if (code != 0) {
                    int id = NOTIFICATION_ID_BASE + AppListener.mNotificationId++;
                    notify(context, id, title, content, PendingIntent.getBroadcast(context, id,
                            openedIntent(context, extras), PendingIntent.FLAG_UPDATE_CURRENT));
                }
                break;
            case AbsPushClient.PUSH_OPEN_NOTIFICATION:
                listener.logKVEvent(context, "Push_Open", listener.pushTypeName(code));
                context.sendBroadcast(openedIntent(context, extras));
                break;
        }
    }

    /**
     * A message without a todo: tapping the notification opens the app.
     */
    @Override
    public void showNotification(Context context, String title, String content) {
        // This is null when the package has no launcher activity, and the notification then has no
        // tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int id = NOTIFICATION_ID_BASE + AppListener.mNotificationId++;
        notify(context, id, title, content,
                launch == null ? null : PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private Intent openedIntent(Context context, String extras) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(NotificationReceiver.ACTION_NOTIFICATION_OPENED);
        intent.putExtra("event", extras);
        return intent;
    }

    private void notify(Context context, int id, String title, String content, PendingIntent contentIntent) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .build();
        NotificationCenter.showNotification(context, id, notification);
    }
}
