package com.dordeno.jallarix.pushclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.LogUtils;

/**
 * Receives GCM messages (data "title", "content" and "extras") and routes them like the other
 * push receivers: repeats are dropped, message_type "1" goes to the GCM listener, "2" posts a
 * notification whose tap reaches MyGcmReceiver.
 */
public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String title = data.getString("title");
        String content = data.getString("content");
        String extras = data.getString("extras", "");
        LogUtils.d(TAG, "from " + from + " extras " + extras);
        if (!TextUtils.isEmpty(extras) && PushClient.dispatchPushMessage(this, extras)) {
            return;
        }
        String messageType = "";
        if (extras.contains("message_type")) {
            try {
                messageType = NBSJSONObjectInstrumentation.init(extras).optString("message_type");
            } catch (Exception e) {
            }
        }
        if ("1".equals(messageType)) {
            receivingMessage(this, title, content, extras);
        } else if ("2".equals(messageType)) {
            showNotification(this, title, content, extras);
        }
    }

    /**
     * Extras of two characters or fewer count as no payload: the listener then shows a plain
     * notification if there is a title or text. onEvent fires either way.
     */
    private void receivingMessage(Context context, String title, String content, String extras) {
        GCMClient client = GCMClient.getInstance();
        AbsPushClient.PushClientListener listener = client == null ? null : client.getListener();
        if (listener != null) {
            if (extras.length() <= 2 && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content))) {
                listener.showNotification(context, title, content);
            }
            listener.onEvent(context, AbsPushClient.PUSH_RECEIVE_MESSAGE, 0, 0, title, content, extras);
        }
    }

    /**
     * Only while the app is in the background. The fixed id 0 makes a new one replace the last.
     */
    private void showNotification(Context context, String title, String content, String extras) {
        if (PushClient.isRunningForeground(context)) {
            return;
        }
        Intent intent = new Intent(context, MyGcmReceiver.class);
        intent.setAction("com.dordeno.jallarix.pushclient.MyGcmReceiver.opened");
        intent.putExtra("extras", extras);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(GCMClient.getCusNotificationBuilder().mNotificationIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(contentIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(0, builder.build());
    }
}
