/*
 * Renders clip thumbnails for an image-fetching pipeline: processBitmap turns a cache key into a
 * clip index, gets that clip's thumbnail from the storyboard, and also stores it on the matching
 * ClipModel. The storyboard and model list are held only weakly. Once either is collected or
 * release clears them, lookups yield null or skip the model update. createClipImageWorker hands a
 * private factory to ImageWorkerFactory, so workers built through onNewImageWorker share the same
 * storyboard and list.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;
import com.dordeno.jallarix.videoeditor.cache.ClipModel;
import com.dordeno.jallarix.videoeditor.cache.ModelCacheList;

import java.lang.ref.WeakReference;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class ClipImageWorker extends ImageFetcherWithListener {
    private final static String TAG = ClipImageWorker.class.getSimpleName();
    
    /**
     * Starts as an empty reference so get() in processBitmap returns null instead of failing when
     * a constructor without a storyboard is used.
     */
    private WeakReference<QStoryboard> storyboardRef = new WeakReference<QStoryboard>(null);
    private WeakReference<ModelCacheList<ClipModel>> modelListRef = new WeakReference<ModelCacheList<ClipModel>>(null);
    
    public ClipImageWorker(Context context, QStoryboard storyboard, ModelCacheList<ClipModel> list, int width, int height) {
        super(context, width, height);
        storyboardRef = new WeakReference<QStoryboard>(storyboard);
        modelListRef = new WeakReference<ModelCacheList<ClipModel>>(list);
    }

    /**
     * Leaves both references empty, so every processBitmap call on a worker built this way returns
     * null.
     */
    public ClipImageWorker(Context context, int imageSize) {
       super(context, imageSize);
    }
    
    public ClipImageWorker(Context context, int imageWidth, int imageHeight){
        super(context, imageWidth, imageHeight);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        LogUtils.e(TAG, "processBitmap data=" + data);
        // A negative index means the key gave no clip index, and the method returns null without
        // touching the storyboard.
        int index = UtilFuncs.getIndexFromCacheKey(String.valueOf(data));
        if (index >= 0) {
            QStoryboard storyboard = storyboardRef.get();
            if (storyboard != null) {
                QClip clip = UtilFuncs.getUnRealClip(storyboard, index);
                if (clip != null) {
                    // The thumbnail is returned to the caller even when no model list or model
                    // exists for this index.
                    Bitmap bitmap = UtilFuncs.getClipThumb(clip);
                    ModelCacheList<ClipModel> modelList = modelListRef.get();
                    if (modelList != null) {
                        ClipModel model = modelList.getModel(index);
                        if (model != null) {
                            // the cached model keeps its own copy of the thumbnail
                            model.setmThumb(Bitmap.createBitmap(bitmap));
                        }
                    }
                    return bitmap;
                }
            }
        }
        return null;
    }
    
    @Override
    public void release() {
        // Clearing both references before super.release() makes any later processBitmap call
        // return null.
        storyboardRef.clear();
        modelListRef.clear();
        super.release();
    }
    
    public static ImageFetcherWithListener createClipImageWorker(Context context, QStoryboard storyboard, ModelCacheList<ClipModel> datas, int imageWidth, int imageHeight, String cacheDirName, int memoryCachePercent) {
        // The fixed values 100 and JPEG go to ImageWorkerFactory along with the caller's sizes and
        // cache settings, while storyboard and datas reach workers only through ClipWorkerFactory.
        return ImageWorkerFactory.CreateImageWorker(new ClipWorkerFactory(storyboard, datas), context, imageWidth, imageHeight, cacheDirName, memoryCachePercent, 100, Bitmap.CompressFormat.JPEG);
    }
    
    private static class ClipWorkerFactory implements ImageWorkerFactory.onCreateImageWorkerListener {
        private WeakReference<QStoryboard> storyboardRef = null;
        private WeakReference<ModelCacheList<ClipModel>> modelListRef = null;
        
        public ClipWorkerFactory(QStoryboard storyboard, ModelCacheList<ClipModel> datas) {
            storyboardRef = new WeakReference<QStoryboard>(storyboard);
            modelListRef = new WeakReference<ModelCacheList<ClipModel>>(datas);
        }
        
        @Override
        public ImageFetcherWithListener onNewImageWorker(Context context, int imageWidth, int imageHeight) {
            // Passes whatever the weak references hold at this moment, so a collected storyboard
            // or list becomes null here and the new worker behaves like one built without it.
            return new ClipImageWorker(context, storyboardRef.get(), modelListRef.get(), imageWidth, imageHeight);
        }
    }
}
