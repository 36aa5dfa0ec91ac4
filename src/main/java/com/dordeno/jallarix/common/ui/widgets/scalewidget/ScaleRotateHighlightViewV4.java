/*
 * Draws a sticker's selection frame with its corner icons, and tells which icon a point falls on.
 * The owning view sets the drawables and the delete flag. It calls draw on a canvas already
 * rotated to the sticker's angle, and passes touch points, unrotated into the same frame, to
 * hitIcon. Both paths centre an icon-sized square on a corner of the frame rect, so what is drawn
 * and what can be hit match. An icon whose drawable is null, or the delete icon when turned off,
 * is neither drawn nor hit.
 */
package com.dordeno.jallarix.common.ui.widgets.scalewidget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The frame a selected sticker shows around itself, drawn in the sticker's own (unrotated) frame:
 * the outline, the scale/rotate anchor at the lower right, the delete icon at the upper left and
 * the two flip icons at the upper right (horizontal) and lower left (vertical).
 */
public class ScaleRotateHighlightViewV4 {

    /**
     * Taps on the frame's icons.
     */
    public interface OnDrawableClickListener {
        void onDeleteClick();

        void onAnimClick(boolean on, boolean bShow);

        /**
         * isVerticalFlip is true for the lower-left icon and false for the upper-right one.
         */
        void onFlipClick(boolean isVerticalFlip, ScaleRotateViewV4 view);
    }

    static final int ICON_NONE = 0;
    static final int ICON_ANCHOR = 1;
    static final int ICON_DELETE = 2;
    static final int ICON_HOR_FLIP = 3;
    static final int ICON_VER_FLIP = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side in pixels of each icon's square, used both for drawing and for hit testing.
     */
    private final int mIconSize;
    Drawable mAnchorDrawable;
    Drawable mHorFlipDrawable;
    Drawable mVerFlipDrawable;
    boolean mShowDelIcon = true;

    ScaleRotateHighlightViewV4(int iconSize) {
        mIconSize = iconSize;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    void draw(Canvas canvas, RectF frame, int color, float strokeWidth) {
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(frame, mLinePaint);
        drawIcon(canvas, mAnchorDrawable, frame.right, frame.bottom);
        drawIcon(canvas, mHorFlipDrawable, frame.right, frame.top);
        drawIcon(canvas, mVerFlipDrawable, frame.left, frame.bottom);
        if (mShowDelIcon) {
            // The delete icon is drawn here rather than taken from a drawable: a filled circle in
            // the frame colour with a white cross. With a 56px icon, r is 28, the cross arms reach
            // 14px from the corner and the stroke is 7px.
            float r = mIconSize / 2f;
            mIconPaint.setStyle(Paint.Style.FILL);
            mIconPaint.setColor(color);
            canvas.drawCircle(frame.left, frame.top, r, mIconPaint);
            mIconPaint.setStyle(Paint.Style.STROKE);
            mIconPaint.setStrokeWidth(Math.max(2f, r / 4));
            mIconPaint.setColor(0xFFFFFFFF);
            float d = r / 2;
            canvas.drawLine(frame.left - d, frame.top - d, frame.left + d, frame.top + d, mIconPaint);
            canvas.drawLine(frame.left - d, frame.top + d, frame.left + d, frame.top - d, mIconPaint);
        }
    }

    private void drawIcon(Canvas canvas, Drawable drawable, float cx, float cy) {
        if (drawable != null) {
            int half = mIconSize / 2;
            drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            drawable.draw(canvas);
        }
    }

    /**
     * Which icon, if any, lies under the point, given in the sticker's own frame.
     */
    int hitIcon(RectF frame, float x, float y) {
        // On a small frame the corner squares overlap, so the order decides: anchor beats delete,
        // then horizontal flip, then vertical flip.
        if (mAnchorDrawable != null && near(x, y, frame.right, frame.bottom)) {
            return ICON_ANCHOR;
        }
        if (mShowDelIcon && near(x, y, frame.left, frame.top)) {
            return ICON_DELETE;
        }
        if (mHorFlipDrawable != null && near(x, y, frame.right, frame.top)) {
            return ICON_HOR_FLIP;
        }
        if (mVerFlipDrawable != null && near(x, y, frame.left, frame.bottom)) {
            return ICON_VER_FLIP;
        }
        return ICON_NONE;
    }

    private boolean near(float x, float y, float cx, float cy) {
        float half = mIconSize / 2f;
        // Inclusive on the edges: with a 56px icon, a point up to 28px off the corner on each axis
        // counts as a hit.
        return Math.abs(x - cx) <= half && Math.abs(y - cy) <= half;
    }
}
