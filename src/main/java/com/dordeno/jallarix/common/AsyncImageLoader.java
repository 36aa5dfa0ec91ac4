/*
 * Loads bitmaps asynchronously, checking an in-memory cache of soft references first, then a local
 * file, then the image URL. A miss starts a worker thread that decodes the image, caches it, posts
 * it to a Handler created on the caller's thread and writes it back to the file as PNG. Callers
 * get a cached bitmap at once, or null followed later by a callback.
 */
package com.dordeno.jallarix.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";

    /**
     * Keyed by image URL. It is synchronized because worker threads put into it while callers read
     * it.
     */
    Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap, String imageUrl);
    }

    /**
     * Holds the callback weakly, so a pending load does not keep it reachable. If the callback has
     * been collected, the loaded bitmap is dropped.
     */
    static class CallbackHandler extends Handler {

        private WeakReference<ImageCallback> callbackRef;

        public CallbackHandler(ImageCallback callback, String imageUrl) {
            callbackRef = new WeakReference<ImageCallback>(callback);
            this.imageUrl = imageUrl;
        }

        private String imageUrl;

        @Override
        public void handleMessage(Message msg) {
            ImageCallback callback = callbackRef.get();
            if (callback != null)
                callback.imageLoaded((Bitmap)msg.obj, imageUrl);

        }
    }

    public Bitmap loadDrawable(final String imageUrl, final String filePath, final ImageCallback callback) {
        // A cached entry counts only if its soft reference was not cleared and the bitmap is not
        // recycled; otherwise the image is loaded again.
        if (bitmapCache.containsKey(imageUrl)) {
            SoftReference<Bitmap> softReference = bitmapCache.get(imageUrl);
            if (softReference != null) {
                Bitmap bitmap = softReference.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return softReference.get();
                }
            }
        }

        // Created on the calling thread, so that thread needs a Looper and receives imageLoaded
        // there.
        final CallbackHandler handler = new CallbackHandler(callback, imageUrl);

        new Thread() {
            @Override
            public void run() {
                File file = new File(filePath);
                Bitmap bitmap = null;

                // A file that exists but fails to decode falls back to the URL, as does a missing
                // file.
                if (file.exists() && file.isFile()) {
                    bitmap = BitmapFactory.decodeFile(filePath, null);
                    if (bitmap == null) {
                        bitmap = loadImageFromUrl(imageUrl);
                    }
                } else {
                    bitmap = loadImageFromUrl(imageUrl);
                }

                // When both sources fail, nothing is cached or posted, so the callback never runs.
                if (bitmap != null) {
                    bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                    Message msg = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(msg);
                    // Runs after the message is sent and writes the file even when the bitmap was
                    // just read from it.
                    saveMyBitmap(filePath, bitmap);

                }
            }
        }.start();
        return null;
    }

    /**
     * Returns null when the URL is malformed, the stream fails or the data does not decode.
     */
    protected Bitmap loadImageFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(url.openStream());
        } catch (Exception e) {
        	LogUtils.e(TAG, "((((((((((((((((((((" + e.toString());
        }
        return bitmap;

    }

    final void saveMyBitmap(String filePath, Bitmap mBitmap) {
        if (filePath == null || mBitmap == null) {
            return;
        }
        final File f = new File(filePath);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "Save bitmap failed!");
            return;
        }

        FileOutputStream fOut = null;

        try {
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
