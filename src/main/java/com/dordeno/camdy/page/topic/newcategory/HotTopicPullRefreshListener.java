/*
 * Drives paging of HotTopicFragment from the pull-to-refresh list. Both directions request the
 * fragment's current page for mCategoryId with order "1". The page field is shared with
 * HotTopicRefreshHandler, which checks it when the result arrives.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.widget.ListView;

import com.dordeno.camdy.widget.pullrefresh.PullToRefreshBase;

class HotTopicPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HotTopicFragment fragment;

    HotTopicPullRefreshListener(HotTopicFragment paramHotTopicFragment) {
        this.fragment = paramHotTopicFragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        // Resets the counter to page 1 and requests it with order "1".
        this.fragment.page = 1;
        this.fragment.requestTopicList(this.fragment.mCategoryId, String.valueOf(this.fragment.page), "1");
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        HotTopicFragment localHotTopicFragment = this.fragment;
        // The counter rises before the request, so pulling up on page 1 asks for page 2.
        localHotTopicFragment.page = (1 + localHotTopicFragment.page);
        this.fragment.requestTopicList(this.fragment.mCategoryId, String.valueOf(this.fragment.page), "1");
    }
}
