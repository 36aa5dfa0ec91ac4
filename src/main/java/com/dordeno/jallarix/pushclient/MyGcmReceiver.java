/*
 * Handles the custom "opened" broadcast for GCM notifications. It passes the intent's "extras"
 * string to GCMClient's listener as event type 2, with an empty title and message. Other actions
 * are only logged.
 */
package com.dordeno.jallarix.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.jallarix.common.LogUtils;

public class MyGcmReceiver extends BroadcastReceiver {
    private static final String TAG = "MyGcmReceiver";

    @Override public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d(TAG, "onReceive - " + intent.getAction());
        if ("com.dordeno.jallarix.pushclient.MyGcmReceiver.opened".equals(intent.getAction())) {
            handleNotificationOpened(context, bundle);
        }
    }

    private void handleNotificationOpened(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        GCMClient gcmClient = GCMClient.getInstance();
        if (gcmClient != null) {
            // The plain "extras" key is read here, not JPush's EXTRA_EXTRA key. Nothing is
            // delivered when the bundle, the client or the listener is missing.
            String extras = bundle.getString("extras");
            AbsPushClient.PushClientListener pushClientListener = gcmClient.getListener();
            if (pushClientListener != null) {
                pushClientListener.onEvent(context, 2, 0, 0, "", "", extras);
            }
        }
    }
}
