/*
 * Runnable that turns touch interception back on for the refresh view and then sets its footer
 * loading layout to RESET.
 */
package com.dordeno.camdy.widget.pullrefresh;

class ResetFooterRunnable implements Runnable {

    final PullToRefreshBase refreshView;

    ResetFooterRunnable(PullToRefreshBase refreshView) {

        this.refreshView = refreshView;
    }

    @Override
    public void run() {


        refreshView.setInterceptTouchEventEnabled(true);
        this.refreshView.footerLoadingLayout.setState(ILoadingLayout.State.RESET);
    }

}
