/*
 * Holds one process-wide instance, built by the first makeInstance call, with the application
 * context, package name, licence key and app name; getInstance returns null until then. That same
 * first call sets the inner data path and creates and initialises the static AppContext.
 * setJallaRixAccount writes the signed-in account into the app settings.
 */
package com.dordeno.jallarix;

import android.content.Context;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.videoeditor.util.AppContext;

import java.io.File;

/**
 * The framework's hold on the running app: its context, identity, the editor's AppContext and the
 * app-supplied AppMiscListener.
 */
public class JallaRixApp {
    private static JallaRixApp sInstance;
    /**
     * Static and public, so it can be read without the instance; it stays null until makeInstance
     * runs.
     */
    public static AppContext mAppContext;

    private final Context mContext;
    private final String mPackageName;
    private final String mLicenceKey;
    private final String mAppName;
    private AppMiscListener mAppMiscListener;

    private JallaRixApp(Context context, String packageName, String licenceKey, String appName) {
        // Keeps the application context so the instance does not hold an Activity; the given
        // context is kept only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPackageName = packageName;
        mLicenceKey = licenceKey;
        mAppName = appName;
    }

    public static synchronized void makeInstance(Context context, String packageName, String licenceKey, String appName) {
        if (sInstance != null) {
            // Later calls change nothing, even with different arguments.
            return;
        }
        sInstance = new JallaRixApp(context, packageName, licenceKey, appName);
        // The files folder plus a trailing separator, so file names can be appended directly.
        CommonConfigure.APP_DATA_PATH_INNER = sInstance.mContext.getFilesDir().getAbsolutePath() + File.separator;
        mAppContext = new AppContext();
        mAppContext.init();
    }

    public static JallaRixApp getInstance() {
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public AppContext getmAppContext() {
        return mAppContext;
    }

    public AppMiscListener getAppMiscListener() {
        return mAppMiscListener;
    }

    public void setAppMiscListener(AppMiscListener listener) {
        mAppMiscListener = listener;
    }

    /**
     * Keeps the signed-in account in the app settings, replacing the one before.
     */
    public void setJallaRixAccount(int loginType, String uid, String accessToken, String refreshToken,
                                   String name, String nickname, String avatarUrl, String gender) {
        AppPreferencesSetting settings = AppPreferencesSetting.getInstance();
        // Initialised with the kept context before each write.
        settings.init(mContext);
        settings.setAppSettingInt("jallarix_account_login_type", loginType);
        settings.setAppSettingStr("jallarix_account_uid", uid);
        settings.setAppSettingStr("jallarix_account_access_token", accessToken);
        settings.setAppSettingStr("jallarix_account_refresh_token", refreshToken);
        settings.setAppSettingStr("jallarix_account_name", name);
        settings.setAppSettingStr("jallarix_account_nickname", nickname);
        settings.setAppSettingStr("jallarix_account_avatar_url", avatarUrl);
        settings.setAppSettingStr("jallarix_account_gender", gender);
    }
}
