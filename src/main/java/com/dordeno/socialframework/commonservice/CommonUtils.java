/*
 * Holds process-wide static state for the social service layer: the app key and product
 * credentials set by init, the signed-in user's id and token, a rotating list of server maps, one
 * shared client and one observer manager. init must run before getClient, because the client is
 * built from the app key and header on first use and then cached. putServer, switchServer and
 * clearServer change the server list and current index under serverLock, and getFullURL reads the
 * current server and appends a path. The other helpers convert Bundles to maps, send service
 * intents to this app's package, hash a password string and format durations.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.APIObserverMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.jallarix.api.internal.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

	private static String mAppKey = null;

	private static String productSecret;

	private static String productName;

	private static String studioUid;

	private static String userToken;

	/**
	 * Each entry maps a key to a URL prefix, which getFullURL reads. Guarded by serverLock
	 * together with serverIndex.
	 */
	private static final List<Map<String,String>> serverList = new ArrayList<>();

	private static final Object serverLock = new Object();

	// index to serverList, -1 means empty
	private static int serverIndex = -1;

	private static APIObserverMgr apiObserverMgr = null;

	public static void init(Context context,String appKey, String name, String secret) {
		mAppKey = appKey;
		productSecret = secret;
		productName = name;
		loadUserInfo(context);
	}

	private static void loadUserInfo(Context context) {
		studioUid = UserInfoMgr.getInstance().getStudioUID(context);
		userToken = UserInfoMgr.getInstance().getUserToken(context);
	}

	public static String getProductName() {
		return productName;
	}

	public static String getAuthorityHeader() {
		return "Basic " + productName + "=" + productSecret;
	}

	/**
	 * Advances to the next server and wraps to 0 after the last one; with 3 servers the index goes
	 * 0, 1, 2, 0. With an empty list the index stays -1.
	 */
	public static void switchServer() {
		synchronized (serverLock) {
			if (serverList.size() != 0) {
				// rotate in the queue
				serverIndex = (serverIndex + 1) % serverList.size();
			}
		}
	}

	/**
	 * Null or empty maps are dropped. Servers are appended, and the first one added becomes
	 * current; later additions don't move the index.
	 */
	public static void putServer(Map<String,String> server) {
		if (server == null || server.isEmpty()) {
			return;
		}
		synchronized (serverLock) {
			serverList.add(server);
			// in case first one
			if (serverIndex == -1) {
				serverIndex = 0;
			}
		}
	}

	/**
	 * Returns to the empty state, so getFullURL returns null until putServer is called again.
	 */
	public static synchronized void clearServer() {
		synchronized (serverLock) {
			serverList.clear();
			serverIndex = -1;
		}
	}

	private static AbsCommonClient commonClient = null;

	/**
	 * Builds the client once from the app key, encoded as URL-safe Base64 without line wraps, and
	 * the authority header; later calls return the same instance, so values set by init afterwards
	 * don't reach it. The user id and token params are added only when both are non-empty.
	 */
	public static synchronized AbsCommonClient getClient(String key) {
		if (commonClient == null) {
			commonClient = new CommonClient(Base64.encodeToString(mAppKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP),
											getAuthorityHeader());
			commonClient.putCommonParam("d", mAppKey);
			if (!TextUtils.isEmpty(studioUid) && !TextUtils.isEmpty(userToken)) {
				commonClient.putCommonParam("e", studioUid);
				commonClient.putCommonParam("f", userToken);
			}
		}
		return commonClient;
	}

	/**
	 * Looks up key in the current server map and appends uri unchanged; if key maps to "P" and uri
	 * is "/a", the result is "P/a". Returns null when there is no server, the index is out of
	 * range, or the key has no non-empty value.
	 */
	public static String getFullURL(String key, String uri) {
		String fullUrl = null;
		int index = serverIndex;
		if (serverList.isEmpty() || index >= serverList.size()) {
			return null;
		}

		Map<String,String> server;
		synchronized (serverLock) {
			try {
				// The catch turns a failed lookup, such as a list shrunk by clearServer after the
				// unlocked size check, into a null result.
				server = serverList.get(index);
			} catch (Throwable tr) {
				return null;
			}
		}

		if (server == null) {
			return null;
		}

		fullUrl = server.get(key);
		if (TextUtils.isEmpty(fullUrl)) {
			return null;
		}
		fullUrl += uri;

		return fullUrl;
	}

	/**
	 * Copies each Bundle entry into a map. A string wrapped in [] or {} is parsed into a JSON
	 * array or object and stays a raw string if parsing fails; a one-element list is unwrapped to
	 * its element; other values pass through. Any exception stops the copy and returns what was
	 * gathered so far, so null comes back only for a null bundle.
	 */
	public static Map<String,Object> bundle2Map(Bundle bundle) {
		if (bundle == null) {
			return null;
		}

		Map<String,Object> parameterMap = new HashMap<>();
		try {
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);

				if (value instanceof String) {
					String strValue = (String)value;
					value = strValue;

					if (strValue.startsWith("[") && strValue.endsWith("]")) {
						try {
							value = NBSJSONArrayInstrumentation.init(strValue);
						} catch (Throwable ignored) {
						}
					} else if (strValue.startsWith("{") && strValue.endsWith("}")) {
						try {
							value = NBSJSONObjectInstrumentation.init(strValue);
						} catch (Throwable ignored) {
						}
					}

				} else if (value instanceof ArrayList) {
					ArrayList<String> arr = bundle.getStringArrayList(key);
					// only support one array element
					if (arr != null && arr.size() == 1) {
						value = arr.get(0);
					}
				}

				parameterMap.put(key, value);
			}
		} catch (Throwable ignored) {
		}

		return parameterMap;
	}

	/**
	 * Restricting the intent to this app's package means only its own service can receive it.
	 * Extras from paramBundle are added after the method and key, so a bundle entry with the same
	 * name replaces them.
	 */
	public static void startService(Context context, String actionName, String method, String key, Bundle paramBundle) {
		Intent localIntent = new Intent(actionName);
		localIntent.putExtra("social_method", method);

		if (!TextUtils.isEmpty(key)) {
			localIntent.putExtra("social_observer_hashcode", key);
		}

		if (paramBundle != null) {
			localIntent.putExtras(paramBundle);
		}
		localIntent.setPackage(context.getPackageName());
		context.startService(localIntent);
	}

	/**
	 * Same as the five-argument form, but without an observer key.
	 */
	public static void startService(Context context, String actionName, String method, Bundle paramBundle) {
		Intent localIntent = new Intent(actionName);
		localIntent.putExtra("social_method", method);

		if (paramBundle != null) {
			localIntent.putExtras(paramBundle);
		}
		localIntent.setPackage(context.getPackageName());
		context.startService(localIntent);
	}

	/**
	 * The manager is created once; init runs on every call with the given class.
	 */
	public static void initAPIObserverMgr(Context context, Class<?> cls) {
		if (apiObserverMgr == null) {
			apiObserverMgr = new APIObserverMgr(context);
		}
		apiObserverMgr.init(cls);
	}

	/**
	 * The manager object is kept after uninit, so a later initAPIObserverMgr reuses it.
	 */
	public static void uninitAPIObserverMgr(Context context) {
		if (apiObserverMgr != null) {
			apiObserverMgr.uninit();
		}
	}

	/**
	 * The observer is wrapped so that it is removed from the manager on its first notification; a
	 * null observer is not registered.
	 */
	public static void registerAPIObserverMgr(String key, BaseSocialObserver observer) {
		if (apiObserverMgr != null && observer != null) {
			apiObserverMgr.registerObserver(key, new SelfUnregisteringObserver(key, observer));
		}
	}

	static void unregisterAPIObserverMgr(String key) {
		if (apiObserverMgr != null) {
			apiObserverMgr.unregisterObserver(key);
		}
	}

	/**
	 * Concatenates the first string, the int XORed with a fixed constant, and the second string,
	 * then returns the MD5 of the result; paramInt 1 gives 1 ^ 11 = 10, appended as "10".
	 */
	public static String makeUserPassword(String paramString1, String paramString2, int paramInt) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(paramString1);
		localStringBuilder.append(paramInt ^ 0xb);
		localStringBuilder.append(paramString2);
		return Utils.md5(localStringBuilder.toString());
	}

	public static String getFormatDuration(int durationMS) {
		if (durationMS < 0) {
			durationMS = 0;
		}
		// Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2. Negative input has
		// already been clamped to 0.
		int duration = (durationMS + 500) / 1000;
		String ret = "";
		try {
			if (duration >= 60 * 60) {
				// At an hour or more, the format is hours:minutes:seconds with two-digit fields,
				// so 3661 s gives "01:01:01". Below an hour, the minutes are space-padded and the
				// padding is trimmed, so 65 s gives "1:05".
				ret = String.format(Locale.US, "%02d:%02d:%02d", duration / (60 * 60), (duration % (60 * 60)) / 60, duration % 60);
			} else {
				ret = String.format(Locale.US, "%2d:%02d", (duration % (60 * 60)) / 60, duration % 60);
			}
		} catch (Exception e) {
		}
		return ret.trim();
	}

	/**
	 * Appends a no-break space to the text; null becomes a string holding only that character.
	 */
	public static String getUnCutTextViewContent(String content){
		if(content==null){
			content="";
		}
		content+='\u00A0';
		return content;
	}

}
