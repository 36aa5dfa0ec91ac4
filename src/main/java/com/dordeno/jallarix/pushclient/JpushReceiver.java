/*
 * Receives JPush broadcasts and routes each one by its action. Custom messages first pass the
 * duplicate check in PushClient.dispatchPushMessage. A custom message that is not a duplicate then
 * goes, by the "message_type" field of its extras JSON, either to the listener held by JPushClient
 * or to a notification built here. Received and opened notifications are forwarded to that same
 * listener as event types 0 and 2. A notification built here points its tap back at this receiver
 * with the opened action, so those taps reach handleNotificationOpened in the same way as JPush's
 * own notifications.
 */
package com.dordeno.jallarix.pushclient;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;

import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";

    @Override public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d(TAG, "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtils.d(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.d(TAG, "接受到推送下来的自定义消息");
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.d(TAG, "接受到推送下来的通知");
            handleNotificationReceived(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d(TAG, "用户点击打开了通知");
            handleNotificationOpened(context, bundle);
        } else if (JPushInterface.EXTRA_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            if (!TextUtils.isEmpty(regId)) {
                // Only a non-empty id is stored, so an empty one leaves any previously saved id in
                // place.
                AppPreferencesSetting.getInstance().setAppSettingStr("jpush_registration_id", regId);
            }
        } else {
            LogUtils.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Extras that are empty or null skip all handling. When dispatchPushMessage reports the
     * unique_messageid as already seen, the message is dropped here.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(extras)) {
            boolean isHandled = PushClient.dispatchPushMessage(context, extras);
            if (isHandled) {
                return;
            }
            //判断动作，1 展示消息  2 显示通知
            String messageType = "";
            // The contains check avoids parsing when the key cannot be present. A parse failure is
            // swallowed and leaves messageType as "", so the message is ignored.
            if (extras.contains("message_type")) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(extras);
                    messageType = jsonObject.optString("message_type");
                } catch (Exception e) {
                }
            }
            // Example: extras {"message_type":"1"} go to the listener, and {"message_type":"2"}
            // become a system notification. Any other value, or a missing one, is dropped.
            if ("1".equals(messageType)) {
                dispatchMessageToListener(context, bundle);
            } else if ("2".equals(messageType)) {
                showNotificationIfBackground(context, bundle);
            }
        }
    }

    private void showNotificationIfBackground(Context context, Bundle bundle) {
        // When this app's task is on top, nothing is posted.
        if (PushClient.isRunningForeground(context)) {
            //app当前为前台模式
        } else {
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The tap target is a broadcast back to this receiver with the opened action, carrying
            // the original bundle so that handleNotificationOpened can read EXTRA_EXTRA from it.
            Intent intent = new Intent(context, JpushReceiver.class);
            intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
            intent.putExtras(bundle);
            // Request code 0 with FLAG_UPDATE_CURRENT means each new notification overwrites the
            // extras of the previous pending intent instead of creating a new one.
            PendingIntent contentIntent =
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The small icon comes from GCMClient's custom builder settings rather than from any
            // JPush value.
            GCMClient.CusNotificationBuilder notifyBuilder = GCMClient.getCusNotificationBuilder();

            // Defaults value 3 combines DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2).
            NotificationCompat.Builder notifyBuild = new NotificationCompat.Builder(context)
                    .setSmallIcon(notifyBuilder.mNotificationIcon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setDefaults(3)
                    .setContentIntent(contentIntent);
            NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Because of the fixed id 0, each notification posted here replaces the previous one
            // instead of stacking.
            notifyMgr.notify(0, notifyBuild.build());
        }
    }

    /**
     * Copies the custom message's title and message into the notification-title and alert keys, so
     * the bundle carries the same keys a received notification uses.
     */
    private void dispatchMessageToListener(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        if (title != null) {
            bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        }

        if (message != null) {
            bundle.putString(JPushInterface.EXTRA_ALERT, message);
        }

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // This parse only logs whether the extras are valid JSON. The "lang" value is discarded,
        // and a failure does not stop the dispatch.
        try {
            LogUtils.e(TAG, "receivingMessage, extras:" + extras);
            NBSJSONObjectInstrumentation.init(extras).optString("lang");
        } catch (Exception e) {
            LogUtils.e(TAG, "Unexpected: extras is not a valid json");
        }

        JPushClient pushClient = JPushClient.getInstance();
        AbsPushClient.PushClientListener pushClientListener = pushClient.getListener();
        if (pushClientListener != null) {
            boolean isNeedNotification = false;
            // The listener is asked to show a notification only when the extras carry no payload
            // (null, empty, or at most two characters such as "{}") and there is a title or
            // message to display. Example: extras "{}" with title "Hi" calls showNotification and
            // then onEvent.
            if ((TextUtils.isEmpty(extras) || extras.length() <= 2) && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message))) {
                isNeedNotification = true;
            }
            if (isNeedNotification) {
                pushClientListener.showNotification(context, title, message);
            }
            // Event type 1 marks a custom message, alongside 0 for received and 2 for opened
            // notifications.
            pushClientListener.onEvent(context, 1, 0, 0, title, message, extras);
        }
    }

    private void handleNotificationReceived(Context context, Bundle bundle) {
        if (bundle == null || context == null) {
            return;
        }
        // Received notifications are read from JPush's notification keys, not from the title and
        // message keys that custom messages use.
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogUtils.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogUtils.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtils.d(TAG, "extras : " + extras);

        JPushClient pushClient = JPushClient.getInstance();
        AbsPushClient.PushClientListener pushClientListener = pushClient.getListener();
        if (pushClientListener != null) {
            pushClientListener.onEvent(context, 0, 0, 0, title, message, extras);
        }
    }

    /**
     * Only the bundle is null-checked here, and the opened event carries just the extras, with an
     * empty title and message.
     */
    private void handleNotificationOpened(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        JPushClient pushClient = JPushClient.getInstance();
        if (pushClient != null) {
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            AbsPushClient.PushClientListener pushClientListener = pushClient.getListener();
            if (pushClientListener != null) {
                pushClientListener.onEvent(context, 2, 0, 0, "", "", extras);
            }
        }
    }

}
