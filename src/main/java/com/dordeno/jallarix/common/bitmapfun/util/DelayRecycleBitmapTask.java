/*
 * Queues bitmaps for deferred recycle() on a shared handler thread taken from Utils. delayRecycle
 * lazily sets up the thread and a RecycleHandler, appends the bitmap to pendingBitmaps and posts a
 * message. recycleOne takes the oldest queued bitmap, and unInit tears down the handler and
 * recycles whatever remains at once. All entry points are static synchronized and share the class
 * lock.
 */
package com.dordeno.jallarix.common.bitmapfun.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DelayRecycleBitmapTask {
    private static Handler mHandler = null;
    private static HandlerThread mHandlerThread = null;

    private static final int DELAY_MS = 50;

    static List<Bitmap> pendingBitmaps = Collections
            .synchronizedList(new ArrayList<Bitmap>());

    private DelayRecycleBitmapTask() {
    }

    public static synchronized void init() {
        if (mHandlerThread == null) {
            mHandlerThread = com.dordeno.jallarix.common.Utils.getHandlerThreadFromCommon();
        }

        if (mHandler == null) {
            mHandler = new RecycleHandler(mHandlerThread.getLooper());
        }
    }
    
    static synchronized void recycleOne() {
        if (pendingBitmaps.size() == 0) {
            return;
        }
        try {
            Bitmap bitmap = pendingBitmaps.remove(0);
            // Errors from recycle are swallowed. The bitmap has already been removed, so it is not
            // retried.
            bitmap.recycle();
        } catch (Exception e) {

        }
    }

    public static synchronized void unInit() {
        if (mHandlerThread != null) {
            mHandlerThread.interrupt();
            mHandlerThread = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        while (!pendingBitmaps.isEmpty()) {
            recycleOne();
        }
    }

    public static synchronized void delayRecycle(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        
        init();
        
        pendingBitmaps.add(bitmap);
        int delayMs = 0;
        // Only a bitmap queued alone gets an immediate message; while others are waiting, each new
        // one is posted 50 ms later.
        if (pendingBitmaps.size() > 1) {
            delayMs = DELAY_MS;
        }
        mHandler.sendEmptyMessageDelayed(0, delayMs);
    }

}
