/*
 * Tracks a horizontal trim selection between leftPos and rightPos, moved by touch and bounded by
 * minLeftPos, maxRightPos and minDistance. onTouchEvent turns each gesture into drag or seek
 * state. It gets new positions from updateTrimPosition or clampTouchX and reports them through
 * OnOperationListener in start, change, end order. With canSeekWhenPlaying false any touch slides
 * the whole window at its current width. With it true, hitTestHandle picks the left or right edge,
 * and a touch elsewhere while playing becomes a seek inside the selection. selectionWidth is
 * shared state that both the right-edge drag and setmRightPos recompute.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.util.Utils;

public class TrimMaskView4Import extends View {

    /**
     * Half-width in pixels of each handle's hit zone; hitTestHandle accepts an x strictly inside
     * the handle position plus or minus this value.
     */
    private static final int TOUCH_SLOP = 10;

    private int leftPos = 100; // 左边位置
    private int rightPos = 200; // 右边位置
    /**
     * Smallest allowed rightPos - leftPos during a right-edge drag; isAttainLimit reports when the
     * selection is exactly this wide.
     */
    private int minDistance = 1; // 最小距离

    /**
     * Kept equal to rightPos - leftPos by right-edge drags and setmRightPos; a left-edge drag
     * keeps it fixed and moves both edges together.
     */
    private int selectionWidth = 200; // 选择区域宽度
    private boolean dirty = false; // 脏标记
    private float galleryContentHeight = 0.0f; // trimGallery内容区域高度
    private int galleryItemHeight = 0;

    /**
     * Lower bound for leftPos, applied by left-edge drags and setmLeftPos.
     */
    private int minLeftPos = 100;
    /**
     * Upper bound for rightPos, applied by both drags and setmRightPos; setmMinDistance also caps
     * minDistance at maxRightPos - minLeftPos.
     */
    private int maxRightPos = 1000;
    private int mDragState = 0; // Drag 状态，0是没拖拽，1是拖拽左边bar，2是拖拽右边bar
    private static final int HANDLE_LEFT = 1; // 左边bar状态

    private int touchDownX = -1; // touch down 事件的坐标

    /**
     * Drags are relative: the new edge is dragStartPos plus the finger's travel from touchDownX,
     * so the handle does not jump to the finger. E.g. start 100, down at 105, move to 135 gives
     * 130.
     */
    private int dragStartPos = 0; // 拖拽开始时的位置
    private int childHeight = 0;

    private Rect tempRect = new Rect(); // 临时尺寸

    private Paint mPaint = new Paint(); // 控制画笔
    private OnOperationListener operationListener;

    /**
     * Set on a handle hit in seek mode, true for the left handle and false for the right; also
     * settable from outside.
     */
    private volatile boolean leftbarFocused = true;
    private volatile boolean playing = false;
    /**
     * Selects which of the two branches of onTouchEvent handles every gesture.
     */
    private volatile boolean canSeekWhenPlaying = false;

    public void setmChildHeight(int height) {
        childHeight = height;
    }

    public TrimMaskView4Import(Context context) {
        this(context, null);
    }

    public TrimMaskView4Import(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrimMaskView4Import(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Each shorter constructor chains here, and only context, attrs and defStyleAttr reach View.
     */
    public TrimMaskView4Import(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;
        // resolveSize with a desired size of 0 yields the spec size only for an EXACTLY spec and 0
        // for AT_MOST or UNSPECIFIED, so the parent must give fixed dimensions for this view to
        // take any space.
        w = resolveSize(0, widthMeasureSpec);
        h = resolveSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!canSeekWhenPlaying) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // In this mode a touch anywhere grabs the left handle, and updateTrimPosition
                    // then moves both edges, so the whole window slides at its current width.
                    mDragState = HANDLE_LEFT;
                    touchDownX = (int) event.getX();
                    if (mDragState == HANDLE_LEFT)
                        dragStartPos = leftPos;

                    if (null != operationListener) {
                        operationListener.onTrimStart(mDragState == HANDLE_LEFT);
                    }
                    // Consuming the down event is what keeps the following MOVE and UP events of
                    // the gesture coming to this view.
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragState > 0) {
                        // handle可能移动到了屏幕边缘，更新到正确的位置
                        updateTrimPosition(event);
                        if (null != operationListener) {
                            operationListener.onTrimEnd((mDragState == HANDLE_LEFT) ? leftPos
                                    : rightPos);
                        }

                        mDragState = 0; // 重置拖拽状态
                        return true;

                    } else
                        break;

                case MotionEvent.ACTION_MOVE:
                    if (mDragState > 0) {
                        updateTrimPosition(event);
                        if (null != operationListener) {
                            // Only leftPos is reported, since the window moves as a whole.
                            operationListener.onPositionChange(leftPos);
                        }
                        invalidate();
                        return true; // 拖拽中，消化掉，不往上级forward
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // hitTestHandle returns 0 for no handle, 1 for left and 2 for right; the drag
                    // start and focus follow the hit handle.
                    mDragState = hitTestHandle(event);
                    if (mDragState > 0) {
                        touchDownX = (int) event.getX();
                        if (mDragState == HANDLE_LEFT) {
                            dragStartPos = leftPos;
                            leftbarFocused = true;
                        } else {
                            dragStartPos = rightPos;
                            leftbarFocused = false;
                        }

                        if (null != operationListener) {
                            operationListener.onTrimStart(mDragState == HANDLE_LEFT);
                        }
                        return true;
                    } else if (playing) {
                        // 没有点到handle，如果在播放状态记录下来
                        int seekPosition = clampTouchX(event);
                        // mOffset holds the seek point relative to the selection start. E.g.
                        // leftPos 100 and a touch at 150 give 50, and a touch at 250 with rightPos
                        // 200 is clamped to 200, giving 100.
                        mOffset = seekPosition - leftPos;

                        if (null != operationListener) {
                            operationListener.onSeekStart(seekPosition);
                        }
                        return true;
                    }
                    // A down outside both handles while not playing falls through to super, and
                    // unless super consumes it the view gets no further events of that gesture.
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragState > 0) {
                        // handle可能移动到了屏幕边缘，更新到正确的位置
                        updateTrimPosition(event);
                        if (null != operationListener) {
                            operationListener.onTrimEnd((mDragState == HANDLE_LEFT) ? leftPos
                                    : rightPos);
                        }

                        mDragState = 0; // 重置拖拽状态
                        return true;

                    } else {
                        // 没有点到handle，如果在播放状态记录下来
                        if (playing) {
                            // The seek end uses the lift point clamped into the selection, not the
                            // down point.
                            int seekPosition = clampTouchX(event);
                            mOffset = seekPosition - leftPos;

                            if (null != operationListener) {
                                operationListener.onSeekEnd(seekPosition);
                            }
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDragState > 0) {
                        updateTrimPosition(event);

                        if (null != operationListener) {
                            // Reports whichever edge is being dragged, unlike the fixed-width
                            // mode, which always reports leftPos.
                            operationListener.onPositionChange((mDragState == HANDLE_LEFT) ? leftPos
                                    : rightPos);
                        }

                        invalidate();
                        return true; // 拖拽中，消化掉，不往上级forward

                    } else {
                        // 没有点到handle，如果在播放状态记录下来
                        if (playing) {
                            int seekPosition = clampTouchX(event);
                            mOffset = seekPosition - leftPos;

                            if (null != operationListener) {
                                // During a seek the clamped finger position goes out through
                                // onPositionChange, the same callback used for handle drags.
                                operationListener.onPositionChange(seekPosition);
                            }
                            return true;
                        }

                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clamps the touch x into leftPos..rightPos; with edges 100 and 200, x 50 gives 100, x 250
     * gives 200, and x 150 stays.
     */
    private int clampTouchX(MotionEvent event) {
        int x = (int) event.getX();
        if (x < leftPos)
            x = leftPos;
        else if (x > rightPos) {
            x = rightPos;
        }
        return x;
    }

    /**
     * Converts finger travel since the down event into new edge positions for the handle named by
     * mDragState; callers redraw and notify afterward.
     */
    private void updateTrimPosition(MotionEvent event) {
        int dragPos = (int) (event.getX() - touchDownX);

        // 处理左边拖拽的情况
        if (mDragState == HANDLE_LEFT) { // 拖拽的是左边
            leftPos = dragPos + dragStartPos; // 左边位置记录
            rightPos = leftPos + selectionWidth; // 右边位置根据左边拖拽位置+宽度计算得到
            // The minLeftPos clamp is checked first, so when it applies the maxRightPos check is
            // not reached in this call.
            if (leftPos < minLeftPos) {
                leftPos = minLeftPos;
                rightPos = leftPos + selectionWidth;
            } else if (leftPos <= rightPos - selectionWidth) {
                if (rightPos >= (leftPos + selectionWidth)) {
                    // Pushes the window back inside maxRightPos at the same width. E.g. start 100,
                    // width 200, travel 900: leftPos 1000 and rightPos 1200, then with max 1000
                    // rightPos becomes 1000 and leftPos 800.
                    if (!(rightPos <= maxRightPos)) {
                        rightPos = maxRightPos;
                        leftPos = rightPos - selectionWidth;
                    }
                }
            }
        } else if (mDragState == HANDLE_LEFT + 1) { // 拖拽的是右边
            rightPos = dragPos + dragStartPos;
            if (rightPos > maxRightPos) {
                rightPos = maxRightPos;
            }
            // This check runs after the maxRightPos cap, so if both conflict the minimum width
            // wins. E.g. leftPos 100, minDistance 1, finger dragged to x 50: rightPos becomes 101
            // and selectionWidth 1.
            if (rightPos < leftPos + minDistance) {
                rightPos = leftPos + minDistance;
            }
            // A right-edge drag sets the width that a later left-edge drag then keeps.
            selectionWidth = rightPos - leftPos;
        }
    }

    /**
     * 检测是否点到了Handle，如果点到了记录是哪个handle
     * 
     * @param event
     */
    private int hitTestHandle(MotionEvent event) {
        // 点击点坐标
        int x = (int) event.getX();
        int y = (int) event.getY();
        int ret = 0;

        // A touch with y not greater than what Utils.getFitPxFromDp returns for
        // galleryContentHeight never hits a handle. Otherwise the handle on the touch's side is
        // tested first, and for touches between or right of the edges the right handle wins when
        // edges are under 20 px apart. E.g. edges 100 and 200: x 95 gives 1, x 205 gives 2, x 150
        // gives 0.
        if (y > Utils.getFitPxFromDp(galleryContentHeight)) {
            if (leftPos > x) {
                if ((leftPos + TOUCH_SLOP) > x
                        && ((leftPos - TOUCH_SLOP) < x))
                    ret = HANDLE_LEFT;
                else if ((rightPos - TOUCH_SLOP) < x
                        && ((rightPos + TOUCH_SLOP) > x))
                    ret = (HANDLE_LEFT + 1);
            } else if (rightPos < x) {
                if ((rightPos - TOUCH_SLOP) < x
                        && ((rightPos + TOUCH_SLOP) > x))
                    ret = (HANDLE_LEFT + 1);
                else if ((leftPos + TOUCH_SLOP) > x
                        && ((leftPos - TOUCH_SLOP) < x))
                    ret = HANDLE_LEFT;
            } else {
                if ((rightPos - TOUCH_SLOP) < x
                        && ((rightPos + TOUCH_SLOP) > x))
                    ret = (HANDLE_LEFT + 1);
                else if ((leftPos + TOUCH_SLOP) > x
                        && ((leftPos - TOUCH_SLOP) < x))
                    ret = HANDLE_LEFT;
            }
        }
        return ret;
    }

    /**
     * 检查点是否点到了区域（不含边框拖动区域）
     * 
     * @param event
     * @return
     */
    private boolean isTouchInsideSelection(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only x decides, and both edges count as inside.
        return (leftPos <= x && rightPos >= x);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private volatile int mOffset = 0;
    private volatile boolean maskFullScreen = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(178); // 70%
        if (!this.isInEditMode()) {
        }
    }

    public int getmLeftPos() {
        return leftPos;
    }

    public void setmLeftPos(int leftPos) {
        this.leftPos = leftPos;
        // Clamps only to minLeftPos while rightPos and selectionWidth stay as they were. When
        // setting both edges, call this before setmRightPos, which derives selectionWidth from the
        // current leftPos.
        if (this.leftPos < minLeftPos) {
            this.leftPos = minLeftPos;
        }
        invalidate();
    }

    public int getmRightPos() {
        return rightPos;
    }

    public void setmRightPos(int rightPos) {
        if (rightPos > maxRightPos) {

            // 超出最大右侧位置时限制为最大值
            rightPos = maxRightPos;
        }
        // selectionWidth comes from the leftPos in place now, and the new value is capped only
        // from above.
        selectionWidth = rightPos - leftPos;
        this.rightPos = rightPos;
        invalidate();
    }

    public int getmMinLeftPos() {
        return minLeftPos;
    }

    public void setmMinLeftPos(int minLeftPos) {
        this.minLeftPos = minLeftPos;
    }

    public int getmMaxRightPos() {
        return maxRightPos;
    }

    public void setmMaxRightPos(int maxRightPos) {
        this.maxRightPos = maxRightPos;
    }

    public OnOperationListener getmOnOperationListener() {
        return operationListener;
    }

    /**
     * set操作监听器
     * 
     * @param onOperationListener
     */
    public void setmOnOperationListener(OnOperationListener onOperationListener) {
        this.operationListener = onOperationListener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean isPlaying) {
        // XOR makes this act only on a real change, when the seek offset is cleared and the view
        // redrawn; setting the same value again does nothing.
        if (this.playing ^ isPlaying) {
            this.playing = isPlaying;
            mOffset = 0;// clear the offset
            invalidate();
        }

    }

    public int getmOffset() {
        return mOffset;
    }

    public void setmOffset(int offset) {
        mOffset = offset;
        LogUtils.i("View", "mOffset =" + offset);
    }

    public boolean isbLeftbarFocused() {
        return leftbarFocused;
    }

    public void setbLeftbarFocused(boolean leftbarFocused) {
        this.leftbarFocused = leftbarFocused;
    }

    public void setbMaskFullScreenMode(boolean fullScreen) {
        this.maskFullScreen = fullScreen;
    }

    public float getmGalleryContentHeight() {
        return galleryContentHeight;
    }

    public int getmMinDistance() {
        return minDistance;
    }

    public boolean isAttainLimit() {
        // True when the selection is exactly minDistance wide, e.g. leftPos 100, rightPos 101,
        // minDistance 1.
        return leftPos == rightPos - minDistance;
    }

    public void setmMinDistance(int minDistance) {
        // minDistance only grows. A larger value below the span maxRightPos - minLeftPos is taken
        // and one above the span is capped to it. Smaller or equal values, or exactly the span,
        // are ignored. E.g. span 900: 50 gives 50, then 20 keeps 50, and 2000 gives 900.
        if (minDistance > this.minDistance && minDistance < (maxRightPos - minLeftPos)) {
            this.minDistance = minDistance;
        } else if (minDistance > (maxRightPos - minLeftPos)) {
            this.minDistance = maxRightPos - minLeftPos;
        }
    }

    public boolean isbCanSeekWhenPlaying() {
        return canSeekWhenPlaying;
    }

    public void setbCanSeekWhenPlaying(boolean canSeekWhenPlaying) {
        this.canSeekWhenPlaying = canSeekWhenPlaying;
    }

    public boolean isbCenterAlign() {
        return centerAlign;
    }

    public void setbCenterAlign(boolean centerAlign) {
        this.centerAlign = centerAlign;
    }

    private volatile boolean centerAlign = false;
    private volatile boolean touchEnabled = false;

    /**
     * Callback positions are x coordinates in this view. A drag reports onTrimStart on down,
     * onPositionChange on each move and onTrimEnd on up or cancel. A seek reports onSeekStart,
     * onPositionChange and onSeekEnd.
     */
    public interface OnOperationListener {
        public void onTrimStart(boolean leftBar);

        public void onTrimEnd(int pos);

        public void onSeekStart(int pos);

        public void onSeekEnd(int pos);

        public void onPositionChange(int pos);

        public void onLimitAttain();
    }

    public int getmGalleryItemHeight() {
        return galleryItemHeight;
    }

    public void setmGalleryItemHeight(int galleryItemHeight) {
        this.galleryItemHeight = galleryItemHeight;
    }

}
