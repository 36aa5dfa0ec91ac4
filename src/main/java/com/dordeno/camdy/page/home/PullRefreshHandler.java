/*
 * Pull-to-refresh handler that, when a refresh begins, waits 2000 ms through the page's handler.
 * It then runs a RefreshDelayRunnable, which requests the home topic list again and fetches the
 * timeline update.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.widget.commonpulltorefresh.PtrDefaultHandler;
import com.dordeno.camdy.widget.commonpulltorefresh.PtrFrameLayout;

class PullRefreshHandler extends PtrDefaultHandler {

    final TopicListViewPage2 topicListViewPage2;

    PullRefreshHandler(TopicListViewPage2 topicListViewPage) {
        this.topicListViewPage2 = topicListViewPage;
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        topicListViewPage2.handler.postDelayed(new RefreshDelayRunnable(this), 2000);
    }

}
