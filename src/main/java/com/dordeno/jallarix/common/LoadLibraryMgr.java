package com.dordeno.jallarix.common;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of which engine library sets have been loaded, so each is loaded once. The engine in
 * this build runs on the JVM, so a set needs no native code: loading one only records it.
 */
public class LoadLibraryMgr {
    private static final String TAG = "LoadLibraryMgr";
    private static final Set<Integer> sLoaded = new HashSet<Integer>();
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static synchronized void loadLibrary(int libraryId) {
        if (sLoaded.add(libraryId)) {
            LogUtils.i(TAG, "library set " + libraryId + " ready");
        }
    }
}
