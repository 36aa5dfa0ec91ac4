/*
 * Reads and writes per-project and device settings through AppPreferencesSetting, each under a
 * fixed key or a key prefix joined to a project path or BGM id. Getters return a default when
 * nothing was stored: an empty string, 0, false, or true for the HD lock.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.text.TextUtils;

import com.dordeno.jallarix.common.AppPreferencesSetting;

/**
 * 工程配置项
 */

public class PreferUtils
{
    private static final String KEY_COVER_TITLE_PREFIX = "key_cover_title";

    /**
     * 用于记录设备的最大分辨率
     */
    private final static String KEY_DEVICE_MAX_RESOLUTION="key_device_max_video_resolution";

    private final static String KEY_HD_LOCK_STATE="key_hd_lock_state";

    public static final String KEY_SHOW_RATE_DIALOG_FLAG = "key_show_rate_dialog_flag";

    /**
     * Three distinct codes, 101 to 103, declared alongside KEY_SHOW_RATE_DIALOG_FLAG; nothing in
     * this class reads or writes either.
     */
    public static final int RATE_DIALOG_FLAG_NEVER_SHOWN = 101;
    public static final int RATE_DIALOG_FLAG_NEED_SHOWN = 102;
    public static final int RATE_DIALOG_FLAG_HAS_SHOWN = 103;

    /**
     * The prefix of the key to indicate whether BGM data is preloaded or not.
     */
    private final static String KEY_BGM_DATA_PRELOAD_DONE_PREFIX = "key_bgm_data_preload_done_";

    private final static String KEY_EXPORT_ERROR_FLAG="key_export_error_flag";

    /**
     * The path is appended with no separator, so /p/a.prj gives key_cover_title/p/a.prj.
     */
    public static String getCoverTitleKey(String projectPath) {
        return KEY_COVER_TITLE_PREFIX + projectPath;
    }

    /**
     * An empty or null path skips the lookup and returns an empty string.
     */
    public static String getCoverTitle(String projectPath) {
        String title = "";
        if (!TextUtils.isEmpty(projectPath)) {
            String coverTitleKey = getCoverTitleKey(projectPath);
            title = AppPreferencesSetting.getInstance().getAppSettingStr(coverTitleKey, "");
        }
        return title;
    }

    /**
     * An empty or null path is ignored, so nothing is stored for it.
     */
    public static void setCoverTitle(String projectPath, String title) {
        if (!TextUtils.isEmpty(projectPath)) {
            String coverTitleKey = getCoverTitleKey(projectPath);
            AppPreferencesSetting.getInstance().setAppSettingStr(coverTitleKey, title);
        }
    }

    /**
     * @return the device's supported max video resolution.
     */
    public static int getDeviceResolution(){

        // Returns 0 until setDeviceResolution has stored a value.
        return AppPreferencesSetting.getInstance()
                .getAppSettingInt(KEY_DEVICE_MAX_RESOLUTION,0);
    }

    /**
     * 记录设备支持的最大分辨率
     */
    public static void setDeviceResolution(int maxResolution){
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_DEVICE_MAX_RESOLUTION,maxResolution);
    }

    public static void setHDLock(boolean isLock){
        AppPreferencesSetting.getInstance().setAppSettingBoolean(KEY_HD_LOCK_STATE,isLock);
    }

    public static boolean isHDLock(){
        // Defaults to true, so the lock holds until setHDLock(false) is called.
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY_HD_LOCK_STATE,true);
    }

    public static void setBGMDataLoadDone(String bgmId)
    {
        // One flag per BGM id, e.g. key_bgm_data_preload_done_42 for id 42.
        AppPreferencesSetting.getInstance().setAppSettingBoolean(KEY_BGM_DATA_PRELOAD_DONE_PREFIX + bgmId, true);
    }

    public static boolean isBGMDataLoadDone(String bgmId)
    {
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(KEY_BGM_DATA_PRELOAD_DONE_PREFIX + bgmId, false);
    }

    public static int getExportFlag(){
        // Returns 0 until setExportFlag stores another value.
        return AppPreferencesSetting.getInstance().getAppSettingInt(KEY_EXPORT_ERROR_FLAG,0);
    }

    public static void setExportFlag(int errorFlag){
        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_EXPORT_ERROR_FLAG,errorFlag);
    }
}
