package com.dordeno.jallarix.common;

import java.io.File;

/**
 * App-wide paths and switches. The storage paths stay null until setMainStoragePath is called;
 * APP_DATA_PATH_INNER is set by JallaRixApp.makeInstance.
 */
public class CommonConfigure {
    private static final String APP_DATA_FOLDER = ".camdy";
    private static final String APP_EXPORT_FOLDER = "DCIM" + File.separator + "Camdy";

    public static String APP_DATA_PATH = null;
    public static String APP_CACHE_PATH = null;
    public static String APP_DATA_PATH_INNER = null;
    public static String APP_DEFAULT_EXPORT_PATH = null;
    /** Part of every export path, used to tell the app's own exports apart. */
    public static final String APP_DEFAULT_EXPORT_SUB_PATH = File.separator + APP_EXPORT_FOLDER + File.separator;

    public static int APP_DEFAULT_AUDIO_SAMPLERATE = 44100;
    /** Longest storyboard in ms; 0 sets no limit. */
    public static int MAX_STORY_BOARD_DURATION = 0;
    public static boolean IS_LOG_OPEN = false;
    /** When set, a Toaster ends the app process after its toast. */
    public static boolean EN_APP_KILL_PROCESS = false;

    /** Bit flags of the optional modules; all are on until the app clears some. */
    private static int sModuleEnableFlag = 0xFFFFFFFF;

    /** Derives the data, cache and export paths (each ending with a separator) and creates them. */
    public static void setMainStoragePath(String mainStorage) {
        String root = mainStorage.endsWith(File.separator) ? mainStorage : mainStorage + File.separator;
        APP_DATA_PATH = root + APP_DATA_FOLDER + File.separator;
        APP_CACHE_PATH = APP_DATA_PATH + ".cache" + File.separator;
        APP_DEFAULT_EXPORT_PATH = root + APP_EXPORT_FOLDER + File.separator;
        new File(APP_CACHE_PATH).mkdirs();
        new File(APP_DEFAULT_EXPORT_PATH).mkdirs();
    }

    public static String getAppCacheDir() {
        return APP_CACHE_PATH;
    }

    /** Part of every path under the app data dir, which users do not see. */
    public static String getMediaStorageRelativePath() {
        return File.separator + APP_DATA_FOLDER + File.separator;
    }

    public static int getModuleEnableFlag() {
        return sModuleEnableFlag;
    }

    public static void setModuleEnableFlag(int flag) {
        sModuleEnableFlag = flag;
    }
}
