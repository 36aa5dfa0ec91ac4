/*
 * Starts barrage requests. Each public method registers the caller's observer under an action
 * string and packs the request params into a Bundle. It then has CommonUtils start the service for
 * SERVICE_ACTION with that action. The same action strings key BarrageIntentHandler's URL map and
 * its response dispatch, so both classes must use identical values.
 */
package com.dordeno.socialframework.productservice.barrage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

public class BarrageIntentMgr {
	static final String SERVICE_ACTION = "action.social.barrage";
	static final String ACTION_GET_ALL = "barrage.getall";
	static final String ACTION_ADD = "barrage.add";
	static final String ACTION_DELETE = "barrage.delete";
	static final String ACTION_LIKE = "barrage.like";
	static final String ACTION_TEMPLATE = "barrage.template";

	public static void getAll(Context context, String publishId, BaseSocialObserver observer){
		CommonUtils.registerAPIObserverMgr(ACTION_GET_ALL, observer);
		Bundle params = new Bundle();
		// BarrageIntentHandler.saveBarrages reads this "id" back and stores it as videoId on every
		// returned row.
		params.putString("id", publishId);

		CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_ALL, params);
	}

	public static void addBarrage(Context context, String publishId, String content,
								  String replyToUser, String replyToName,
								  BaseSocialObserver observer){
		CommonUtils.registerAPIObserverMgr(ACTION_ADD, observer);
		Bundle params = new Bundle();
		params.putString("publishid", publishId);
		params.putString("content", content);
		// When replyToUser is null or empty, both reply fields are left out of the params.
		if(!TextUtils.isEmpty(replyToUser)){
			params.putString("replytouser", replyToUser);
		}
		if(!TextUtils.isEmpty(replyToUser)){
			params.putString("replytoname", replyToName);
		}

		CommonUtils.startService(context, SERVICE_ACTION, ACTION_ADD, params);
	}

	public static void deleteBarrage(Context context, String barrageId, String publishId,
									 BaseSocialObserver observer){
		CommonUtils.registerAPIObserverMgr(ACTION_DELETE, observer);
		Bundle params = new Bundle();
		params.putString("id", barrageId);
		params.putString("publishid", publishId);

		CommonUtils.startService(context, SERVICE_ACTION, ACTION_DELETE, params);
	}

	public static void likeBarrage(Context context, String barrageId,
								   BaseSocialObserver observer){
		CommonUtils.registerAPIObserverMgr(ACTION_LIKE, observer);
		Bundle params = new Bundle();
		// The barrage id is sent under the key "a".
		params.putString("a", barrageId);

		CommonUtils.startService(context, SERVICE_ACTION, ACTION_LIKE, params);
	}

	public static void getQuickBarrage(Context context, BaseSocialObserver observer){
		CommonUtils.registerAPIObserverMgr(ACTION_TEMPLATE, observer);
		// The template request has no params; an empty Bundle is still passed.
		Bundle params = new Bundle();

		CommonUtils.startService(context, SERVICE_ACTION, ACTION_TEMPLATE, params);
	}
}
