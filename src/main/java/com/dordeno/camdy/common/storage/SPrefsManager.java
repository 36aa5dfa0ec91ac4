/*
 * Hands out preferences files wrapped in PrefsProxy. Each call makes a new proxy, but Android
 * returns the same SharedPreferences object for the same file name within a process.
 */
package com.dordeno.camdy.common.storage;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SPrefsManager {

    /**
     * The app's default preferences file.
     */
    public static PrefsProxy getDefaultPrefs(Context context) {
        return new PrefsProxy(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * The private preferences file called name.
     */
    public static PrefsProxy getPreferences(Context context, String name) {
        return new PrefsProxy(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
