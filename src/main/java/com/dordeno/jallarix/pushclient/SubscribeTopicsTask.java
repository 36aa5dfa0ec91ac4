/*
 * Subscribes the current GCM token to /topics/<name> for each topic in the given set. The whole
 * task does nothing while GCMClient's mToken is empty. Null topics and names that don't match
 * GCMClient.topicPattern are skipped silently. An IOException on one topic clears the
 * sentTokenToServer preference, and the loop goes on with the rest.
 */
package com.dordeno.jallarix.pushclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.dordeno.jallarix.common.LogUtils;

import java.io.IOException;
import java.util.Set;

class SubscribeTopicsTask implements Runnable {

    final GCMClient gcmClient;
    /**
     * Raw Set that run() casts to Set<String>; a non-String element throws ClassCastException
     * during iteration.
     */
    final Set topics;
    final Context context;
    final SharedPreferences preferences;

    SubscribeTopicsTask(GCMClient gcmClient, Set topics, Context context, SharedPreferences preferences) {
        this.gcmClient = gcmClient;
        this.topics = topics;
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(gcmClient.mToken)) {
            for (String topic : (Set<String>) topics) {
                GcmPubSub pubSub = GcmPubSub.getInstance(context);
                try {
                    // The token is read again for each topic, not captured once before the loop.
                    if (gcmClient.mToken != null && !gcmClient.mToken.isEmpty()
                        && topic != null && GCMClient.topicPattern.matcher(topic).matches()) {
                        LogUtils.i("gcm_topic", topic);
                        pubSub.subscribe(gcmClient.mToken, "/topics/" + topic, null);
                    }
                } catch (IOException e) {
                    Log.d("GCMClient", "Failed to complete token refresh", e);
                    // A later topic that succeeds does not set the flag back to true.
                    preferences.edit().putBoolean("sentTokenToServer", false).apply();
                }
            }
        }
    }
}
