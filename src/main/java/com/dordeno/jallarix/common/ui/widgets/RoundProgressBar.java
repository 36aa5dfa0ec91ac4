/*
 * Draws a circular progress indicator, and onDraw picks one of two paths by style. STROKE draws a
 * ring with an optional centred percentage and an optional dot at the arc's end. FILL draws a dark
 * pie over the part not yet reached. The constructor reads the attributes once to set colours,
 * ring width, padding, max and style, and setProgress clamps and stores the value and then posts a
 * redraw. Both paths use the view width for both axes and share one Paint. With portrait set, the
 * canvas is turned so arcs start at 12 o'clock instead of 3 o'clock.
 */
package com.dordeno.jallarix.common.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dordeno.camdy.R;

public class RoundProgressBar extends View {

    /**
     * Shared by both drawing paths; each step sets the colour, style and stroke width it relies
     * on, because values left by an earlier step or draw carry over.
     */
    private Paint paint = new Paint();

    /**
     * When set through setProgress and setMax, progress stays within 0..max and max is never
     * negative; a max of 0 makes both paths draw no progress.
     */
    private int max;
    private int progress;

    /**
     * Values of style: STROKE selects drawRing and FILL selects drawPie; any other value makes
     * onDraw draw nothing of its own.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    private boolean portrait = true;// 是否是竖向的
    private boolean showProgressDot = false;// 是否显示进度前面的圈
    private int cricleColor;
    private int cricleProgressColor;
    private float roundWidth;
    /**
     * Gap between the view edge and the outer edge of the ring stroke; only drawRing uses it.
     */
    private float padding = 0;
    private float textSize;
    private int textColor;
    private int style;
    private boolean showText;

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults apply to any unset attribute: ring width 5 and padding 10 in raw pixels, max
        // 100, style 0 (STROKE) and no text.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // 获取自定义属性
        this.cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0x55FFFFFF);
        this.cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFFFFFFFF);
        this.roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        this.padding = mTypedArray.getDimension(R.styleable.RoundProgressBar_circlePadding, 10);
        this.max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        this.style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        this.showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_showText, false);
        this.textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0xFFFFFFFF);
        this.textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        mTypedArray.recycle();
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (style) {
            case STROKE: {
                drawRing(canvas);
                break;
            }
            case FILL: {
                drawPie(canvas);
                break;
            }
        }

    }

    private void drawPie(Canvas canvas) {
        // range is the radius, so the oval spans the square from (0,0) to the full width.
        int range = getWidth() / 2;

        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setColor(0x9A000000);

        RectF oval = new RectF(range - range, range - range, range + range, range
                + range); // 用于定义的圆弧的形状和大小的界限

        if (max == 0) {
            return;
        }
        // Angles are whole degrees from int division, and the pie covers what is not yet reached:
        // 25 of 100 starts at 90 and sweeps 270, while 1 of 7 starts at 51 (360/7 truncated) and
        // sweeps 309.
        int mStartAngel = progress * 360 / max;
        float mSweepAngle = 360.0f - (progress * 360 / max);

        // Moving the origin to the bottom-left and turning by -90 degrees maps the square onto
        // itself with angle 0 pointing up, so arcs start at 12 o'clock and still run clockwise;
        // restore undoes this.
        if (portrait) {
            canvas.save();
            canvas.translate(0, 2 * range);
            canvas.rotate(-90);
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // At zero progress nothing is drawn rather than a full circle; at progress equal to max
        // the sweep is 0.
        if (progress != 0) {
            canvas.drawArc(oval, mStartAngel, mSweepAngle, true, paint); // 根据进度画弧形阴影
        }

        if (portrait) {
            canvas.restore();
        }
    }

    private void drawRing(Canvas canvas) {
        // Example: width 100, roundWidth 5 and padding 10 give centre 50 and radius (int)37.5 =
        // 37, which puts the stroke's outer edge about 10 px inside the view.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2 - padding); // 圆环的半径
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        // style is always STROKE here, since onDraw only calls drawRing for STROKE, so showText
        // alone decides.
        if (showText && style == STROKE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT); // 设置字体
            // Truncates, so 2 of 3 shows 66.
            int percent = (int) (((float) progress / (float) max) * 100);
            float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // Centred horizontally by the measured width; adding a third of the text size to the
            // baseline lowers the text so it looks roughly centred vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2,
                    centre + textSize / 3, paint); // 画出进度百分比
        }

        // Needed again because the text step switched the paint to FILL.
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(cricleProgressColor); // 设置进度额颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        int mStartAngel = 0;
        // Whole-degree sweep from angle 0, so 30 of 100 sweeps 108; a max of 0 gives no arc
        // instead of dividing by zero.
        float mSweepAngle = max == 0 ? 0 : (progress * 360 / max);
        if (portrait) {
            canvas.save();
            canvas.translate(0, 2 * centre);
            canvas.rotate(-90);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, mStartAngel, mSweepAngle, false, paint); // 根据进度画圆弧

        // Skipped for an empty or full arc, which also keeps the angle below from dividing by a
        // zero max.
        if (showProgressDot) {
            if (0 != mSweepAngle && 360.0f != mSweepAngle) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(0x55FFFFFF);

                // Radians on the same turned canvas as the arc, at the unrounded mid-stroke
                // radius, so the dot sits where the arc ends.
                double angle = 2 * Math.PI * progress / max;
                int x = (int) ((centre - padding - 0.5f * roundWidth) * Math.cos(angle) + centre);
                int y = (int) ((centre - padding - 0.5f * roundWidth) * Math.sin(angle) + centre);
                // A 5 px translucent disc with a 1 px opaque centre.
                canvas.drawCircle(x, y, 5.0f, paint);
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(x, y, 1.0f, paint);
            }
        }

        if (portrait) {
            canvas.restore();
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values are rejected; the stored progress is not re-clamped and no redraw is
     * requested, so the change shows on the next draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        setProgress(progress, false);
    }

    public synchronized void setProgress(int progress, boolean bshowdot) {
        // The dot flag is stored even when the progress value is then ignored.
        showProgressDot = bshowdot;

        if (progress < 0) {
            return;
        }
        // Example: 150 with max 100 stores 100. After this clamp the next check holds for every
        // value reaching it, so each non-negative call stores the value and posts a redraw, which
        // postInvalidate allows from any thread.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
