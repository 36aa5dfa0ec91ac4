/*
 * Holds the per-clip state that the editor's clip list keeps for one storyboard clip. This covers
 * the source and clip types, durations, and trim and source ranges held as QRange objects read
 * with get(0) as start and get(1) as length. It also holds a thumbnail bitmap, the effect, text
 * and dub counts, and flags for missing source, MV and PIP clips. ModelCacheList stores these
 * models by position, renumbers mClipIndex as clips move, and pairs mClipFilePath with
 * mClipCacheIndex as the thumbnail cache key. The copy constructor carries over every field, and
 * release() recycles the thumbnail before a model is dropped.
 */
package com.dordeno.jallarix.videoeditor.cache;

import android.graphics.Bitmap;

import jallarix.engine.base.QRange;

public class ClipModel {
    /**
     * Source type code; isImage treats the value 2 as an image source.
     */
    private int mSrcType;
    private int mSourceDuration;
    /**
     * Clip type code; isCover treats the value 3 as a cover clip, which ModelCacheList uses to
     * decide whether the main clip sits at index 0 or index 1.
     */
    private int mType;
    /**
     * Position of this clip in the owning list; insert(T) uses it as the insertion slot and the
     * updateStoryBoardRange methods rewrite it after inserts, deletes, moves and splits.
     */
    private int mClipIndex;

    private Bitmap mThumb;

    /**
     * Public so that ModelCacheList.createTrimItemModel can read it directly when it builds the
     * range in the raw video.
     */
    public QRange mClipSrcRange;
    /**
     * Trim range: get(0) is the start and get(1) the length, as read by getStartPos and
     * getClipLen, which both return 0 while it is null.
     */
    private QRange mClipRange;
    private QRange mClipDunbiRange;
    private int mScaleLevel;
    private int mTransDuration;

    private int mEffectCount;
    private int mTextCount;

    private int mDubCount;

    private int mClipSeekPos = 0;

    private String mClipFilePath;
    /**
     * Together with mClipFilePath it forms the thumbnail cache key;
     * ModelCacheList.resetClipsCacheIndex sets it to the number of earlier clips with the same
     * path.
     */
    private int mClipCacheIndex = 0; //Cache的下标

    private boolean mClipSrcFileMissing;
    private boolean mMVClip = false;

    private int mRotate = 0;

    private boolean mPIPClip = false;

    /**
     * Default constructor.
     */
    public ClipModel() {
    }

    /**
     * Copies each field from the given model; a null argument leaves every field at its default,
     * the same result as the no-argument constructor. The thumbnail goes through
     * Bitmap.createBitmap and each non-null range through the QRange copy constructor, while a
     * null range stays null.
     */
    public ClipModel(ClipModel clipModel) {
        if (clipModel != null) {
            mSrcType = clipModel.mSrcType;
            mSourceDuration = clipModel.mSourceDuration;
            mType = clipModel.mType;
            mClipIndex = clipModel.mClipIndex;
            mThumb = clipModel.mThumb != null ? Bitmap.createBitmap(clipModel.mThumb) : null;
            if (clipModel.mClipRange != null) {
                mClipRange = new QRange(clipModel.mClipRange);
            }
            if (clipModel.mClipDunbiRange != null) {
                mClipDunbiRange = new QRange(clipModel.mClipDunbiRange);
            }
            mClipSeekPos = clipModel.mClipSeekPos;
            mTransDuration = clipModel.mTransDuration;
            mEffectCount = clipModel.mEffectCount;
            mTextCount = clipModel.mTextCount;
            mDubCount = clipModel.mDubCount;
            mScaleLevel = clipModel.mScaleLevel;
            mClipFilePath = clipModel.mClipFilePath;
            mClipCacheIndex = clipModel.mClipCacheIndex;
            mClipSrcFileMissing = clipModel.mClipSrcFileMissing;
            if (clipModel.mClipSrcRange != null) {
                mClipSrcRange = new QRange(clipModel.mClipSrcRange);
            }
            mMVClip = clipModel.mMVClip;
            mRotate = clipModel.mRotate;
            mPIPClip = clipModel.mPIPClip;
        }
    }

    /**
     * @return the mClipCacheIndex
     */
    public int getmClipCacheIndex() {
        return mClipCacheIndex;
    }

    /**
     * @param - the mClipCacheIndex
     */
    public int setmClipCacheIndex(int mClipCacheIndex) {
        this.mClipCacheIndex = mClipCacheIndex;
        return mClipCacheIndex;
    }

    /**
     * Recycles the thumbnail and clears the field, so later calls do nothing; ModelCacheList calls
     * it before removing or clearing models.
     */
    public void release() {
        if (mThumb != null && !mThumb.isRecycled()) {
            mThumb.recycle();
            mThumb = null;
        }
    }

    /**
     * @return the mClipIndex
     */
    public int getmClipIndex() {
        return mClipIndex;
    }

    public boolean isImage() {
        return this.getmSrcType() == 2;
    }

