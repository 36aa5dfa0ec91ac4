package com.dordeno.jallarix.common;

import android.content.Context;

import java.util.HashMap;

/**
 * The app's user-behaviour log. No analytics backend (AbstractUserBehaviorLog) is wired into this
 * build, so each event is written to the debug log.
 */
public class UserBehaviorLog {
    private static final String TAG = "UserBehaviorLog";

    public static void onKVObject(Context context, String eventId, HashMap<String, ?> values) {
        LogUtils.d(TAG, "event " + eventId + " " + values);
    }

    public static void onKVEvent(Context context, String eventId, HashMap<String, String> values) {
        LogUtils.d(TAG, "event " + eventId + " " + values);
    }

    public static void reportError(Context context, String error) {
        LogUtils.e(TAG, "error " + error);
    }

    public static void onResume(Context context) {
        LogUtils.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        LogUtils.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
