package com.dordeno.jallarix.videoeditor.cache;

import com.dordeno.jallarix.common.model.Range;

import jallarix.engine.storyboard.QClipPosition;

/**
 * Effect entry that sorts by the start position of its destination range.
 */
public class EffectDataModel implements Comparable<EffectDataModel> {
    private Range mSrcRange = null;
    private Range mDestRange = null;
    private int mEffectIndex = 0;
    private QClipPosition mClipPosition = null;
    /**
     * Starts as an empty string rather than null, so getmStyle() returns non-null until null is
     * set explicitly.
     */
    private String mStyle = "";
    private Range mRawDestRange = null;

    /**
     * @return the mSrcRange
     */
    public Range getmSrcRange() {
        return mSrcRange;
    }

    /**
     * @param -
     *            the mSrcRange
     */
    public void setmSrcRange(Range mSrcRange) {
        this.mSrcRange = mSrcRange;
    }

    /**
     * @return the mDestRange
     */
    public Range getmDestRange() {
        return mDestRange;
    }

    /**
     * @param -
     *            the mDestRange
     */
    public void setmDestRange(Range mDestRange) {
        this.mDestRange = mDestRange;
    }

    /**
     * Compares this instance with the specified object by the position of
     * their destination ranges.
     *
     * @param another the object to compare this instance with.
     * @return a negative integer if this instance is before the specified object, 0 if
     * this instance is the same as the specified object or either range is missing,
     * and a positive integer if this instance is greater.
     */
    @Override
    public int compareTo(EffectDataModel another) {
        // Only the start positions are compared; range lengths are ignored. Explicit comparisons
        // avoid the int overflow that subtracting far-apart positions could cause. When either
        // range is null, the two entries compare as equal.
        Range thisRange = this.getmDestRange();
        Range anotherRange = another.getmDestRange();
        if (thisRange != null && anotherRange != null) {
            if (thisRange.getmPosition() > anotherRange.getmPosition()) {
                return 1;
            } else if (thisRange.getmPosition() < anotherRange.getmPosition()) {
                return -1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    public int getmEffectIndex() {
        return mEffectIndex;
    }

    public void setmEffectIndex(int mEffectIndex) {
        this.mEffectIndex = mEffectIndex;
    }

    public QClipPosition getmClipPosition() {
        return mClipPosition;
    }

    public void setmClipPosition(QClipPosition mClipPosition) {
        this.mClipPosition = mClipPosition;
    }

    /**
     * @return the mStyle
     */
    public String getmStyle() {
        return mStyle;
    }

    /**
     * @param -
     *            the mStyle
     */
    public void setmStyle(String mStyle) {
        this.mStyle = mStyle;
    }

    /**
     * @return the mRawDestRange
     */
    public Range getmRawDestRange() {
        return mRawDestRange;
    }

    /**
     * @param -
     *            the mRawDestRange
     */
    public void setmRawDestRange(Range mRawDestRange) {
        this.mRawDestRange = mRawDestRange;
    }
}
