/*
 * Flags fixed when the class loads, telling whether the device API level is at least 14, 16 or 18,
 * so callers can gate platform calls.
 */
package com.dordeno.jallarix.common;

import android.os.Build;

/**
 * Platform level checks.
 */
public class ApiHelper {
    public static final boolean ICE_CREAM_SANDWICH_AND_HIGHER = Build.VERSION.SDK_INT >= 14;
    public static final boolean JELLY_BEAN_AND_HIGHER = Build.VERSION.SDK_INT >= 16;
    public static final boolean JELLY_BEAN_MR2_AND_HIGHER = Build.VERSION.SDK_INT >= 18;
}
