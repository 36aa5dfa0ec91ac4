/*
 * A plain holder of five shadow settings, each read and written through its own getter and setter
 * with no checks, so any value set is returned unchanged.
 */
package com.dordeno.jallarix.videoeditor.model;

/**
 * Text shadow of a bubble: on or off, blur radius, colour and offset.
 */
public class ShadowInfo {
    /**
     * Starts with the shadow off and a zero radius, colour and offsets until the setters change
     * them.
     */
    private boolean bEnableShadow = false;
    private float mShadowBlurRadius = 0.0f;
    /**
     * Colour is kept as a single int; nothing here interprets it.
     */
    private int mShadowColor = 0;
    /**
     * The offsets are floats stored as given, negative values included.
     */
    private float mShadowXShift = 0.0f;
    private float mShadowYShift = 0.0f;

    public boolean isbEnableShadow() {
        return bEnableShadow;
    }

    public void setbEnableShadow(boolean bEnableShadow) {
        this.bEnableShadow = bEnableShadow;
    }

    public float getmShadowBlurRadius() {
        return mShadowBlurRadius;
    }

    public void setmShadowBlurRadius(float mShadowBlurRadius) {
        this.mShadowBlurRadius = mShadowBlurRadius;
    }

    public int getmShadowColor() {
        return mShadowColor;
    }

    public void setmShadowColor(int mShadowColor) {
        this.mShadowColor = mShadowColor;
    }

    public float getmShadowXShift() {
        return mShadowXShift;
    }

    public void setmShadowXShift(float mShadowXShift) {
        this.mShadowXShift = mShadowXShift;
    }

    public float getmShadowYShift() {
        return mShadowYShift;
    }

    public void setmShadowYShift(float mShadowYShift) {
        this.mShadowYShift = mShadowYShift;
    }
}
