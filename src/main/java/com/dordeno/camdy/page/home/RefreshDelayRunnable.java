/*
 * Delayed step of a pull refresh. It requests the home topic list and then the timeline update,
 * both on the page reached through its PullRefreshHandler.
 */
package com.dordeno.camdy.page.home;

class RefreshDelayRunnable implements Runnable {

    final PullRefreshHandler refreshHandler;

    RefreshDelayRunnable(PullRefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    @Override
    public void run() {
        refreshHandler.topicListViewPage2.requestHomeTopicList();
        refreshHandler.topicListViewPage2.fetchTimeLineUpdate();
    }

}
