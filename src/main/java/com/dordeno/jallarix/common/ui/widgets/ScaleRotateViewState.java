/*
 * Holds the editable state of one item that can be scaled and rotated, as public mutable fields
 * that callers read and write directly. These cover the text and its template default, font, size,
 * colour, alignment, outline, flips, shadow, animation settings and an SVG or bitmap source.
 * Centre, width and height live in mPosInfo. getRectArea delegates to mPosInfo and returns null
 * when it is unset, while toString reads it without a check and so needs it non-null.
 */
package com.dordeno.jallarix.common.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dordeno.jallarix.common.ui.widgets.scalewidget.StylePositionModel;
import com.dordeno.jallarix.videoeditor.model.ShadowInfo;

import jallarix.engine.clip.QEffectDisplayInfo;

public class ScaleRotateViewState {
    public RectF mViewRect;// 记录原始图标和非文本编辑图标大小和坐标,用于坐标转换
    public boolean bNeedTranslate = false;// 记录是否将RectF设置为整个涂鸦框的大小

    public String mText = "Hello";
    public String mDftText = "";// 记录模版里的默认文字

    public String mFontPath = "";

    public float mTextSize = 33;
    public int mTextColor = android.R.color.white;
    public int mDftTextColor = 0;// 记录模版里的默认文字颜色

    public int mPadding = 10;

    public StylePositionModel mPosInfo = new StylePositionModel();

    public float mDegree = 0.0F;

    public float mStrokeWidth = 3;
    public int mOutlineEllipse = 12;
    public int mOutlineStrokeColor = 0xFFFCB319;


    public Object mSvg = null;
    public String mSvgPath = null;

    // text edit params
    public int maxCharCount = 10;
    public int mFrameWidth = 0;
    public int mFrameHeight = 0;
    public int mExampleThumbPos = 0;
    public int mTextEditableState = 0;

    /**
     * Animation settings; toString reports all three, and isAnimOn starts as on.
     */
    public boolean bSupportAnim = false;
    public boolean isAnimOn = true;
    public int mMinDuration = 0;

    public Rect mTextRect = new Rect();

    public Bitmap mBitmap = null;
    public boolean isDftTemplate = false;

    public int mLineNum = 1;

    public String mStylePath = "";

    /**
     * The flip fields are public and are also reached through the accessors below; both routes
     * read and write the same fields.
     */
    public boolean isHorFlip = false;
    public boolean isVerFlip = false;

    public int mTextAlignment = 0; // -1: left align; 0: center align; 1: right align

    public ShadowInfo mShadowInfo = new ShadowInfo();

    public Rect mActRelativeRect = null;

    public QEffectDisplayInfo mDisplayInfo = null;

    @Override
    public String toString() {
        // Produces one line of semicolon-separated pairs that mix ':' and '=' separators, with the
        // centre and size taken from mPosInfo getters.
        StringBuffer sb = new StringBuffer();
        sb.append("text:").append(mText).append(";").append("mTextColor:")
                .append(mTextColor).append(";").append("mTextSize:")
                .append(mTextSize).append(";").append("mDegree:").append(mDegree)
                .append(";").append("mRectCenterX:")
                .append(mPosInfo.getmCenterPosX())
                .append(";mRectCenterY:" + mPosInfo.getmCenterPosY())
                .append(";mBubbleWidth:" + mPosInfo.getmWidth())
                .append(";mBubbleHeight:" + mPosInfo.getmHeight())
                .append(";bSupportAnim=").append(bSupportAnim).append(";mAnimMinDuration=").append(mMinDuration)
                .append(";isAnimOn=").append(isAnimOn);
        return sb.toString();
    }

    public boolean isHorFlip(){
        return isHorFlip;
    }

    public void setHorFlip(boolean bHor){
        isHorFlip = bHor;
    }

    public boolean isVerFlip(){
        return isVerFlip;
    }

    public void setVerFlip(boolean bHor){
        isVerFlip = bHor;
    }

    public RectF getRectArea() {
        RectF rect = mPosInfo != null ? mPosInfo.getRectArea() : null;
        return rect;
    }
}
