/*
 * Starts each upload step by registering the caller's observer and sending an intent to this app's
 * upload service action. Each method builds a key from the method name plus the observer's hash
 * code, registers the observer under that key for a single notification, and passes the same key
 * in the intent. The string constants serve both as method names and as keys in
 * UploadIntentHandler's path table.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

public class UploadIntentMgr {

	static final String keyUploadId = "upload.id";

	static final String keyUploadNodes = "upload.nodes";

	static final String keyUploadPublish = "upload.publish";

	static final String keyUploadReport = "upload.report";

	static final String keyUploadCancel = "upload.cancel";

	public static void applyUploadID(Context context, BaseSocialObserver observer) {
		// An observer with hash code 42 gives "upload.id42". With no observer the key is the bare
		// method name, and nothing is registered.
		String key = keyUploadId + (observer == null ? "" : (observer.hashCode() + ""));
		CommonUtils.registerAPIObserverMgr(key, observer);
		// No bundle is sent, so the intent carries only the method and the key.
		CommonUtils.startService(context, "action.social.upload", keyUploadId, key, null);
	}

	public static void applyUploadNodes(Context context, Bundle paramBundle, BaseSocialObserver observer) {
		// paramBundle is forwarded as is and may be null.
		String key = keyUploadNodes + (observer == null ? "" : (observer.hashCode() + ""));
		CommonUtils.registerAPIObserverMgr(key, observer);
		CommonUtils.startService(context, "action.social.upload", keyUploadNodes, key, paramBundle);
	}

	/**
	 * All values, including duration and coordinates, are passed as strings; null arguments are
	 * stored as null entries.
	 */
	public static void publishVideo(Context context, String id, String title, String description, String duration, String longitude, String latitude, BaseSocialObserver observer) {
		String key = keyUploadPublish + (observer == null ? "" : (observer.hashCode() + ""));
		CommonUtils.registerAPIObserverMgr(key, observer);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("title", title);
		bundle.putString("description", description);
		bundle.putString("duration", duration);
		bundle.putString("longitude", longitude);
		bundle.putString("latitude", latitude);
		CommonUtils.startService(context, "action.social.upload", keyUploadPublish, key, bundle);
	}

	public static void reportVideo(Context context, String id, String reason, String description, String tel, BaseSocialObserver observer) {
		String key = keyUploadReport + (observer == null ? "" : (observer.hashCode() + ""));
		CommonUtils.registerAPIObserverMgr(key, observer);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("reason", reason);
		bundle.putString("description", description);
		bundle.putString("tel", tel);
		CommonUtils.startService(context, "action.social.upload", keyUploadReport, key, bundle);
	}

	public static void cancelUploadVideo(Context context, String id, BaseSocialObserver observer) {
		String key = keyUploadCancel + (observer == null ? "" : (observer.hashCode() + ""));
		CommonUtils.registerAPIObserverMgr(key, observer);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		CommonUtils.startService(context, "action.social.upload", keyUploadCancel, key, bundle);
	}
}
