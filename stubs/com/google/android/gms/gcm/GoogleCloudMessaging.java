// Stand-in for Google Play services' GoogleCloudMessaging (not available): registers the app with
// a sender (the id is kept in the app's preferences), and hands what the GCM server sends
// (deliverMessage: the server side, which cannot be had) to the app's GcmListenerService, started
// with ACTION_RECEIVE as the GCM receiver would.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String PREFS = "gcm_stand_in";
    private final SharedPreferences prefs;

    private GoogleCloudMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Its state lives in the app's preferences, so an instance over the caller's app serves. */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String senderId) throws IOException {
        if (TextUtils.isEmpty(senderId)) {
            throw new IOException("INVALID_SENDER");
        }
        String key = "registration_id:" + senderId;
        String registrationId = prefs.getString(key, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, registrationId).commit();
        }
        return registrationId;
    }

    /**
     * Server side: a downstream message from a sender, or to a topic ("/topics/name") which reaches
     * this device only when subscribed. The data extras and "from" go to the app's listener service.
     */
    public static void deliverMessage(Context context, String from, Bundle data) {
        if (from.startsWith("/topics/") && !GcmPubSub.getInstance(context).isSubscribed(from)) {
            return;
        }
        context.startService(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtras(data).putExtra("from", from));
    }
}
