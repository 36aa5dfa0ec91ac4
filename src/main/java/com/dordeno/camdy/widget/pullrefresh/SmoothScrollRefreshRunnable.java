/*
 * Puts the refresh view into its refreshing state first and then scrolls it to minus the header
 * height. With useDelay the scroll takes 150 ms; without it the duration is 0.
 */
package com.dordeno.camdy.widget.pullrefresh;

/**
 * 执行刷新前的滚动动画
 */
class SmoothScrollRefreshRunnable implements Runnable {

    final PullToRefreshBase refreshView;
    final boolean useDelay;

    SmoothScrollRefreshRunnable(PullToRefreshBase refreshView, boolean useDelay) {
        this.refreshView = refreshView;
        this.useDelay = useDelay;
    }

    @Override
    public void run() {

        int smoothScrollValue = -refreshView.headerHeight;
        int duration = useDelay ? 150 : 0;
        refreshView.startRefreshing();
        refreshView.smoothScrollTo(smoothScrollValue, duration, 0L);
    }

}
