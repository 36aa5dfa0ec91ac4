package com.dordeno.camdy.page.personal.friend;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a row of the list slide left to show the view held past its right edge, as far as the
 * callback's horizontal range. One row is open at a time: a touch on another row closes it first.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    private static final long ANIMATION_DURATION = 200;

    private final Callback mCallback;
    private final int mTouchSlop;
    /**
     * The row being slid or left open; null when every row is closed.
     */
    View mTargetView;
    Animator pendingAnimator;
    private boolean mDragging;
    /**
     * Set while a touch only closes the open row; it slides nothing.
     */
    private boolean mClosing;
    private int mDownX;
    private int mDownY;
    private int mLastX;

    public ItemSlideHelper(Context context, Callback callback) {
        mCallback = callback;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mDragging = false;
                mClosing = false;
                if (pendingAnimator != null) {
                    mClosing = true;
                    return true;
                }
                View target = mCallback.findTargetView(x, y);
                if (!isCollapsed() && target != mTargetView) {
                    mClosing = true;
                    smoothScrollTo(0);
                    return true;
                }
                mTargetView = target;
                return false;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(x - mDownX);
                if (mTargetView != null && dx > mTouchSlop && dx > Math.abs(y - mDownY)) {
                    mDragging = true;
                    mLastX = x;
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mClosing || mTargetView == null) {
            return;
        }
        int x = (int) e.getX();
        int range = getHorizontalRange();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int scrollX = Math.max(0, Math.min(range, mTargetView.getScrollX() + mLastX - x));
                mTargetView.scrollTo(scrollX, 0);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Past half way the row opens, else it closes.
                    smoothScrollTo(mTargetView.getScrollX() > range / 2 ? range : 0);
                }
                mDragging = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    boolean isCollapsed() {
        return mTargetView == null || mTargetView.getScrollX() == 0;
    }

    private int getHorizontalRange() {
        RecyclerView.ViewHolder holder = mCallback.getChildViewHolder(mTargetView);
        return holder == null ? 0 : mCallback.getHorizontalRange(holder);
    }

    private void smoothScrollTo(int scrollX) {
        if (mTargetView == null) {
            return;
        }
        View target = mTargetView;
        if (pendingAnimator != null) {
            // Its end listener may let go of the row, which this animation still moves.
            pendingAnimator.cancel();
            mTargetView = target;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(target, "scrollX", scrollX);
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new SlideAnimatorListener(this));
        pendingAnimator = animator;
        animator.start();
    }

    public interface Callback {
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }
}
