/*
 * Runnable that turns touch interception back on for the refresh view and then sets its header
 * loading layout to RESET.
 */
package com.dordeno.camdy.widget.pullrefresh;

class ResetHeaderRunnable implements Runnable {

    final PullToRefreshBase refreshView;

    ResetHeaderRunnable(PullToRefreshBase refreshView) {

        this.refreshView = refreshView;
    }

    @Override
    public void run() {


        refreshView.setInterceptTouchEventEnabled(true);
        this.refreshView.headerLoadingLayout.setState(ILoadingLayout.State.RESET);
    }

}
