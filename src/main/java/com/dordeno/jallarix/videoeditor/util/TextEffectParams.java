/*
 * Holds the settings of one text or sticker effect as a mutable bean. Setters only store what they
 * are given, with no range checks or derived values, so the angle, colour and ranges are exactly
 * what the caller set. Text and font path start as empty strings and the numbers start at zero.
 * Animation starts on and both flips start off. The style path, rect, shadow and tag stay null
 * until set.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.graphics.RectF;

import com.dordeno.jallarix.videoeditor.model.ShadowInfo;

/**
 * What a text bubble or sticker effect is made of when it is applied to a clip: its template, text,
 * colour, place and angle on screen, flips, shadow, and the time range it covers.
 */
public class TextEffectParams {
    /**
     * Unlike the text and font path, which start as empty strings, this starts null, so readers
     * must allow for null.
     */
    private String mEffectStylePath;
    private long mTemplateId = 0;
    private String mTxtContent = "";
    private int mTxtColor = 0;
    private String mFontPath = "";
    private float mAngle = 0.0f;
    /**
     * Null until set; the getter and setter hand over the same RectF object, so changing the
     * returned rect also changes this effect's placement.
     */
    private RectF mTextRect;
    private int mTextAlignment = 0;
    /**
     * Start and length pair, both zero by default; the setters do not check that start plus length
     * stays within any bound.
     */
    private int mTextRangeStart = 0;
    private int mTextRangeLen = 0;
    private int mStyleDuration = 0;
    private boolean bApplyInWholeClip = false;
    /**
     * The only boolean here that defaults to true.
     */
    private boolean bAnimOn = true;
    private boolean bHorFlip = false;
    private boolean bVerFlip = false;
    /**
     * Null until set; the setter stores the given object itself.
     */
    private ShadowInfo mShadowInfo;
    private int mGroupId = 0;
    private int mClipIndex = 0;
    /**
     * An arbitrary caller-owned value carried along with the effect; nothing in this class reads
     * it.
     */
    private Object mTagValue;

    public String getmEffectStylePath() {
        return mEffectStylePath;
    }

    public void setmEffectStylePath(String mEffectStylePath) {
        this.mEffectStylePath = mEffectStylePath;
    }

    public long getmTemplateId() {
        return mTemplateId;
    }

    public void setmTemplateId(long mTemplateId) {
        this.mTemplateId = mTemplateId;
    }

    public String getmTxtContent() {
        return mTxtContent;
    }

    public void setmTxtContent(String mTxtContent) {
        this.mTxtContent = mTxtContent;
    }

    public int getmTxtColor() {
        return mTxtColor;
    }

    public void setmTxtColor(int mTxtColor) {
        this.mTxtColor = mTxtColor;
    }

    public String getmFontPath() {
        return mFontPath;
    }

    public float getmAngle() {
        return mAngle;
    }

    public void setmAngle(float mAngle) {
        this.mAngle = mAngle;
    }

    public RectF getmTextRect() {
        return mTextRect;
    }

    public void setmTextRect(RectF mTextRect) {
        this.mTextRect = mTextRect;
    }

    public int getmTextAlignment() {
        return mTextAlignment;
    }

    public void setmTextAlignment(int mTextAlignment) {
        this.mTextAlignment = mTextAlignment;
    }

    public int getmTextRangeStart() {
        return mTextRangeStart;
    }

    public void setmTextRangeStart(int mTextRangeStart) {
        this.mTextRangeStart = mTextRangeStart;
    }

    public int getmTextRangeLen() {
        return mTextRangeLen;
    }

    public void setmTextRangeLen(int mTextRangeLen) {
        this.mTextRangeLen = mTextRangeLen;
    }

    public void setmStyleDuration(int mStyleDuration) {
        this.mStyleDuration = mStyleDuration;
    }

    public boolean isApplyInWholeClip() {
        return bApplyInWholeClip;
    }

    public void setApplyInWholeClip(boolean bApplyInWholeClip) {
        this.bApplyInWholeClip = bApplyInWholeClip;
    }

    public boolean isAnimOn() {
        return bAnimOn;
    }

    public void setAnimOn(boolean bAnimOn) {
        this.bAnimOn = bAnimOn;
    }

    public boolean isHorFlip() {
        return bHorFlip;
    }

    public void setHorFlip(boolean bHorFlip) {
        this.bHorFlip = bHorFlip;
    }

    public boolean isVerFlip() {
        return bVerFlip;
    }

    public void setVerFlip(boolean bVerFlip) {
        this.bVerFlip = bVerFlip;
    }

    public ShadowInfo getmShadowInfo() {
        return mShadowInfo;
    }

    public void setmShadowInfo(ShadowInfo mShadowInfo) {
        this.mShadowInfo = mShadowInfo;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public int getClipIndex() {
        return mClipIndex;
    }

    public Object getTagValue() {
        return mTagValue;
    }

    public void setTagValue(Object tagValue) {
        mTagValue = tagValue;
    }
}
