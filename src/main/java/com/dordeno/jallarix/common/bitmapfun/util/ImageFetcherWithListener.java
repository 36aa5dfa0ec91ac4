package com.dordeno.jallarix.common.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.dordeno.jallarix.common.FileUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads images (a local file path or an http url) scaled toward the worker's size into ImageViews,
 * through a memory cache and a DiskLruCache. Loading runs on the executor; the view gets the
 * bitmap on the main thread, only if it has not been asked for another image since. Subclasses
 * override processBitmap to produce bitmaps from other data.
 */
public class ImageFetcherWithListener {
    private static final Executor sDefaultExecutor = Executors.newFixedThreadPool(3);

    protected final Context mContext;
    protected final int mImageWidth;
    protected final int mImageHeight;

    private LruCache<String, Bitmap> mMemoryCache = null;
    private DiskLruCache mDiskCache = null;
    private ImageFetcherWithListener mGlobalImageWorker = null;
    private Executor mExecutor = sDefaultExecutor;
    private int mLoadingImageResId = 0;
    private int mErrorImageResId = 0;
    private volatile boolean mReleased = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The key each view waits for; a view asked for another image drops the older result. */
    private final Map<ImageView, String> mPendingViews = new WeakHashMap<ImageView, String>();

    public ImageFetcherWithListener(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageFetcherWithListener(Context context, int imageWidth, int imageHeight) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /**
     * Opens the caches: memCacheSize bytes of memory, and a disk cache in the named cache directory.
     */
    void initCache(String cacheDirName, int memCacheSize, long diskCacheSize, int quality,
            Bitmap.CompressFormat format) {
        mMemoryCache = new BitmapLruCache(Math.max(1, memCacheSize));
        mDiskCache = DiskLruCache.openCache(mContext,
                DiskLruCache.getDiskCacheDir(mContext, cacheDirName), diskCacheSize);
        if (mDiskCache != null) {
            mDiskCache.setCompressParams(format, quality);
        }
    }

    /**
     * With a global worker set, this worker keeps its bitmaps in the global worker's memory cache.
     */
    public void setGlobalImageWorker(ImageFetcherWithListener globalImageWorker) {
        mGlobalImageWorker = globalImageWorker;
    }

    public void setExecutor(Executor executor) {
        mExecutor = executor;
    }

    public void setLoadingImage(int resId) {
        mLoadingImageResId = resId;
    }

    public void setErrorImage(int resId) {
        mErrorImageResId = resId;
    }

    private LruCache<String, Bitmap> getMemoryCache() {
        if (mGlobalImageWorker != null && mGlobalImageWorker.mMemoryCache != null) {
            return mGlobalImageWorker.mMemoryCache;
        }
        return mMemoryCache;
    }

    private String memKey(String key) {
        return key + "#" + mImageWidth + "x" + mImageHeight;
    }

    private Bitmap getBitmapFromMemCache(String key) {
        LruCache<String, Bitmap> cache = getMemoryCache();
        Bitmap bitmap = cache == null ? null : cache.get(memKey(key));
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public boolean isFileCached(String key) {
        if (key == null) {
            return false;
        }
        return getBitmapFromMemCache(key) != null || (mDiskCache != null && mDiskCache.containsKey(key));
    }

    /**
     * Keeps the bitmap in memory and on disk under key, replacing an earlier one, and returns the
     * file path of the disk copy (null without a disk cache).
     */
    public String addBitmapToCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return null;
        }
        LruCache<String, Bitmap> cache = getMemoryCache();
        if (cache != null) {
            cache.put(memKey(key), bitmap);
        }
        if (mDiskCache == null) {
            return null;
        }
        mDiskCache.remove(key);
        return mDiskCache.put(key, bitmap);
    }

    public void removeBitmapFromCache(String key, boolean removeFromDisk) {
        LruCache<String, Bitmap> cache = getMemoryCache();
        if (cache != null) {
            cache.remove(memKey(key));
        }
        if (removeFromDisk && mDiskCache != null) {
            mDiskCache.remove(key);
        }
    }

