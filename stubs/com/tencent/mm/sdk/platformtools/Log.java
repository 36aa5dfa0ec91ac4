// Stand-in for the WeChat sign-in/share SDK (not available): its log hands each call on to
// android.util.Log.
package com.tencent.mm.sdk.platformtools;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
