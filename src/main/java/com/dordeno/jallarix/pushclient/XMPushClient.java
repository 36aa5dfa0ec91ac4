package com.dordeno.jallarix.pushclient;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.Utils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Push client backed by Xiaomi push. Tags are MiPush topics and the alias a MiPush alias. The
 * results come back through XMPushReceiver, which marks the client registered.
 */
public class XMPushClient extends AbsPushClient {
    /** Manifest meta-data holding the MiPush app id and app key. */
    private static final String META_APP_ID = "XMPUSH_APPID";
    private static final String META_APP_KEY = "XMPUSH_APPKEY";
    private static XMPushClient sInstance = null;

    private boolean mRegistered = false;

    private XMPushClient() {
    }

    /**
     * The single instance, created on first use.
     */
    static synchronized XMPushClient sp() {
        if (sInstance == null) {
            sInstance = new XMPushClient();
        }
        return sInstance;
    }

    /**
     * Returns null when the MiPush SDK classes are absent. Touching MiPushClient.class throws in
     * that case, and the Throwable is caught.
     */
    static XMPushClient getInstance() {
        try {
            MiPushClient.class.getSimpleName();
        } catch (Throwable t) {
            return null;
        }
        return sp();
    }

    void setRegister(boolean registered) {
        mRegistered = registered;
    }

    @Override
    public void setPushTags(Context context, String pushAlias, Set<String> pushTags) {
        if (!TextUtils.isEmpty(pushAlias)) {
            MiPushClient.setAlias(context, pushAlias, null);
        }
        for (String tag : pushTags) {
            MiPushClient.subscribe(context, tag, null);
        }
    }

    @Override
    public void unSetPushTags(Context context, String pushAlias, Set<String> pushTags) {
        if (!TextUtils.isEmpty(pushAlias)) {
            MiPushClient.unsetAlias(context, pushAlias, null);
        }
        for (String tag : pushTags) {
            MiPushClient.unsubscribe(context, tag, null);
        }
    }

    @Override
    public LinkedHashSet<String> getAllTags(Context context) {
        return new LinkedHashSet<String>(MiPushClient.getAllTopic(context));
    }

    @Override
    public void stopPushService(Context context) {
        MiPushClient.pausePush(context, null);
    }

    @Override
    public void resumePushService(Context context) {
        MiPushClient.resumePush(context, null);
    }

    /**
     * The app id and key come from the manifest meta-data; registration completes in XMPushReceiver.
     */
    @Override
    public boolean initPushService(Context context) {
        MiPushClient.registerPush(context.getApplicationContext(),
                Utils.getMetaDataValue(context, META_APP_ID, "").trim(),
                Utils.getMetaDataValue(context, META_APP_KEY, "").trim());
        return true;
    }

    @Override
    public boolean istPushServiceRunning(Context context) {
        return mRegistered;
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
    }

    /**
     * Asks the SDK first; falls back to the id XMPushReceiver saved, or "".
     */
    @Override
    public String getRegistrationId(Context context) {
        String regId = MiPushClient.getRegId(context);
        if (TextUtils.isEmpty(regId)) {
            regId = AppPreferencesSetting.getInstance().getAppSettingStr("mipush_registration_id", "");
        }
        return regId;
    }
}