    /**
     * Makes the bitmap for data: an http url is downloaded into the http cache first, then the file
     * is decoded scaled toward the worker's size. Runs off the main thread.
     */
    protected Bitmap processBitmap(Object data) {
        String path = String.valueOf(data);
        if (path.regionMatches(true, 0, "http", 0, 4)) {
            File file = ImageFetcher.getDownloadCacheFile(mContext, path);
            if (file == null) {
                file = ImageFetcher.downloadBitmap(mContext, path);
            }
            if (file == null) {
                return null;
            }
            path = file.getAbsolutePath();
        }
        if (!FileUtils.isFileExisted(path)) {
            return null;
        }
        return ExThumbnailUtil.getThumbnail(path, mImageWidth, mImageHeight, false);
    }

    /**
     * Memory cache, then disk cache, then processBitmap; what is made is cached.
     */
    private Bitmap loadBitmap(Object data) {
        String key = String.valueOf(data);
        Bitmap bitmap = getBitmapFromMemCache(key);
        if (bitmap != null) {
            return bitmap;
        }
        // the disk copy of an http key is the raw download, which processBitmap scales
        if (mDiskCache != null && !DiskLruCache.isHttpFile(key)) {
            bitmap = mDiskCache.get(key);
        }
        if (bitmap == null) {
            bitmap = processBitmap(data);
            if (bitmap != null && mDiskCache != null) {
                mDiskCache.put(key, bitmap);
            }
        }
        LruCache<String, Bitmap> cache = getMemoryCache();
        if (bitmap != null && cache != null && !mReleased) {
            cache.put(memKey(key), bitmap);
        }
        return bitmap;
    }

    private void showBitmap(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (mErrorImageResId != 0) {
            imageView.setImageResource(mErrorImageResId);
        }
    }

    public void loadImage(Object data, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        String key = String.valueOf(data);
        Bitmap bitmap = data == null ? null : getBitmapFromMemCache(key);
        if (data == null || bitmap != null) {
            synchronized (mPendingViews) {
                mPendingViews.remove(imageView);
            }
            showBitmap(imageView, bitmap);
            return;
        }
        synchronized (mPendingViews) {
            mPendingViews.put(imageView, key);
        }
        if (mLoadingImageResId != 0) {
            imageView.setImageResource(mLoadingImageResId);
        }
        mExecutor.execute(new LoadTask(data, key, imageView));
    }

    /**
     * Loads on the calling thread, shows the result in imageView when one is given, and returns it.
     */
    public Bitmap syncLoadImage(Object data, ImageView imageView) {
        Bitmap bitmap = data == null ? null : loadBitmap(data);
        if (imageView != null) {
            synchronized (mPendingViews) {
                mPendingViews.remove(imageView);
            }
            showBitmap(imageView, bitmap);
        }
        return bitmap;
    }

    /**
     * Drops the memory cache and the pending loads. Bitmaps already shown stay valid.
     */
    public void release() {
        mReleased = true;
        synchronized (mPendingViews) {
            mPendingViews.clear();
        }
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
    }

    private boolean isWaitingFor(ImageView imageView, String key) {
        synchronized (mPendingViews) {
            return !mReleased && key.equals(mPendingViews.get(imageView));
        }
    }

    private class LoadTask implements Runnable {
        final Object data;
        final String key;
        final ImageView imageView;

        LoadTask(Object data, String key, ImageView imageView) {
            this.data = data;
            this.key = key;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            if (!isWaitingFor(imageView, key)) {
                return;
            }
            Bitmap bitmap = null;
            try {
                bitmap = loadBitmap(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mMainHandler.post(new ShowTask(key, imageView, bitmap));
        }
    }

    private class ShowTask implements Runnable {
        final String key;
        final ImageView imageView;
        final Bitmap bitmap;

        ShowTask(String key, ImageView imageView, Bitmap bitmap) {
            this.key = key;
            this.imageView = imageView;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (isWaitingFor(imageView, key)) {
                synchronized (mPendingViews) {
                    mPendingViews.remove(imageView);
                }
                showBitmap(imageView, bitmap);
            }
        }
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> {
        BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
