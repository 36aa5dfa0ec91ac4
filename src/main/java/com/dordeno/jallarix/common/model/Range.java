package com.dordeno.jallarix.common.model;

/**
 * A time span in ms: a start position and a length. The limit is the first position after it.
 */
public class Range {
    private int mPosition;
    private int mTimeLength;

    public Range() {
    }

    public Range(int position, int timeLength) {
        mPosition = position;
        mTimeLength = timeLength;
    }

    public Range(Range other) {
        mPosition = other.mPosition;
        mTimeLength = other.mTimeLength;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public int getmTimeLength() {
        return mTimeLength;
    }

    public void setmTimeLength(int timeLength) {
        mTimeLength = timeLength;
    }

    public int getLimitValue() {
        return mPosition + mTimeLength;
    }

    /** position <= value < limit */
    public boolean contains(int value) {
        return value >= mPosition && value < getLimitValue();
    }

    /** position <= value <= limit: the end counts as inside too. */
    public boolean contains2(int value) {
        return value >= mPosition && value <= getLimitValue();
    }

    @Override
    public String toString() {
        return "Range[" + mPosition + ", " + mTimeLength + "]";
    }
}
