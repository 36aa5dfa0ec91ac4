/*
 * Runs the pull-down refresh callback on the owning view, reports the negated scroll position to
 * the pull listener if there is one, then clears pullDownRefreshPending.
 */
package com.dordeno.camdy.widget.pullrefresh;

class PullDownRunnable implements Runnable {
    final PullToRefreshBase refreshView;

    PullDownRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }


    @Override
    public void run() {

        refreshView.refreshListener.onPullDownToRefresh(refreshView);

        if (null != refreshView.pullListener) {
            refreshView.pullListener.onFinishPull(-refreshView.getScrollYValue());
        }
        refreshView.pullDownRefreshPending = false;
    }
}
