/*
 * Starts the single ease-user request. getEaseUser registers the observer under API_GET_EASE_USER,
 * then starts the service under the huanxin action with an empty bundle. HuanxinIntentHandler maps
 * the same API name to its REST path.
 */
package com.dordeno.socialframework.productservice.huanxin;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * 环信相关接口
 */
public class HuanxinIntentMgr {
    /**
     * Implment actions
     */
    final static String SERVICE_ACTION = "action.social.huanxin";

    /**
     * API name define
     */
    static final String API_GET_EASE_USER = "huanxin.geteaseuser";

    /**
     * 获取环信账号信息
     * @param context
     * @param observer
     */
    public static void getEaseUser(Context context, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_GET_EASE_USER, observer);
        Bundle intentBundle = new Bundle();
        CommonUtils.startService(context, SERVICE_ACTION, API_GET_EASE_USER, intentBundle);
    }
}
