/*
 * Drives the drag of a DragTopLayout's content view through ViewDragHelper and writes each
 * position change back into the layout's shared fields. A touch on the draggable top view is
 * redirected to the content view. Vertical motion is clamped between the collapsed top and the
 * expanded top. On release, the content settles at one of those two positions.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragTopLayoutCallback extends ViewDragHelper.Callback {
    final DragTopLayout dragTopLayout;

    DragTopLayoutCallback(DragTopLayout dragTopLayout) {
        this.dragTopLayout = dragTopLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // When the top view is draggable, a touch on it captures the content view directly and
        // returns false, so the top view itself is never captured and the content moves whichever
        // of the two was touched.
        if (child == dragTopLayout.topView && dragTopLayout.topViewDraggable) {
            dragTopLayout.dragHelper.captureChildView(dragTopLayout.dragContentView, pointerId);
            return false;
        } else {
            return child == dragTopLayout.dragContentView;
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        // The new top goes into the shared field before the relayout request and the two
        // notifications, so each of them sees the updated position.
        dragTopLayout.contentTop = top;
        dragTopLayout.requestLayout();
        dragTopLayout.onContentTopChanged(dragTopLayout.contentTop);
        dragTopLayout.afterPositionChanged();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return dragTopLayout.dragRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // With overDrag the top has only a lower bound, padding top plus collapseOffset; otherwise
        // it is also capped at expandedTop. Example: padding 0, collapseOffset 10, expandedTop
        // 300: a top of 350 becomes 300 and a top of 5 becomes 10.
        return dragTopLayout.overDrag
                ? Math.max(top, dragTopLayout.getPaddingTop() + dragTopLayout.collapseOffset)
                : Math.min(dragTopLayout.expandedTop, Math.max(top, dragTopLayout.getPaddingTop() + dragTopLayout.collapseOffset));
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        int top;
        // Any downward fling, or a release below expandedTop, settles at the expanded position;
        // everything else collapses. Example: yvel 0 with contentTop 120 and expandedTop 300
        // collapses.
        if (yvel > 0 || dragTopLayout.contentTop > dragTopLayout.expandedTop) {
            top = dragTopLayout.expandedTop + dragTopLayout.getPaddingTop();
        } else {
            top = dragTopLayout.getPaddingTop() + dragTopLayout.collapseOffset;
        }
        // Settling always happens, after refreshListener hears the release.
        if (dragTopLayout.refreshListener != null) {
            dragTopLayout.refreshListener.onRefresh();
        }
        dragTopLayout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        dragTopLayout.postInvalidate();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
    }
}
