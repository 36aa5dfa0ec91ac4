/*
 * Starts a banner fetch. getAll registers the observer under "banner.getall" with
 * CommonUtils.registerAPIObserverMgr. It then starts the service with action
 * "action.social.banner" and that method, passing url in the bundle under "type".
 */
package com.dordeno.socialframework.productservice.banner;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

public class BannerIntentMgr {

    static final String ACTION_SOCIAL_BANNER = "action.social.banner";

    static final String METHOD_GET_ALL_BANNERS = "banner.getall";

    public static void getAll(Context context, String url, BaseSocialObserver observer) {
        // Registration comes before the service start, so the observer is in place before the
        // request is sent.
        CommonUtils.registerAPIObserverMgr(METHOD_GET_ALL_BANNERS, observer);
        Bundle bundle = new Bundle();
        bundle.putString("type", url);
        CommonUtils.startService(context,
                ACTION_SOCIAL_BANNER, METHOD_GET_ALL_BANNERS, bundle);
    }
}
