/*
 * Static helpers over the app's default SharedPreferences, obtained through SPrefsManager with the
 * context from App.ctx(). Typed getters return a fixed default for an absent key. Each setter
 * opens its own editor and stores one value. The proxy and named-store accessors expose the same
 * stores to callers that need several edits at once.
 */
package com.dordeno.camdy.component.storage;

import android.content.SharedPreferences;

import com.dordeno.camdy.App;
import com.dordeno.camdy.common.storage.PrefsProxy;
import com.dordeno.camdy.common.storage.SPrefsManager;

public final class AppSPrefs {

    public static String getString(String key) {
        // A missing key yields an empty string rather than null, so callers cannot tell an absent
        // key from a stored empty value.
        return getPrefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValues) {
        return getPrefs().getBoolean(key, defValues);
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        // Unlike the other writers, this uses commit, which writes synchronously on the calling
        // thread. Elsewhere apply updates memory at once and persists in the background.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static PrefsProxy getPrefsProxy() {
        return SPrefsManager.getDefaultPrefs(App.ctx());
    }

    public static PrefsProxy getPrefsProxy(String key) {
        return SPrefsManager.getPreferences(App.ctx(), key);
    }

    public static SharedPreferences getPrefs() {
        return SPrefsManager.getDefaultPrefs(App.ctx()).preferences;
    }

    public static SharedPreferences getPrefs(String key) {
        return SPrefsManager.getPreferences(App.ctx(), key).preferences;
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
