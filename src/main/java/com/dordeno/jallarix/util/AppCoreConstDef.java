package com.dordeno.jallarix.util;

/**
 * Preference keys shared by the app core.
 */
public class AppCoreConstDef {
    public static final String KEY_HOME_TAB_INDEX = "key_home_tab_index";
    public static final String KEY_SAVED_TAB_INDEX = "key_saved_tab_index";
}