    /**
     * @param -
     *            the mClipIndex
     */
    public void setmClipIndex(int mClipIndex) {
        this.mClipIndex = mClipIndex;
    }

    /**
     * @return the mThumb
     */
    public Bitmap getmThumb() {
        return mThumb;
    }

    /**
     * @param -
     *            the mThumb
     */
    public void setmThumb(Bitmap mThumb) {
        this.mThumb = mThumb;
    }

    /**
     * @return the mScaleLevel
     */
    public int getmScaleLevel() {
        return mScaleLevel;
    }

    /**
     * @param -
     *            the mScaleLevel
     */
    public void setmScaleLevel(int mScaleLevel) {
        this.mScaleLevel = mScaleLevel;
    }

    /**
     * @return the mTransDuration
     */
    public int getmTransDuration() {
        return mTransDuration;
    }

    /**
     * @param -
     *            the mTransDuration
     */
    public void setmTransDuration(int mTransDuration) {
        this.mTransDuration = mTransDuration;
    }

    /**
     * @return the mMVClip
     */
    public boolean isMVClip() {
        return mMVClip;
    }


    /**
     * @param -
     *            the mMVClip
     */
    public void setMVClip(boolean mMVClip) {
        this.mMVClip = mMVClip;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmSrcType() {
        return mSrcType;
    }

    public void setmSrcType(int mSrcType) {
        this.mSrcType = mSrcType;
    }

    public int getmSourceDuration() {
        return mSourceDuration;
    }

    public void setmSourceDuration(int mSourceDuration) {
        this.mSourceDuration = mSourceDuration;
    }

    public int getmEffectCount() {
        return mEffectCount;
    }

    public void setmEffectCount(int mEffectCount) {
        this.mEffectCount = mEffectCount;
    }

    public int getmTextCount() {
        return mTextCount;
    }

    public void setmTextCount(int mTextCount) {
        this.mTextCount = mTextCount;
    }

    public QRange getmClipRange() {
        return mClipRange;
    }

    public void setmClipRange(QRange range) {
        this.mClipRange = range;
    }

    /**
     * @param -
     *            the mClipFilePath
     */
    public void setmClipFilePath(String mClipFilePath) {
        this.mClipFilePath = mClipFilePath;
    }

    /**
     * @return the mClipFilePath
     */
    public String getmClipFilePath() {
        return mClipFilePath;
    }

    public QRange getmClipDunbiRange() {
        return mClipDunbiRange;
    }

    public void setmClipDunbiRange(QRange range) {
        mClipDunbiRange = range;
    }

    /**
     * Sets the range to start at startPos, with a length equal to the smaller of clipDuration and
     * the trim length left after startPos. For a trim length of 5000, startPos 1000 and
     * clipDuration 6000, the length is min(4000, 6000) = 4000. mClipRange must be set first
     * because its length is read. An existing range object is changed in place rather than
     * replaced.
     */
    public void updateDunbiRange(int startPos, int clipDuration) {
        QRange dunbiRangeModel = getmClipDunbiRange();
        if (dunbiRangeModel == null) {
            dunbiRangeModel = new QRange();
        }
        dunbiRangeModel.set(0, startPos);
        int dunbiDuration = getmClipRange().get(1);
        dunbiDuration = ((dunbiDuration - startPos) < clipDuration) ? (dunbiDuration - startPos) : clipDuration;
        dunbiRangeModel.set(1, dunbiDuration);

        setmClipDunbiRange(dunbiRangeModel);
    }

    public int getStartPos() {
        if (mClipRange != null) {
            return mClipRange.get(0);
        } else {
            return 0;
        }
    }

    public int getClipLen() {
        if (mClipRange != null) {
            return mClipRange.get(1);
        } else {
            return 0;
        }
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Only the trim range is printed; without one it falls back to Object.toString.
        if (mClipRange != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("(");
            stringBuffer.append("mClipRange(" + mClipRange.get(0) + "," + mClipRange.get(1) + ")");
            return stringBuffer.toString();
        }
        return super.toString();
    }

    public boolean isCover() {
        if (getmType() == 3) {
            return true;
        }
        return false;
    }

    public int getmClipSeekPos() {
        return mClipSeekPos;
    }

    public void setmClipSeekPos(int mClipSeekPos) {
        this.mClipSeekPos = mClipSeekPos;
    }

    public boolean isClipSrcFileMissing() {
        return mClipSrcFileMissing;
    }

    public void setClipSrcFileMissing(boolean clipSrcFileMissing) {
        this.mClipSrcFileMissing = clipSrcFileMissing;
    }

    public int getmDubCount() {
        return mDubCount;
    }

    public void setmDubCount(int mDubCount) {
        this.mDubCount = mDubCount;
    }

    public int getmRotate() {
        return mRotate;
    }

    public void setmRotate(int rotate) {
        this.mRotate = rotate;
    }

    public boolean isPIPClip() {
        return mPIPClip;
    }

    public void setPIPClip(boolean PIPClip) {
        mPIPClip = PIPClip;
    }

}
