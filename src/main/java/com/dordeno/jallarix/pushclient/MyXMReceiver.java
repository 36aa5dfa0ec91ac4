/*
 * Handles the opened broadcast for XM notifications. It passes the intent's "extras" string to
 * XMPushClient's listener as event type 2, with an empty title and message. Any other action is
 * only logged, and a missing bundle, client or listener means nothing is delivered.
 */
package com.dordeno.jallarix.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.jallarix.common.LogUtils;

public class MyXMReceiver extends BroadcastReceiver {
    private static final String TAG = "MyXMReceiver";
    /**
     * Public so that the code building the XM notification's tap intent can use the same action
     * string this receiver matches.
     */
    public static final String ACTION_NOTIFICATION_OPENED = "com.dordeno.jallarix.pushclient.MyXMReceiver.opened";

    @Override public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d(TAG, "onReceive - " + intent.getAction());
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            handleNotificationOpened(context, bundle);
        }
    }

    private void handleNotificationOpened(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        XMPushClient xmPushClient = XMPushClient.getInstance();
        if (xmPushClient != null) {
            String extras = bundle.getString("extras");
            AbsPushClient.PushClientListener pushClientListener = xmPushClient.getListener();
            if (pushClientListener != null) {
                pushClientListener.onEvent(context, 2, 0, 0, "", "", extras);
            }
        }
    }
}
