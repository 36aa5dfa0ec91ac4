/*
 * Keeps the editor's ordered list of clip models in step with the storyboard and decides when the
 * main thumbnail must be rebuilt. Callers apply a storyboard change, then call the matching method
 * here. insert, remove or moveTo change the list, and the updateStoryBoardRange methods renumber
 * each model's mClipIndex. resetClipsCacheIndex rekeys cached thumbnails, which UtilFuncs stores
 * by file path and per-path cache index. insert(T), remove, moveTo, updateRange, updateClipRange
 * and the two count updates set mThumbNailNeedUpdate when they touch the main slot.
 */
package com.dordeno.jallarix.videoeditor.cache;

import android.graphics.Bitmap;

import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.TmpBitmapHelper;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class ModelCacheList<T extends ClipModel> {
    private static final String TAG = ModelCacheList.class.getSimpleName() + "_TAG";

    private ArrayList<T> mClipList;
    /**
     * Set when an edit touches the main slot (index 0, or index 1 when the clip at 0 is a cover)
     * or when a clip is inserted into an empty list; only setThumbNailNeedUpdate clears it.
     */
    private boolean mThumbNailNeedUpdate = false;

    /**
     * Returns null for a missing list or for an index outside 0..size-1 instead of throwing.
     */
    public synchronized T getModel(int clipIndex) {
        T clipModel = null;
        if (mClipList != null && clipIndex >= 0 && clipIndex < mClipList.size()) {
            try {
                clipModel = mClipList.get(clipIndex);
            } catch (Exception e) {
                clipModel = null;
            }
        }
        return clipModel;
    }

    /**
     * Returns true only when the stored duration differed from the new one; an unknown index
     * returns false.
     */
    public boolean updateTransDuration(int index, int transDuration) {
        boolean isChanged = false;
        T clipModel = getModel(index);
        if (null != clipModel && clipModel.getmTransDuration() != transDuration) {
            clipModel.setmTransDuration(transDuration);
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * The main-slot check runs before the index lookup, so the thumbnail flag is set even when the
     * count is unchanged; the return value reports only whether a new count was stored.
     */
    public boolean updateTextEffectCountCacheData(int index, int textEfxCount) {
        boolean needUpdateTxtEfxCache = false;
        if (this.getCount() > 0) {
            T clipModel = getModel(0);
            if ((clipModel.isCover() && (index == 1)) || (!clipModel.isCover() && (index == 0))) {
                mThumbNailNeedUpdate = true;
            }
        }
        T clipModel = getModel(index);
        if (clipModel != null && clipModel.getmTextCount() != textEfxCount) {
            clipModel.setmTextCount(textEfxCount);
            needUpdateTxtEfxCache = true;
        }
        return needUpdateTxtEfxCache;
    }

    public boolean updateEffectCountCacheData(int index, int gifCount) {
        boolean needUpdate = false;
        if (this.getCount() > 0) {
            T clipModel = getModel(0);
            if ((clipModel.isCover() && (index == 1)) || (!clipModel.isCover() && (index == 0))) {
                mThumbNailNeedUpdate = true;
            }
        }
        T clipModel = getModel(index);
        if (clipModel != null && clipModel.getmEffectCount() != gifCount) {
            clipModel.setmEffectCount(gifCount);
            needUpdate = true;
        }
        return needUpdate;
    }

    public int getCount() {
        return mClipList == null ? 0 : mClipList.size();
    }

    /**
     * Places the model at its own mClipIndex when that lies in 0..size, where size means append;
     * any other index appends at the end without changing mClipIndex. With three clips, index 1
     * goes between the first two and index 5 goes to position 3.
     */
    public void insert(T clipModel) {
        if (this.getCount() <= 0) {
            mThumbNailNeedUpdate = true;
        }

        if (mClipList == null) {
            mClipList = new ArrayList<T>();
        }
        if (mClipList != null) {
            int index = clipModel.getmClipIndex();
            if (index >= 0 && index <= mClipList.size()) {
                mClipList.add(clipModel.getmClipIndex(), clipModel);
                if (getCount() > 0) {
                    T mainClipModel = getModel(0);
                    //如果当前插入的index（应该）在第0帧承载Clip缩略图之前并引起影响，则刷新缩略图
                    if ((mainClipModel.isCover() && (index == 1)) || (!mainClipModel.isCover() && (index == 0))) {
                        mThumbNailNeedUpdate = true;
                    }
                }
            } else {
                mClipList.add(clipModel);
            }
        }
    }

    /**
     * Inserts at the given position with no thumbnail-flag check; ArrayList.add throws
     * IndexOutOfBoundsException for an index outside 0..size.
     */
    public void insert(T clipModel, int index) {
        if (mClipList == null) {
            mClipList = new ArrayList<T>();
        }
        mClipList.add(index, clipModel);
    }

    private void syncClipProperties(T clipModel) {
        if (mClipList != null && clipModel.getmClipIndex() >= 0 && clipModel.getmClipIndex() < mClipList.size()) {
            ClipModel oldClipModel = mClipList.get(clipModel.getmClipIndex());
            if (oldClipModel != null) {
                oldClipModel.setmEffectCount(clipModel.getmEffectCount());
                oldClipModel.setmScaleLevel(clipModel.getmScaleLevel());
                oldClipModel.setmSourceDuration(clipModel.getmSourceDuration());
                oldClipModel.setmSrcType(clipModel.getmSrcType());
                oldClipModel.setmTextCount(clipModel.getmTextCount());
                oldClipModel.setmTransDuration(clipModel.getmTransDuration());
                oldClipModel.setmType(clipModel.getmType());
            }
        }
    }

    public Bitmap getBitmap(int clipIndex) {
        Bitmap bitmap = null;
        if (mClipList != null && clipIndex >= 0 && clipIndex < mClipList.size()) {
            T clipModel = mClipList.get(clipIndex);
            if (clipModel != null) {
                bitmap = clipModel.getmThumb();
            }
        }
        return bitmap;
    }


    /**
     * Before removing, drops the clip's cached thumbnail keyed by its path and cache index and
     * recycles its bitmap. Returns false only when the index is outside the list.
     */
    public boolean remove(int index) {
        boolean result = true;
        int count = getCount();
        if (count > 0) {
            T clipModel = getModel(0);
            if ((clipModel.isCover() && (index == 1)) || (!clipModel.isCover() && (index == 0))) {
                mThumbNailNeedUpdate = true;
            }
        }

        if (mClipList != null && index >= 0 && index < mClipList.size()) {
            T clipModel = mClipList.get(index);
            if (clipModel != null) {
                int clipCacheIndex = clipModel.getmClipCacheIndex();
                String clipPath = clipModel.getmClipFilePath();

                if (clipPath != null) {
                    UtilFuncs.removeThumbnailFromCache(clipPath, clipCacheIndex);
                }

                clipModel.release();
                mClipList.remove(index);
            }
        } else {
            result = false;
        }
        return result;
    }


    //fromStoryBoard - fromIndex; toStoryBoard - toIndex
    public boolean moveTo(int fromIndex, int toIndex) {
        boolean result = true;
        //check validity
        if (mClipList == null || fromIndex < 0 || fromIndex >= mClipList.size() || toIndex < 0 || toIndex >= mClipList.size()) {
            return false;
        }
        int count = getCount();
        if (count > 0) {
            T clipModel = getModel(0);
            // The lower of the two indices decides the flag, since every position from it up to
            // the higher index shifts.
            int tempIndex = fromIndex;
            if (fromIndex > toIndex) {
                tempIndex = toIndex;
            }

            if ((clipModel.isCover() && (tempIndex == 1)) || (!clipModel.isCover() && (tempIndex == 0))) {
                mThumbNailNeedUpdate = true;
            }
        }

        T clipModel = mClipList.get(fromIndex);
        if (clipModel != null) {
            // Both indices were checked against the original size, so after the removal toIndex is
            // at most the new size and the add cannot throw; moving from 3 to 1 in [A,B,C,D] gives
            // [A,D,B,C].
            mClipList.remove(fromIndex);
            mClipList.add(toIndex, clipModel);
        }

        return result;
    }

    /**
     * Recycles each model's thumbnail and empties the list but keeps the list object; thumbnails
     * cached through UtilFuncs are not removed here.
     */
    public void releaseAll() {
        if (mClipList != null) {
            for (int i = 0; i < mClipList.size(); i++) {
                T clipModel = mClipList.get(i);
                if (clipModel != null) {
                    clipModel.release();
                }
            }
            mClipList.clear();
        }
    }

    public void resetClipsCacheIndex() {
        if (mClipList != null) {
            int clipsCount = mClipList.size();
            // Works from the last clip back to the first; paths [a, b, a, a] yield cache indices
            // 0, 0, 1, 2. When a clip with a thumbnail gets a new index, the bitmap is saved under
            // the new key. The old key is removed first only when the index grew.
            for (int i = clipsCount - 1; i >= 0; i--) {
                T clipModel = mClipList.get(i);
                String path = clipModel.getmClipFilePath();
                if (path != null) {
                    // cache index = number of earlier clips with the same path
                    int newCacheid = 0;
                    for (int j = 0; j < i; j++) {
                        if (mClipList.size() > j) {
                            String targetPath = mClipList.get(j).getmClipFilePath();
                            if (targetPath != null && path.equals(targetPath)) {
                                newCacheid++;
                            }
                        }
                    }
                    int oldCacheid = clipModel.getmClipCacheIndex();
                    if (oldCacheid != newCacheid) {
                        clipModel.setmClipCacheIndex(newCacheid);
                        Bitmap bitmap = clipModel.getmThumb();
                        if (bitmap != null) {
                            if (oldCacheid < newCacheid) {
                                UtilFuncs.removeThumbnailFromCache(path, oldCacheid);
                            }
                            UtilFuncs.saveThumbnailToCache(path, newCacheid, bitmap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Renumbers every clip after index to its list position; the clip at index itself keeps the
     * mClipIndex it was inserted with.
     */
    public void updateStoryBoardRangeForInsert(int index) {
        if (index >= 0) {
            final int count = this.getCount();
            for (int i = index + 1; i < count; i++) {
                T clipModel = getModel(i);
                clipModel.setmClipIndex(i);
            }
        }
    }

    /**
     * Must run while the deleted clip is still in the list: each later clip gets its current
     * position minus one, which becomes its position once the clip at index is removed. Does
     * nothing when index is out of range.
     */
    public void updateStoryBoardRangeForDelete(int index) {
        T clipModel = getModel(index);
        if (clipModel != null) {
            final int count = this.getCount();
            for (int i = index + 1; i < count; i++) {
                T tempClipModel = getModel(i);
                tempClipModel.setmClipIndex(i - 1);
            }
        }
    }

    public void updateRange(int index) {
        int count = getCount();
        if (count > 0) {
            T clipModel = getModel(0);
            if ((clipModel.isCover() && (index == 1)) || (!clipModel.isCover() && (index == 0))) {
                mThumbNailNeedUpdate = true;
            }
        }

    }

    /**
     * A move shifts only the positions between the two indices, so only that span is renumbered
     * before the cache keys are recomputed for the whole list.
     */
    public void updateStoryBoardRangeForChangeSequence(int fromIndex, int toIndex) {
        int minIndex = fromIndex;
        int maxIndex = toIndex;
        if (fromIndex > toIndex) {
            minIndex = toIndex;
            maxIndex = fromIndex;
        }
        for (int i = minIndex; i <= maxIndex; i++) {
            T cliptModel = getModel(i);
            if (cliptModel != null) {
                cliptModel.setmClipIndex(i);
            }
        }
        resetClipsCacheIndex();
    }

    /**
     * Renumbers from fromIndex to the end, writing only where the stored index differs.
     */
    public void updateStoryBoardRangeForSplit(int fromIndex) {
        int clipCount = mClipList.size();
        for (int i = fromIndex; i < clipCount; i++) {
            T cliptModel = getModel(i);
            if (cliptModel.getmClipIndex() != i) {
                cliptModel.setmClipIndex(i);
            }
        }
    }

    /**
     * The thumbnail flag is checked before the engine clip is fetched; if the clip or its trim
     * range is missing, the model keeps its old range.
     */
    public void updateClipRange(int obClipPosition, QStoryboard database) {

        if (obClipPosition >= 0 && database != null) {
            int count = getCount();
            if (count > 0) {
                T clipModel = getModel(0);
                if ((clipModel.isCover() && (obClipPosition == 1)) || (!clipModel.isCover() && (obClipPosition == 0))) {
                    mThumbNailNeedUpdate = true;
                }
            }

            QClip clip = UtilFuncs.getUnRealClip(database, obClipPosition);
            if (clip != null) {
                // 12292: clip trim range property
                Object obj = clip.getProperty(12292);
                QRange range = (QRange) obj;

                if (range != null) {
                    T cliptModel = getModel(obClipPosition);
                    cliptModel.setmClipRange(range);
                }
            }

        }
    }

    /**
     * Sums the length and transition duration of each clip before clipIndex, then adds that clip's
     * own length, less one when it has no transition. With lengths 100 and 200 and transitions 10
     * and 0, clipIndex 1 gives 100 + 10 + (200 - 1) = 309. An index past the end returns the total
     * of all clips and transitions.
     */
    public int getTransitionStartPosition(int clipIndex) {
        int position = 0;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            T clipModel = getModel(i);
            if (i == clipIndex) {
                if (clipModel.getmTransDuration() > 0) {
                    position += clipModel.getClipLen();
                } else {
                    position += (clipModel.getClipLen() - 1);
                }
                break;
            } else if (i < clipIndex) {
                position += clipModel.getClipLen();
                position += clipModel.getmTransDuration();
            }
        }
        return position;
    }

    public void updateTextCount(int clipIndex) {
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        T clipModel = null;
        StringBuffer temp = new StringBuffer();
        if (mClipList != null) {
            Iterator iterator = mClipList.iterator();
            while (iterator.hasNext()) {
                clipModel = (T) iterator.next();
                temp.append(clipModel);
            }
        }
        if (temp.length() > 0) {
            return temp.toString();
        }
        return super.toString();
    }

    public boolean isThumbNailNeedUpdate() {
        return mThumbNailNeedUpdate;
    }

    public void setThumbNailNeedUpdate(boolean mThumbNailNeedUpdate) {
        this.mThumbNailNeedUpdate = mThumbNailNeedUpdate;
    }

    public boolean isFocusOnTransition(int position) {
        return false;
    }

    /**
     * A cover is detected only by the type of the first clip; isBackCoverExist applies the same
     * test to the last clip.
     */
    public boolean isCoverExist() {
        boolean isExist = false;
        if (mClipList != null && mClipList.size() > 0) {
            T clipData = mClipList.get(0);
            if (clipData != null) {
                isExist = clipData.isCover();
            }
        }
        return isExist;
    }

    public boolean isBackCoverExist() {
        boolean isExist = false;
        if (mClipList != null && mClipList.size() > 0) {
            T clipData = mClipList.get(mClipList.size() - 1);
            if (clipData != null) {
                isExist = clipData.isCover();
            }
        }
        return isExist;
    }

    /**
     * Skips clips for which createTrimItemModel returns null, so the result can be shorter than
     * the clip count.
     */
    public ArrayList<TrimedClipItemDataModel> getTrimedInfoList() {
        ArrayList<TrimedClipItemDataModel> trimedClipItemDateList = new ArrayList<TrimedClipItemDataModel>();
        int count = getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                T clipModel = getModel(i);
                TrimedClipItemDataModel itemModel = createTrimItemModel(clipModel);
                if (itemModel != null) {
                    trimedClipItemDateList.add(itemModel);
                }
            }
        }
        return trimedClipItemDateList;
    }

    /**
     * Builds a trim item only for a non-cover clip whose file exists or that is a PIP clip. For
     * non-PIP clips, crop is enabled when the path contains ".media/", and mRawFilePath is set
     * only when crop is not enabled. The thumbnail is handed to TmpBitmapHelper under a key made
     * of the current time in milliseconds plus the clip index, and that key is stored on the item.
     */
    public TrimedClipItemDataModel createTrimItemModel(ClipModel clipModel) {
        TrimedClipItemDataModel trimModel = null;
        if (clipModel != null && !clipModel.isCover()) {
            String filePath = clipModel.getmClipFilePath();
            if (FileUtils.isFileExisted(filePath) || clipModel.isPIPClip()) {
                trimModel = new TrimedClipItemDataModel();
                trimModel.mExportPath = filePath;
                trimModel.mRotate = clipModel.getmRotate();
                trimModel.isExported = Utils.isUserInvisibleFile(filePath);
                trimModel.mRangeInRawVideo = Utils.translateQRangeToRange(clipModel.mClipSrcRange);
                if (!clipModel.isPIPClip()) {
                    trimModel.bCropFeatureEnable = filePath.contains(".media/");

                    if (!trimModel.bCropFeatureEnable) {
                        trimModel.mRawFilePath = filePath;
                    }
                }

                long mThumbKey = System.currentTimeMillis() + clipModel.getmClipIndex();
                trimModel.mThumbKey = mThumbKey;
                TmpBitmapHelper.getInstance().cacheBitmap(mThumbKey, clipModel.getmThumb());
            }
        }
        return trimModel;
    }

    /**
     * Looks only at the last clip's thumbnail; an empty or missing list counts as loaded.
     */
    public boolean isThumbLoaded() {
        boolean isThumbSuccess = true;
        if (mClipList != null && mClipList.size() > 0) {
            T clipData = mClipList.get(mClipList.size() - 1);
            if (clipData != null && clipData.getmThumb() == null) {
                isThumbSuccess = false;
            }
        }

        return isThumbSuccess;
    }

}
