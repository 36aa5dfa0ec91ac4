/*
 * Pull-to-refresh callback that reloads the topic list page by calling its loadData each time a
 * refresh is triggered.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.ui.pulltorefresh.PullToRefreshHeadView;

class TopicListRefreshListener implements PullToRefreshHeadView.OnRefreshListener {
    final TopicListViewPage page;

    TopicListRefreshListener(TopicListViewPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        page.loadData();
    }
}
