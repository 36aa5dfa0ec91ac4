/*
 * Adapts the JPush SDK to AbsPushClient through one lazily created instance. setPushTags does not
 * call the SDK itself: it initializes the service, queues a PendingTagRequest and signals a
 * main-looper handler, while setAliasAndTags compares alias and tags with values saved in
 * AppPreferencesSetting and sends only what changed. Resources stored by setNotification are read
 * when initPushService builds the notification builders. A static flag records successful
 * initialization and, with the SDK's stopped state, decides whether the service counts as running.
 */
package com.dordeno.jallarix.pushclient;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dordeno.jallarix.common.AppPreferencesSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JPushClient extends AbsPushClient {
	public final static String JPUSH_REGISTRATION_ID = "jpush_registration_id";
	public final static String JPUSH_PREF_ALIAS = "jpush_pref_alias";
	public final static String JPUSH_PREF_TAG = "jpush_pref_tag";
    private static JPushClient sInstance = null;
    private static boolean pushInitialized = false;
    private TagAliasCallback tagAliasCallback = null;
    private Handler mHandler = null;
    /**
     * Synchronized so requests can be added from any thread; each setPushTags call adds one entry.
     */
    List<PendingTagRequest> pendingTagRequests = Collections.synchronizedList(new ArrayList<PendingTagRequest>());

    /**
     * Holds the application context, taken in setPushTags.
     */
    Context mContext = null;

    private int mNotificationIcon = 0;
    private int mLayoutID = 0;
    private int mLayoutIconID = 0;
    private int mLayoutTitleID = 0;
    private int mLayoutContentID = 0;

    private JPushClient(){
    	// Nothing to do
    }
	static JPushClient getInstance(){
    	if(sInstance == null){
            // Calling into JPushInterface also checks that the SDK can load; on any Throwable no
            // instance is made and null is returned.
            try {
                JPushInterface.setDebugMode(false);
            } catch (Throwable t) {
                return null;
            }
    		sInstance = new JPushClient();
    	}
    	return sInstance;
    }

	@Override
    public void setPushTags(Context context, String pushAlias, Set<String> pushTags){
        mContext = context.getApplicationContext();
        // Must come first because initPushService creates mHandler, which is used two lines below.
        initPushService(context);

        PendingTagRequest tagRequest = new PendingTagRequest();
        tagRequest.alias = pushAlias;
        if(pushTags != null) {
            // Tags are copied so later changes to the caller's set don't alter the queued request;
            // null tags stay null.
            tagRequest.tags = new HashSet<String>();
            tagRequest.tags.addAll(pushTags);
        }
        pendingTagRequests.add(tagRequest);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void unSetPushTags(Context context, String pushAlias, Set<String> pushTags) {
    }

    @Override
    public LinkedHashSet<String> getAllTags(Context context) {
        return null;
    }

    final void setAliasAndTags(Context context, String alias, Set<String> tags) {
    	AppPreferencesSetting settins = AppPreferencesSetting.getInstance();
        settins.init(context);
        if(tags != null) {
            // The comparison below uses this filtered set, not the caller's original.
            tags = JPushInterface.filterValidTags(tags);
        }
        String prefAlias = settins.getAppSettingStr(JPUSH_PREF_ALIAS, "Bad ID");
        String prefTag = settins.getAppSettingStr(JPUSH_PREF_TAG, "Bad ID");
        // Returns early only when alias and filtered tags both equal the saved strings; tags are
        // compared through Set.toString, so the same elements in another iteration order count as
        // a change.
        if (prefAlias.equals(alias) && tags != null && prefTag.equals(tags.toString())) {
            return;
        }

        // Created once and reused for every later alias or tag call.
        if (tagAliasCallback == null) {
            tagAliasCallback = new JPushAliasCallback(this, settins);
        }
        // A null alias clears the saved alias without calling the SDK; a non-null alias is sent
        // only if it differs from the saved one.
        if(alias == null) {
            settins.setAppSettingStr(JPUSH_PREF_ALIAS, "");
        } else {
            if (!prefAlias.equals(alias)) {
                JPushInterface.setAlias(context, alias, tagAliasCallback);
            }
        }
        // Null or empty tags clear the saved tag string without calling setTags.
        if(tags == null || tags.isEmpty()) {
            settins.setAppSettingStr(JPUSH_PREF_TAG, "");
        } else {
            if(tags != null && !prefTag.equals(tags.toString())) {
                JPushInterface.setTags(context, tags, tagAliasCallback);
            }
        }
    }

    @Override
    public void stopPushService(Context context) {
        JPushInterface.stopPush(context);
    }

    @Override
    public void resumePushService(Context context) {
        JPushInterface.resumePush(context);
    }

    @Override
    public boolean initPushService(Context context) {
        if(mHandler == null) {
            // The handler is made before the preference check, so setPushTags can post to it even
            // with notifications turned off.
            mHandler = new JPushHandler(this, Looper.getMainLooper());
        }

        // With pref_receive_notification false, push is stopped and false returned, whatever the
        // current state.
        if(!AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_receive_notification", true)) {
            stopPushService(context);
            return false;
        }

        // Once running, builder setup is skipped, so setNotification values given later reach the
        // builders only on a fresh init.
        if(istPushServiceRunning(context)) {
            return true;
        }

        try {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(context);
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
            builder.statusBarDrawable = mNotificationIcon;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
            // Builder ids 1 and 2 register the basic and the custom-layout builder with the SDK.
            JPushInterface.setPushNotificationBuilder(1, builder);

            CustomPushNotificationBuilder jallarixBuilder = new CustomPushNotificationBuilder(context, mLayoutID, mLayoutIconID, mLayoutTitleID, mLayoutContentID);
            jallarixBuilder.layoutIconDrawable = mNotificationIcon;
            jallarixBuilder.statusBarDrawable = mNotificationIcon;
            JPushInterface.setPushNotificationBuilder(2, jallarixBuilder);
            // Set only after every step succeeds; a Throwable leaves it unchanged and returns
            // false.
            pushInitialized = true;

            return true;
        } catch (Throwable t) {
            return false;
        }
	}

    @Override
    public void setSilenceTime(Context context, int startHour,
                               int startMinute, int endHour, int endMinute) {
        JPushInterface.setSilenceTime(context, startHour, startMinute,
                endHour, endMinute);
    }

    @Override
    public boolean istPushServiceRunning(Context context) {
        // True only after a successful init in this process and while the SDK doesn't report push
        // stopped.
        return pushInitialized && !JPushInterface.isPushStopped(context);
    }

	@Override
	public void onActivityResume(Activity activity) {
		JPushInterface.onResume(activity);
	}

    @Override
    public void onActivityPause(Activity activity) {
        JPushInterface.onPause(activity);
    }

    @Override
	public void setNotification(int iconRes, int layoutId, int layoutImgId, int layoutTitleId, int layoutContentId) {
        mNotificationIcon = iconRes;
        mLayoutID = layoutId;
        mLayoutIconID = layoutImgId;
        mLayoutTitleID = layoutTitleId;
        mLayoutContentID = layoutContentId;
	}

    @Override
    public String getRegistrationId(Context context) {
        String registrationId ="";
        // While running, the SDK id is fetched and cached; otherwise the cached id, or an empty
        // string, is returned.
        if (istPushServiceRunning(context)) {
            registrationId = JPushInterface.getRegistrationID(context);
            AppPreferencesSetting.getInstance().setAppSettingStr(JPUSH_REGISTRATION_ID, registrationId);
        }
        else {
            registrationId = AppPreferencesSetting.getInstance().getAppSettingStr(JPUSH_REGISTRATION_ID, "");
        }

        return registrationId;
    }

    static class PendingTagRequest {
        String alias = null;
        Set<String> tags = null;

        private PendingTagRequest(){}
    }
}
