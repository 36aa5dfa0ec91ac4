// Stand-in for the WeChat sign-in/share SDK (not available): creates the API, which asks the
// package manager whether the WeChat app is installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context);
    }
}
