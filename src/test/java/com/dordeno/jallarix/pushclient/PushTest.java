/*
 * Robolectric checks of push handling: messages enter through the receive entry points of JPush,
 * Getui, MiPush and GCM, and each test finds the posted notification by its title, sends its
 * content intent and reads which screen MainActivity starts. Every test first runs
 * startWithRegisteredDevice, which builds MainActivity, waits for a device id and sets the push
 * tags, and Host.settle is called between steps so work started by a push finishes before the next
 * assertion. The extras JSON carries message_type, a code under "a" and its value under "b". Other
 * tests vary the running-task list, the time zone for silent hours, and a repeated
 * unique_messageid.
 */
package com.dordeno.jallarix.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.personal.friend.MessageActivity;
import com.dordeno.camdy.page.topic.TopicDetailActivity2;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.ui.banner.CommonWebPage;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * JUnit creates a new instance per test, so both fields are read again before each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured before the test changes it, so restoreZone can undo the TimeZone.setDefault calls
     * of the silent-hours test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void pushOfEachSdkShowsANotificationWhoseTapOpensTheScreenOfItsCode() throws Exception {
        MainActivity main = startWithRegisteredDevice();

        // Code 1201 with puid "7" must open VideoShowActivity, with the string id turned into the
        // long extra 7.
        JPushInterface.receiveMessage(app, "jp", "video", todo(1201, "{\"puid\":\"7\"}"));
        Intent opened = tap(main, "jp");
        assertEquals(VideoShowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7L, opened.getLongExtra("intent_extra_key_video_id", 0));

        // The SDK notification path takes extras without message_type; code 11002 opens
        // TopicDetailActivity2 with the topicid as a string extra.
        JPushInterface.receiveNotification(app, 2, "jn", "topic", todoJson(11002, "{\"topicid\":\"t9\"}"));
        opened = tap(main, "jn");
        assertEquals(TopicDetailActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("t9", opened.getStringExtra("intent_extra_key_topic_id"));

        // Getui receives UTF-8 JSON bytes whose title is what tap looks for and whose extra holds
        // the same extras object as the other SDKs.
        PushManager.getInstance().receivePayload(app, "task", "m1",
                ("{\"title\":\"gt\",\"body\":\"user\",\"extra\":" + todo(3001, "{\"auid\":\"u5\"}") + "}").getBytes("UTF-8"));
        opened = tap(main, "gt");
        assertEquals(OthersActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u5", opened.getStringExtra("intent_extra_key_user_id"));

        // MiPush passes the extras in a map under the key "extras"; code 1001 with an empty value
        // opens MessageActivity.
        MiPushClient.receiveFromServer(app, "PLTY", null, "mi", "messages",
                Collections.singletonMap("extras", todo(1001, "")), true);
        opened = tap(main, "mi");
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());

        Bundle data = new Bundle();
        data.putString("title", "gcm");
        data.putString("content", "web");
        data.putString("extras", todo(902, "{\"url\":\"http://example.com/a\"}"));
        // Delivery is settled before tapping so the notification from this GCM bundle has been
        // posted.
        GoogleCloudMessaging.deliverMessage(app, "sender", data);
        Host.settle();
        opened = tap(main, "gcm");
        // Code 902 opens CommonWebPage with the url from the value as its webview url extra.
        assertEquals(CommonWebPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com/a", opened.getStringExtra("key_webview_url"));
    }

    @Test
    public void aNoticePushInTheBackgroundShowsTheReceiversNotificationWhoseTapOpensItsScreen() throws Exception {
        MainActivity main = startWithRegisteredDevice();
        // With the app's own package on top of the task list the app counts as in front, so a
        // notice (message_type 2) must post no notification titled "front".
        topTask(app.getPackageName());
        JPushInterface.receiveMessage(app, "front", "c", notice(1001, ""));
        Host.settle();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            assertFalse("front".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))));
        }

        // With the launcher on top the app is in the background, and the same kind of notice is
        // shown and opens its screen when tapped.
        topTask("com.android.launcher");
        JPushInterface.receiveMessage(app, "jp2", "c", notice(1001, ""));
        assertEquals(MessageActivity.class.getName(), tap(main, "jp2").getComponent().getClassName());

        PushManager.getInstance().receivePayload(app, "task", "m2",
                ("{\"title\":\"gt2\",\"body\":\"c\",\"extra\":" + notice(3001, "{\"auid\":\"u6\"}") + "}").getBytes("UTF-8"));
        Intent opened = tap(main, "gt2");
        assertEquals(OthersActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u6", opened.getStringExtra("intent_extra_key_user_id"));

        MiPushClient.receiveFromServer(app, "PLTY", null, "mi2", "c",
                Collections.singletonMap("extras", notice(11002, "{\"topicid\":\"t3\"}")), true);
        assertEquals(TopicDetailActivity2.class.getName(), tap(main, "mi2").getComponent().getClassName());

        Bundle data = new Bundle();
        data.putString("title", "gcm2");
        data.putString("content", "c");
        data.putString("extras", notice(1201, "{\"puid\":\"8\"}"));
        GoogleCloudMessaging.deliverMessage(app, "sender", data);
        Host.settle();
        assertEquals(8L, tap(main, "gcm2").getLongExtra("intent_extra_key_video_id", 0));
    }

    @Test
    public void aNoticePushWhileTheHostListsNoTaskShowsTheNotification() throws Exception {
        MainActivity main = startWithRegisteredDevice();
        // An empty task list must not suppress the notice: it is still shown and opens
        // MessageActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        JPushInterface.receiveMessage(app, "notask", "c", notice(1001, ""));
        assertEquals(MessageActivity.class.getName(), tap(main, "notask").getComponent().getClassName());
    }

    @Test
    public void aPushRepeatedThroughAnotherSdkIsShownOnce() throws Exception {
        startWithRegisteredDevice();
        // The same extras, carrying unique_messageid "u-1", arrive through JPush and through GCM;
        // only one notification titled "once" may be posted.
        String extras = new org.json.JSONObject(todo(1001, "")).put("unique_messageid", "u-1").toString();
        JPushInterface.receiveMessage(app, "once", "c", extras);
        Bundle data = new Bundle();
        data.putString("title", "once");
        data.putString("extras", extras);
        GoogleCloudMessaging.deliverMessage(app, "sender", data);
        Host.settle();
        int shown = 0;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            shown += "once".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))) ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void insideTheSilentHoursAPushComesWithoutSoundOrVibration() throws Exception {
        startWithRegisteredDevice();
        // For each hour the default zone is set so local time is that hour. At 12 the notification
        // must have sound or vibration; at 23 and at 7 both must be absent, for both the
        // pass-through path and the SDK notification path.
        for (int hour : new int[] {12, 23, 7}) {
            TimeZone.setDefault(zoneWhereItIs(hour));
            JPushInterface.receiveMessage(app, "msg" + hour, "c", todo(1001, ""));
            JPushInterface.receiveNotification(app, 2, "sdk" + hour, "c", todoJson(1001, ""));
            Host.settle();
            boolean silent = hour != 12;
            for (String title : new String[] {"msg" + hour, "sdk" + hour}) {
                int defaults = notification(title).defaults;
                // defaults is a bitmask; silent means neither DEFAULT_SOUND nor DEFAULT_VIBRATE is
                // set.
                assertEquals(title, silent, (defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)) == 0);
            }
        }
    }

    @Test
    public void pushTagsFromTheServerAreSetOnThePushClients() throws Exception {
        startWithRegisteredDevice();
        // Built from Locale.toString, e.g. lang_en_US for an English US default locale.
        String langTag = "lang_" + Locale.getDefault();
        // Tags are set off the test thread; this waits up to 100 × 20 ms for the GCM topic
        // subscription before moving Host's clock 16 seconds on and checking every client.
        for (int i = 0; i < 100 && !gcmTopics().contains("/topics/" + langTag); i++) {
            Thread.sleep(20);
        }
        Host.advance(java.time.Duration.ofSeconds(16));

        assertTrue(app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .getStringSet("tags", Collections.<String>emptySet()).contains(langTag));
        assertTrue(MiPushClient.getAllTopic(app).contains(langTag));
        assertTrue(app.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE)
                .getStringSet("tags", Collections.<String>emptySet()).contains(langTag));
        assertTrue(gcmTopics().contains("/topics/" + langTag));
        // The JPush alias is "DUID" followed by the device id stored under device_id.
        assertEquals("DUID" + KeyValueMgr.get(app, "device_id"),
                app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
    }

    /** The main screen registers the device; the app sets its push tags at each start once it has one. */
    private MainActivity startWithRegisteredDevice() {
        // setup() drives the activity through create, start and resume; the settle lets the device
        // registration it starts finish before device_id is checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        assertFalse(TextUtils.isEmpty(KeyValueMgr.get(app, "device_id")));
        // Push tags are set explicitly once the device id exists, then settled so the tag calls
        // have run when the test starts.
        JallaRixApp.getInstance().getAppMiscListener().setPushTag(app);
        Host.settle();
        return main;
    }

    /**
     * Settles so the notification exists, sends its PendingIntent, settles again and takes the
     * next activity started from MainActivity's shadow; a null means the tap opened nothing.
     */
    private Intent tap(MainActivity main, String title) throws Exception {
        Host.settle();
        notification(title).contentIntent.send();
        Host.settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(title, next);
        return next;
    }

    /**
     * Scans all posted notifications and keeps the last one whose title matches; String.valueOf
     * turns a missing title into "null", so it never matches a real title.
     */
    private Notification notification(String title) {
        Notification found = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                found = n;
            }
        }
        assertNotNull(title, found);
        return found;
    }

    /**
     * Reads the topic set from the gcm preference file, or an empty set when none has been
     * written.
     */
    private Set<String> gcmTopics() {
        return app.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE)
                .getStringSet("topics", Collections.<String>emptySet());
    }

    /** A pass-through message's extras: shown by the app (message_type 1), with its todo code and value. */
    private static String todo(int code, String value) throws Exception {
        return new org.json.JSONObject().put("message_type", "1").put("a", code).put("b", value).toString();
    }

    /** A notice push's extras: the receiver shows it while the app is in the background (message_type 2). */
    private static String notice(int code, String value) throws Exception {
        return new org.json.JSONObject().put("message_type", "2").put("a", code).put("b", value).toString();
    }

    /** The host's part: the task list Android keeps, with the given package's activity on top. */
    private void topTask(String packageName) {
        // Makes a single running task whose top activity belongs to the given package, replacing
        // whatever tasks were listed before.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Extras without message_type, used only with JPushInterface.receiveNotification.
     */
    private static String todoJson(int code, String value) throws Exception {
        return new org.json.JSONObject().put("a", code).put("b", value).toString();
    }

    private static TimeZone zoneWhereItIs(int hour) {
        java.util.Calendar utc = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is the wanted hour minus the current UTC hour, wrapped into -12..12: at UTC
        // 20 and hour 7, 7 - 20 = -13 becomes +11 and gives GMT+11; at UTC 3 and hour 23, 20
        // becomes -4 and gives GMT-4.
        int offset = hour - utc.get(java.util.Calendar.HOUR_OF_DAY);
        if (offset > 12) {
            offset -= 24;
        } else if (offset < -12) {
            offset += 24;
        }
        return TimeZone.getTimeZone(String.format("GMT%+d", offset));
    }
}
