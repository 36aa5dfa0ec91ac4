package com.dordeno.camdy.ui.pulltorefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two children: a top view (child 0) and a content view (child 1) laid right under it. Dragging
 * moves the content up over the top view (collapsing to collapseOffset) or down to show it
 * (expanded at the top view's height); dragging past that stretches (over-drag), and a release
 * calls onRefresh before the content settles.
 * The listener gets the slide as a ratio: 0 collapsed, 1 expanded, above 1 over-dragged.
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onSliding(float ratio);

        void onRefresh();

        void onRefreshing();
    }

    final ViewDragHelper dragHelper;
    View topView;
    View dragContentView;
    boolean topViewDraggable = true;
    boolean overDrag = true;
    int contentTop;
    int collapseOffset;
    int expandedTop;
    int dragRange;
    PanelListener refreshListener;

    private PanelState panelState = PanelState.EXPANDED;
    private boolean firstLayout = true;
    private boolean overDragged;
    private float downY;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragTopLayoutCallback(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopLayout needs a top view and a content view");
        }
        topView = getChildAt(0);
        dragContentView = getChildAt(1);
    }

    public void setPanelListener(PanelListener listener) {
        refreshListener = listener;
    }

    /**
     * How much of the top stays uncovered when collapsed, e.g. under a toolbar.
     */
    public void setCollapseOffset(int offset) {
        collapseOffset = offset;
        requestLayout();
    }

    /**
     * Slides the content to show (true) or cover (false) the top view.
     */
    public void setPanelExpanded(boolean expanded) {
        int target = expanded ? getPaddingTop() + expandedTop : getPaddingTop() + collapseOffset;
        post(new SmoothSlideRunnable(this, target));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content fills what stays below the collapse offset.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - collapseOffset;
        dragContentView.measure(MeasureSpec.makeMeasureSpec(dragContentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int oldExpandedTop = expandedTop;
        expandedTop = topView.getMeasuredHeight();
        dragRange = getHeight();
        if (firstLayout || (panelState == PanelState.EXPANDED && oldExpandedTop != expandedTop
                && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE)) {
            contentTop = getPaddingTop() + expandedTop;
            firstLayout = false;
        }
        int paddingLeft = getPaddingLeft();
        // The top view stays put; the content slides over it.
        topView.layout(paddingLeft, getPaddingTop(), paddingLeft + topView.getMeasuredWidth(),
                getPaddingTop() + expandedTop);
        dragContentView.layout(paddingLeft, contentTop, paddingLeft + dragContentView.getMeasuredWidth(),
                contentTop + dragContentView.getMeasuredHeight());
    }

    /**
     * Reports the new slide ratio; the first time it goes past 1 the listener hears onRefreshing.
     */
    final void onContentTopChanged(int top) {
        int range = expandedTop - collapseOffset;
        float ratio = range <= 0 ? 1f : (float) (top - getPaddingTop() - collapseOffset) / range;
        if (refreshListener != null) {
            refreshListener.onSliding(ratio);
            if (ratio > 1f && !overDragged) {
                refreshListener.onRefreshing();
            }
        }
        overDragged = ratio > 1f;
    }

    /**
     * Works out the panel state from where the content now is and reports a change.
     */
    final void afterPositionChanged() {
        PanelState state;
        if (contentTop <= getPaddingTop() + collapseOffset) {
            state = PanelState.COLLAPSED;
        } else if (contentTop >= getPaddingTop() + expandedTop) {
            state = PanelState.EXPANDED;
        } else {
            state = PanelState.SLIDING;
        }
        if (state != panelState) {
            panelState = state;
            if (refreshListener != null) {
                refreshListener.onPanelStateChanged(state);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && panelState == PanelState.COLLAPSED
                && ev.getY() < downY) {
            // Collapsed, an upward drag has nothing to move: it is left to the content.
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }
}
