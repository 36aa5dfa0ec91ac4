package com.dordeno.jallarix.common;

import android.content.Context;

import java.io.File;

/**
 * Where the updatable hardware-codec tables live, for the engine to read. The paths are known
 * once setContext has been called.
 */
public class UpgradeManager {
    public static String HW_DECODE_PATH = null;
    public static String HW_ENCODE_PATH = null;

    public static void setContext(Context context) {
        String dir = context.getFilesDir().getAbsolutePath() + File.separator + "hwcodec" + File.separator;
        HW_DECODE_PATH = dir + "decoder.cfg";
        HW_ENCODE_PATH = dir + "encoder.cfg";
    }
}
