/*
 * Map of string keys to softly referenced bitmaps, capped at 20 entries by evicting the eldest
 * after each insert.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class EffectBitmapCache extends LinkedHashMap<String, SoftReference<Bitmap>> {
    final EffectMgr effectMgr;
    EffectBitmapCache(EffectMgr effectMgr, int capacity, float loadFactor, boolean accessOrder){
        super(capacity, loadFactor, accessOrder);
        this.effectMgr = effectMgr;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
        // With accessOrder true, the entry evicted by the 21st put is the least recently accessed
        // one.
        return size() > 20;
    }
}
