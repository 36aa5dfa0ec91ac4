/*
 * Runnable that, when run, calls autoRefresh(true) on the refresh layout of the TopicListViewPage2
 * it was built with, so a refresh can be posted to run later.
 */
package com.dordeno.camdy.page.home;

class AutoRefreshRunnable implements Runnable {

    final TopicListViewPage2 topicListViewPage2;

    AutoRefreshRunnable(TopicListViewPage2 topicListViewPage) {
        this.topicListViewPage2 = topicListViewPage;
    }

    @Override
    public void run() {
        topicListViewPage2.refreshLayout.autoRefresh(true);
    }

}
