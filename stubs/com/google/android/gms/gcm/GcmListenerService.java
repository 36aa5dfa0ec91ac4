// Stand-in for Google Play services' GcmListenerService (not available): the app's service base;
// each downstream message started on it (GoogleCloudMessaging.ACTION_RECEIVE, "from" plus the data
// extras) goes to onMessageReceived on the service's worker thread.
package com.google.android.gms.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public abstract class GcmListenerService extends IntentService {

    public GcmListenerService() {
        super("GcmListenerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !GoogleCloudMessaging.ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        String from = data.getString("from");
        data.remove("from");
        onMessageReceived(from, data);
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
