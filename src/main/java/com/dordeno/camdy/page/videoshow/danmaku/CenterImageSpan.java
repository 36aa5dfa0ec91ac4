/*
 * An ImageSpan that centres its drawable vertically against the surrounding text line. getSize
 * reports the drawable's width and rewrites the font metrics so the line makes room around the
 * image's middle. draw translates the canvas so the drawable sits centred in the line's
 * top-to-bottom band. The drawable is held through a WeakReference and fetched again from
 * getDrawable once it has been collected.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 居中的文字图片span
 */
public class CenterImageSpan extends ImageSpan {
    private WeakReference <Drawable> drawableRef;

    public CenterImageSpan (Drawable b) {
        this (b, ALIGN_BASELINE);
    }

    public CenterImageSpan (Drawable b, int verticalAlignment) {
        super (b, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getCachedDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2 - fontHeight / 4;

            // Example: with a font height of 40 and a drawable height of 100, ascent becomes -60
            // and descent 40. The line then spans exactly the image height, with its centre raised
            // by a quarter of the font height.
            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.descent = centerY;
            fm.top = fm.ascent;
            fm.bottom = centerY;
        }

        // The width is the drawable's right bound, which is 100 for the 0,0,100,100 bounds set by
        // DanmakuVdView.
        return rect.right;
    }

    @Override  
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        int drHeight = b.getBounds().bottom;
        // Example: with top 0, bottom 120 and a drawable height of 100, transY is 10.
        // bounds.bottom equals the height only while the bounds start at 0.
        int transY = (bottom - top - drHeight) / 2 + top;

        // The image is drawn 20 px left of the span's start.
        canvas.translate(x - 20, transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference <Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference <Drawable>(d);
        }

        return d;
    }

}
