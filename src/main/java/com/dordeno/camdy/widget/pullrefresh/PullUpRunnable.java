/*
 * Runnable that calls the refresh listener's pull-up callback and passes it the owning refresh
 * view.
 */
package com.dordeno.camdy.widget.pullrefresh;

class PullUpRunnable implements Runnable {
    final PullToRefreshBase refreshView;

    PullUpRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.refreshListener.onPullUpToRefresh(refreshView);
    }
}
