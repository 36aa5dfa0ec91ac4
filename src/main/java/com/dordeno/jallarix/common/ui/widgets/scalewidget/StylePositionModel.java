/*
 * Mutable centre and size of one overlay item, which ScaleRotateViewV4 reads and writes in place
 * while the item is dragged and scaled.
 */
package com.dordeno.jallarix.common.ui.widgets.scalewidget;

import android.graphics.RectF;

/**
 * Centre and size of an overlay item, in view pixels.
 */
public class StylePositionModel {
    /**
     * All fields start at 0; a zero size makes setScaleViewState adopt the bitmap's size.
     */
    private float mCenterPosX = 0;
    private float mCenterPosY = 0;
    private int mWidth = 0;
    private int mHeight = 0;

    public float getmCenterPosX() {
        return mCenterPosX;
    }

    public void setmCenterPosX(float mCenterPosX) {
        this.mCenterPosX = mCenterPosX;
    }

    public float getmCenterPosY() {
        return mCenterPosY;
    }

    public void setmCenterPosY(float mCenterPosY) {
        this.mCenterPosY = mCenterPosY;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    /**
     * The rectangle of that size around the centre.
     */
    public RectF getRectArea() {
        // Unlike the view's frame, this has no padding and no rotation: a 200x100 item centred at
        // (150, 80) gives (50, 30, 250, 130).
        return new RectF(mCenterPosX - mWidth / 2f, mCenterPosY - mHeight / 2f,
                mCenterPosX + mWidth / 2f, mCenterPosY + mHeight / 2f);
    }
}
