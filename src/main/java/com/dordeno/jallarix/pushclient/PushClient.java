/*
 * A static front end over four push providers, each held as an AbsPushClient. The provider fields
 * stay null until initPushService fills them, and every other method skips a null provider, so
 * initPushService has to run before setListener, setPushTags and the rest take effect. Tag setup
 * builds one tag set and alias from the app key, device and account ids and the default locale,
 * then applies it to each provider, removing tags that are no longer current for GCM and XM. It
 * also holds the duplicate check for incoming messages, backed by app preferences, and the
 * foreground check used by the receivers.
 */
package com.dordeno.jallarix.pushclient;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class PushClient {
    private static final String TAG = "PushClient";
    /**
     * These provider fields are set only by initPushService; null means that provider is skipped
     * everywhere.
     */
    private static AbsPushClient jpushClient = null;

    private static AbsPushClient gcmClient = null;
    private static AbsPushClient xmPushClient = null;

    private static AbsPushClient geTuiClient = null;

    /**
     * Returns "" when JPush is not initialized, otherwise whatever the provider returns; the other
     * three getters work the same way.
     */
    public static String getJPushRegistrationId(Context context) {
        String regId = "";
        if (jpushClient != null) {
            regId = jpushClient.getRegistrationId(context);
        }
        LogUtils.i(TAG, "getJPushRegistrationId regId " + regId);
        return regId;
    }

    public static String getGCMRegistrationId(Context context) {
        String regId = "";
        if (gcmClient != null) {
            regId = gcmClient.getRegistrationId(context);
        }
        LogUtils.i(TAG, "getGCMRegistrationId regId " + regId);
        return regId;
    }

    public static String getXMPushRegistrationId(Context context) {
        String regId = "";
        if (xmPushClient != null) {
            regId = xmPushClient.getRegistrationId(context);
        }
        LogUtils.i(TAG, "getXMPushRegistrationId regId " + regId);
        return regId;
    }

    public static String getGeTuiRegistrationId(Context context) {
        String regId = "";
        if (geTuiClient != null) {
            regId = geTuiClient.getRegistrationId(context);
        }
        LogUtils.i(TAG, "getGeTuiRegistrationId regId " + regId);
        return regId;
    }

    private static boolean isPushModuleEnabled() {
        // Push features are on only when bit 0x200000 of the module flags is set. With that bit
        // cleared, setPushTags, stop, resume and provider setup do nothing, and
        // istPushServiceRunning reports true.
        return (CommonConfigure.getModuleEnableFlag() & 0x200000) != 0;
    }

    private static String getAppVersion(Context context) {
        // Falls back to "0" when the version name is null or empty, or when the lookup throws.
        String version = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            if (version == null || version.length() <= 0) {
                version = "0";
            }
        } catch (Exception e) {
        }
        return version;
    }

    public static void setPushTags(Context context, String appKey, String duid, String auid, LinkedHashSet<String> tags) {
        // Requires a non-empty duid. appKey must be non-null and at least two characters long,
        // because the code takes its first character and splits off its last two; a shorter key
        // throws.
        if (isPushModuleEnabled()) {
            if (TextUtils.isEmpty(duid)) {
                return;
            }
            Locale local = Locale.getDefault();
            LinkedHashSet<String> realTags = new LinkedHashSet<>();

            // Example: appKey "A1234501" gives platform "PLTA", app version tag "APPVERA12345" and
            // channel "01".
            String platform = "PLT" + appKey.substring(0, 1);
            String customerKey = "DUID" + duid;

            //如果传进来的tags有按国家下发，则把默认的取消
            if (tags == null || tags.size() <= 0) {
                // The country-wide tag is added only when the caller passes no tags of its own.
                realTags.add(platform + "_COUNTRY_" + local.getCountry());
            }

            realTags.add(platform);
            realTags.add(customerKey);
            // Locale toString gives values like "en_US", so this adds a tag such as
            // "DUIDxyz_en_US".
            realTags.add(customerKey + "_" + local.toString());

            String alias = customerKey;

            // When auid is given, the alias becomes "AUID" plus auid and gets its own plain and
            // locale tags; otherwise the alias stays the DUID key.
            if (!TextUtils.isEmpty(auid)) {
                alias = "AUID" + auid;
                realTags.add(alias);
                realTags.add(alias + "_" + local.toString());
            }

            String appKeyTag = "APPKEY" + appKey;
            String appVerTag = "APPVER" + appKey.substring(0, appKey.length() - 2);
            String channel = appKey.substring(appKey.length() - 2);
            String[] defaultTags = new String[] {
                    appKeyTag,
                    appVerTag,
                    platform,
                    platform + "_VER" + DeviceInfo.getSDKVersion().replace(".", "_"),
                    platform + "_CHANNEL" + channel
            };

            for (String tag : defaultTags) {
                // Every default tag gets a language suffix. When the locale has a country or
                // variant, it also gets the full locale suffix. Example: for locale en_US, "PLTA"
                // yields "PLTA_en" and "PLTA_en_US"; for plain "en" it yields only "PLTA_en".
                if (local.toString().equals(local.getLanguage())) {
                    realTags.add(tag + "_" + local.getLanguage());
                } else {
                    realTags.add(tag + "_" + local.getLanguage());
                    realTags.add(tag + "_" + local.toString());
                }
            }

            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    // Caller tags go in last. LinkedHashSet keeps insertion order and silently
                    // drops any tag already present.
                    realTags.add(tag);
                }
            }
            applyPushTags(context, TextUtils.isEmpty(auid) ? customerKey : alias, realTags);
        }
    }

    private static void applyPushTags(Context context, String alias, LinkedHashSet<String> tags) {
        // JPush and GeTui receive the full set directly. GCM and XM first have their stale tags
        // removed and are then set: GCM's stale tags come from the list saved in preferences on
        // the previous call, and XM's come from the tags the provider itself reports.
        if (jpushClient != null) {
            jpushClient.setPushTags(context, alias, tags);
        }

        //unsetPushTags before setPushTags
        if (gcmClient != null) {
            // getStaleTags overwrites the saved list with the current tags, so it must run exactly
            // once per apply; a second call would find nothing stale.
            LinkedHashSet<String> lastTags = getStaleTags(tags);
            gcmClient.unSetPushTags(context, "", lastTags);
            gcmClient.setPushTags(context, alias, tags);
        }

        if (xmPushClient != null) {
            LinkedHashSet<String> lastTags = getUnusedTags(tags, xmPushClient.getAllTags(context));
            xmPushClient.unSetPushTags(context, "", lastTags);
            xmPushClient.setPushTags(context, alias, tags);
        }

        if (geTuiClient != null) {
            geTuiClient.setPushTags(context, alias, tags);
        }

        Iterator<String> iterator = tags.iterator();
        while (iterator.hasNext()) {
            LogUtils.i(TAG, "setPushTags " + iterator.next());
        }
    }

    // 获取无用 Tag, 如原有 Tag(现有tag + 无用tag)和现有 Tag, 取无用Tag
    private static LinkedHashSet<String> getUnusedTags (LinkedHashSet<String> currentTags, LinkedHashSet<String> allTags) {
        // Returns the tags in allTags that are not in currentTags, in allTags' order. The result
        // is filled only when removeAll changed the set, that is when at least one current tag was
        // in allTags. A null argument throws inside the try and yields an empty set.
        LinkedHashSet<String> unusedTags = new LinkedHashSet<>();
        LinkedHashSet<String> realCurrentTags = new LinkedHashSet<>();
        LinkedHashSet<String> realAllTags = new LinkedHashSet<>();
        try {
            for (String tag : currentTags) {
                realCurrentTags.add(tag);
            }
            for (String tag : allTags) {
                realAllTags.add(tag);
            }
            boolean isOk = realAllTags.removeAll(realCurrentTags);
            if (isOk) {
                for (String tag: realAllTags) {
                    unusedTags.add(tag);
                    LogUtils.i(TAG, "unusedTag " + tag);
                }
            }
        } catch (Exception e) {
        }
        return unusedTags;
    }

    // 第一次在本地记录上次上传的 Tag, 第二次取 Tag 时将记录读出来，与当前使用的 Tag 做对比，取"无用Tag"
    private static LinkedHashSet<String> getStaleTags(LinkedHashSet<String> currentTags) {
        // The saved list is a JSON object whose keys are the tags and whose values are "", and the
        // current tags are written out before the comparison. Example: saved {A,B} and current
        // {B,C} return {A}; the first call, with nothing saved, returns an empty set.
        LinkedHashSet<String> staleTags = new LinkedHashSet<>();
        HashMap<String, String> staleTagHashMap = new HashMap<>();
        HashMap<String, String> currentTagHashMap = new HashMap<>();
        String lastTagList = AppPreferencesSetting.getInstance().getAppSettingStr("pushclient_key_last_tag_list", "");
        LogUtils.i(TAG, "lastTagList === " + lastTagList);
        try {
            JSONObject tagListJsonObj = new JSONObject();
            for (String tag : currentTags) {
                currentTagHashMap.put(tag, "");
                tagListJsonObj.put(tag, "");
            }
            AppPreferencesSetting.getInstance().setAppSettingStr("pushclient_key_last_tag_list", NBSJSONObjectInstrumentation.toString(tagListJsonObj));
            JSONObject lastTagListJsonObj = new JSONObject();
            if (!TextUtils.isEmpty(lastTagList)) {
                lastTagListJsonObj = NBSJSONObjectInstrumentation.init(lastTagList);
            }
            Iterator<String> iterator = lastTagListJsonObj.keys();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                staleTagHashMap.put(tag, "");
            }
            Set<String> realStaleTags = staleTagHashMap.keySet();
            // keySet is a live view, so removeAll also edits the map. When no saved tag is still
            // current, it returns false and the result stays empty.
            boolean isOk = realStaleTags.removeAll(currentTagHashMap.keySet());
            if (isOk) {
                for (String tag : realStaleTags) {
                    staleTags.add(tag);
                }
            }
        } catch (Exception e) {
        }
        return staleTags;
    }

    public static void stopPushService(Context context) {
        // The GCM client is not included in stop or resume.
        if (isPushModuleEnabled()) {
            if (jpushClient != null) {
                jpushClient.stopPushService(context);
            }
            if (xmPushClient != null) {
                xmPushClient.stopPushService(context);
            }
            if (geTuiClient != null) {
                geTuiClient.stopPushService(context);
            }
        }
    }

    public static void resumePushService(Context context) {
        if (isPushModuleEnabled()) {
            if (jpushClient != null) {
                jpushClient.resumePushService(context);
            }
            if (xmPushClient != null) {
                xmPushClient.resumePushService(context);
            }
            if (geTuiClient != null) {
                geTuiClient.resumePushService(context);
            }
        }
    }

    public static boolean initPushService(Context context, int notificationIcon, int notificationLargeIcon, int notificationFlags, int notificationDefaults, int notificationStyle) {
        // Preferences are initialized before the flag check because the tag and message-id logic
        // read and write them. Each provider receives the same notification settings before its
        // own init. Repeated calls reuse the existing instances but run setNotification and init
        // again, and the method returns false in every case.
        AppPreferencesSetting.getInstance().init(context);
        if (isPushModuleEnabled()) {
            if (gcmClient == null) {
                gcmClient = GCMClient.getInstance();
            }
            if (gcmClient != null) {
                gcmClient.setNotification(notificationIcon, notificationLargeIcon, notificationFlags, notificationDefaults, notificationStyle);
                gcmClient.initPushService(context);
            }

            if (jpushClient == null) {
                jpushClient = JPushClient.getInstance();
            }
            if (jpushClient != null) {
                jpushClient.setNotification(notificationIcon, notificationLargeIcon, notificationFlags, notificationDefaults, notificationStyle);
                jpushClient.initPushService(context);
            }

            if (xmPushClient == null) {
                xmPushClient = XMPushClient.getInstance();
            }
            if (xmPushClient != null) {
                xmPushClient.setNotification(notificationIcon, notificationLargeIcon, notificationFlags, notificationDefaults, notificationStyle);
                xmPushClient.initPushService(context);
            }

            if (geTuiClient == null) {
                geTuiClient = GeTuiClient.getInstance();
            }
            if (geTuiClient != null) {
                geTuiClient.setNotification(notificationIcon, notificationLargeIcon, notificationFlags, notificationDefaults, notificationStyle);
                geTuiClient.initPushService(context);
            }
        }
        return false;
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // The silence window is applied to JPush only.
        if (jpushClient != null) {
            jpushClient.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
        }
    }

    public static void setListener(AbsPushClient.PushClientListener listener) {
        // Only providers that are already initialized get the listener, and the receivers read it
        // back from those provider singletons.
        if (jpushClient != null) {
            jpushClient.setListener(listener);
        }
        if (gcmClient != null) {
            gcmClient.setListener(listener);
        }
        if (xmPushClient != null) {
            xmPushClient.setListener(listener);
        }
        if (geTuiClient != null) {
            geTuiClient.setListener(listener);
        }
    }

    public static boolean istPushServiceRunning(Activity act) {
        // Reports true when the module is off or JPush is not initialized; otherwise returns
        // JPush's answer.
        if (!isPushModuleEnabled()) {
            return true;
        }
        if (jpushClient != null) {
            return jpushClient.istPushServiceRunning(act);
        }
        return true;
    }

    public static void onActivityResume(Activity activity) {
        if (isPushModuleEnabled()) {
            if (jpushClient != null) {
                jpushClient.onActivityResume(activity);
            }
        }
    }

    public static void onActivityPause(Activity activity) {
        if (isPushModuleEnabled()) {
            if (jpushClient != null) {
                jpushClient.onActivityPause(activity);
            }
        }
    }

    public static boolean dispatchPushMessage(Context context, String pushMessage){
        // Returns true only for a unique_messageid already in the cache, and the receivers then
        // drop that message. A message without an id, unparsable input, or any exception returns
        // false, so the message is processed. The first sighting of an id records the current
        // time.
        String unique_messageid = "";
        if (!TextUtils.isEmpty(pushMessage) && pushMessage.contains("unique_messageid")) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(pushMessage);
                unique_messageid = jsonObject.optString("unique_messageid");
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(unique_messageid)){
            return false;
        }
        String messageListJson = AppPreferencesSetting.getInstance().getAppSettingStr("key_push_message_list", "");
        try {
            JSONObject messageListObj = null;
            if (TextUtils.isEmpty(messageListJson)){
               messageListObj = new JSONObject();
            }else{
                messageListObj = NBSJSONObjectInstrumentation.init(messageListJson);
            }
            boolean isDuplicate;
            String lastMessageTimeMillisStr = messageListObj.optString(unique_messageid);
            if (TextUtils.isEmpty(lastMessageTimeMillisStr)){
                messageListObj.put(unique_messageid, System.currentTimeMillis());
                isDuplicate = false;
            } else {
                // drop cached message ids older than one hour
                ArrayList<String> expiredMessageList = new ArrayList<String>();
                // Pruning happens only when a duplicate arrives, so the cache can grow between
                // duplicates. The duplicate's own entry may also be pruned if it is older than an
                // hour, yet the call still returns true.
                Iterator<String> iterator = messageListObj.keys();
                while (iterator.hasNext()){
                    String cacheKey = iterator.next();
                    String timemillis = messageListObj.optString(cacheKey);
                    // Example: stored 1000000 ms and now 4700000 ms give 3700 s, which is over
                    // 3600, so the entry is removed. A value that is not a number makes parseLong
                    // throw, and the catch then returns false without saving the list.
                    long diff = Math.abs(Long.parseLong(timemillis) - System.currentTimeMillis());
                    if (diff/1000 > 60*60){
                        expiredMessageList.add(cacheKey);
                    }
                }
                for(String expiredKey : expiredMessageList){
                    messageListObj.remove(expiredKey);
                }
                isDuplicate = true;
            }
            AppPreferencesSetting.getInstance().setAppSettingStr("key_push_message_list", NBSJSONObjectInstrumentation.toString(messageListObj));
            return isDuplicate;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRunningForeground (Context context) {
        // getRunningTasks(1) asks for the top task only. The app counts as foreground when that
        // task's top activity belongs to this package, and an empty list counts as background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
