// Stand-in for the JPush SDK's JPushInterface (not available). It keeps what the SDK keeps for the
// device (registration id, alias, tags, stopped state, silence period) in the app's preferences,
// answers each TagAliasCallback on the main thread with status 0 (success), and hands what the push
// server sends (receiveMessage, receiveNotification: the push-server side, which cannot be had) to
// the app's receiver as the SDK's broadcasts.
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.PushService;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String PREFS = "jpush_stand_in";
    private static final int MAX_TAGS = 1000;
    private static final int MAX_TAG_BYTES = 40;
    private static final String TAG_SYMBOLS = "_!@#$&*+=.|";
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();
    private static int lastNotificationId = 0;

    public static void setDebugMode(boolean debug) {
        PushService.logEnabled = debug;
    }

    /** Registers the device once (the id is kept) and tells the app's receiver the id. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("registration_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", regId).commit();
        }
        broadcast(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, regId));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /** The SDK counts app use here for its statistics, which have no server: nothing to do. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /** Notifications arriving in this period (it may pass midnight) come without sound or vibration. */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23
                || startMinute < 0 || startMinute > 59 || endMinute < 0 || endMinute > 59) {
            return;
        }
        prefs(context).edit().putInt("silence_start", startHour * 60 + startMinute)
                .putInt("silence_end", endHour * 60 + endMinute).commit();
    }

    public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    /** Keeps the tags the server accepts: up to 40 bytes of letters, digits and _!@#$&*+=.| each, 1000 at most. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<String>();
        for (String tag : tags) {
            if (valid.size() < MAX_TAGS && isValid(tag)) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).commit();
        answer(callback, 0, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit().putStringSet("tags", new LinkedHashSet<String>(tags)).commit();
        answer(callback, 0, null, tags);
    }

    /** Push-server side: a custom message for this device reaches the app's receiver. */
    public static void receiveMessage(Context context, String title, String message, String extras) {
        if (isPushStopped(context)) {
            return;
        }
        broadcast(context, new Intent(ACTION_MESSAGE_RECEIVED)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
    }

    /**
     * Push-server side: a notification for this device. The SDK shows it with the builder of that
     * id (the default one if none) and tells the app's receiver; tapping it broadcasts
     * ACTION_NOTIFICATION_OPENED with the same extras.
     */
    public static void receiveNotification(Context context, int builderId, String title, String alert, String extras) {
        if (isPushStopped(context)) {
            return;
        }
        BasicPushNotificationBuilder builder = builders.get(builderId);
        if (builder == null) {
            builder = new BasicPushNotificationBuilder(context);
        }
        int id = ++lastNotificationId;
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.build(context, title, alert, contentIntent);
        if (isSilenceTime(context)) {
            notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        broadcast(context, new Intent(ACTION_NOTIFICATION_RECEIVED)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras));
    }

    private static boolean isValid(String tag) {
        if (tag == null || tag.length() == 0 || tag.getBytes(Charset.forName("UTF-8")).length > MAX_TAG_BYTES) {
            return false;
        }
        for (int i = 0; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (!Character.isLetterOrDigit(c) && TAG_SYMBOLS.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSilenceTime(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("silence_start")) {
            return false;
        }
        int start = prefs.getInt("silence_start", 0);
        int end = prefs.getInt("silence_end", 0);
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return start <= end ? (minutes >= start && minutes < end) : (minutes >= start || minutes < end);
    }

    private static void answer(final TagAliasCallback callback, final int status, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, alias, tags);
            }
        });
    }

    private static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
