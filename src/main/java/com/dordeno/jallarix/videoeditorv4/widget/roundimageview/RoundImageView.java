/*
 * Rounds an ImageView by drawing the normal image into an offscreen layer and then erasing
 * everything outside an oval or rounded-rect path, before stroking an optional border on top. The
 * setters only store the shape and border settings and invalidate. All path building happens in
 * onDraw, which reuses one Path and one RectF instead of allocating them on each frame.
 */
package com.dordeno.jallarix.videoeditorv4.widget.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as an oval or with rounded corners, with an optional border. Radii and border
 * width are in pixels. With neither oval nor radii set it draws like a plain ImageView.
 */
public class RoundImageView extends ImageView {

    /**
     * When true the oval is drawn and the corner radii are ignored.
     */
    private boolean oval;
    /** Path radii, two values (x, y) per corner: top-left, top-right, bottom-right, bottom-left. */
    private final float[] radii = new float[8];
    private float borderWidth;
    private int borderColor = Color.BLACK;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears whatever lies outside the shape, within the layer the image is drawn into.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] values = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < values.length; i++) {
            // Each corner gets the same x and y radius, filling the pairs in order, so
            // setCornerRadii(8, 8, 0, 0) rounds only the top corners.
            radii[i * 2] = values[i];
            radii[i * 2 + 1] = values[i];
        }
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    /**
     * Only a positive radius counts, so zero or negative radii on every corner leave the view
     * drawn as a plain rectangle.
     */
    private boolean isRounded() {
        if (oval) {
            return true;
        }
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    private void buildPath(float inset, Path.FillType fillType) {
        path.reset();
        // The inset shrinks the shape; the border passes half its width so the stroke, centred on
        // the path, stays inside the view.
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        path.setFillType(fillType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipped before layout, when there is no area to draw the layer or path into.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean rounded = isRounded();
        if (rounded) {
            rect.set(0, 0, getWidth(), getHeight());
            // The layer is needed so the erase below affects only the image just drawn, not
            // whatever the parent drew underneath.
            int count = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            // Inverse fill covers everything outside the shape, which the DST_OUT paint then
            // erases from the layer.
            buildPath(0, Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, maskPaint);
            // Restoring composites the trimmed layer back onto the view's canvas.
            canvas.restoreToCount(count);
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            if (rounded) {
                buildPath(borderWidth / 2, Path.FillType.WINDING);
            } else {
                path.reset();
                // Without rounding the border is a plain rectangle, again inset by half the stroke
                // width.
                path.addRect(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2,
                        getHeight() - borderWidth / 2, Path.Direction.CW);
            }
            canvas.drawPath(path, borderPaint);
        }
    }
}
