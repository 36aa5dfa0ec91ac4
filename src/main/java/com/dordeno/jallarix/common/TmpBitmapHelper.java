/*
 * Keeps copies of bitmaps in a static map keyed by any object, reached through a lazily created
 * singleton. Entries stay until clearCache empties the map.
 */
package com.dordeno.jallarix.common;

import android.graphics.Bitmap;

import java.util.HashMap;

public class TmpBitmapHelper {
    /**
     * Used only as the map's initial capacity; nothing evicts entries beyond it.
     */
    private final static int MAX_CACHE_COUNT = 20;

    private static HashMap<Object, Bitmap> bitmapCache = new HashMap<Object, Bitmap>(MAX_CACHE_COUNT);
    private static TmpBitmapHelper instance = null;

    private TmpBitmapHelper() {
    }

    public static TmpBitmapHelper getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new TmpBitmapHelper();
        return instance;
    }

    public void cacheBitmap(Object keyObj, Bitmap obj) {
        if (bitmapCache == null || keyObj == null || obj == null) {
            return;
        }

        // A recycled bitmap cannot be copied, so it is ignored.
        if (obj.isRecycled()) {
            return;
        }

        // Stores an immutable copy, so later recycling or editing of the caller's bitmap does not
        // affect the cached one.
        bitmapCache.put(keyObj, obj.copy(obj.getConfig(), false));
    }

    public Bitmap getBitmap(Object keyObj) {
        if (bitmapCache == null || keyObj == null) {
            return null;
        }

        Bitmap value = bitmapCache.get(keyObj);
        // A cached copy that has since been recycled reads as absent but stays in the map.
        if (value != null && !value.isRecycled()) {
            return value;
        }

        return null;
    }

    public void clearCache() {
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
    }
}
