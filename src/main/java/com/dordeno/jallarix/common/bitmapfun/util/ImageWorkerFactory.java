/*
 * Builds ImageFetcherWithListener workers and sets up their caches. Each shorter CreateImageWorker
 * overload fills in defaults and passes down to the full one. The full one makes the worker,
 * through the listener when one is given, and then calls initCache with a fixed disk cache size.
 * getGlobalImageWorker makes an 80x80 worker with a memory cache of an eighth of the heap on its
 * first call, and returns that same instance afterwards. DestroyImageWorker releases any worker
 * passed to it.
 */
package com.dordeno.jallarix.common.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Creates image workers with their memory and disk caches, and holds the one global worker whose
 * memory cache other workers can share.
 */
public class ImageWorkerFactory {
    private static final int DEFAULT_MEMORY_CACHE_MULTIPLIER = 10; // bitmaps of the worker's size
    private static final int DEFAULT_QUALITY = 85;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. Every worker from this factory gets this disk cache
     * size, because all creation goes through the full overload.
     */
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;
    private static final String GLOBAL_CACHE_NAME = "global";
    private static final int GLOBAL_IMAGE_SIZE = 80;
    private static final int GLOBAL_MEMORY_DIVISOR = 8; // an eighth of the heap

    /**
     * Made on the first getGlobalImageWorker call; nothing in this class sets it back to null.
     */
    private static ImageFetcherWithListener sGlobalImageWorker = null;

    public interface onCreateImageWorkerListener {
        ImageFetcherWithListener onNewImageWorker(Context context, int imageWidth, int imageHeight);
    }

    public static ImageFetcherWithListener CreateImageWorker(Context context, int imageWidth,
            int imageHeight, String cacheDirName) {
        // The default memory cache holds ten bitmaps at 4 bytes a pixel: 200x200 gives
        // 10*200*200*4 = 1,600,000 bytes. The product is int arithmetic, so it is right only while
        // it stays below Integer.MAX_VALUE.
        return CreateImageWorker(context, imageWidth, imageHeight, cacheDirName,
                DEFAULT_MEMORY_CACHE_MULTIPLIER * imageWidth * imageHeight * 4, DEFAULT_QUALITY,
                Bitmap.CompressFormat.JPEG);
    }

    public static ImageFetcherWithListener CreateImageWorker(Context context, int imageWidth,
            int imageHeight, String cacheDirName, int memCacheSize, int quality,
            Bitmap.CompressFormat format) {
        return CreateImageWorker(null, context, imageWidth, imageHeight, cacheDirName, memCacheSize,
                quality, format);
    }

    /**
     * The listener, when given, makes the worker instance; memCacheSize is in bytes.
     */
    public static ImageFetcherWithListener CreateImageWorker(onCreateImageWorkerListener listener,
            Context context, int imageWidth, int imageHeight, String cacheDirName, int memCacheSize,
            int quality, Bitmap.CompressFormat format) {
        ImageFetcherWithListener worker = listener != null
                ? listener.onNewImageWorker(context, imageWidth, imageHeight)
                : new ImageFetcherWithListener(context, imageWidth, imageHeight);
        // Cache setup happens here for both kinds of worker, so a listener only has to construct
        // the instance.
        worker.initCache(cacheDirName, memCacheSize, DISK_CACHE_SIZE, quality, format);
        return worker;
    }

    /**
     * Passing the global worker here releases it, but sGlobalImageWorker keeps pointing at it.
     */
    public static void DestroyImageWorker(ImageFetcherWithListener worker) {
        if (worker != null) {
            worker.release();
        }
    }

    /**
     * Synchronized so that two threads calling at the same time still make a single global worker.
     * The context of the first call is the one the worker is built with.
     */
    public static synchronized ImageFetcherWithListener getGlobalImageWorker(Context context) {
        if (sGlobalImageWorker == null) {
            // For example, a 256 MB max heap gives 268,435,456 / 8 = 33,554,432 bytes of memory
            // cache.
            sGlobalImageWorker = CreateImageWorker(context, GLOBAL_IMAGE_SIZE, GLOBAL_IMAGE_SIZE,
                    GLOBAL_CACHE_NAME, (int) (Runtime.getRuntime().maxMemory() / GLOBAL_MEMORY_DIVISOR),
                    DEFAULT_QUALITY, Bitmap.CompressFormat.JPEG);
        }
        return sGlobalImageWorker;
    }
}
