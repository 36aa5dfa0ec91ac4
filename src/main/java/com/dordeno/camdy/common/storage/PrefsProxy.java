package com.dordeno.camdy.common.storage;

import android.content.SharedPreferences;

/**
 * Holds one preferences file, as handed out by SPrefsManager.
 */
public class PrefsProxy {

    public final SharedPreferences preferences;

    PrefsProxy(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
