package com.dordeno.jallarix.videoeditor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.LogUtils;

import java.lang.reflect.Field;

/**
 * A view that shows items in a center - locked, horizontally scrolling list.
 */
@SuppressLint("WrongCall")
public class VePIPGallery extends VeAbsSpinner implements GestureDetector.OnGestureListener
{
    private static final String TAG = "VePIPGallery";
    protected static final boolean localLOGV = false;

    public static final int ON_DELETE_VIEW = 0;
    /**
     * onMoveView event的代码
     */
    public static final int ON_MOVE_VIEW = 1;
    public static final int ON_ADD_VIEW = 2;

    protected boolean bAttainMoveLimit = true;

    /**
     * Duration in milliseconds from the start of a scroll during which we're
     * unsure whether the user is scrolling or flinging.
     */
    protected static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

    /**
     * Horizontal spacing between items.
     */
    protected int mSpacing = 0;

    /**
     * How long the transition animation should run when a child view changes
     * position, measured in milliseconds.
     */
    protected int mAnimationDuration = 50;

    /**
     * The alpha of items that are not selected.
     */
    protected float mUnselectedAlpha;

    /**
     * Left most edge of a child seen so far during layout.
     */
    protected int mLeftMost;

    /**
     * Right most edge of a child seen so far during layout.
     */
    protected int mRightMost;

    protected int mGravity;

    /**
     * Helper for detecting touch gestures.
     */
    protected final GestureDetector mGestureDetector;

    /**
     * The position of the item that received the user's down touch.
     */
    protected int mDownTouchPosition;

    /**
     * The view of the item that received the user's down touch.
     */
    protected View mDownTouchView;

    /**
     * Executes the delta scrolls from a fling or scroll movement.
     */
    public final FlingRunnable mFlingRunnable = new FlingRunnable();

    /**
     * Whether or not to callback on any {@link #getOnItemSelectedListener()}
     * while the items are being flinged. If false, only the final selected item
     * will cause the callback. If true, all items between the first and the
     * final will cause callbacks.
     */
    protected boolean mShouldCallbackDuringFling = true;

    /**
     * Whether or not to callback when an item that is not selected is clicked.
     * If false, the item will become selected (and re-centered). If true, the
     * {@link #getOnItemClickListener()} will get the callback.
     */
    protected boolean mShouldCallbackOnUnselectedItemClick = true;

    /**
     * If true, do not callback to item selected listener.
     */
    protected boolean mSuppressSelectionChanged;

    /**
     * When fling runnable runs, it resets this to false. Any method along the
     * path until the end of its run() can set this to true to abort any
     * remaining fling. For example, if we've reached either the leftmost or
     * rightmost item, we will set this to true.
     */
    protected boolean mShouldStopFling;

    /**
     * 表示当前的中心项是否被锁定
     */
    protected boolean mIsCenterLocked = false;

    /**
     * 当 true 的时候, 该中心位置可以为空
     */
    protected boolean mIsAllowedIdlySpace = false;

    protected final Runnable mDisableSuppressSelectionChangedRunnable = new SelectionResetRunnable(this);

    protected boolean mReceivedInvokeKeyDown;

    /**
     * 判断onMoveStop事件是否已经发送
     */
    protected boolean mCanSendMoveStop = false;

    protected boolean mIsFirstScroll;

    protected int mChildWidth = 0;
    protected int mCenterOffsetIndex = -1;
    protected boolean mApplySingleTap = false;

    protected boolean mInterceptTouchEvent = false;
    protected int mSelectionIndexOnLayout = -1;
    protected int mSelectionOffsetOnLayout = 0;

    protected int mGalleryCenterPosition = -1;
    protected int mLeftLimitMoveOffset = 0;
    protected int mRightLimitMoveOffset = 0;

    protected boolean mIsPressedStatus = false;
    protected boolean mHookAllKeyEvent = true;
    protected boolean mIgnoreScrollEvent = false;
    protected boolean mIgnoreLayoutRequest = false;

    private final GestureDetector.OnDoubleTapListener gType = new GalleryGestureListener(this);
    protected MotionEvent mCurrentDownEvent;
    protected VeAdapterView.AdapterContextMenuInfo mContextMenuInfo;

    public static interface OnGalleryOperationListener
    {
        public void onMoving(View v, int distance);

        public void onMoveStart(View v);

        public void onMoveStoped(View v);

        public void onDown(MotionEvent event);

        public void onUp();

        public void onDrag(MotionEvent event);
    }

    public static interface OnGalleryDoubleTapListener
    {
        public boolean onDubleTap(VeAdapterView<?> parent, View view, int position);
    }

    public static interface OnPinchZoomGestureListener
    {
        void onStartPinchZoom(float scale);

        void onZoomChanged(float scale);

        void onStopPinchZoom();
    }

    protected OnGalleryOperationListener mOnGalleryOperationListener = null;
    protected OnGalleryDrawListener mOnGalleryDrawListener = null;
    protected OnPinchZoomGestureListener mOnPinchZoomGestureListener = null;
    protected OnLayoutListener mOnLayoutListener = null;
    protected OnGalleryDoubleTapListener mOnGalleryDoubleTapListener = null;
    protected final AutoScrollRunnable mGalleryAutoScrollRunnable = new AutoScrollRunnable();
    protected boolean mDisallowChildInterceptOnMoving = false;
    protected boolean mHaveMotionTarget = false;
    protected boolean bInEditMode = false;// 是否在编辑模式
    protected boolean bInDraging = false;// 是否在拖动模式
    protected int mTouchSlopSquare = 0;

    protected boolean mIgnoreTouchEvent = false;
    protected boolean mDispatchPressed = true;
    protected boolean mFillToCenter = false;
    private boolean leftToCenter = false;
    protected int mLeftToCenterOffset = 0;

    protected View mSelectedChild;

    protected boolean mEnableTouchEvent = true;

    protected boolean mEnableLayout = true;

    protected boolean mEnableMoutichTouchEvent = false;
    protected static final int NONE = 0;
    protected static final int DRAG = 1;
    protected static final int ZOOM = 2;
    protected int mTouchMode = NONE;

    public static interface OnGalleryDrawListener
    {
        public void onDraw(Canvas c);
    }

    public static interface OnLayoutListener
    {
        void onLayout(View v);
    }

    public VePIPGallery(Context context)
    {
        this(context, null);
    }

    public VePIPGallery(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public VePIPGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setIsLongpressEnabled(true);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VeGallery, defStyle, 0);

        // Styled attributes are read by index: 0 gravity, 1 animation duration, 2 spacing, 3
        // unselected alpha. Only non-negative gravity and positive duration replace the defaults.
        int index = a.getInt(0, -1);
        if (index >= 0)
        {
            this.setGravity(index);
        }

        int animationDuration = a.getInt(1, -1);// 设置动画的时间
        if (animationDuration > 0)
        {
            setAnimationDuration(animationDuration);
        }

        setSpacing(a.getDimensionPixelOffset(2, 0));// 设置 ITEM 之间的
        setUnselectedAlpha(a.getFloat(3, 0.5f));// 设置透明度

        a.recycle();

        setStaticTransformationsEnabled(true);

