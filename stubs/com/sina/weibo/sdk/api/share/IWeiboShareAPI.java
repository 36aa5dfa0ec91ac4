// Stand-in for the Weibo sign-in/share SDK (not available): the share API, of which the app only
// asks whether the Weibo app is installed (the package manager answers).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class IWeiboShareAPI {

    private final Context context;

    IWeiboShareAPI(Context context) {
        this.context = context;
    }

    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
