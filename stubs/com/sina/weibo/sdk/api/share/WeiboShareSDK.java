// Stand-in for the Weibo sign-in/share SDK (not available): creates the share API, which asks the
// package manager whether the Weibo app is installed.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI(context);
    }
}