        // Squared distance a move must travel before the touch is treated as a scroll
        ViewConfiguration vc = ViewConfiguration.get(context);
        int tTouchSlop = vc.getScaledTouchSlop();
        // For example, a slop of 8 px gives 64, compared against dx*dx + dy*dy.
        mTouchSlopSquare = tTouchSlop * tTouchSlop;
    }

    /**
     * 设置 gallery操作监听器
     * 
     * @param l
     */
    public void setOnGalleryOperationListener(OnGalleryOperationListener l)
    {
        mOnGalleryOperationListener = l;
    }

    public void setOnPinchZoomGestureListener(OnPinchZoomGestureListener l)
    {
        mOnPinchZoomGestureListener = l;
    }

    public void setOnDoubleTapListener(OnGalleryDoubleTapListener l)
    {
        mOnGalleryDoubleTapListener = l;

        if (mOnGalleryDoubleTapListener != null)
        {
            mGestureDetector.setOnDoubleTapListener(gType);
        }
        else
        {
            mGestureDetector.setOnDoubleTapListener(null);
        }
    }

    /**
     * 这里的双击处理只处理中间的 item的
     */
    final boolean performDoubleTap()
    {
        boolean rl = false;
        if ((mOnGalleryDoubleTapListener != null)
                && (mDownTouchPosition >= 0))
        {
            // mDownTouchPosition is an adapter position, so it is turned into a child index; the
            // child may be null if it has left the screen.
            View vChild = getChildAt(mDownTouchPosition - mFirstPosition);
            rl = mOnGalleryDoubleTapListener
                    .onDubleTap(this, vChild, mDownTouchPosition);
        }
        return rl;
    }

    // 　设置 ondraw 监听器
    public void setOnGalleryDrawListener(OnGalleryDrawListener l)
    {
        mOnGalleryDrawListener = l;
    }

    public void setOnLayoutListener(OnLayoutListener l)
    {
        mOnLayoutListener = l;
    }

    /**
     * Whether or not to callback on any {@link #getOnItemSelectedListener()}
     * while the items are being flinged. If false, only the final selected item
     * will cause the callback. If true, all items between the first and the
     * final will cause callbacks.
     * 
     * 当中间固定的时候, 设置该参数为真, 表示 gallery内部有切换的的时候就会触发 回调, 当为 false 的时候,
     * gallery停止滑动的时候才会触发 onItemselect了事件
     * 
     * @param shouldCallback
     *            Whether or not to callback on the listener while the items are
     *            being flinged.
     */
    public void setCallbackDuringFling(boolean shouldCallback)
    {
        mShouldCallbackDuringFling = shouldCallback;
    }

    /**
     * Whether or not to callback when an item that is not selected is clicked.
     * If false, the item will become selected (and re-centered). If true, the
     * {@link #getOnItemClickListener()} will get the callback.
     * 
     * 设置 当click 没有选中的事件时, false的时候表示 会中心聚焦到 当前的item.
     * 当为true的时候就会回调 当前item的click事件了
     * 
     * @param shouldCallback
     *            Whether or not to callback on the listener when a item that is
     *            not selected is clicked.
     * @hide
     */
    public void setCallbackOnUnselectedItemClick(boolean shouldCallback)
    {
        mShouldCallbackOnUnselectedItemClick = shouldCallback;
    }

    /**
     * 设置动画时间
     * 
     * @param animationDurationMillis
     *            The number of milliseconds for the animation to last.
     */
    public void setAnimationDuration(int animationDurationMillis)
    {
        mAnimationDuration = animationDurationMillis;
    }

    /**
     * 设置两个item之间的 space
     * 
     * @param spacing
     *            Sets the spacing between items in a Gallery
     */
    public void setSpacing(int spacing)
    {
        mSpacing = spacing;
    }

    public int getSapcing()
    {
        return mSpacing;
    }

    /**
     * Sets the alpha of items that are not selected in the Gallery.
     * 
     * @param unselectedAlpha
     *            the alpha for the items that are not selected.
     */
    public void setUnselectedAlpha(float unselectedAlpha)
    {
        mUnselectedAlpha = unselectedAlpha;
    }

    /*
     * 选中项不透明, 其余项使用 mUnselectedAlpha
     * (non-Javadoc)
     * @see android.widget.ViewGroup#getChildStaticTransformation(android.view
     * .View, android.view.animation.Transformation)
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t)
    {
        t.clear();
        // This only takes effect because the constructor turns on static transformations.
        t.setAlpha(child == mSelectedChild ? 1.0f : mUnselectedAlpha);

        return true;
    }

    /**
     * Figure out vertical placement based on mGravity
     * 
     * @param child
     *            Child to place
     * @return Where the top of the child should be
     */
    public int calculateTop(View child, boolean duringLayout)
    {
        int myHeight = duringLayout ? getMeasuredHeight() : getHeight();
        int childHeight = duringLayout ? child.getMeasuredHeight() : child
                .getHeight();

        int childTop = 0;

        switch (mGravity)
        {
            case Gravity.TOP:
                childTop = mSpinnerPadding.top;
                break;
            case Gravity.CENTER_VERTICAL:
                // Example: height 200, padding 10 and 10, child 100. The available space is 80, so
                // the top is 50.
                int availableSpace = myHeight - mSpinnerPadding.bottom
                        - mSpinnerPadding.top - childHeight;
                childTop = mSpinnerPadding.top + (availableSpace / 2);
                break;
            case Gravity.BOTTOM:
                childTop = myHeight - mSpinnerPadding.bottom - childHeight;
                break;
            // Any other gravity puts the child at y 0, ignoring the top padding.
            default:
                break;
        }

        return childTop;
    }

    @Override
    protected int computeHorizontalScrollExtent()
    {
        // Only 1 item is considered to be selected
        return 1;
    }

    @Override
    protected int computeHorizontalScrollOffset()
    {
        // Scroll bar units are items, not pixels: the offset is the selected position when
        // centered, otherwise the first attached position.
        return mIsCenterLocked ? mSelectedPosition : mFirstPosition;
    }

    @Override
    protected int computeHorizontalScrollRange()
    {
        // Scroll range is the same as the item count
        return mItemCount;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof VePIPGallery.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p)
    {
        return new VePIPGallery.LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new VePIPGallery.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        /*
         * Gallery expects Gallery.LayoutParams.
         */
        return new VePIPGallery.LayoutParams(
                VePIPGallery.LayoutParams.WRAP_CONTENT,
                VePIPGallery.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void requestLayout()
    {
        // While requests are blocked, the flag is not turned back on, so a layout turned off by
        // enableLayout stays off.
        if (!mBlockLayoutRequests)
        {
            super.requestLayout();
            mEnableLayout = true;
        }
    }

    /**
     * Block or unblock layout requests
     * 
     * @param block
     *            Whether or not to block layout requests
     * @hide
     */
    public void blockLayoutRequests(boolean block)
    {
        mBlockLayoutRequests = block;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // When layout is turned off, the children keep their current positions through a framework
        // layout pass.
        if (mEnableLayout)
        {
            mInLayout = true;
            layoutChildren(0, false);
            mInLayout = false;
        }
    }

    public void enableLayout(boolean enable)
    {
        mEnableLayout = enable;
    }

    @Override
    int getChildHeight(View child)
    {
        return child.getMeasuredHeight();
    }

    /**
     * Scroll as a result of a user touch to pull the current item in Gallery
     * (snap to center).
     * 
     * @param distanceX
     *            Change in X from the last touch event.
     */
    int moveBy(int distanceX, boolean bIsUser)
    {
        // No children or no distance: nothing moves and 0 is returned, which callers such as
        // AutoScrollRunnable treat as no movement.
        if ((getChildCount() == 0) || (distanceX == 0))
        {
            // Could not do anything
            return 0;
        }

        boolean movingLeft = distanceX < 0;
        int galleryWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // 获取计算的偏移量
        int scrollDelta = computeScrollDelta(movingLeft, distanceX);
        if (scrollDelta != 0)
        {
            if (scrollDelta >= galleryWidth)
            {
                // The delta is clamped to less than one full gallery width, so at least one
                // attached child stays on screen. For example, with width 600 a delta of 800
                // becomes 599. The clamp makes scrollDelta differ from distanceX, so the fling
                // ends below.
                scrollDelta = galleryWidth - 1;
            }
            if (scrollDelta <= -galleryWidth)
            {
                scrollDelta = -galleryWidth + 1;
            }

            offsetChildrenLeftAndRight(scrollDelta);
            // Off-screen children must be detached before filling. The fill methods compute the
            // next position from mFirstPosition and the current child count.
            detachOffScreenChildren(movingLeft);

            // Moving left opens space on the right, and moving right opens space on the left. Only
            // that side is filled.
            if (movingLeft)
            {
                fillToGalleryRight();// 偏移完先计算 空白
            }
            else
            {
                fillToGalleryLeft();
            }

            // Scrap views not reused by the fill are dropped here, so the recycler only holds
            // views for the current move.
            mRecycler.clear();

            if (mIsCenterLocked)
            {
                // With a locked center, the selection follows whichever child now covers the
                // gallery center.
                setSelectionToCenterChild();
            }

            onGalleryMoved(scrollDelta);

            if (mOnGalleryOperationListener != null)
            {
                // onMoveStart fires once per gesture, only for user moves. mIsFirstScroll is set
                // again by onDown, startScroll and startScrollUsingVelocity.
                if (mIsFirstScroll && bIsUser)
                {
                    mOnGalleryOperationListener.onMoveStart(this);
                    mIsFirstScroll = false;
                }
                if (bIsUser)
                {
                    // Only user moves arm the move-stop message. Moves made through scroll() never
                    // lead to onMoveStoped by themselves.
                    mCanSendMoveStop = true;

                }
                mOnGalleryOperationListener.onMoving(this, scrollDelta);
            }

            invalidate();
        }

        // A shorter move means an end or the one-width clamp was reached. The fling is ended
        // without a snap, and the movement is treated as finished right away.
        if (scrollDelta != distanceX)
        {
            // Didn't managed to fling the complete distance. Just stop the fling
            mFlingRunnable.endFling(false);
            onFinishedMovement();
        }

        return scrollDelta;
    }

    protected void onGalleryMoved(int distance)
    {
        LogUtils.i(TAG, "onGalleryMoved moveDistance=" + distance);
    }

    /**
     * Limits the requested distance so that the gallery does not move past
     * its ends (taking idle space, center lock and the limit offsets into
     * account).
     * 
     * @param movingLeft
     *            Whether the children move toward the left
     * @param deltaX
     *            The requested distance
     * @return The distance that may actually be moved
     */
    int computeScrollDelta(boolean movingLeft, int deltaX)
    {
        int delta = 0;
        // This is the child for the last item when moving left and the first item when moving
        // right. It is null while that item is not attached, and then the remaining distance is
        // estimated from mChildWidth.
        View extremeChild = getChildAt((movingLeft ? mItemCount - 1 : 0)
                - mFirstPosition);
        int galleryLeft = getPaddingLeft();
        int galleryRight = getWidth() - getPaddingRight();
        int galleryCenter;
        // The center only matters when idle space is allowed; otherwise galleryCenter and
        // childCenter stay 0 and are ignored.
        if (mIsAllowedIdlySpace)
        {
            galleryCenter = getCenterOfGallery();
        }
        else
        {
            galleryCenter = 0;
        }

        if (extremeChild == null)
        {
            // The extreme item is not on screen, estimate its distance
            if (mIsAllowedIdlySpace && mIsCenterLocked)
            {
                // With idle space and a locked center, the move is not limited while the end item
                // is off screen.
                delta = deltaX;
            }
            else if (movingLeft)
            {
                int lastVisiblePosition = getLastVisiblePosition();
                View lastChild = getChildAt(lastVisiblePosition - mFirstPosition);
                if (lastVisiblePosition < mItemCount - 1)
                {
                    delta = (mItemCount - 1 - lastVisiblePosition) * mChildWidth;
                }
                // Worked example: 10 items, last visible position 5, mChildWidth 100, mSpacing 10,
                // last child right 650, galleryRight 600. remaining = 4 * 100 + 50 + 4 * 10 = 490,
                // so the children may move at most 490 px left (minus mRightLimitMoveOffset).
                int remaining = delta + (lastChild.getRight() - galleryRight);
                remaining = (mItemCount - 1 - lastVisiblePosition) * mSpacing
                        + remaining;
                if (mIsAllowedIdlySpace)
                {
                    remaining += galleryRight - galleryCenter;
                }
                // deltaX is negative here, so max() picks the smaller movement. With a locked
                // center the limit shrinks by half a child width so the last item stops centered.
                delta = Math.max(-((mIsCenterLocked ? remaining - mChildWidth / 2
                        : remaining) - mRightLimitMoveOffset), deltaX);
            }
            else
            {
                View firstChild = getChildAt(0);
                // The same estimate toward the start: the hidden items before mFirstPosition, each
                // mChildWidth plus mSpacing, plus how far the first child sits left of the
                // padding.
                int remaining = -firstChild.getLeft() + galleryLeft
                        + mFirstPosition * mChildWidth + mSpacing * mFirstPosition;
                if (mIsAllowedIdlySpace)
                {
                    remaining += galleryCenter - galleryLeft;
                }
                delta = Math.min((mIsCenterLocked ? remaining - mChildWidth / 2
                        : remaining) + mLeftLimitMoveOffset, deltaX);
            }
        }
        else
        {
            int childCenter;
            if (mIsAllowedIdlySpace)
            {
                childCenter = getCenterOfView(extremeChild);
            }
            else
            {
                childCenter = 0;
            }

            boolean canMove;
            if (movingLeft)
            {
                if (mIsAllowedIdlySpace)
                {
                    // With a locked center the end item may move until its center reaches the
                    // gallery center. Otherwise its edge may move until it reaches the center
                    // shifted by the limit offset.
                    canMove = mIsCenterLocked ? childCenter > galleryCenter
                            : extremeChild.getRight() > mRightLimitMoveOffset + galleryCenter;
                }
                else
                {
                    canMove = extremeChild.getRight() > galleryRight;
                }
            }
            else
            {
                if (mIsAllowedIdlySpace)
                {
                    canMove = mIsCenterLocked ? childCenter < galleryCenter
                            : extremeChild.getLeft() < mLeftLimitMoveOffset + galleryCenter;
                }
                else
                {
                    canMove = extremeChild.getLeft() < galleryLeft;
                }
            }

            // When the end item is already at its limit, delta stays 0. moveBy then stops any
            // fling.
            if (canMove)
            {
                if (mIsAllowedIdlySpace)
                {
                    int limit;
                    if (mIsCenterLocked)
                    {
                        limit = galleryCenter - childCenter;
                    }
                    else if (movingLeft)
                    {
                        limit = galleryCenter - extremeChild.getRight()
                                + mRightLimitMoveOffset;
                    }
                    else
                    {
                        limit = galleryCenter - extremeChild.getLeft()
                                + mLeftLimitMoveOffset;
                    }
                    // Example with a locked center: gallery center 360, last child center 500,
                    // deltaX -200. The limit is -140, so only 140 px is moved.
                    delta = movingLeft ? Math.max(limit, deltaX) : Math.min(limit, deltaX);
                }
                else
                {
                    // Without idle space the end item may only travel until its edge meets the
                    // padded gallery edge.
                    delta = movingLeft ? Math.max(galleryRight - extremeChild.getRight(), deltaX)
                            : Math.min(galleryLeft - extremeChild.getLeft(), deltaX);
                }
            }
        }

        return delta;
    }

    /**
     * Offset the horizontal location of all children of this view by the
     * specified number of pixels.
     * 
     * @param offset
     *            the number of pixels to offset
     * @see View#offsetTopAndBottom(int)
     */
    protected void offsetChildrenLeftAndRight(int offset)
    {
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            getChildAt(i).offsetLeftAndRight(offset);
        }
    }

    /**
     * Get the center of the Gallery.
     * 
     * @return The center of the Gallery.
     */
    public int getCenterOfGallery()
    {
        // A positive mGalleryCenterPosition overrides the computed center. For example, width 720
        // with 20 px padding on each side gives 340 + 20 = 360.
        return mGalleryCenterPosition > 0 ? mGalleryCenterPosition : (getWidth()
                - getPaddingLeft() - getPaddingRight())
                / 2 + getPaddingLeft();
    }

    /**
     * Get the center of the given child.
     * 
     * @param child
     *            The child whose center is to be returned.
     * @return The center of the given child.
     */
    public static int getCenterOfView(View child)
    {
        return child.getLeft() + child.getWidth() / 2;
    }
    
    /**
     * Detaches children that are off the screen (i.e.: Gallery is scrolling).
     * 
     * @param toLeft
     *            Whether the scrolling is toward the left
     */
    public void detachOffScreenChildren(boolean toLeft)
    {
        int numChildren = getChildCount();
        int firstPosition = mFirstPosition;
        int start = 0;
        int count = 0;
        // 如果滑动后 大于了左边内容,移除 左边的child
        if (toLeft)
        {
            final int galleryLeft = getPaddingLeft();

            for (int i = 0; i < numChildren; i++)
            {
                final View child = getChildAt(i);
                // Children are ordered left to right, so scanning stops at the first one still
                // reaching the padded left edge.
                if (child.getRight() >= galleryLeft)
                {
                    break;
                }
                else
                {
                    count++;
                    // Scrap views are keyed by adapter position so makeAndAddView can pick them up
                    // again by position.
                    mRecycler.addScrapView(firstPosition + i, child);
                }
            }
        }
        else
        {
            final int galleryRight = getWidth() - getPaddingRight();
            for (int i = numChildren - 1; i >= 0; i--)
            {
                final View child = getChildAt(i);
                if (child.getLeft() <= galleryRight)
                {
                    break;
                }
                else
                {
                    start = i;
                    count++;
                    mRecycler.addScrapView(firstPosition + i, child);
                }
            }
        }

        // With count 0 nothing is detached. When detaching on the right, start is the lowest index
        // removed.
        detachViewsFromParent(start, count);
        
        if (toLeft)
        {
            // Only detaching from the left shifts which adapter position child 0 holds.
            mFirstPosition += count;
        }
    }

    /**
     * @param start
     * @param count
     */
    public void detachViewFromParent(int start, int count)
    {
        detachViewsFromParent(start, count);
    }

    public int getChildPosition(View child)
    {
        int count = getChildCount();
        int i;
        for (i = 0; i < count; i++)
        {
            if (getChildAt(i).equals(child))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param child
     *            将要加入的空间
     * @param index
     *            该空间的位置
     * @param x
     *            父View中的左边距
     */
    public void addChildView(View child, int index, int x)
    {
        // Inserting before the attached range only shifts mFirstPosition. Beyond the last visible
        // position nothing happens, and mItemCount is only increased when the view is attached.
        if (index < mFirstPosition)
        {
            mFirstPosition++;
        }
        else if (index <= getLastVisiblePosition())
        {
            attachChild(child, (index - mFirstPosition), x);
            mOldItemCount = mItemCount;
            mItemCount++;
        }
    }

    public void AddAndDecFirstPosition(boolean isAdd)
    {
        if (isAdd)
        {
            mFirstPosition++;
        }
        else
        {
            mFirstPosition--;
        }
    }

    /**
     * @param child
     *            上 index 子请求布局
     * @param childIndex
     * @param x
     */
    private void attachChild(View child, int childIndex, int x)
    {
        VePIPGallery.LayoutParams lp = (VePIPGallery.LayoutParams) child
                .getLayoutParams();
        if (lp == null)
        {
            /*
             * Gallery expects Gallery.LayoutParams.
             */
            lp = (VePIPGallery.LayoutParams) generateDefaultLayoutParams();
        }
        addViewInLayout(child, childIndex, lp);
        // Every attached view is marked selected. When it is the only child, the selection is
        // recomputed from the center.
        child.setSelected(true);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
                mSpinnerPadding.top + mSpinnerPadding.bottom, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec,
                mSpinnerPadding.left + mSpinnerPadding.right, lp.width);

        child.measure(childWidthSpec, childHeightSpec);

        int childTop = calculateTop(child, true);
        int childBottom = childTop + child.getMeasuredHeight();

        int width = child.getMeasuredWidth();
        child.layout(x, childTop, x + width, childBottom);
        if (getChildCount() == 1)
        {
            setSelectionToCenterChild();
        }
        invalidate();
    }

    public void addViewAtPosition(View child, int index, int x)
    {
        attachChild(child, index, x);
        // mOldItemCount records the count before the change.
        mOldItemCount = mItemCount;
        mItemCount++;
    }

    public void detachViewAtPosition(int start, int count)
    {
        detachViewFromParent(start, count);
        mOldItemCount = mItemCount;
        mItemCount -= count;
    }

    /**
     * Snap to the selected item 中心点 ...
     */
    private void snapToCenter()
    {
        if (getChildCount() == 0 || mSelectedChild == null)
        {
            return;
        }

        // Without a locked center there is nothing to snap to, so the movement is finished at
        // once.
        if (!mIsCenterLocked)
        {
            onFinishedMovement();// 完成移动
            return;
        }

        int selectedCenter = getCenterOfView(mSelectedChild);// 获取当前中心位置
        int targetCenter = getCenterOfGallery();// 获取中心位置
        int offset = targetCenter - selectedCenter;
        if (offset != 0)
        {
            // The snap is itself an animated scroll. When it ends, endFling(true) calls this
            // method again, the offset is 0, and onFinishedMovement runs once.
            mFlingRunnable.startUsingDistance(offset);
        }
        else
        {
            onFinishedMovement(); // 完成移动
        }
    }

    protected void sendMoveStopedMsg()
    {
        LogUtils.i(TAG, " onMoveStoped222 run  mIsPressedStatus="
                + mIsPressedStatus + ";mCanSendMoveStop=" + mCanSendMoveStop);

        // The message is sent at most once per armed move, and never while a finger is down.
        if (mOnGalleryOperationListener != null && mCanSendMoveStop
                && !mIsPressedStatus)
        {
            mCanSendMoveStop = false;
            mOnGalleryOperationListener.onMoveStoped(this);
        }
    }

    protected void onFinishedMovement()
    {
        // A selection change held back during a fling or early scroll is delivered here exactly
        // once.
        if (mSuppressSelectionChanged)
        {
            mSuppressSelectionChanged = false;

            super.notifySelectionChanged();
        }

        // Finishing a movement also re-enables touch events after an ignore-touch scroll.
        mIgnoreTouchEvent = false;
        sendMoveStopedMsg();
        invalidate();
    }

    @Override
    void notifySelectionChanged()
    {
        if (!mSuppressSelectionChanged)
        {
            super.notifySelectionChanged();
        }
    }

    /**
     * Looks for the child that is closest to the center and sets it as the
     * selected child.
     */
    protected void setSelectionToCenterChild()
    {
        View selView = mSelectedChild;// 当前的选择的child

        int galleryCenter = getCenterOfGallery();
        // Common case where the current selected position is correct 常见的情况下是当前的选定的位置是正确的
        // 如果 the view 范围在 center 里表示位置正确
        if (selView != null && selView.getLeft() <= galleryCenter
                && selView.getRight() >= galleryCenter)
        {
            return;
        }

        // TODO better search 获取到当前屏幕中心的 child
        int closestEdgeDistance = Integer.MAX_VALUE;
        int newPos = 0;
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            View child = getChildAt(i);

            // A child covering the gallery center wins immediately. Otherwise the child with the
            // nearest edge wins. Because the search runs from the last child and uses a strict
            // comparison, the rightmost child wins ties.
            if (child.getLeft() <= galleryCenter
                    && child.getRight() >= galleryCenter)
            {
                // This child is in the center，说明找到了当前的中心的child
                newPos = i;
                break;
            }

            // Measure
            int childClosestEdgeDistance = Math.min(
                    Math.abs(child.getLeft() - galleryCenter),// 该item的 left 与
                                                              // center的偏移量
                    Math.abs(child.getRight() - galleryCenter));// 该item的 right 与
                                                                // center的偏移量

            if (childClosestEdgeDistance < closestEdgeDistance)
            {
                closestEdgeDistance = childClosestEdgeDistance;
                newPos = i;
            }
        }

        // Child indexes are relative to mFirstPosition; the selection is kept as an adapter
        // position.
        int newSelectedPosition = mFirstPosition + newPos;
        if (newSelectedPosition != mSelectedPosition)
        {
            setSelectedPositionInt(newSelectedPosition);
            setNextSelectedPositionInt(newSelectedPosition);
            checkSelectionChanged();
        }
    }

    /**
     * Creates and positions all views for this Gallery.
     * <p>
     * We layout rarely, most of the time {@link #moveBy(int, boolean)} takes
     * care of repositioning, adding, and removing children.
     */
    @Override
    void layoutChildren(int x1, boolean orientation)
    {
        int childrenLeft = mSpinnerPadding.left;
        int childrenWidth = getRight() - getLeft() - mSpinnerPadding.left
                - mSpinnerPadding.right;
        int itemCount = getCount();
        if (mDataChanged)
        {
            handleDataChanged();
        }

        // Handle an empty gallery by removing all views.
        if (mItemCount == 0 || mAdapter == null)
        {
            resetSelectionState();
            mFirstPosition = 0;

            if (mOnLayoutListener != null)
            {
                mOnLayoutListener.onLayout(this);
            }
            return;
        }

        // Update to the new selected position.
        if (mSelectionIndexOnLayout >= 0)
        {
            mNextSelectedPosition = mSelectionIndexOnLayout;
        }
        if (mNextSelectedPosition >= 0)
        {
            setSelectedPositionInt(mNextSelectedPosition);
        }

        // All views go in recycler while we are in layout 所有的view 收集到循环利用里
        prepareForLayout();

        // Clear out old views
        detachAllViewsFromParent();// 移除全部的children

        /*
         * These will be used to give initial positions to views entering the
         * gallery as we scroll
         */
        mRightMost = 0;// 最右边child 的right position
        mLeftMost = 0;// 最左边child 的left position

        // The selection is the first child added. The fill steps below grow outward from it and
        // lower mFirstPosition as they add children on the left.
        mFirstPosition = mSelectedPosition;

        // Make selected view and center it
        View sel = makeAndAddView(mSelectedPosition, 0, 0, true);

        if (mIsCenterLocked)
        {
            // The offset moves the selected child's left edge to the middle of the padded width.
            int selLeft = childrenLeft + (childrenWidth / 2);// 可以获取到中心的位置

            // With idle space allowed, or before onMeasure has set mCenterOffsetIndex, the
            // selection is always placed at the center.
            if (mIsAllowedIdlySpace || mCenterOffsetIndex <= 0)
            {
                sel.offsetLeftAndRight(selLeft);
            }
            else if (mCenterOffsetIndex > 0)
            {
                // mCenterOffsetIndex is the number of children that fit in half the width. Only
                // selections at least that far from both ends are centered, and only when there
                // are at least 2 * mCenterOffsetIndex + 1 items.
                if (mSelectedPosition >= mCenterOffsetIndex
                        && mSelectedPosition < (itemCount - mCenterOffsetIndex)
                        && itemCount >= (mCenterOffsetIndex * 2 + 1))
                {
                    sel.offsetLeftAndRight(selLeft);
                }
                else if (mSelectedPosition >= mCenterOffsetIndex
                        && itemCount >= (mCenterOffsetIndex * 2 + 1))
                {
                    // Near the end, the selection is placed from the left padding instead. For
                    // example, with 10 items and mCenterOffsetIndex 3, position 8 gives
                    // offsetCount 2 and left = padding + 5 * mChildWidth.
                    int offsetCount = mSelectedPosition
                            - (itemCount - mCenterOffsetIndex) + 1;
                    if (offsetCount > 0)
                    {
                        sel.offsetLeftAndRight(getPaddingLeft()
                                + (mCenterOffsetIndex + offsetCount)
                                * mChildWidth);
                    }

                }
                else
                {
                    // Near the start, or with too few items, each position gets its own slot: left
                    // = padding + position * mChildWidth.
                    sel.offsetLeftAndRight(getPaddingLeft() + mSelectedPosition
                            * mChildWidth);
                }
            }
        }
        else
        {
            int center = getCenterOfGallery() - getPaddingLeft();// 获取中心的偏移
            // This overwrites any index and offset set by callers. In the unlocked mode the
            // selection is always laid out at the gallery center.
            setSelectionInfoOnLayout(0, center);

            if (mSelectionIndexOnLayout >= 0)
            {
                sel.offsetLeftAndRight(mSpinnerPadding.left
                        + mSelectionOffsetOnLayout);
            }
            else
            {
                sel.offsetLeftAndRight(mSpinnerPadding.left);
            }
        }

        // Center filling replaces the usual right-then-left fill. Right is filled first because
        // fillToGalleryLeft starts from child 0, which is the selection at that point.
        if (mFillToCenter)
        {
            fillToGalleryCenter();
        }
        else
        {
            // Fill to gallery right 添加到 右边
            fillToGalleryRight();
            // Fill to gallery left
            fillToGalleryLeft();
        }

        // Flush any cached views that did not get reused above
        if (!mIgnoreLayoutRequest)
        {
            // While layout requests are ignored, unused scrap views are kept in the recycler.
            mRecycler.clear();
        }

        if (mOnLayoutListener != null)
        {
            mOnLayoutListener.onLayout(this);
        }

        // mEnableLayout is false only when a caller turned layout off. The per-layout selection
        // info is then cleared so it is not reused.
        if (!mEnableLayout)
        {
            mSelectionIndexOnLayout = -1;
            mSelectionOffsetOnLayout = -1;
        }

        invalidate();
        checkSelectionChanged();// 检查选择的是否已经改变了,没有改变就不处理了

        // These flags are cleared last, after the fill has used mDataChanged to decide whether
        // scrap views may be reused.
        mDataChanged = false;
        mNeedSync = false;
        setNextSelectedPositionInt(mSelectedPosition);

        updateSelectedItemMetadata();
    }

    public void fillToGalleryCenter()
    {
        int itemSpacing = mSpacing;// item的 space
        int galleryRight = getRight() - getLeft() - getPaddingRight();// 获取右边
                                                                      // 坐标

        // Set state for initial fill 初始化 填充进对应的状态
        int curPosition;
        int curLeft;
        int curRight;

        int childCount = getChildCount();
        View prevIterationView;

        int maxPosition = mItemCount;// 最大的ITEM cnt
        if (!leftToCenter)
        {
            prevIterationView = getChildAt(0);
            curPosition = mFirstPosition - 1;
            curRight = getCenterOfGallery() - mLeftToCenterOffset;
            curLeft = curRight + prevIterationView.getWidth();
            // The first attached child is moved so its left edge sits mLeftToCenterOffset px left
            // of the gallery center.
            prevIterationView
                    .offsetLeftAndRight(curRight - prevIterationView.getLeft());
            while (curPosition >= 0)
            {
                View child = makeAndAddView(curPosition, curPosition
                        - mSelectedPosition, curLeft, false);
                if (child != null)
                {
                    if (child.getLeft() != curRight)
                    {
                        int offset = curRight - child.getLeft();
                        curLeft += offset;
                        child.offsetLeftAndRight(offset);
                    }

                    // Remember some state
                    mFirstPosition = curPosition;
                }
                else
                {
                    break;
                }
                curPosition--;
            }

            // Set up state for next iteration
            curPosition = mSelectedPosition + 1;

            // This loop is bounded only by the item count, not by the gallery width, so every item
            // after the selection is attached.
            while (curPosition < maxPosition)
            {
                makeAndAddView(curPosition, curPosition
                        - mSelectedPosition, curRight, true);
                curPosition++;
            }
        }
        else
        {
            // Find which children are visible
            prevIterationView = getChildAt(childCount - 1);
            if (prevIterationView != null)
            {
                // We are adding to an existing gallery
                curPosition = mFirstPosition + childCount;
                curLeft = prevIterationView.getLeft();
                curRight = prevIterationView.getRight() + itemSpacing;
            }
            else
            {
                // The current gallery is empty
                curPosition = mFirstPosition + childCount;
                curLeft = getPaddingLeft();
                curRight = galleryRight;
                mShouldStopFling = true;
            }

            // Make sure not to go past the first/last position
            while (curPosition < maxPosition && curRight < galleryRight)
            {
                View child = makeAndAddView(curPosition, curPosition
                        - mSelectedPosition, curLeft, true);
                // Iterate to next child
                curRight += child.getWidth() + itemSpacing;
                curPosition++;
            }
        }
    }

    /**
     * 填充到左边
     */
    public void fillToGalleryLeft()
    {
        int itemSpacing = mSpacing;// item的 space
        int galleryLeft = getPaddingLeft();

        // Set state for initial fill 初始化 填充进对应的状态
        int curPosition;
        int curLeft;

        View prevIterationView = getChildAt(0);
        View child;

        if (prevIterationView != null)
        {
            curPosition = mFirstPosition - 1;
            curLeft = prevIterationView.getLeft() - itemSpacing;
        }
        else
        {
            curPosition = mFirstPosition - 1;
            curLeft = getRight() - getLeft() - getPaddingRight();
            // With no children, the left fill starts from the right padding edge and the running
            // fling is told to stop.
            mShouldStopFling = true;
        }

        // curLeft is the right edge for the next child: measureAndLayoutChild places a non-inset
        // child at curLeft - width. Filling stops at the padded left edge or at position 0.
        while (curLeft > galleryLeft && curPosition >= 0)
        {
            child = makeAndAddView(curPosition, curPosition - mSelectedPosition,
                    curLeft, false);

            // Remember some state
            mFirstPosition = curPosition;

            // Set state for next iteration
            curLeft = child.getLeft() - itemSpacing;
            curPosition--;
        }
    }

    /**
     * 填充到右边
     */
    public void fillToGalleryRight()
    {
        int itemSpacing = mSpacing;
        int galleryRight = getRight() - getLeft() - getPaddingRight();
        int curPosition;
        int curRight;
        View prevIterationView;

        int childCount = getChildCount();

        int maxPosition = mItemCount;

        // Find which children are visible
        prevIterationView = getChildAt(childCount - 1);
        if (prevIterationView != null)
        {
            // We are adding to an existing gallery
            curPosition = mFirstPosition + childCount;
            curRight = prevIterationView.getRight() + itemSpacing;
        }
        else
        {
            // The current gallery is empty
            curPosition = mFirstPosition + childCount;
            // With no children, the right fill starts at the left padding and the running fling is
            // told to stop.
            curRight = getPaddingLeft();
            mShouldStopFling = true;
        }

        // Make sure not to go past the first/last position 同时没有超过最大的position
        // 还有一边空间,同时还有数据.就一直初始化 item
        while (curRight < galleryRight && curPosition < maxPosition)
        {
            View child = makeAndAddView(curPosition, curPosition
                    - mSelectedPosition, curRight, true);// 设置当前 item的
                                                         // view
            curRight = child.getRight() + itemSpacing;
            curPosition++;
        }
    }

    /**
     * Obtain a view, either by pulling an existing view from the recycler or by
     * getting a new one from the adapter. If we are animating, make sure there
     * is enough information in the view's layout parameters to animate from the
     * old to new positions.
     * 
     * @param position
     *            Position in the gallery for the view to obtain
     * @param offset
     *            Offset from the selected position
     * @param childrenLeft
     *            x left padding
     * @param insetFromLeft
     *            Position of the gallery view
     * @return A view that has been added to the gallery
     */
    protected View makeAndAddView(int position, int offset, int childrenLeft,
            boolean insetFromLeft)
    {
        View child = null;

        // Scrap views are only reused when the data is unchanged, because after a change a
        // position may hold a different item.
        if (!mDataChanged)
        {
            child = mRecycler.getScrapView(position);// 就是缓存的这个view 的viw
            if (child != null)
            {// 　找到这个view了
                // Can reuse an existing view
                int childLeft = child.getLeft();

                // Remember left and right edges of where views have been placed
                mRightMost = Math.max(mRightMost,
                        childLeft + child.getMeasuredWidth());// 最右边的child
                                                              // 的right position
                mLeftMost = Math.min(mLeftMost, childLeft);// 最左边child 的left
                                                           // position

                // Position the view
                measureAndLayoutChild(child, offset, childrenLeft, insetFromLeft);

                return child;
            }
        }

        // Nothing found in the recycler -- ask the adapter for a view
        if (mAdapter != null)
        {
            // No convertView is passed, so the adapter builds a fresh view whenever the recycler
            // has none.
            child = mAdapter.getView(position, null, this);
            measureAndLayoutChild(child, offset, childrenLeft, insetFromLeft);
        }

        return child;
    }

    /**
     * Adds the child in layout, measures it and positions it horizontally
     * from childrenLeft.
     * 
     * @param child
     * @param offset
     * @param childrenLeft
     * @param insetFromStart
     */
    private void measureAndLayoutChild(View child, int offset, int childrenLeft,
            boolean insetFromStart)
    {
        // Only the child at offset 0 from the selected position is marked selected.
        boolean isSelected = offset == 0;
        int childLeft = 0;
        int childTop = 0;

        VePIPGallery.LayoutParams lp = (VePIPGallery.LayoutParams) child
                .getLayoutParams();

        if (lp == null)
        {
            lp = (VePIPGallery.LayoutParams) generateDefaultLayoutParams();
        }
        // Index -1 appends and 0 prepends, so child order always matches adapter order as long as
        // the fills add in the matching direction.
        addViewInLayout(child, insetFromStart ? -1 : 0, lp);
        child.setSelected(isSelected);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
                mSpinnerPadding.top + mSpinnerPadding.bottom, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec,
                mSpinnerPadding.left + mSpinnerPadding.right, lp.width);
        // 测量自身
        child.measure(childWidthSpec, childHeightSpec);

        // Position vertically based on gravity setting
        childTop = calculateTop(child, true);
        int childBottom = childTop + child.getMeasuredHeight();

        int width = child.getMeasuredWidth();
        // When inset from the start, childrenLeft is the left edge; otherwise it is the right
        // edge.
        if (insetFromStart)
        {
            childLeft = childrenLeft;
            childrenLeft += width;
        }
        else
        {
            childLeft = childrenLeft - width;
        }

        child.layout(childLeft, childTop, childLeft + width, childBottom);// 进行布局
                                                                          // 计算
    }

    /**
     * 是否拦截 相关的事件给子view 的接口
     */
    public void disallowChildInterceptOnMoving(boolean b)
    {
        mDisallowChildInterceptOnMoving = b;
    }

    public void enableTouchEvent(boolean enabel)
    {
        mEnableTouchEvent = enabel;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean rl = true;
        // UP and CANCEL are always let through, even with touch disabled, so a gesture that
        // started while enabled can still end.
        if (mEnableTouchEvent || ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            LogUtils.i(TAG, "dispatchTouchEvent e:" + ev);
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN
                    && mOnGalleryOperationListener != null)
            {
                mOnGalleryOperationListener.onDown(ev);
            }
            if (mDisallowChildInterceptOnMoving)
            {
                float x = ev.getX();
                float y = ev.getY();
                if (action == MotionEvent.ACTION_DOWN)
                {
                    mCurrentDownEvent = MotionEvent.obtain(ev);
                    mHaveMotionTarget = true;
                    mInterceptTouchEvent = false;
                    // 禁止父控件拦截事件
                    requestDisallowInterceptTouchEvent(true);
                }
                else if (action == MotionEvent.ACTION_MOVE && mHaveMotionTarget
                        && mCurrentDownEvent != null)
                {
                    // The distance is measured from the stored down event, not from the previous
                    // move. The slop is compared in squared form to avoid a square root.
                    int xDiff = (int) (x - mCurrentDownEvent.getX());
                    int yDiff = (int) (y - mCurrentDownEvent.getY());

                    int touchSlopDistSquare = xDiff * xDiff + yDiff * yDiff;
                    if (touchSlopDistSquare > mTouchSlopSquare)
                    {
                        // Once the move passes the slop, interception is turned on. Dispatching
                        // once more makes the framework cancel the child's touch target. The
                        // stored down event is then replayed into onTouchEvent so the gesture
                        // detector sees a proper start of the scroll.
                        mInterceptTouchEvent = true;
                        requestDisallowInterceptTouchEvent(false);
                        super.dispatchTouchEvent(ev);
                        // restore the down event, so we can treat as the first
                        // down event
                        onTouchEvent(mCurrentDownEvent);
                        // Clearing the stored down event makes the takeover happen once per
                        // gesture.
                        mCurrentDownEvent = null;
                    }
                }
            }

            rl = super.dispatchTouchEvent(ev);
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL)
            {
                if (null != mOnGalleryOperationListener)
                {
                    mOnGalleryOperationListener.onUp();
                }

                // Only for VeGallery2 instances: releasing the finger forces one move-stop message
                // even if no user move armed it.
                if (this instanceof VeGallery2 && bAttainMoveLimit)
                {
                    mCanSendMoveStop = true;// 为true，我才可以发送，否则不能发送
                    mIsPressedStatus = false;
                    sendMoveStopedMsg();
                }
            }
        }

        return rl;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent
     *      )
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return mInterceptTouchEvent;
    }

    public void setInterceptTouchEvent(boolean intercept)
    {
        mInterceptTouchEvent = intercept;
    }

    public void enableMoutichTouchEvent(boolean b)
    {
        mEnableMoutichTouchEvent = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = true;
        LogUtils.i(TAG, "onTouchEvent e:" + event);
        // Move
        PointF midPoint = new PointF();

        // Pinch
        PointF pf = new PointF();

        // While an ignore-touch scroll runs, everything except UP and CANCEL is swallowed. Lifting
        // the finger still resets pressed state.
        if (mIgnoreTouchEvent && event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL)
        {
            return handled;
        }

        if (bInEditMode)
        {
            boolean retValue = false;
            // While dragging in edit mode, the gesture detector is skipped, so no scroll or fling
            // moves the gallery.
            if (!bInDraging)
                retValue = mGestureDetector.onTouchEvent(event);// 主要处理 fling
                                                                // 等事件

            int action = event.getAction() & MotionEvent.ACTION_MASK;

            // Single-pointer moves the gesture detector did not consume are forwarded as drags.
            if (!retValue && event.getPointerCount() == 1
                    && action == MotionEvent.ACTION_MOVE
                    && mOnGalleryOperationListener != null)
            {
                mOnGalleryOperationListener.onDrag(event);
            }

            if (action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_UP)
            {
                onUp();
            }
        }
        else
        {
            handled = false;
            // In zoom mode the gesture detector gets no events, so a pinch never scrolls or flings
            // the gallery.
            if (mTouchMode != ZOOM)
            {
                handled = mGestureDetector.onTouchEvent(event);
            }

            int action = event.getAction() & MotionEvent.ACTION_MASK;

            if (action == MotionEvent.ACTION_DOWN)
            {
                mHaveMotionTarget = false;

                // Move
                pf.set(event.getX(), event.getY());
                mTouchMode = DRAG;

            }
            else if (action == MotionEvent.ACTION_POINTER_DOWN
                    && mEnableMoutichTouchEvent)
            {
                // A pinch only starts when no user move is waiting for its stop message, that is,
                // not while the gallery is being scrolled by the finger.
                if (!mCanSendMoveStop)
                {
                    // Pinch
                    float dis = getPinchDistance(event);
                    getPinchMidpoint(midPoint, event);
                    mTouchMode = ZOOM;
                    // A pending long press is removed so holding two fingers still does not open
                    // the context menu.
                    removeLongClickMessages();

                    if (mOnPinchZoomGestureListener != null)
                    {
                        // The value passed is the distance in pixels between the first two
                        // pointers, not a ratio.
                        mOnPinchZoomGestureListener.onStartPinchZoom(dis);
                    }
                    handled = true;
                }
            }
            else if (action == MotionEvent.ACTION_MOVE)
            {
                if (mTouchMode == ZOOM)
                {
                    // POINTER_DOWN needs at least two pointers, but the count is checked again so
                    // getX(1) is never read from a one-pointer event.
                    if (event.getPointerCount() >= 2)
                    {
                        float dis = getPinchDistance(event);
                        if (mOnPinchZoomGestureListener != null)
                        {
                            mOnPinchZoomGestureListener.onZoomChanged(dis);
                        }
                    }
                    handled = true;
                }
            }
            else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_POINTER_UP)
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    // 如果是UP, 此处将触发 up
                    onUp();
                }

                if (action == MotionEvent.ACTION_POINTER_UP
                        && mEnableMoutichTouchEvent && mTouchMode == ZOOM
                        && mOnPinchZoomGestureListener != null)
                {
                    mOnPinchZoomGestureListener.onStopPinchZoom();
                    handled = true;
                }

                if (action == MotionEvent.ACTION_UP)
                {
                    // Only the last finger lifting leaves zoom mode. A POINTER_UP keeps it until
                    // then.
                    mTouchMode = NONE;
                }

            }
            else if (action == MotionEvent.ACTION_CANCEL)
            {
                onCancel();
                mTouchMode = NONE;
            }
        }

        return handled;
    }

    private float getPinchDistance(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    private void getPinchMidpoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);// 设置为平均值
    }

    protected boolean onSingleTap(MotionEvent e)
    {
        LogUtils.i(TAG, "onSingleTap e:" + e.getX());
        boolean handled = false;

        if (mDownTouchPosition >= 0)
        {
            // With mApplySingleTap, the tapped child is also scrolled to the center.
            if (mApplySingleTap)
            {
                centerOnChild(mDownTouchPosition - mFirstPosition);
            }

            // Just report Normal Click
            if (mShouldCallbackOnUnselectedItemClick
                    || mDownTouchPosition == mSelectedPosition)
            {
                performItemClick(mDownTouchView, mDownTouchPosition,
                        mAdapter.getItemId(mDownTouchPosition));
            }

            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // Only VeGallery2 instances handle single taps here. When a double-tap listener is set and
        // the operation listener is not the VeGallery2 kind, single taps are not handled.
        if (this instanceof VeGallery2)
        {
            if ((mOnGalleryOperationListener != null)
                    && (mOnGalleryOperationListener instanceof VeGallery2.OnGalleryOperationListener2))
            {
                VeGallery2.OnGalleryOperationListener2 tListener = (VeGallery2.OnGalleryOperationListener2) mOnGalleryOperationListener;
                tListener.onSingleTap(e);
            }
            else
            {
                if (mOnGalleryDoubleTapListener == null)
                {
                    return onSingleTap(e);
                }
            }
        }
        return false;
    }

    public void sendItemClick(View view, int position, long id)
    {
        performItemClick(view, position, id);
    }

    /**
     * 对于 Fling, 以对应的速度开始滚动
     * 
     * (non-Javadoc)
     * 
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view
     *      .MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        if (!mIgnoreScrollEvent && mTouchMode != ZOOM)
        {

            // Removing the pending reset keeps selection callbacks suppressed for the whole fling.
            // onFinishedMovement sends the single final notification.
            if (!mShouldCallbackDuringFling)
            {
                // We want to suppress selection changes
                // Remove any future code to set mSuppressSelectionChanged,
                // 删除任何将来的 code to set mSuppressSelectionChanged
                removeCallbacks(mDisableSuppressSelectionChangedRunnable);

                // Suppress the item to the selection change
                if (!mSuppressSelectionChanged)
                {
                    mSuppressSelectionChanged = true;
                }
            }

            mFlingRunnable.startUsingVelocity((int) -velocityX);
        }
        return true;
    }

    /**
     * 对于 onScroll：首先onScroll不是onMove，一次onScroll不一定只有一次onMove ，
     * onScroll是手指接触到触摸屏后，由于移动而触发的事件，
     * 它由1个ACTION_DOWN,多个ACTION_MOVE触发,直到ACTION_UP结束。 支持滑动,相应的图片滑动效果 (non-Javadoc)
     * 
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view
     *      .MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        // Moves are ignored while dragging so the dragged item and the gallery do not move
        // together.
        if (!mIgnoreScrollEvent && mTouchMode != ZOOM && !isbInDraging())
        {
            // Keep the parent from intercepting while the gallery scrolls
            getParent().requestDisallowInterceptTouchEvent(true);

            if (!mShouldCallbackDuringFling)
            {
                // Only the first scroll of a gesture suppresses selection callbacks. If no fling
                // follows within SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT ms, the posted runnable lifts
                // the suppression.
                if (mIsFirstScroll)
                {
                    // We're not notifying the client of selection changes
                    // during the fling, and this scroll could possibly be a
                    // fling.
                    // Don't do selection changes until we're
                    // reasonably sure that we're not flinging.
                    if (!mSuppressSelectionChanged)
                    {
                        mSuppressSelectionChanged = true;
                    }
                    // 只进行拦截 SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT 毫秒,一定事件内
                    // 当用户move 之后,拦截该事件,一段事件之后 ,释放该事件
                    postDelayed(mDisableSuppressSelectionChangedRunnable,
                            SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
                }
            }
            else
            {
                if (mSuppressSelectionChanged)
                {
                    mSuppressSelectionChanged = false;// 允许发送选择的 item
                }
            }

            // GestureDetector reports distanceX as previous minus current x. Negating it makes a
            // finger moving right by 30 px move the children 30 px right.
            moveBy((int) distanceX * -1, true);
        }

        return true;
    }

    /**
     * OnLongClickListener and the OnItemSelected_item选中 Listener
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        // While touches are ignored, the scroll started with ignoreTouchEvent keeps running and a
        // new down does not stop it.
        if (!mIgnoreTouchEvent)
        {
            // Kill any existing fling/scroll
            mFlingRunnable.stop(false);
            // Any stop message still owed by the previous move is sent before the new gesture
            // begins. It is skipped if the finger was still considered pressed.
            sendMoveStopedMsg();

            // Get the item's view that was touched
            mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());

            if (mDownTouchPosition >= 0)
            {
                mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
                if (mDispatchPressed)
                    mDownTouchView.setPressed(true);
            }
            else
            {
                removeLongClickMessages();
            }

            mIsFirstScroll = true;
            mIsPressedStatus = true;
            // The new gesture starts unarmed; only a user move in moveBy arms the stop message
            // again.
            mCanSendMoveStop = false;
        }

        return true;
    }

    /**
     * Reaches GestureDetector's private handler and long-press message code by reflection and
     * removes a queued long press. If a field is missing or inaccessible, the exception is printed
     * and the long press stays queued.
     */
    public void removeLongClickMessages()
    {
        try
        {
            Class gestureClass = null;
            try
            {
                gestureClass = Class
                        .forName("android.view.GestureDetector");
            }
            catch (ClassNotFoundException e1)
            {
                e1.printStackTrace();
            }

            if (gestureClass != null)
            {
                Field mHandlerField = gestureClass
                        .getDeclaredField("mHandler");

                Field handlerLongPressField = gestureClass
                        .getDeclaredField("LONG_PRESS");

                mHandlerField.setAccessible(true);
                handlerLongPressField.setAccessible(true);

                try
                {
                    Object target = mHandlerField.get(mGestureDetector);
                    int message = handlerLongPressField.getInt(mGestureDetector);

                    // Anything other than a Handler in that field is left alone.
                    if (target instanceof Handler)
                    {
                        ((Handler) target).removeMessages(message);
                    }

                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }

        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
    }

    void onUp()
    {
        mIsPressedStatus = false;
        // While a fling is still running, its end calls endFling(true), which snaps. Snapping here
        // as well would restart the scroller mid-fling.
        if (mFlingRunnable.mScroller.isFinished())
        {
            snapToCenter();
        }

        clearPressedState();
    }

    void onCancel()
    {
        onUp();
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        // A long press outside any item does nothing.
        if (mDownTouchPosition < 0)
        {
            return;
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        long id = getItemIdAtPosition(mDownTouchPosition);
        showContextMenuForPosition(mDownTouchView, mDownTouchPosition, id);
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    private void setChildPressed(View view)
    {
        if (mDispatchPressed)
        {
            if (view != null)
                view.setPressed(true);
            setPressed(true);
        }
    }

    final void clearPressedState()
    {
        if (mDispatchPressed)
        {
            for (int i = getChildCount() - 1; i >= 0; i--)
            {
                View child = getChildAt(i);
                child.setPressed(false);
            }
            setPressed(false);
        }
    }

    public void isDispatchPress(boolean isDispatchPress)
    {
        mDispatchPressed = isDispatchPress;
    }

    @SuppressLint("WrongCall")
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (mOnGalleryDrawListener != null)
        {
            mOnGalleryDrawListener.onDraw(canvas);
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected)
    {
        /*
         * We don't want to pass the selected state given from its parent to its
         * children since this widget itself has a selected state to give to its
         * children.
         */
    }

    @Override
    protected void dispatchSetPressed(boolean pressed)
    {
        // Only the selected child shows the pressed state
        if (mSelectedChild != null)
        {
            mSelectedChild.setPressed(pressed);
        }
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo()
    {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView)
    {
        final int longPressPosition = getPositionForView(originalView);
        if (longPressPosition < 0)
        {
            return false;
        }

        final long longPressId = mAdapter.getItemId(longPressPosition);
        return showContextMenuForPosition(originalView, longPressPosition,
                longPressId);
    }

    @Override
    public boolean showContextMenu()
    {
        if (isPressed() && mSelectedPosition >= 0)
        {
            int index = mSelectedPosition - mFirstPosition;
            View v = getChildAt(index);
            // The context menu for the selection uses mOldSelectedRowId as its id.
            return showContextMenuForPosition(v, mSelectedPosition,
                    mOldSelectedRowId);
        }
        return false;
    }

    private boolean showContextMenuForPosition(View view, int position, long id)
    {
        boolean ret = false;
        if (null != mOnItemLongClickListener)
        {
            ret = mOnItemLongClickListener.onItemLongClick(this, mDownTouchView,
                    mDownTouchPosition, id);
        }

        // A long-click listener that returns true keeps the context menu from opening.
        if (!ret)
        {
            mContextMenuInfo = new VeAdapterView.AdapterContextMenuInfo(view,
                    position, id);
            ret = super.showContextMenuForChild(this);
        }

        if (ret)
        {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }

        return ret;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Gallery steals all key events
        return mHookAllKeyEvent ? event.dispatch(this) : super
                .dispatchKeyEvent(event);
    }

    public void isHookAllKeyEvent(boolean bDispatchKey)
    {
        mHookAllKeyEvent = bDispatchKey;
    }

    /**
     * Handles left, right, and clicking
     * 
     * @see android.view.View#onKeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        switch (keyCode)
        {

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (moveLeft())
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moveRight())
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // A click on key up is only performed if the matching key down was seen here.
                mReceivedInvokeKeyDown = true;
                // fallthrough to default handling
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean handled = true;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mReceivedInvokeKeyDown)
                {
                    if (mItemCount > 0)
                    {

                        setChildPressed(mSelectedChild);
                        // The selected child shows the pressed state, and GalleryUpdateRunnable is
                        // posted to run after the platform's pressed-state duration.
                        postDelayed(new GalleryUpdateRunnable(
                                this), ViewConfiguration.getPressedStateDuration());

                        // Also pass the click so the client knows, if it wants to.
                        performItemClick(
                                getChildAt(mSelectedPosition - mFirstPosition),
                                mSelectedPosition, mAdapter
                                        .getItemId(mSelectedPosition));
                    }
                }

                mReceivedInvokeKeyDown = false;
                handled = true;
                break;

            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * 向左移动了
     * 
     * @return
     */
    boolean moveLeft()
    {
        if (mItemCount > 0 && mSelectedPosition > 0)
        {
            centerOnChild(mSelectedPosition - mFirstPosition - 1);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 向右移动 了
     * 
     * @return
     */
    boolean moveRight()
    {
        if (mItemCount > 0 && mSelectedPosition < mItemCount - 1)
        {
            centerOnChild(mSelectedPosition - mFirstPosition + 1);
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean centerOnChild(int position)
    {
        View v = getChildAt(position);
        if (v == null)
        {
            return false;
        }

        // A positive distance moves the children right, bringing a child that sits left of center
        // to the center.
        int distance = getCenterOfGallery() - getCenterOfView(v);
        mFlingRunnable.startUsingDistance(distance);
        return true;
    }

    @Override
    void setSelectedPositionInt(int position)
    {
        super.setSelectedPositionInt(position);
        updateSelectedItemMetadata();
    }

    protected void updateSelectedItemMetadata()
    {

        View oldSelectedChild = mSelectedChild;

        View child = getChildAt(mSelectedPosition - mFirstPosition);
        mSelectedChild = child;

        if (child == null)
        {
            return;
        }

        child.setSelected(true);
        child.setFocusable(true);

        if (hasFocus())
        {
            child.requestFocus();
        }

        // We unfocus the old child down here so the above hasFocus check
        // returns true
        if (oldSelectedChild != null && oldSelectedChild != child)
        {
            oldSelectedChild.setSelected(false);
            oldSelectedChild.setFocusable(false);
        }

    }

    /**
     * Describes how the child views are aligned.
     * 
     * @param gravity
     */
    public void setGravity(int gravity)
    {
        if (mGravity != gravity)
        {
            mGravity = gravity;
            requestLayout();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i)
    {
        // The selected child is drawn last
        int selectedIndex = mSelectedPosition - mFirstPosition;
        // Just to be safe
        if (selectedIndex < 0)
        {
            return i;
        }

        if (i == childCount - 1)
        {
            return selectedIndex;
        }
        else if (i >= selectedIndex)
        {
            return i + 1;
        }
        else
        {
            return i;
        }
    }

    /**
     * 焦点改变
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect)
    {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        /*
         * The gallery shows focus by focusing the selected item. So, give
         * focus to our selected item instead. We steal keys from our
         * selected item elsewhere.
         */
        if (gainFocus && mSelectedChild != null)
        {
            mSelectedChild.requestFocus(direction);
        }

    }

    /**
     * 测量完之后设置 mCenterOffsetIndex
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (mIsCenterLocked && !mIsAllowedIdlySpace && mChildWidth > 0)
        {
            // The number of children that fit in half the width, e.g. 720 / 100 / 2 = 3. It is
            // only set for a locked center without idle space and a known child width.
            mCenterOffsetIndex = width / mChildWidth / 2;
        }

    }

    @Override
    public void setSelection(int position)
    {
        if (position < 0)
        {
            position = 0;
        }

        // Clamps the position to 0..count-1. With an empty adapter, maxCnt is -1, so -1 is passed
        // on.
        int maxCnt = getCount() - 1;
        int maxPos = position > maxCnt ? maxCnt : position;
        super.setSelection(maxPos);
    }

    /**
     * 设置 当前选择的 位置, 是否有动画 过度
     * 
     * @param position
     *            选择的位置
     * @param animate
     *            是否有动画 过度
     */
    @Override
    public void setSelection(int position, boolean animate)
    {
        if (position < 0)
        {
            position = 0;
        }

        int maxCnt = getCount() - 1;
        int maxPos = position > maxCnt ? maxCnt : position;
        super.setSelection(maxPos, animate);
    }

    /**
     * 这里可以设置 当 layou 的时候 的 selection 之间的差别,
     * 
     * @param index
     *            differ between child index
     * @param offset
     *            differ between pixels
     */
    public void setSelectionInfoOnLayout(int index, int offset)
    {
        mSelectionIndexOnLayout = index;
        mSelectionOffsetOnLayout = offset;
    }

    public void forceEndFling(boolean snapToCenter)
    {
        mFlingRunnable.endFling(snapToCenter);
    }

    public void setChildWidth(int childWidth)
    {
        mChildWidth = childWidth;
    }

    public int getChildWidth()
    {
        return mChildWidth;
    }

    /**
     * 设置 gallery 移动的 leftoff 和 rightoff
     * 
     * @param leftOff
     * @param rightOff
     */
    public void setLimitMoveOffset(int leftOff, int rightOff)
    {
        mLeftLimitMoveOffset = leftOff;
        mRightLimitMoveOffset = rightOff;
    }

    public int scroll(int distance)
    {
        return mIgnoreScrollEvent ? 0 : this.moveBy(distance, false);
    }

    /***
     * @param distance
     * @param ignoreTouchEvent
     *            if the gallery ignores TouchEvent after start scroll
     */
    public void startScroll(int distance, boolean ignoreTouchEvent)
    {
        // Ignored while an earlier ignore-touch scroll is still running.
        if (distance != 0 && !mIgnoreTouchEvent)
        {
            mIgnoreTouchEvent = ignoreTouchEvent;
            if (!mIsFirstScroll)
            {
                mIsFirstScroll = true;
            }
            mFlingRunnable.startUsingDistance(distance);
        }
    }

    /***
     * @param velocity
     * @param ignoreTouchEvent
     *            if the gallery ignores TouchEvent after start scroll
     */
    public void startScrollUsingVelocity(int velocity, boolean ignoreTouchEvent)
    {
        if (velocity != 0 && !mIgnoreTouchEvent)
        {
            mIgnoreTouchEvent = ignoreTouchEvent;
            if (!mIsFirstScroll)
            {
                mIsFirstScroll = true;
            }
            mFlingRunnable.startUsingVelocity(velocity);
        }
    }

    public boolean isFling()
    {
        return mFlingRunnable.isFling();
    }

    public void isIgnoreScrollEvent(boolean isIgnoreScrollEvent)
    {
        mIgnoreScrollEvent = isIgnoreScrollEvent;
    }

    public void isIgnoreLayoutRequest(boolean isIgnore)
    {
        mIgnoreLayoutRequest = isIgnore;
    }

    public void isCenterLocked(boolean locked)
    {
        mIsCenterLocked = locked;
    }

    public void isAllowedIdlySpaceOnEnds(boolean isAllowed)
    {
        mIsAllowedIdlySpace = isAllowed;
    }

    public void applySingleTap(boolean set)
    {
        mApplySingleTap = set;
    }

    public boolean isInPressedStatus()
    {
        return mIsPressedStatus;
    }

    /**
     * 设置外部长按可用与否 Whether or not the user has to long-press an item in the gallery to create a
     * context menu.
     */
    public void setIsLongpressEnabled(boolean enabled)
    {
        mGestureDetector.setIsLongpressEnabled(enabled);
    }

    /**
     * 自动滚动
     */
    private class AutoScrollRunnable implements Runnable
    {
        private boolean scrollBackward = false;
        private boolean running = false;

        public void start(boolean scrollBackward)
        {
            // Calling start again in the same direction while running does not reset the 500 ms
            // delay.
            if (scrollBackward != this.scrollBackward || !running)
            {
                this.scrollBackward = scrollBackward;
                cancelPending();
                running = true;
                postDelayed(this, 500);// 500ms
            }
        }

        private void cancelPending()
        {
            removeCallbacks(this);
        }

        public boolean isStarted()
        {
            return running;
        }

        public void stop()
        {
            if (running)
            {
                running = false;
                removeCallbacks(this);
            }
        }

        @Override
        public void run()
        {
            int childWidth = mChildWidth;
            int distance = scrollBackward ? -childWidth : childWidth;
            // The first step moves one child width at once through moveBy. The animated scroll
            // then repeats the distance actually moved, with touches ignored until it ends.
            distance = scroll(distance);
            if (running)
            {
                startScroll(distance, true);
                // Each start scrolls once; a further step needs another start call.
                stop();
            }
        }
    }

    public void startAutoScroll(boolean backward)
    {
        mGalleryAutoScrollRunnable.start(backward);
    }

    public void stopAutoScroll()
    {
        mGalleryAutoScrollRunnable.stop();
    }

    public boolean isAutoScrollStarted()
    {
        return mGalleryAutoScrollRunnable.isStarted();
    }

    @Override
    public void finalize()
    {

    }

    /**
     * Responsible for fling behavior. Wraps a {@link Scroller}.
     * 
     * @see #startUsingVelocity(int)
     * @see #startUsingDistance(int)
     * @see #stop(boolean)
     */
    protected class FlingRunnable implements Runnable
    {
        private boolean flinging = false;

        /**
         * Tracks the decay of a fling scroll
         */
        private final Scroller mScroller;

        /**
         * X value reported by mScroller on the previous fling
         */
        private int mLastFlingX;

        public FlingRunnable()
        {
            mScroller = new Scroller(getContext());
        }

        private void cancelPending()
        {
            removeCallbacks(this);
        }

        /**
         * 请求滑动速度
         * 
         * @param initialVelocity
         *            (X).
         */
        public void startUsingVelocity(int initialVelocity)
        {
            if (initialVelocity == 0)
            {
                return;
            }

            cancelPending();

            // onFling passes -velocityX. A finger moving right gives a negative velocity here, so
            // x falls from MAX_VALUE, run() computes a positive delta, and the children move
            // right.
            mLastFlingX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            // Scroller positions must stay non-negative here. A backward fling therefore starts
            // from Integer.MAX_VALUE, so x can shrink without hitting the 0 floor. A forward fling
            // starts from 0 and grows toward Integer.MAX_VALUE.
            mScroller.fling(mLastFlingX, 0, initialVelocity, 0, 0,
                    Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            post(this);
        }

        /**
         * @param distance
         *            to scroll
         */
        public void startUsingDistance(int distance)
        {
            if (distance == 0)
            {
                return;
            }

            cancelPending();

            // This is reset to 0 because the scroll starts at x = 0. A value left over from a
            // velocity fling (possibly MAX_VALUE) would make the first delta huge.
            mLastFlingX = 0;
            // The scroller runs from 0 to -distance, and run() moves by mLastFlingX - x. The frame
            // deltas add up to exactly +distance. For example, distance 120 moves x from 0 to
            // -120, so the children move 120 px right over mAnimationDuration ms.
            mScroller.startScroll(0, 0, -distance, 0, mAnimationDuration);
            post(this);
        }

        public boolean isFling()
        {
            // True while the scroller is still running or while the last frame reported more
            // movement.
            return !mScroller.isFinished()
                    || mScroller.computeScrollOffset() ? true : flinging;
        }

        /**
         * snapToCenter Whether the fling should snap to the center child.
         */
        public void stop(boolean snapToCenter)
        {
            // Removing the pending frame before endFling keeps a queued run() from moving the
            // gallery after it was stopped.
            removeCallbacks(this);
            endFling(snapToCenter);
        }

        public void endFling(boolean snapToCenter)
        {
            // Clearing mIgnoreTouchEvent here is what re-enables touches after startScroll or
            // startScrollUsingVelocity was called with ignoreTouchEvent true.
            flinging = false;
            mIgnoreTouchEvent = false;
            mScroller.forceFinished(true);

            if (snapToCenter)
            {
                snapToCenter();
            }
        }

        @Override
        public void finalize()
        {

        }

        @Override
        public void run()
        {
            // With no items there is nothing to move. endFling(true) still runs so the
            // ignore-touch flag is cleared; snapToCenter returns early when there are no children.
            if (mItemCount == 0)
            {
                endFling(true);
                return;
            }

            mShouldStopFling = false;

            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            // Subtracting the new x from the previous x flips the sign, turning scroller direction
            // into child movement direction. A positive delta moves the children right.
            final int x = scroller.getCurrX();
            // flinging keeps isFling() true between frames after the scroller has already reported
            // its last offset.
            flinging = more;
            // Flip sign to convert finger direction to list items direction
            // (e.g. finger moving down means list is moving towards the top)
            int delta = mLastFlingX - x;

            // Pretend that each frame of a fling scroll is a touch scroll
            if (delta > 0)
            {
                // Moving towards the left. Use first view as mDownTouchPosition
                mDownTouchPosition = mFirstPosition;

                // Don't fling more than 1 screen
                delta = Math.min(getWidth() - getPaddingLeft()
                        - getPaddingRight() - 1, delta);
            }
            else
            {
                // Moving towards the right. Use last view as mDownTouchPosition
                int offsetToLast = getChildCount() - 1;
                // When moving right, the last attached child stands in as the touched position.
                mDownTouchPosition = mFirstPosition + offsetToLast;

                // Don't fling more than 1 screen
                delta = Math.max(-(getWidth() - getPaddingRight()
                        - getPaddingLeft() - 1), delta);
            }

            // moveBy itself calls endFling(false) when it cannot move the full delta, for example
            // at an end. The post below can still be queued in that case; the next run then finds
            // the scroller finished.
            moveBy(delta, true);

            // mShouldStopFling is cleared at the top of every frame and set by the fill methods
            // when the gallery has no children. Either condition ends the fling with a snap.
            if (more && !mShouldStopFling)
            {
                mLastFlingX = x;
                post(this);
            }
            else
            {
                endFling(true);
            }
        }
    }

    public void setFillToCenter(boolean fill)
    {
        mFillToCenter = fill;
    }

    public boolean getFillToCenter()
    {
        return mFillToCenter;
    }

    public void setLeftToCenter(boolean leftToCenter)
    {
        this.leftToCenter = leftToCenter;
    }

    public boolean getLeftToCenter()
    {
        return leftToCenter;
    }

    public void setLeftToCenterOffset(int offset)
    {
        mLeftToCenterOffset = offset;
    }

    public int getRightLimitMoveOffset()
    {
        return mRightLimitMoveOffset;
    }

    /**
     * gallery 是否处于编辑模式
     * 
     * @return
     */
    public boolean isbInEditMode()
    {
        return bInEditMode;
    }

    public void setbInEditMode(boolean bInEditMode)
    {
        this.bInEditMode = bInEditMode;
    }

    /**
     * 是否进行了拖动
     * 
     * @return
     */
    public boolean isbInDraging()
    {
        return bInDraging;
    }

    /**
     * 设置 INDRAGING 的标志
     * 
     * @param bInDraging
     */
    public void setbInDraging(boolean bInDraging)
    {
        this.bInDraging = bInDraging;
    }

    public int getmGalleryCenterPosition()
    {
        return mGalleryCenterPosition;
    }

    /**
     * 设置中心的位置
     * 
     * @param mGalleryCenterPosition
     */
    public void setmGalleryCenterPosition(int mGalleryCenterPosition)
    {
        this.mGalleryCenterPosition = mGalleryCenterPosition;
    }

    public void setmLeftLimitMoveOffset(int mLeftLimitMoveOffset)
    {
        this.mLeftLimitMoveOffset = mLeftLimitMoveOffset;
    }

    public void setmRightLimitMoveOffset(int mRightLimitMoveOffset)
    {
        this.mRightLimitMoveOffset = mRightLimitMoveOffset;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);
        }

        /**
         * Constructs a new {@link VePIPGallery.LayoutParams} with the given
         * width and height.
         */
        public LayoutParams(int w, int h)
        {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }
    }
}
