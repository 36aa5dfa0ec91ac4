/*
 * Keeps display and run-state flags in AppPreferencesSetting: a counter under FLAG_HW_RUN, per
 * category and style new marks, and whether the timeline help was shown. runHWOnce adds one to the
 * counter, isHWCauseCrash reports true once it is at least 1, and resetHWRunFlag sets it back to
 * 0.
 */
package com.dordeno.jallarix.videoeditor.util;

import com.dordeno.jallarix.common.AppPreferencesSetting;

/**
 * 各种显示状态保存
 */

public class FlagUtils
{
    private static final String HW_RUN_FLAG_KEY = "FLAG_HW_RUN";
    private static final int   NEW_FLAG_VALUE = 1;
    private static final String STYLE_CATEG_NEW_KEY_PREFIX = "FLAG_STYLE_CATEG_NEW_";
    private static final String TIMELINE_HELP_SHOW_KEY = "TIMELINE_HELP_SHOW";

    public static final void runHWOnce()
    {
        int times = AppPreferencesSetting.getInstance().getAppSettingInt(HW_RUN_FLAG_KEY,0);
        AppPreferencesSetting.getInstance().setAppSettingInt(HW_RUN_FLAG_KEY, times+1);
    }

    public static final void resetHWRunFlag()
    {
        AppPreferencesSetting.getInstance().setAppSettingInt(HW_RUN_FLAG_KEY,0);
    }

    public static final boolean isHWCauseCrash()
    {
        int times = AppPreferencesSetting.getInstance().getAppSettingInt(HW_RUN_FLAG_KEY,0);
        return times >= NEW_FLAG_VALUE;
    }

    /**
     * Keys look like FLAG_STYLE_CATEG_NEW_2_abc for category 2 and style abc, and a null category
     * becomes 0. Because categValue is printed as text, setStyleCategNewFlag with the string 2
     * writes the same key the int overloads read.
     */
    private static final String buildStyleCategKey(Object categValue, String styleId){
        return STYLE_CATEG_NEW_KEY_PREFIX + (categValue == null ? "0" : categValue) + "_" + styleId;
    }

    public static final boolean isStyleCategNew(int categValue, String styleId)
    {
        String key = buildStyleCategKey(categValue, styleId);
        int times = AppPreferencesSetting.getInstance().getAppSettingInt(key, 0);
        // Any positive stored value counts as new; a missing key reads as 0.
        return times > 0;
    }

    public static final  void resetStyleCategNewFlag(int categValue, String styleId)
    {
        String key = buildStyleCategKey(categValue, styleId);
        AppPreferencesSetting.getInstance().setAppSettingInt(key, 0);
    }

    public static final void setStyleCategNewFlag(String categValue, String styleId)
    {
        String key = buildStyleCategKey(categValue, styleId);
        AppPreferencesSetting.getInstance().setAppSettingInt(key, NEW_FLAG_VALUE);
    }

    public static final boolean isTimelineHelpShow(){
        return AppPreferencesSetting.getInstance().getAppSettingBoolean(TIMELINE_HELP_SHOW_KEY,false);
    }

    public static final void setTimeLineHelpShow(){
        AppPreferencesSetting.getInstance().setAppSettingBoolean(TIMELINE_HELP_SHOW_KEY,true);
    }

}
