package com.dordeno.jallarix.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Small app-wide helpers: app version and meta-data, cache dirs, a shared worker thread, hex text.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static HandlerThread sCommonThread;

    /** The versionName of the app, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A string from the application's manifest meta-data, or defValue when absent. */
    public static String getMetaDataValue(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getMetaDataValue: " + e.getMessage());
        }
        return defValue;
    }

    /** The external cache dir, or the internal one when no external storage is there. */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /** Decodes a bitmap through a stream, so it is read the same way as other streamed images. */
    public static Bitmap decodeFileInStream(String filePath) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** A started background thread shared by the helpers that need a looper of their own. */
    public static synchronized HandlerThread getHandlerThreadFromCommon() {
        if (sCommonThread == null || !sCommonThread.isAlive()) {
            sCommonThread = new HandlerThread("CommonHandlerThread");
            sCommonThread.start();
        }
        return sCommonThread;
    }

    /** Lower-case hex of the bytes, with separator (when not null) between bytes. */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            if (separator != null && i > 0) {
                sb.append(separator);
            }
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            sb.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return sb.toString();
    }
}
