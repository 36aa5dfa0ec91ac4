package com.dordeno.jallarix.pushclient;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.Utils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Push client backed by GCM. Tags are GCM topics. Token fetch and topic (un)subscription are
 * blocking calls, so they run in order on one background thread: the token is there before the
 * first subscription. It also holds the notification icon every receiver uses for the
 * notifications the app posts itself.
 */
public class GCMClient extends AbsPushClient {
    /** Manifest meta-data holding the GCM sender id. */
    private static final String META_SENDER_ID = "GCM_SENDER_ID";
    static final Pattern topicPattern = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static GCMClient sInstance = null;
    private static final CusNotificationBuilder sNotificationBuilder = new CusNotificationBuilder();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    String mToken = null;

    private GCMClient() {
    }

    /**
     * Returns null when the GCM classes are absent. Touching GoogleCloudMessaging.class throws in
     * that case, and the Throwable is caught.
     */
    static GCMClient getInstance() {
        if (sInstance == null) {
            try {
                GoogleCloudMessaging.class.getSimpleName();
            } catch (Throwable t) {
                return null;
            }
            sInstance = new GCMClient();
        }
        return sInstance;
    }

    static CusNotificationBuilder getCusNotificationBuilder() {
        return sNotificationBuilder;
    }

    String getGCMSenderId(Context context) {
        return Utils.getMetaDataValue(context, META_SENDER_ID, "").trim();
    }

    @Override
    public void setPushTags(Context context, String pushAlias, Set<String> pushTags) {
        mExecutor.execute(new SubscribeTopicsTask(this, pushTags, context.getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(context)));
    }

    @Override
    public void unSetPushTags(Context context, String pushAlias, Set<String> pushTags) {
        mExecutor.execute(new UnsubscribeTopicsTask(this, pushTags, context.getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(context)));
    }

    /**
     * GCM cannot list the topics; PushClient works out the stale ones from the last set it saved.
     */
    @Override
    public LinkedHashSet<String> getAllTags(Context context) {
        return null;
    }

    @Override
    public void stopPushService(Context context) {
    }

    @Override
    public void resumePushService(Context context) {
    }

    @Override
    public boolean initPushService(Context context) {
        mExecutor.execute(new GcmTokenRegistrar(this, context.getApplicationContext()));
        return true;
    }

    @Override
    public boolean istPushServiceRunning(Context context) {
        return !TextUtils.isEmpty(mToken);
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void setNotification(int iconRes, int layoutId, int layoutImgId, int layoutTitleId, int layoutContentId) {
        sNotificationBuilder.mNotificationIcon = iconRes;
    }

    /**
     * The id GcmTokenRegistrar saved, or "" before the first registration.
     */
    @Override
    public String getRegistrationId(Context context) {
        return AppPreferencesSetting.getInstance().getAppSettingStr("gcm_registration_id", "");
    }

    /**
     * Look of the notifications the push receivers post themselves.
     */
    static class CusNotificationBuilder {
        int mNotificationIcon = 0;
    }
}
