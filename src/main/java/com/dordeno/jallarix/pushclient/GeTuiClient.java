/*
 * Adapts the GeTui push SDK to AbsPushClient through one lazily created instance. Tag updates are
 * throttled: setPushTags compares the requested tags with the set last applied, stored as the keys
 * of a JSON object in AppPreferencesSetting, and calls the SDK only when they differ or an hour
 * has passed. A successful set records the tags and time; a failed one clears both so the next
 * call retries. The registration id is read from the same preferences and filled from the SDK when
 * absent.
 */
package com.dordeno.jallarix.pushclient;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class GeTuiClient extends AbsPushClient {
	private static GeTuiClient sInstance = null;
	private static final String TAG = "GeTuiClient";
	public static final String GETUI_REGISTRATION_ID = "getui_registration_id";
	// 上次设置的Tag
	private static final String lastSettedTagsKey = "getui_last_setted_tags";
	// 上次设置的时间
	private static final String lastSetTimeKey = "";

	private static final int TAG_RESET_INTERVAL_SECONDS = 60 * 60; // 1 hour

	/**
	 * Returns null instead of an instance when referencing PushManager throws, so callers must
	 * check for null.
	 */
	static GeTuiClient getInstance() {
		if (sInstance == null) {
			try {
				PushManager.class.getSimpleName();
			} catch (Throwable t) {
				return null;
			}
			sInstance = new GeTuiClient();
		}
		return sInstance;
	}

	@Override
	public void setPushTags(Context context, String pushAlias, Set<String> pushTags) {
		Set<String> lastSettedTags = getLastSettedTags();
		boolean tagChanged = isTagSetChanged(lastSettedTags, pushTags);
		// Example: the same tags set 30 minutes ago give 1800 seconds, below 3600, so nothing is
		// sent; after 61 minutes they are pushed again.
		if (tagChanged || shouldRefreshTags()) {
			if (pushAlias != null && pushAlias.length() > 0) {
				PushManager.getInstance().bindAlias(context, pushAlias);
			}

			// push tag
			Tag[] tags = new Tag[pushTags.size()];
			// Each tag name becomes one Tag, in the iteration order of pushTags.
			int i = 0;
			for (String tag : pushTags) {
				Tag t = new Tag();
				t.setName(tag);
				tags[i++] = t;
			}

			int result = PushManager.getInstance().setTag(context, tags, "sn");
			switch (result) {
				case 20001:
					// 返回20001的错误码 此时标签全部设置失败，无成功标签
					LogUtils.i(TAG, "设置标签失败，tag数量过大");
					// Clearing the stored tags and writing time "0" makes the next call see a
					// long-expired interval, so it retries.
					AppPreferencesSetting.getInstance().setAppSettingStr(lastSettedTagsKey, "");
					AppPreferencesSetting.getInstance().setAppSettingStr(lastSetTimeKey, "0");
					break;
				case 0:
					LogUtils.i(TAG, "设置标签成功");

					try {
						JSONObject jsonObject = new JSONObject();
						for (String tag : pushTags) {
							jsonObject.put(tag, "");
						}
						// remember the tags and when they were set
                        AppPreferencesSetting.getInstance().setAppSettingStr(lastSettedTagsKey, NBSJSONObjectInstrumentation.toString(jsonObject));
						// Saved only after a 0 result; an exception while building the JSON leaves
						// the earlier saved state as it was.
						AppPreferencesSetting.getInstance().setAppSettingStr(lastSetTimeKey, String.valueOf(System.currentTimeMillis()));
					} catch (Exception e) {
					}
					break;
				default:
					LogUtils.i(TAG, "设置标签失败，setTag异常");
					AppPreferencesSetting.getInstance().setAppSettingStr(lastSettedTagsKey, "");
					AppPreferencesSetting.getInstance().setAppSettingStr(lastSetTimeKey, "0");
			}
		}

	}
	 
	private boolean shouldRefreshTags() {
        String lastSetTimeStr = AppPreferencesSetting.getInstance().getAppSettingStr(lastSetTimeKey, "0");
        long lastSetTimeLong = Long.parseLong(lastSetTimeStr);
        // abs keeps the difference positive if the clock moved back, so a saved time in the future
        // still counts by its distance.
        Long sub = Math.abs(System.currentTimeMillis() - lastSetTimeLong) / 1000; // 相差秒数
        if (sub >= TAG_RESET_INTERVAL_SECONDS) {
            return true;
        }

        return false;
	}

	/**
	 * Reads the keys of a JSON object string as a tag set.
	 */
	private Set<String> parseTags(String jsonString){
		Set<String> result = new LinkedHashSet<String>();
		try {
			JSONObject jsonObject;
			// An empty string gives an empty set; malformed JSON also yields an empty set because
			// the exception is swallowed.
			if(TextUtils.isEmpty(jsonString)) {
				jsonObject = new JSONObject();
			} else {
				jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
			}
			Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()){
                result.add((String) iterator.next());
            }
		}catch (Exception e){}

		return result;
	}

	private Set<String> getLastSettedTags(){
		return parseTags(AppPreferencesSetting.getInstance().getAppSettingStr(lastSettedTagsKey, ""));
	}

	private boolean isTagSetChanged(Set<String> setA, Set<String> setB){
		boolean isChanged = false;
		if(setA == null || setB == null){
			isChanged = true;
		}
		else{
			// Different sizes mean changed; with equal sizes the sets match exactly when nothing
			// in A is missing from B, e.g. {a,b} against {a,c} leaves {b} and reports a change.
			if(setA.size() != setB.size() ){
				isChanged = true;
			}else{
				HashMap<String, String> mapA = new HashMap<String, String>();
				HashMap<String, String> mapB = new HashMap<String, String>();
				for(String strA : setA){
					mapA.put(strA, "");
				}
				for(String strB : setB){
					mapB.put(strB,"");
				}
				// keySet is a live view, so removeAll also removes entries from mapA, which is
				// only a local copy.
				Set<String> differenceSet = mapA.keySet();
				differenceSet.removeAll(mapB.keySet());
				if(differenceSet.size() != 0){
					isChanged = true;
				}
			}
		}
		return isChanged;
	}

	@Override
	public void unSetPushTags(Context context, String pushAlias, Set<String> pushTags) {
        // Only the alias is unbound; pushTags is not used.
        if(!TextUtils.isEmpty(pushAlias)) {
            PushManager.getInstance().unBindAlias(context, pushAlias, true);
        }
	}

	@Override
	public LinkedHashSet<String> getAllTags(Context context) {
		return null;
	}

	@Override
	public void stopPushService(Context context) {
		PushManager.getInstance().stopService(context);
	}

	@Override
	public void resumePushService(Context context) {
    }

	@Override
	public boolean initPushService(Context context) {
		PushManager.getInstance().initialize(context.getApplicationContext());
		return false;
	}

	@Override
	public boolean istPushServiceRunning(Context context) {
		return false;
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

	@Override
	public String getRegistrationId(Context context) {
		// The cached id wins; the SDK is asked only when none is stored, and only a non-empty
		// answer is saved.
		String registrationId = AppPreferencesSetting.getInstance().getAppSettingStr(GETUI_REGISTRATION_ID,"");
		if (TextUtils.isEmpty(registrationId)) {
			registrationId = PushManager.getInstance().getClientid(context);
			if (!TextUtils.isEmpty(registrationId)) {
				AppPreferencesSetting.getInstance().setAppSettingStr(GETUI_REGISTRATION_ID, registrationId);
			}
		}
		return registrationId;
	}
}
