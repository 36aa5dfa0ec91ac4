package com.dordeno.jallarix.videoeditor.cache;

import android.graphics.PointF;

/**
 * Saved state of a text sticker, applied again when the sticker is re-edited.
 */
public class VETextState {
    public String mContent = "";
    public String mUsedContent = "";
    public String mStyle = "";
    public int mColor = 0;
    public float mAngle = 0;
    public float mRatio = 1;
    public PointF mCenterPoint = new PointF();
    public int mTextAlign = 0;
    public boolean isAnimOn = true;
}
