/*
 * Draws one overlay item from a ScaleRotateViewState and edits that state in place from touch
 * input. onDraw rotates the canvas about the item's centre, then draws the bitmap (optionally
 * mirrored) and the highlight frame in that rotated space. A touch goes through onDown, which
 * unrotates the point with toLocal and picks a mode from the frame's icons or body. onMove then
 * drags, or scales and rotates. onUp fires icon clicks and single or double taps. The mode and
 * start values saved on down are what later moves and the up read, and the gesture listener hears
 * each step.
 */
package com.dordeno.jallarix.common.ui.widgets.scalewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;

/**
 * One sticker or text bubble over the preview: draws the state's bitmap at its centre, size and
 * angle, and lets the user drag it, scale and rotate it by its anchor, flip or delete it by the
 * icons of its frame, and tap it. Touches outside the sticker are left to the views beneath; the
 * selected sticker (the one showing its frame) reports them as outside taps.
 */
public class ScaleRotateViewV4 extends View {

    /**
     * Touch operations on the sticker. bNeedUpdateThumb is set when the sticker's size changed,
     * so its bitmap may need drawing again.
     */
    public interface OnGestureListener {
        void onDownOp(MotionEvent event, ScaleRotateViewV4 view);

        void onMoveOp(boolean bNeedUpdateThumb, MotionEvent event, ScaleRotateViewV4 view);

        void onUpOp(boolean bNeedUpdateThumb, MotionEvent event, ScaleRotateViewV4 view);

        void onCenterSingleTaped(ScaleRotateViewV4 view);

        void onDoubleTaped(MotionEvent event, ScaleRotateViewV4 view);

        void onOutViewAreaSingleTaped(MotionEvent event, ScaleRotateViewV4 view);
    }

    /**
     * Chosen on ACTION_DOWN and cleared on up or cancel; MODE_ICON only waits for the up to fire a
     * click.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;
    private static final int MODE_ICON = 3;
    /**
     * Smallest width and height in pixels that a scale gesture may leave the item at.
     */
    private static final int MIN_SIZE = 20;

    /**
     * Held by reference and changed in place by drags, resizes and rotations; drawing and touch
     * handling do nothing while it is null.
     */
    private ScaleRotateViewState mState;
    private final ScaleRotateHighlightViewV4 mHighlight;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private OnGestureListener mOnGestureListener;
    private ScaleRotateHighlightViewV4.OnDrawableClickListener mDelListener;
    private boolean mEnableFlip = true;
    private boolean mLineVisible = true;
    private final int mTouchSlop;

    private int mMode = MODE_NONE;
    private int mDownIcon = ScaleRotateHighlightViewV4.ICON_NONE;
    /**
     * Set once a move leaves the touch slop, and kept until the up, which then suppresses taps and
     * icon clicks.
     */
    private boolean mMoved = false;
    /**
     * Set by the first resize of a gesture and kept for the rest of its moves and the final up.
     */
    private boolean mSizeChanged = false;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    /**
     * Finger distance, finger angle, item degree and item size at the anchor's down. Every
     * scale-rotate move is measured against these rather than against the previous move, so
     * rounding does not accumulate.
     */
    private float mStartDistance;
    private float mStartAngle;
    private float mStartDegree;
    private int mStartWidth;
    private int mStartHeight;
    /**
     * Event time of the last single tap on the body; reset to 0 after a double tap, so a third tap
     * starts over.
     */
    private long mLastTapTime = 0;

