/*
 * A lazily created singleton wraps one private SharedPreferences file. init must be called once
 * with a context before any read or write reaches storage. Each setter writes through a fresh
 * editor and commits straight away.
 */
package com.dordeno.jallarix.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings kept in one SharedPreferences file. Before init the getters return the
 * given defaults and the setters do nothing.
 */
public class AppPreferencesSetting {
    private static final String PREF_NAME = "app_settings";
    private static AppPreferencesSetting sInstance;
    private SharedPreferences mPrefs;

    public static synchronized AppPreferencesSetting getInstance() {
        if (sInstance == null) {
            sInstance = new AppPreferencesSetting();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Only the first non-null context counts, and later init calls keep the file already
        // opened. The preferences are fetched through the application context rather than the one
        // passed in.
        if (mPrefs == null && context != null) {
            mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getAppSettingStr(String key, String defValue) {
        return mPrefs == null ? defValue : mPrefs.getString(key, defValue);
    }

    public void setAppSettingStr(String key, String value) {
        if (mPrefs != null) {
            // commit writes synchronously on the calling thread, so a setter blocks until the
            // value is stored. Its boolean success result is dropped.
            mPrefs.edit().putString(key, value).commit();
        }
    }

    public int getAppSettingInt(String key, int defValue) {
        return mPrefs == null ? defValue : mPrefs.getInt(key, defValue);
    }

    public void setAppSettingInt(String key, int value) {
        if (mPrefs != null) {
            mPrefs.edit().putInt(key, value).commit();
        }
    }

    public boolean getAppSettingBoolean(String key, boolean defValue) {
        return mPrefs == null ? defValue : mPrefs.getBoolean(key, defValue);
    }

    public void setAppSettingBoolean(String key, boolean value) {
        if (mPrefs != null) {
            mPrefs.edit().putBoolean(key, value).commit();
        }
    }
}
