/*
 * Container that lets the user pull its content child down to start a refresh, with a
 * RefreshBaseView laid out behind it. onInterceptTouchEvent claims a downward drag past the touch
 * slop only when the content cannot scroll up and no refresh is running. onTouchEvent then moves
 * the content along a damped curve and, on release, either starts refreshing or animates back. The
 * two Animation helpers run on the refresh view and read and write mFrom, dragPercent,
 * startDragPercent and targetOffset and call offsetTarget, so these fields are state shared with
 * them. setRefreshView is expected before a drag begins, because the intercept path calls
 * refreshView without a null check.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsListView;

import com.dordeno.jallarix.common.ComUtil;

public class PullToRefreshHeadView extends ViewGroup {

	/**
	 * Marks that no pointer is tracked; it is set after UP or CANCEL, so MOVE events are ignored
	 * until the next DOWN.
	 */
	private static final int INVALID_POINTER = -1;          // 无效类型
	View mTarget;                                           // the content that gets pulled down
	private int mTouchSlop;                                 // drag 的 最小距离
	private float mInitialMotionY;                          // 开始 drag y 轴坐标位置
	private static final float DRAG_RATE = .5f;             // drag 比例  拖动实际距离的一半
	private boolean mIsBeingDragged;                        // 正在被下拉
	private int mActivePointerId;                           // pointer 类型
	/**
	 * Static, so every instance shares it; each constructor converts it to pixels once, into
	 * totalDragDistancePx.
	 */
	private static int totalDragDp = 120;      //拖拽最大距放像素 默认120dp;
	private int totalDragDistancePx;                        //真正意义上 drag 最高距离
	private boolean mRefreshing;                            // 是否是正在刷新

	public static final int MAX_OFFSET_ANIMATION_DURATION = 200;        //移动动画的时间

	RefreshBaseView refreshView;                            //刷新view
	/**
	 * Distance from the padded top to the content's top. offsetTarget recomputes it after every
	 * shift, and onLayout reads it so that relayouts keep the pulled position.
	 */
	int targetOffset;                                       //真正位置
	int mFrom;                                              //移动起始位置
	private boolean mNotify;                                //是否监听执行刷新监听
	/**
	 * Content padding captured when ensureTarget first finds the content; the animation paths
	 * restore left, top and right from these and change only the bottom.
	 */
	private int targetPaddingTop;
	private int targetPaddingBottom;
	private int targetPaddingLeft;
	private int targetPaddingRight;
	private OnRefreshListener refreshListener;              //刷新监听类

	/**
	 * Ratio of the damped pull distance to totalDragDistancePx, which the animations overwrite on
	 * each frame; startDragPercent is its value when an animation starts.
	 */
	float dragPercent;                                      //下拉百分比;
	float startDragPercent;

	/**
	 * Both animations are started on refreshView rather than on the content and do their work
	 * inside applyTransformation.
	 */
	private final Animation mAnimateToStartPosition = new HeadToStartAnimation(this);              //滚到初始状态Animation
	private final Animation mAnimateToCorrectPosition = new HeadToCorrectAnimation(this);           // 滚到刷新状态Animation

	private Animation.AnimationListener stopAnimationListener = new StopAnimationListener(this);

	public PullToRefreshHeadView(Context context) {
		this(context, null);
	}

	public PullToRefreshHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		totalDragDistancePx = ComUtil.dpToPixel(context, totalDragDp);
		setWillNotDraw(false);
		ViewCompat.setChildrenDrawingOrderEnabled(this, true);
	}

	/**
	 * 设置刷新样式
	 */
	public void setRefreshStyle() {
		setRefreshing(false);
	}

	/**
	 * 设置刷新view
	 * @param refereshView view
	 */
	public void setRefreshView(RefreshBaseView refereshView) {
		this.refreshView = refereshView;
		// Index 0 puts the refresh view first among the children, so it is drawn behind the
		// content; ensureTarget skips it when choosing the content.
		addView(refreshView, 0);
		if (refreshView != null) {
			this.refreshView.setRefreshViewTranslateY(0);
		}
		// setRefreshStyle only clears refreshing, and only has an effect if a refresh was running.
		setRefreshStyle();
		this.refreshView.onRefreshIdle();
	}

	/**
	 * 设置刷新view paddiing
	 * @param p1 p1
	 * @param p2 p2
	 * @param p3 p3
	 * @param p4 p4
	 */
	public void setRefreshViewPadding(int p1, int p2, int p3, int p4) {
		refreshView.setPadding(p1, p2, p3, p4);
	}



	//--------------------------------外部接口--------------------------

	/**
	 * 获取下拉最高距离
	 * @return 最高距离
     */
	public int getTotalDragDistance() {
		return totalDragDistancePx;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets this view's own size from the specs; both children are then
		// measured to exactly that size minus padding, so each fills the padded area.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ensureTarget();
		if (mTarget == null || refreshView == null) {
			return;
		}
		int widthMeasure = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
		int heightMeasure = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);

		mTarget.measure(widthMeasure, heightMeasure);
		refreshView.measure(widthMeasure, heightMeasure);
	}

	private void ensureTarget() {
		// This runs only until a content view is found. With several non-refresh children the loop
		// keeps the last one, and that child's padding becomes the baseline.
		if (mTarget == null ) {
			if (getChildCount() > 0) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (child != refreshView) {
						mTarget = child;
						targetPaddingBottom = mTarget.getPaddingBottom();
						targetPaddingLeft = mTarget.getPaddingLeft();
						targetPaddingRight = mTarget.getPaddingRight();
						targetPaddingTop = mTarget.getPaddingTop();
					}
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//只有没有刷新才能下拉
		if (!isEnabled() || canChildScrollUp() || mRefreshing) {// 是否可以下拉 判断
			// Fail fast if we're not in a state where a swipe is possible
			return false;
		}

		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			//起始位置恢复真实头布局位置
			offsetTarget(0, true);
			mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
			mIsBeingDragged = false;
			// A value of -1 from getMotionEventY means the pointer is missing from this event, and
			// the gesture is then not intercepted.
			final float initialMotionY = getMotionEventY(ev, mActivePointerId);
			if (initialMotionY == -1) {
				return false;
			}
			mInitialMotionY = initialMotionY;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mActivePointerId == INVALID_POINTER) {
				return false;
			}
			final float y = getMotionEventY(ev, mActivePointerId);
			if (y == -1) {
				return false;
			}
			final float yDiff = y - mInitialMotionY;
			// Only a downward move beyond the slop starts a drag, and onRefreshStart is called
			// once per gesture, at this transition.
			if (yDiff > mTouchSlop && !mIsBeingDragged) {
				mIsBeingDragged = true;
				refreshView.onRefreshStart();
			}
			break;

		case MotionEventCompat.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			mActivePointerId = INVALID_POINTER;
			break;
		}

		// Returning true takes the rest of the gesture away from the content and routes it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		boolean needsInvalidate = false;
		if (mIsBeingDragged) {
			final int action = MotionEventCompat.getActionMasked(event);
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
				if (pointerIndex < 0) {
					return false;
				}
				final float y = MotionEventCompat.getY(event, pointerIndex);
				final float overScrollTop = (y - mInitialMotionY) * DRAG_RATE;      //超过滑动的距离
				dragPercent = overScrollTop / totalDragDistancePx;
				// A pull above the start point gives a negative ratio; the event is then not
				// consumed and the content stays put.
				if (dragPercent < 0) {
					return false;
				}
				// Up to the full distance, the content follows the halved pull linearly; beyond
				// it, extraMove adds a shrinking bonus that tops out at a quarter of the distance.
				// Example with totalDragDistancePx 240: a 600px finger move gives overScrollTop
				// 300, p 1, extraOS 60, tension 0.0625 and extraMove 14.06, so targetY is 254.
				float p = Math.min(1.f, Math.abs(dragPercent));
				float extraOS = Math.abs(overScrollTop) - totalDragDistancePx;
				float slingshotDist = totalDragDistancePx;
				float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
				float tensionPercent = tensionSlingshotPercent /4.f;
				float extraMove = (float) (tensionPercent - Math.pow(tensionPercent, 2)) * 2 * slingshotDist / 2;

				int targetY = (int) (slingshotDist * p + extraMove);
				// offsetTarget shifts by a delta, so the target y is converted into a difference
				// from the current offset.
				offsetTarget(targetY - targetOffset, true);
				if (refreshView != null) {
					// The refresh view moves by half the content's offset.
					refreshView.setRefreshViewTranslateY(targetOffset / 2);
				}
				break;

			case MotionEventCompat.ACTION_POINTER_DOWN:
				final int index = MotionEventCompat.getActionIndex(event);
				// A new finger becomes the active pointer, but the pull is still measured from
				// mInitialMotionY.
				mActivePointerId = MotionEventCompat.getPointerId(event, index);
				break;

			case MotionEventCompat.ACTION_POINTER_UP:
				onSecondaryPointerUp(event);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mActivePointerId == INVALID_POINTER) {
					return false;
				}
				final int pointerIdx = MotionEventCompat.findPointerIndex(event, mActivePointerId);
				// The decision uses the release position rather than targetOffset: a damped pull
				// beyond totalDragDistancePx starts a refresh that notifies the listener, and
				// anything shorter animates back.
				final float originOverScrollTop = (MotionEventCompat.getY(event, pointerIdx) - mInitialMotionY) * DRAG_RATE;
				mIsBeingDragged = false;
				if (originOverScrollTop > totalDragDistancePx) {
					setRefreshing(true, true /* notify */);
				} else {
					mRefreshing = false;
					animateOffsetToStart();
				}
				mActivePointerId = INVALID_POINTER;
				return false;
			}
			needsInvalidate = true;
		} else {
			// When no drag is in progress, ViewGroup's default handling applies.
			needsInvalidate = super.onTouchEvent(event);
		}
		return needsInvalidate;
	}


	/**
	 * 恢复到初始位置
	 */
	private void animateOffsetToStart() {
		// mFrom and startDragPercent capture the starting point that HeadToStartAnimation
		// interpolates from.
		mFrom = targetOffset;
		startDragPercent = dragPercent;

		// The duration scales with how far the pull went: a startDragPercent of 0.5 gives 100 ms
		// and 1.0 gives 200 ms; abs keeps the duration non-negative.
		long animationDuration = Math.abs((long)(MAX_OFFSET_ANIMATION_DURATION * startDragPercent));
		mAnimateToStartPosition.reset();
		mAnimateToStartPosition.setDuration(animationDuration);
		mAnimateToStartPosition.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimateToStartPosition.setAnimationListener(stopAnimationListener);
		refreshView.clearAnimation();
		refreshView.startAnimation(mAnimateToStartPosition);
	}

	/**
	 * 移动target
	 */
	private void animateOffsetToCorrectPosition() {
		mFrom = targetOffset;
		startDragPercent = dragPercent;
		mAnimateToCorrectPosition.reset();
		mAnimateToCorrectPosition.setDuration(MAX_OFFSET_ANIMATION_DURATION);
		mAnimateToCorrectPosition.setInterpolator(new AccelerateDecelerateInterpolator());
		refreshView.clearAnimation();
		refreshView.startAnimation(mAnimateToCorrectPosition);

		// The listener hears only refreshes started by a user release, where mNotify is true;
		// setRefreshing(boolean) passes false, so refreshes started from code call no listener.
		if (mRefreshing) {
			if (mNotify && refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else {
			animateOffsetToStart();
		}
		targetOffset = mTarget.getTop() - getPaddingTop();
		// The content's bottom padding becomes totalDragDistancePx; moveToStart later sets it back
		// to each frame's offset plus the original bottom padding.
		mTarget.setPadding(targetPaddingLeft, targetPaddingTop, targetPaddingRight, totalDragDistancePx);
	}

	/**
	 * 移动头布局位置
	 * @param interpolatedTime 参数
     */
	final void moveToStart(float interpolatedTime) {
		// Example: with mFrom 240 at interpolatedTime 0.25, targetTop is 180, and a
		// startDragPercent of 1.0 becomes 0.75.
		int targetTop = mFrom - (int) (mFrom * interpolatedTime);

		float targetDragPercent = startDragPercent * (1 - interpolatedTime);
		int offset = targetTop + getPaddingTop() - mTarget.getTop();
		dragPercent = targetDragPercent;
		// The bottom padding shrinks along with the offset and ends at the original value.
		mTarget.setPadding(targetPaddingLeft, targetPaddingTop, targetPaddingRight, targetTop + targetPaddingBottom);
		offsetTarget(offset, false /* requires update */);
		if (refreshView != null) {
			refreshView.setRefreshViewTranslateY(targetOffset / 2 );
		}
	}

	public void setRefreshing(boolean refreshing) {
		// This public overload never notifies the listener, and asking for the current state does
		// nothing.
		if (mRefreshing != refreshing) {
			setRefreshing(refreshing, false /* notify */);
		}
	}

	/**
	 * 设置是否刷新
	 * 需要 移动target
	 * 设置 头布局为刷新状态
	 * @param refreshing 是否刷新
     * @param notify 是否通知刷新监听
     */
	private void setRefreshing(boolean refreshing, final boolean notify) {
		if (mRefreshing != refreshing) {
			mNotify = notify;
			// ensureTarget runs first because the animation paths below read mTarget.
			ensureTarget();
			mRefreshing = refreshing;
			if (mRefreshing) {
				animateOffsetToCorrectPosition();
				refreshView.onRefreshing();
			} else {
				animateOffsetToStart();
				refreshView.onRefreshEnd();
			}
		}
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

		if (pointerId == mActivePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}


	/**
	 * Returns -1 as a not-found marker when the pointer id is not in this event.
	 */
	private float getMotionEventY(MotionEvent ev, int activePointerId) {
		final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
		if (index < 0) {
			return -1;
		}
		return MotionEventCompat.getY(ev, index);
	}


	/**
	 * set target offset
	 * @param i offset
	 * @param requiresUpdate 是否需要重绘
     */
	final void offsetTarget(int i, boolean requiresUpdate) {
		// The content is moved by i pixels without a layout pass, and targetOffset is then derived
		// from its real top, so it matches what is on screen.
		mTarget.offsetTopAndBottom(i);
		targetOffset = mTarget.getTop() - getPaddingTop();
		// An explicit invalidate is issued only below API 11, and only when the caller asks for
		// it.
		if (requiresUpdate && android.os.Build.VERSION.SDK_INT < 11) {
			invalidate();
		}
	}

	private boolean canChildScrollUp() {
		// Below API 14, the ability to scroll up is inferred. A list can scroll up if its first
		// visible item is past position 0 or its top child sits above the top padding; other views
		// check scrollY > 0. Newer versions ask the view directly.
		if (android.os.Build.VERSION.SDK_INT < 14) {
			if (mTarget instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) mTarget;
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
						.getTop() < absListView.getPaddingTop());
			} else {
				return mTarget.getScrollY() > 0;
			}
		} else {
			return ViewCompat.canScrollVertically(mTarget, -1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		ensureTarget();
		if (mTarget == null || refreshView == null) {
			return;
		}

		final int height = getMeasuredHeight();
		final int width = getMeasuredWidth();
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();
		// The content is shifted by targetOffset so relayouts keep the pulled position, while the
		// refresh view always fills the padded area without a shift.
		mTarget.layout(paddingLeft, paddingTop + targetOffset, paddingLeft + width - paddingRight,
				paddingTop + height - paddingBottom + targetOffset);
		refreshView.layout(paddingLeft, paddingTop, paddingLeft + width - paddingRight,
				paddingTop + height - paddingBottom);
	}


	//-------------------------------事件接口
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * 刷新监听类
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
