/*
 * Draws a two-thumb range bar and turns horizontal touches into thumb moves. Every value is kept
 * as a fraction from 0 to 1 of the absolute range. The getters map fractions back to the number
 * type taken from the absolute minimum, and drawing maps fractions to x positions inset by one
 * thumb radius at each end. A touch down grabs the nearer thumb, and each move drags it with the
 * minimum never passing the maximum, then redraws and informs the listener.
 */
package com.dordeno.jallarix.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * A bar with two thumbs that pick a range between an absolute minimum and maximum of any number
 * type, and a marker for a progress within it. The listener hears when a thumb is taken (true for
 * the minimum thumb), each change while it is dragged and the range once it is let go.
 */
public class RangeSeekBarV4<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarTrackStart(RangeSeekBarV4<?> bar, boolean minThumb);

        void onRangeSeekBarValuesChange(RangeSeekBarV4<?> bar, T minValue, T maxValue);

        void onRangeSeekBarValuesChanged(RangeSeekBarV4<?> bar, T minValue, T maxValue);
    }

    public enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * Checked in order of the boxed class; any other Number subclass, such as AtomicInteger or
         * BigInteger, throws.
         */
        public static <E extends Number> NumberType fromNumber(E value) {
            if (value instanceof Long) {
                return LONG;
            } else if (value instanceof Double) {
                return DOUBLE;
            } else if (value instanceof Integer) {
                return INTEGER;
            } else if (value instanceof Float) {
                return FLOAT;
            } else if (value instanceof Short) {
                return SHORT;
            } else if (value instanceof Byte) {
                return BYTE;
            } else if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        public Number toNumber(double value) {
            // The case is picked through RangeSeekBarTypeMap's table at this constant's ordinal;
            // the integer types drop the fraction by casting, so 49.9 becomes 49.
            switch (RangeSeekBarTypeMap.NUMBER_TYPE_SWITCH[ordinal()]) {
                case 1:
                    return Long.valueOf((long) value);
                case 2:
                    return value;
                case 3:
                    return Integer.valueOf((int) value);
                case 4:
                    return Float.valueOf((float) value);
                case 5:
                    return Short.valueOf((short) value);
                case 6:
                    return Byte.valueOf((byte) value);
                case 7:
                    return new BigDecimal(value);
                default:
                    throw new InstantiationError("can't convert " + this + " to a Number object");
            }
        }
    }

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    /**
     * Taken from the absolute minimum only; the maximum is read as a double and its own type is
     * not checked.
     */
    private final NumberType mNumberType;
    private final double mAbsMin;
    private final double mAbsMax;
    /**
     * Thumb places and the progress, as fractions of the bar from 0 to 1; progress below 0 is
     * hidden.
     */
    private double mNormalizedMin = 0d;
    private double mNormalizedMax = 1d;
    private double mNormalizedProgress = -1d;
    private int mPressedThumb = THUMB_NONE;
    private final float mThumbRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBarV4(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        mAbsMin = absoluteMinValue.doubleValue();
        mAbsMax = absoluteMaxValue.doubleValue();
        mNumberType = NumberType.fromNumber(absoluteMinValue);
        // Ten density-independent pixels, e.g. 20 px at density 2; the radius also sets the track
        // inset and the grab distance.
        mThumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (mThumbRadius * 3));
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        // The fraction is mapped back onto the absolute range: with bounds 0 and 200 and a
        // fraction of 0.25 this gives 50.0, returned as 50 for an Integer bar.
        return (T) mNumberType.toNumber(mAbsMin + mNormalizedMin * (mAbsMax - mAbsMin));
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) mNumberType.toNumber(mAbsMin + mNormalizedMax * (mAbsMax - mAbsMin));
    }

    /**
     * Places the progress marker at a value; a value outside the absolute range hides it.
     */
    public void setProgressValue(int value) {
        // Values outside the absolute range give -1, which onDraw treats as hidden; inside it, 50
        // on a 0 to 200 bar gives 0.25.
        mNormalizedProgress = (value < mAbsMin || value > mAbsMax) ? -1d : normalize(value);
        invalidate();
    }

    private double normalize(double value) {
        // Equal bounds would divide by zero, so every value then maps to 0.
        return mAbsMax == mAbsMin ? 0d : (value - mAbsMin) / (mAbsMax - mAbsMin);
    }

    private float toScreenX(double normalized) {
        // Thumb centres stay one radius in from each edge so a whole thumb fits: on a 400 px wide
        // bar with a 20 px radius, 0.25 maps to 20 + 0.25 * 360 = 110.
        return (float) (mThumbRadius + normalized * (getWidth() - 2 * mThumbRadius));
    }

    private double toNormalized(float x) {
        float width = getWidth() - 2 * mThumbRadius;
        // Clamped to 0 to 1 so a finger past either end parks the thumb there; before layout, when
        // the usable width is not positive, it gives 0.
        return width <= 0 ? 0d : Math.min(1d, Math.max(0d, (x - mThumbRadius) / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(0xFF808080);
        canvas.drawLine(mThumbRadius, cy, getWidth() - mThumbRadius, cy, mPaint);
        mPaint.setColor(0xFFFCB319);
        canvas.drawLine(toScreenX(mNormalizedMin), cy, toScreenX(mNormalizedMax), cy, mPaint);
        if (mNormalizedProgress >= 0) {
            mPaint.setColor(0xFFFFFFFF);
            float x = toScreenX(mNormalizedProgress);
            canvas.drawLine(x, cy - mThumbRadius, x, cy + mThumbRadius, mPaint);
        }
        // Thumbs are drawn last so they sit over the track, the selected segment and the progress
        // tick.
        mPaint.setColor(0xFFFCB319);
        canvas.drawCircle(toScreenX(mNormalizedMin), cy, mThumbRadius, mPaint);
        canvas.drawCircle(toScreenX(mNormalizedMax), cy, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float minDist = Math.abs(x - toScreenX(mNormalizedMin));
                float maxDist = Math.abs(x - toScreenX(mNormalizedMax));
                // A touch more than two radii from both thumbs is declined; returning false means
                // the rest of that gesture is not delivered here.
                if (Math.min(minDist, maxDist) > mThumbRadius * 2) {
                    return false;
                }
                // A tie goes to the minimum thumb.
                mPressedThumb = minDist <= maxDist ? THUMB_MIN : THUMB_MAX;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onRangeSeekBarTrackStart(this, mPressedThumb == THUMB_MIN);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChange(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is applied too, so the final values reported match where the
                // finger left the bar.
                moveThumb(x);
                mPressedThumb = THUMB_NONE;
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        double value = toNormalized(x);
        if (mPressedThumb == THUMB_MIN) {
            // Each thumb is clamped against the other, so the minimum fraction never exceeds the
            // maximum; with no thumb pressed nothing moves, but the bar still redraws.
            mNormalizedMin = Math.min(value, mNormalizedMax);
        } else if (mPressedThumb == THUMB_MAX) {
            mNormalizedMax = Math.max(value, mNormalizedMin);
        }
        invalidate();
    }
}
