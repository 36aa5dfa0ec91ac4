/*
 * Fetches a GCM instance-ID token and a GCM registration id for the sender id that GCMClient
 * supplies. The token is stored on the client's mToken field and the registration id in app
 * settings. The sentTokenToServer preference records whether both steps succeeded. A local
 * broadcast with action registrationComplete is sent whether the attempt succeeded or failed.
 * getToken and register are blocking network calls, so run() belongs on a background thread.
 */
package com.dordeno.jallarix.pushclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.dordeno.jallarix.common.AppPreferencesSetting;

class GcmTokenRegistrar implements Runnable {

    final GCMClient gcmClient;
    final Context context;

    GcmTokenRegistrar(GCMClient gcmClient, Context context) {
        this.gcmClient = gcmClient;
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            InstanceID instanceID = InstanceID.getInstance(context);
            String senderId = gcmClient.getGCMSenderId(context);
            // mToken is shared state: the topic subscribe and unsubscribe tasks read it and do
            // nothing while it is empty.
            gcmClient.mToken = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i("GCMClient", "GCM Registration Token: " + gcmClient.mToken);

            // Mark the token as sent.
            preferences.edit().putBoolean("sentTokenToServer", true).apply();

            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            String registrationId = gcm.register(senderId);
            AppPreferencesSetting.getInstance().setAppSettingStr("gcm_registration_id", registrationId);

        } catch (Exception e) {
            Log.d("GCMClient", "Failed to complete token refresh", e);
            // An exception from register also lands here and resets the flag to false, even though
            // mToken was already set.
            preferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(context).sendBroadcast(registrationComplete);
    }
}
