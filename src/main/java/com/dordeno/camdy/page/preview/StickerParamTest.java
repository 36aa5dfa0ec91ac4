/*
 * Mutable holder for sticker parameters: template file path, effect index, a bubble flag, an
 * edit-applied flag and a VETextState style. The bubble and edit-applied flags each have two
 * setters that write the same field. resetState clears the style's placement and content but
 * leaves the holder's other fields alone.
 */
package com.dordeno.camdy.page.preview;

import android.graphics.PointF;

import com.dordeno.jallarix.videoeditor.cache.VETextState;

public class StickerParamTest {

    private String templateFilepath;

    /**
     * -1 until setEffectIndex is called.
     */
    private int effectIndex = -1;

    private boolean bubbleTemplate;

    private boolean editApplied;

    private VETextState styleTextState;

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    /**
     * Same effect as setBubbleTemplate.
     */
    public void setIsBubbleTemplate(boolean isBubble) {
        bubbleTemplate = isBubble;
    }

    public boolean isBubbleTemplate() {
        return bubbleTemplate;
    }

    public void setBubbleTemplate(boolean isBubble) {
        bubbleTemplate = isBubble;
    }

    public void setTemplateFilepath(String filepath) {
        templateFilepath = filepath;
    }

    public String getTemplateFilepath() {
        return templateFilepath;
    }

    /**
     * Same effect as setEditApplied.
     */
    public void setIsEditApplied(boolean applied) {
        editApplied = applied;
    }

    public boolean isEditApplied() {
        return editApplied;
    }

    public void setEditApplied(boolean applied) {
        this.editApplied = applied;
    }

    public VETextState getStyleTextState() {
        return styleTextState;
    }

    public void setStyleTextState(VETextState textState) {
        styleTextState = textState;
    }

    /**
     * With no style state this does nothing. Otherwise the center becomes a new PointF at (0, 0),
     * angle 0, ratio 1, color 0, and content and style become empty strings.
     */
    public void resetState() {
        if (styleTextState != null) {
            styleTextState.mCenterPoint = new PointF();
            styleTextState.mAngle = 0;
            styleTextState.mRatio = 1;
            styleTextState.mColor = 0;
            styleTextState.mContent = "";
            styleTextState.mStyle = "";
        }
    }
}