    public ScaleRotateViewV4(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Icons are 28dp, which is a 56px square at density 2.
        mHighlight = new ScaleRotateHighlightViewV4((int) (28 * density));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScaleRotateViewState getScaleViewState() {
        return mState;
    }

    /**
     * A state without a size takes its bitmap's.
     */
    public void setScaleViewState(ScaleRotateViewState state) {
        mState = state;
        // Both sides are replaced from the bitmap even when only one of them was zero or negative.
        if (state != null && state.mBitmap != null
                && (state.mPosInfo.getmWidth() <= 0 || state.mPosInfo.getmHeight() <= 0)) {
            state.mPosInfo.setmWidth(state.mBitmap.getWidth());
            state.mPosInfo.setmHeight(state.mBitmap.getHeight());
        }
        invalidate();
    }

    public void setmOnGestureListener(OnGestureListener listener) {
        mOnGestureListener = listener;
    }

    public void setDelListener(ScaleRotateHighlightViewV4.OnDrawableClickListener listener) {
        mDelListener = listener;
    }

    public void setAnchorDrawable(Drawable anchor, Drawable unused) {
        mHighlight.mAnchorDrawable = anchor;
        invalidate();
    }

    public void setFlipDrawable(Drawable horFlip, Drawable verFlip) {
        mHighlight.mHorFlipDrawable = horFlip;
        mHighlight.mVerFlipDrawable = verFlip;
        invalidate();
    }

    /**
     * Whether the view mirrors the bitmap by the state's flip flags; off when the bitmap is drawn
     * already flipped.
     */
    public void setEnableFlip(boolean enable) {
        mEnableFlip = enable;
        invalidate();
    }

    /**
     * VISIBLE shows the frame, anything else hides it.
     */
    public void setLineVisibility(int visibility) {
        mLineVisible = visibility == View.VISIBLE;
        invalidate();
    }

    public void showDelIcon(boolean show) {
        mHighlight.mShowDelIcon = show;
        invalidate();
    }

    /**
     * 0 (transparent) to 255 (opaque).
     */
    public void setmViewAlpha(int alpha) {
        mBitmapPaint.setAlpha(alpha);
        invalidate();
    }

    public void setTextAnimOn(boolean on) {
        if (mState != null) {
            mState.isAnimOn = on;
        }
    }

    private RectF getFrame() {
        StylePositionModel pos = mState.mPosInfo;
        // The frame is the item's size plus mPadding on every side, unrotated: a 200x100 item with
        // padding 10 gives a 220x120 rect around the centre.
        float halfW = pos.getmWidth() / 2f + mState.mPadding;
        float halfH = pos.getmHeight() / 2f + mState.mPadding;
        return new RectF(pos.getmCenterPosX() - halfW, pos.getmCenterPosY() - halfH,
                pos.getmCenterPosX() + halfW, pos.getmCenterPosY() + halfH);
    }

    /**
     * The point in the sticker's own frame, with its rotation taken away.
     */
    private PointF toLocal(float x, float y) {
        StylePositionModel pos = mState.mPosInfo;
        // Rotates by minus the item's degree about its centre. At 90 degrees, a touch 10px below
        // the centre maps to 10px right of it, which is where the canvas rotation drew that part
        // of the frame.
        double rad = Math.toRadians(-mState.mDegree);
        float dx = x - pos.getmCenterPosX();
        float dy = y - pos.getmCenterPosY();
        return new PointF((float) (dx * Math.cos(rad) - dy * Math.sin(rad)) + pos.getmCenterPosX(),
                (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) + pos.getmCenterPosY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == null) {
            return;
        }
        StylePositionModel pos = mState.mPosInfo;
        float cx = pos.getmCenterPosX();
        float cy = pos.getmCenterPosY();
        // The outer save keeps the rotation for both bitmap and frame. The inner save limits the
        // flip to the bitmap, so the frame's icons stay at their corners.
        canvas.save();
        canvas.rotate(mState.mDegree, cx, cy);
        if (mState.mBitmap != null && !mState.mBitmap.isRecycled()) {
            canvas.save();
            if (mEnableFlip) {
                canvas.scale(mState.isHorFlip ? -1 : 1, mState.isVerFlip ? -1 : 1, cx, cy);
            }
            RectF dst = new RectF(cx - pos.getmWidth() / 2f, cy - pos.getmHeight() / 2f,
                    cx + pos.getmWidth() / 2f, cy + pos.getmHeight() / 2f);
            // A null source rect draws the whole bitmap, scaled into the item's size.
            canvas.drawBitmap(mState.mBitmap, null, dst, mBitmapPaint);
            canvas.restore();
        }
        if (mLineVisible) {
            mHighlight.draw(canvas, getFrame(), mState.mOutlineStrokeColor, mState.mStrokeWidth);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch fall through to the views beneath.
        if (mState == null || getVisibility() != View.VISIBLE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event, x, y);
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                return true;
            case MotionEvent.ACTION_UP:
                onUp(event, x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still ends with onUpOp, but never with a tap or an icon
                // click.
                if (mOnGestureListener != null && mMode != MODE_NONE) {
                    mOnGestureListener.onUpOp(mSizeChanged, event, this);
                }
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean onDown(MotionEvent event, float x, float y) {
        PointF local = toLocal(x, y);
        RectF frame = getFrame();
        // While the frame is hidden no icon can be hit, so only dragging inside the frame works.
        mDownIcon = mLineVisible ? mHighlight.hitIcon(frame, local.x, local.y) : ScaleRotateHighlightViewV4.ICON_NONE;
        if (mDownIcon == ScaleRotateHighlightViewV4.ICON_ANCHOR) {
            mMode = MODE_SCALE_ROTATE;
            StylePositionModel pos = mState.mPosInfo;
            mStartDistance = distance(x, y, pos.getmCenterPosX(), pos.getmCenterPosY());
            mStartAngle = angle(x, y, pos.getmCenterPosX(), pos.getmCenterPosY());
            mStartDegree = mState.mDegree;
            mStartWidth = pos.getmWidth();
            mStartHeight = pos.getmHeight();
        } else if (mDownIcon != ScaleRotateHighlightViewV4.ICON_NONE) {
            mMode = MODE_ICON;
        } else if (frame.contains(local.x, local.y)) {
            mMode = MODE_DRAG;
        } else {
            mMode = MODE_NONE;
            // Only the item with its frame shown reports outside taps; other items stay silent,
            // leaving the touch to what lies beneath.
            if (mLineVisible && mOnGestureListener != null) {
                mOnGestureListener.onOutViewAreaSingleTaped(event, this);
            }
            return false;
        }
        mMoved = false;
        mSizeChanged = false;
        // Last and down points start equal, so the first move that leaves the slop shifts the item
        // by the whole distance from the down point.
        mDownX = mLastX = x;
        mDownY = mLastY = y;
        if (mOnGestureListener != null) {
            mOnGestureListener.onDownOp(event, this);
        }
        invalidate();
        return true;
    }

    private void onMove(MotionEvent event, float x, float y) {
        // Nothing moves until the finger leaves the slop circle: with a 16px slop, a 10px wobble
        // changes neither the item nor mMoved.
        if (!mMoved && distance(x, y, mDownX, mDownY) < mTouchSlop) {
            return;
        }
        mMoved = true;
        StylePositionModel pos = mState.mPosInfo;
        if (mMode == MODE_DRAG) {
            pos.setmCenterPosX(pos.getmCenterPosX() + x - mLastX);
            pos.setmCenterPosY(pos.getmCenterPosY() + y - mLastY);
        } else if (mMode == MODE_SCALE_ROTATE && mStartDistance > 0) {
            // Scale is the finger's current distance from the centre over its distance at down:
            // 100px growing to 150px turns a 200x100 start into 300x150.
            float scale = distance(x, y, pos.getmCenterPosX(), pos.getmCenterPosY()) / mStartDistance;
            // If either side would fall below MIN_SIZE, the size keeps its last value while the
            // rotation below still follows the finger.
            if (mStartWidth * scale >= MIN_SIZE && mStartHeight * scale >= MIN_SIZE) {
                pos.setmWidth((int) (mStartWidth * scale));
                pos.setmHeight((int) (mStartHeight * scale));
                mSizeChanged = true;
            }
            // atan2 angles lie in -180..180, and the % keeps the degree within -360..360. Example:
            // start degree 30 with the finger turning from 10 to 100 degrees gives 120.
            mState.mDegree = (mStartDegree + angle(x, y, pos.getmCenterPosX(), pos.getmCenterPosY()) - mStartAngle) % 360;
        } else {
            // Moves in MODE_ICON or MODE_NONE change nothing and are not reported.
            return;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        if (mOnGestureListener != null) {
            mOnGestureListener.onMoveOp(mSizeChanged, event, this);
        }
    }

    private void onUp(MotionEvent event, float x, float y) {
        // The mode is read and then cleared first, so the next gesture starts from MODE_NONE
        // whatever happens below.
        int mode = mMode;
        mMode = MODE_NONE;
        if (mode == MODE_ICON && !mMoved) {
            PointF local = toLocal(x, y);
            // The click fires only when the up lands on the same icon as the down, so sliding off
            // an icon drops it.
            if (mHighlight.hitIcon(getFrame(), local.x, local.y) == mDownIcon && mDelListener != null) {
                if (mDownIcon == ScaleRotateHighlightViewV4.ICON_DELETE) {
                    mDelListener.onDeleteClick();
                } else {
                    // Any icon other than delete that reaches here is a flip icon; the anchor
                    // cannot, because it sets MODE_SCALE_ROTATE.
                    mDelListener.onFlipClick(mDownIcon == ScaleRotateHighlightViewV4.ICON_VER_FLIP, this);
                }
            }
        }
        // Without a gesture listener, tap detection is skipped and mLastTapTime is left unchanged.
        if (mOnGestureListener == null) {
            return;
        }
        mOnGestureListener.onUpOp(mSizeChanged, event, this);
        if (mode == MODE_DRAG && !mMoved) {
            long now = event.getEventTime();
            // Event times are uptime milliseconds. An unmoved body tap within the double-tap
            // timeout of the previous one is a double tap, and that previous tap was already
            // reported as a single tap.
            if (now - mLastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                mLastTapTime = 0;
                mOnGestureListener.onDoubleTaped(event, this);
            } else {
                mLastTapTime = now;
                mOnGestureListener.onCenterSingleTaped(this);
            }
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float angle(float x, float y, float cx, float cy) {
        // Degrees of the point around the centre. Because y grows downward, positive angles turn
        // clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }
}
