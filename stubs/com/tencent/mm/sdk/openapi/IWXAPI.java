// Stand-in for the WeChat sign-in/share SDK (not available): the API, of which the app only asks
// whether the WeChat app is installed (the package manager answers).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class IWXAPI {

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
