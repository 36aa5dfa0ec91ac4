// Stand-in for Google Play services' GcmPubSub (not available): keeps the topics the app
// subscribed to in the app's preferences, as the GCM server would.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The registration token is only checked for being non-empty and is never stored, so all tokens
 * share one topic set; no server is contacted, so no network failure can raise IOException.
 */
public class GcmPubSub {
    private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9-_.~%]{1,900}");
    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(GoogleCloudMessaging.PREFS, Context.MODE_PRIVATE);
    }

    /** Its state lives in the app's preferences, so an instance over the caller's app serves. */
    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        Set<String> topics = topics(registrationToken, topic);
        topics.add(topic);
        prefs.edit().putStringSet("topics", topics).commit();
    }

    public synchronized void unsubscribe(String registrationToken, String topic) throws IOException {
        Set<String> topics = topics(registrationToken, topic);
        topics.remove(topic);
        prefs.edit().putStringSet("topics", topics).commit();
    }

    synchronized boolean isSubscribed(String topic) {
        return prefs.getStringSet("topics", Collections.<String>emptySet()).contains(topic);
    }

    private Set<String> topics(String registrationToken, String topic) {
        if (TextUtils.isEmpty(registrationToken)) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return new LinkedHashSet<String>(prefs.getStringSet("topics", Collections.<String>emptySet()));
    }
}
