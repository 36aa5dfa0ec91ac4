/*
 * Starts the push-tag request. getTag registers the observer under API_GET_TAG, then starts the
 * push action with the locale, user id and three tags under single-letter keys plus a fixed g
 * value. PushIntentHandler maps that API name to its URL and saves the tags that come back.
 */
package com.dordeno.socialframework.productservice.push;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.Locale;

/**
 * 推送相关接口
 */
public class PushIntentMgr {

    /**
     * Implment actions
     */
    final static String SERVICE_ACTION = "action.social.push";

    /**
     * API name define
     */
    static final String API_GET_TAG = "push.gettag";

    /**
     * 获取服务器Tag
     * @param context
     * @param userID
     * @param DynamicTag
     * @param CountryTag
     * @param UserTag
     * @param observer
     */
    public static void getTag(Context context, String userID, String DynamicTag, String CountryTag, String UserTag, BaseSocialObserver observer){
        CommonUtils.registerAPIObserverMgr(API_GET_TAG, observer);

        Bundle intentBundle = new Bundle();
        // Key a carries the default locale in Locale.toString form, for example zh_CN, read at
        // call time rather than stored.
        intentBundle.putString("a", Locale.getDefault().toString());
        intentBundle.putString("b", userID);
        intentBundle.putString("c", DynamicTag);
        intentBundle.putString("d", CountryTag);
        intentBundle.putString("e", UserTag);
        intentBundle.putString("g", "1");
        CommonUtils.startService(context, SERVICE_ACTION, API_GET_TAG, intentBundle);
    }
}
