// Stand-in for the MiPush SDK's MiPushClient (not available). It keeps the registration id, alias,
// topics and paused state in the app's preferences, answers each command with a
// MiPushCommandMessage (result 0: success) broadcast to the app's PushMessageReceiver, and hands
// what the push server sends (receiveFromServer: the push-server side, which cannot be had) to that
// receiver as the SDK's broadcasts.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String KEY_COMMAND = "key_command";
    static final String KEY_MESSAGE = "key_message";
    static final String KEY_CLICKED = "key_clicked";
    static final String COMMAND_REGISTER = "register";
    private static final String PREFS = "mipush_stand_in";
    private static int lastNotificationId = 0;

    /** Registers the app (the id is kept) and answers with the "register" command. */
    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer(context, COMMAND_REGISTER, Collections.<String>emptyList(), 1L, "invalid app id or app key");
            return;
        }
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).commit();
        }
        answer(context, COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
    }

    /** Null before registration. */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).commit();
        answer(context, "set-alias", Collections.singletonList(alias), 0L, null);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        SharedPreferences prefs = prefs(context);
        if (alias.equals(prefs.getString("alias", null))) {
            prefs.edit().remove("alias").commit();
        }
        answer(context, "unset-alias", Collections.singletonList(alias), 0L, null);
    }

    public static void subscribe(Context context, String topic, String category) {
        Set<String> topics = topics(context);
        topics.add(topic);
        prefs(context).edit().putStringSet("topics", topics).commit();
        answer(context, "subscribe-topic", Collections.singletonList(topic), 0L, null);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        Set<String> topics = topics(context);
        topics.remove(topic);
        prefs(context).edit().putStringSet("topics", topics).commit();
        answer(context, "unsubscibe-topic", Collections.singletonList(topic), 0L, null);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(topics(context));
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).commit();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).commit();
    }

    /**
     * Push-server side: a message to a topic or to an alias. It reaches this device only when it is
     * registered, not paused, and subscribed to the topic or holding the alias. A pass-through
     * message goes to the app's receiver; a notification is shown by the SDK, its arrival is told
     * to the receiver, and tapping it tells the receiver again as a click.
     */
    public static void receiveFromServer(Context context, String topic, String alias, String title, String content,
                                         Map<String, String> extra, boolean passThrough) {
        SharedPreferences prefs = prefs(context);
        boolean addressed = (topic != null && topics(context).contains(topic))
                || (alias != null && alias.equals(prefs.getString("alias", null)));
        if (!addressed || getRegId(context) == null || prefs.getBoolean("paused", false)) {
            return;
        }
        MiPushMessage message = new MiPushMessage(topic, alias, title, content, extra);
        if (passThrough) {
            broadcast(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(KEY_MESSAGE, message));
            return;
        }
        int id = ++lastNotificationId;
        Intent clicked = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(KEY_MESSAGE, message).putExtra(KEY_CLICKED, true);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getBroadcast(context, id, clicked, PendingIntent.FLAG_UPDATE_CURRENT))
                .getNotification();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        broadcast(context, new Intent(ACTION_MESSAGE_ARRIVED).putExtra(KEY_MESSAGE, message));
    }

    private static void answer(Context context, String command, List<String> arguments, long resultCode, String reason) {
        broadcast(context, new Intent(ACTION_RECEIVE_MESSAGE)
                .putExtra(KEY_COMMAND, new MiPushCommandMessage(command, arguments, resultCode, reason)));
    }

    private static Set<String> topics(Context context) {
        return new LinkedHashSet<String>(prefs(context).getStringSet("topics", Collections.<String>emptySet()));
    }

    private static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
