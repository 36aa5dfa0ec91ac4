package com.dordeno.camdy.common.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class SDCards {

    /**
     * The directory name (it may hold several levels, e.g. "cache/img") under the app's files
     * directory on the SD card when preferExternal is set and the card is mounted, else under the
     * internal files directory. The directory is created when missing.
     */
    public static File getStorageDir(Context context, String name, boolean preferExternal) {
        File root = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
