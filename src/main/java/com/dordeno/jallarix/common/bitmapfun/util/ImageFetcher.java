package com.dordeno.jallarix.common.bitmapfun.util;

import android.content.Context;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ResultListener;
import com.jallarix.api.internal.util.HttpCallback;
import com.jallarix.api.internal.util.HttpUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Downloads images from http into the shared http cache directory of DiskLruCache, where
 * DiskLruCache finds them under the same key. The download itself is handed to the listener the app
 * sets; without one it goes through HttpUtil.
 */
public class ImageFetcher {
    private static final String TAG = "ImageFetcher";
    private static final int HTTP_TIMEOUT_MS = 20000;
    private static final long FETCH_TIMEOUT_MS = 2 * 60 * 1000;

    private static ImageFetcherHttpListener sFetcherHttpListener = null;

    public interface ImageFetcherHttpListener {
        void onFetchFile(String url, String fileName, ResultListener resultListener);
    }

    public static void setFetcherHttpListener(ImageFetcherHttpListener listener) {
        sFetcherHttpListener = listener;
    }

    private static String getDownloadCachePath(Context context, String url) {
        return DiskLruCache.createFilePath(
                DiskLruCache.getDiskCacheDir(context, DiskLruCache.HTTP_CACHE_DIR), url);
    }

    /**
     * The cached download of url, or null when it has not been downloaded.
     */
    public static File getDownloadCacheFile(Context context, String url) {
        String path = getDownloadCachePath(context, url);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /**
     * Downloads url into the cache and waits for the result. Returns the file, or null on failure.
     */
    public static File downloadBitmap(Context context, String url) {
        String path = getDownloadCachePath(context, url);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();

        FetchResult result = new FetchResult();
        ImageFetcherHttpListener listener = sFetcherHttpListener;
        if (listener != null) {
            listener.onFetchFile(url, path, result);
        } else {
            HttpUtil.doDownload(path, url, null, HTTP_TIMEOUT_MS, HTTP_TIMEOUT_MS, result);
        }
        try {
            result.done.await(FETCH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!result.success || !file.isFile()) {
            LogUtils.e(TAG, "downloadBitmap fail: " + url);
            return null;
        }
        return file;
    }

    /**
     * Counts down once the first result, success or failure, has arrived.
     */
    private static class FetchResult implements ResultListener, HttpCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean success = false;

        @Override
        public void onSuccess(Object obj) {
            success = true;
            done.countDown();
        }

        @Override
        public void onError(Throwable t) {
            done.countDown();
        }

        @Override
        public void onSuccess(int reqID, Object response) {
            success = reqID == 200;
            done.countDown();
        }

        @Override
        public void onFailure(int reqID, Throwable e) {
            done.countDown();
        }

        @Override
        public void onProgress(long curLen, long totalLen) {
        }
    }
}
