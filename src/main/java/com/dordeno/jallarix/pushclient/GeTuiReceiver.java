/*
 * Receives GeTui SDK broadcasts and routes them. A payload broadcast is acknowledged to the SDK,
 * its JSON is read, and extra.message_type picks the path: "1" delivers a message event, "2" posts
 * a status-bar notification, anything else reports a notification-open event. A client-id
 * broadcast stores the id where GeTuiClient.getRegistrationId reads it. The message path tries
 * PushClient.dispatchPushMessage first and then falls back to a listener, while the open path goes
 * straight to GeTuiClient's listener.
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
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;

import org.json.JSONObject;

public class GeTuiReceiver extends BroadcastReceiver {
    private static final String TAG = "GeTuiReceiver";
    private class ReceiverMarker{}

    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action code in the extras selects the branch; unknown codes are ignored.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // Feedback goes out before the payload is inspected, so it is sent even when the
                // payload is null or unparsable.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                if (payload != null) {
                    String data = new String(payload);
                    Log.d(TAG, "receiver payload : " + data);
                    String messageType = "0";
                    try {
                        JSONObject dataJsonObj = NBSJSONObjectInstrumentation.init(data);
                        // The type sits in the nested extra object; if the payload or extra isn't
                        // valid JSON, break drops the message with no event.
                        JSONObject messageExtraObj = dataJsonObj.getJSONObject("extra");
                        messageType = messageExtraObj.optString("message_type");
                    }catch (Exception e) {
                        break;
                    }

                    if("1".equals(messageType)) {
                        deliverMessageEvent(context, data);
                    }
                    else if("2".equals(messageType)) {
                        showNotification(context, data);
                    }
                    else {
                        dispatchTransmission(context, data);
                    }
                } else {
                    // A broadcast without payload still reports an open event, with empty extras.
                    dispatchTransmission(context, "");
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // Overwrites any stored id, so the next getRegistrationId returns this cid without
                // asking the SDK.
                AppPreferencesSetting.getInstance().setAppSettingStr(GeTuiClient.GETUI_REGISTRATION_ID, cid);
                Log.d(TAG, "cid " + cid);
                break;

            default:
                break;
        }
    }
    /**
     * Unlike onReceive, reads message_type and extra from the top level of the JSON and passes
     * extra to PushClient.dispatchPushMessage.
     */
    private void handleCustomMessage(Context context, String data){
        if(context == null || data == null) return;

        String messageType = "0";
        String messageExtra = "";
        try {
            JSONObject dataJsonObj = NBSJSONObjectInstrumentation.init(data);
            messageType = dataJsonObj.optString("message_type");
            messageExtra = dataJsonObj.optString("extra");
        }
        catch (Exception e) {
            return;
        }

        if(!TextUtils.isEmpty(data)) {
            if(PushClient.dispatchPushMessage(context, messageExtra)){
                return;
            }
        }
    }

    private void deliverMessageEvent(Context context, String data){
        if(context == null || data == null) return;

        String extras ="";
        String title = "";
        String content = "";
        try {
            LogUtils.e(TAG, "receivingMessage, extras:" + extras);
            JSONObject dataJsonObj = NBSJSONObjectInstrumentation.init(data);
            // On a parse failure the fields stay empty and dispatch still runs with an empty
            // extras string.
            extras = dataJsonObj.optString("extra");
            title = dataJsonObj.optString("title");
            content = dataJsonObj.optString("body");
            LogUtils.d(TAG, "receivingMessage title " + title);
            LogUtils.d(TAG, "receivingMessage message " + content);
            LogUtils.d(TAG, "receivingMessage extras " + extras);
        }
        catch (Exception e) {
            LogUtils.e(TAG, "Unexpected: extras is not a valid json");
        }

        // The fallback listener comes from XMPushClient's singleton, not GeTuiClient, and receives
        // PUSH_RECEIVE_MESSAGE with both int parameters 0.
        boolean isHandled = PushClient.dispatchPushMessage(context, extras);
        if (!isHandled) {
           AbsPushClient.PushClientListener listener = XMPushClient.getInstance().getListener();
            if(listener != null) {
                listener.onEvent(context, AbsPushClient.PUSH_RECEIVE_MESSAGE,
                        0, 0, title, content, extras);
            }
        }
    }

    private void showNotification(Context context, String data){
        // No notification is posted while PushClient.isRunningForeground reports true.
        if(PushClient.isRunningForeground(context)) return;
        if(context == null || TextUtils.isEmpty(data)) return;

        String messageExtra = "";
        String title = "";
        String content = "";
        boolean isOpenByNotification = true;

        Bundle bundle = new Bundle();
        try {
            LogUtils.e(TAG, "receivingMessage, extras:" + messageExtra);
            JSONObject dataJsonObj = NBSJSONObjectInstrumentation.init(data);
            title = dataJsonObj.optString("title");
            content = dataJsonObj.optString("body");
            messageExtra = dataJsonObj.optString("extra");
        }
        catch (Exception e) {
            LogUtils.e(TAG, "Unexpected: extras is not a valid json");
            return;
        }
        // The extra string travels under key "extras" to the broadcast fired when the notification
        // is tapped.
        bundle.putString("extras", messageExtra);

        Intent mIntent = new Intent(context, MyXMReceiver.class);
        mIntent.setAction("com.dordeno.jallarix.pushclient.MyXMReceiver.opened");
        mIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time; with notification id 0 below, a new notification replaces the previous one
        // and its tap data.
        PendingIntent mPendingIntent=PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // GeTui notifications take their small icon from GCMClient's shared builder.
        GCMClient.CusNotificationBuilder notificationBuilder = GCMClient.getCusNotificationBuilder();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(notificationBuilder.mNotificationIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(isOpenByNotification)
                .setDefaults(3) // Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                .setContentIntent(mPendingIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(0, builder.build());
    }

    private void dispatchTransmission(Context context, String data) {
        // Returns without an event when getInstance yields null.
        GeTuiClient client = GeTuiClient.getInstance();
        if (client == null) return;

        String messageExtra = "";
        if(!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataJsonObj = NBSJSONObjectInstrumentation.init(data);
                messageExtra = dataJsonObj.optString("extra");

            } catch (Exception e) {
                // Invalid JSON drops the event; empty data skips parsing and sends empty extras.
                return;
            }
        }

        AbsPushClient.PushClientListener listener = client.getListener();
        if(listener != null) {
            listener.onEvent(context, AbsPushClient.PUSH_OPEN_NOTIFICATION,
                    0, 0, "", "", messageExtra);
        }
    }

}
