package com.dordeno.jallarix.common;

import android.os.Environment;

/**
 * Where the app keeps its files.
 */
public class StorageInfo {

    /** The primary shared storage when it is mounted, else "". */
    public static String getMainStorage() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return "";
    }
}
