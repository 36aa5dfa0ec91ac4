// Stand-in for the GeTui SDK's PushManager (not available). It keeps the client id, alias, tags and
// running state in the app's preferences, and hands what the push server sends (receivePayload:
// the push-server side, which cannot be had) to the app's receiver as the SDK's broadcast: extras
// "action" 10001 with "payload", "taskid", "messageid", or 10002 with "clientid".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    /** The action of the SDK's broadcasts to the app's receiver. */
    public static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
    private static final String PREFS = "getui_stand_in";
    private static final int MAX_TAGS = 200;
    /** setTag result: too many tags, none set. */
    private static final int ERROR_TOO_MANY_TAGS = 20001;
    private static PushManager sInstance;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /** Starts the service, giving the device a client id once, and tells the app's receiver the id. */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("clientid", clientId).putBoolean("running", true).commit();
        broadcast(context, new Intent(ACTION_PUSH).putExtra("action", 10002).putExtra("clientid", clientId));
    }

    /** Null until the service has been initialised once. */
    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public void stopService(Context context) {
        prefs(context).edit().putBoolean("running", false).commit();
    }

    public void bindAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).commit();
    }

    public void unBindAlias(Context context, String alias, boolean isSelf) {
        SharedPreferences prefs = prefs(context);
        if (alias.equals(prefs.getString("alias", null))) {
            prefs.edit().remove("alias").commit();
        }
    }

    /** Replaces the device's tags; 0 on success. */
    public int setTag(Context context, Tag[] tags, String sn) {
        if (tags.length > MAX_TAGS) {
            return ERROR_TOO_MANY_TAGS;
        }
        Set<String> names = new LinkedHashSet<String>();
        for (Tag tag : tags) {
            names.add(tag.name);
        }
        prefs(context).edit().putStringSet("tags", names).commit();
        return 0;
    }

    /** Reports to the push server what the app did with a message; the report goes to the log. */
    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d("PushManager", "feedback task " + taskId + " message " + messageId + " action " + actionId);
    }

    /** Push-server side: a pass-through payload for this device reaches the app's receiver. */
    public void receivePayload(Context context, String taskId, String messageId, byte[] payload) {
        if (!prefs(context).getBoolean("running", false)) {
            return;
        }
        broadcast(context, new Intent(ACTION_PUSH).putExtra("action", 10001)
                .putExtra("taskid", taskId).putExtra("messageid", messageId).putExtra("payload", payload));
    }

    private static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
