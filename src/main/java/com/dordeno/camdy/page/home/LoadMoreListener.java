/*
 * Load-more handler for the pull-to-refresh layout that fetches nothing itself. It only posts a
 * LoadMoreCompleteRunnable on the page's handler with a 1000 ms delay.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.widget.commonpulltorefresh.PtrFrameLayout;

class LoadMoreListener implements PtrFrameLayout.LoadMoreHandler {

    final TopicListViewPage2 topicListViewPage2;

    LoadMoreListener(TopicListViewPage2 topicListViewPage) {
        this.topicListViewPage2 = topicListViewPage;
    }

    @Override
    public void loadMore() {
        //当加载更多完成时，必须执行下面这句话，否则加载更多的视图会一直存在并且显示正在加载更多
        topicListViewPage2.handler.postDelayed(new LoadMoreCompleteRunnable(this), 1000);
    }

}
