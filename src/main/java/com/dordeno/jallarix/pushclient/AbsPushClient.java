package com.dordeno.jallarix.pushclient;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Common contract over the push SDKs. A subclass may leave some calls as no-ops.
 */
public abstract class AbsPushClient {
	/**
	 * 推送收到通知栏通知。
	 */
	public static final int PUSH_RECEIVE_NOTIFICATION = 0;
	/**
	 * 推送收到透传消息。
	 */
	public static final int PUSH_RECEIVE_MESSAGE = 1;
	/**
	 * 推送打开了通知栏通知。
	 */
	public static final int PUSH_OPEN_NOTIFICATION = 2;

	/**
	 * Only one listener is kept. setListener replaces the previous one, and null clears it.
	 */
	protected PushClientListener mListener;

	public void setListener(PushClientListener classListener) {
		mListener = classListener;
	}

	public PushClientListener getListener() {
		return mListener;
	}

	public abstract void setPushTags(Context context, String pushAlias,Set<String> pushTags);
	public abstract void unSetPushTags(Context context, String pushAlias,Set<String> pushTags);
	public abstract LinkedHashSet<String> getAllTags(Context context);
	public abstract void stopPushService(Context context);
	public abstract void resumePushService(Context context);
	public abstract boolean initPushService(Context context);

	/*
	 * return true if service is running. else return false.
	 */
	public abstract boolean istPushServiceRunning(Context context);
	public abstract void onActivityResume(Activity activity);
	public abstract void onActivityPause(Activity activity);
	/**
	 * Hours and minutes are passed through unchanged. Clients without quiet-period support ignore
	 * the call.
	 */
	public abstract void setSilenceTime(Context context,int startHour, int startMinute, int endHour, int endMinute);
	/**
	 * All arguments are resource ids. JPushClient reads them when it builds its notification
	 * styles in initPushService, so set them before that call.
	 */
	public abstract void setNotification(int iconRes, int layoutId, int layoutImgId, int layoutTitleId, int layoutContentId);
	/**
	 * May return an empty string when no id is known yet.
	 */
	public abstract String getRegistrationId(Context context);

	/*
	 * listener to notify the client app.
	 */
	public interface PushClientListener {
		/*
		 * 推送事件通知.
		 * context 上下文
		 * type 事件类型
		 * param1 参数1
		 * param2 参数2
		 * title 推送消息title
		 * content 消息内容
		 * dataObj 消息其他参数
		 */
        void onEvent(
                Context context,
                int type,
                int param1,
                int param2,
                String title,
                String content,
                Object dataObj);

		/*
		 * show a global notification at status bar.
		 */
		void showNotification(Context context, String title, String content);
	}
}
