/*
 * Runnable that starts a ViewDragHelper slide of the DragTopLayout content view to a fixed top at
 * the layout's left padding, then posts an invalidate, which postInvalidate allows from any
 * thread.
 */
package com.dordeno.camdy.ui.pulltorefresh;

/**
 * 滑动的时候的Runnable
 */
class SmoothSlideRunnable implements Runnable  {
    final int targetTop;
    final DragTopLayout dragTopLayout;
    SmoothSlideRunnable(DragTopLayout dragTopLayout, int targetTop) {
        this.dragTopLayout = dragTopLayout;
        this.targetTop = targetTop;
    }

    @Override
    public void run() {
        dragTopLayout.dragHelper.smoothSlideViewTo(dragTopLayout.dragContentView, dragTopLayout.getPaddingLeft(), targetTop);
        dragTopLayout.postInvalidate();
    }
}
