package com.dordeno.camdy.page.topic.newcategory;

import android.widget.ListView;

import com.dordeno.camdy.widget.pullrefresh.PullToRefreshBase;

class HotTopicPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HotTopicFragment fragment;

    HotTopicPullRefreshListener(HotTopicFragment paramHotTopicFragment) {
        this.fragment = paramHotTopicFragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        // Always requests page "1" with order "1". The page counter is not changed here.
        this.fragment.requestTopicList(this.fragment.mCategoryId, String.valueOf(1), "1");
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        HotTopicFragment localHotTopicFragment = this.fragment;
        // Incremented before the request, so the first pull-up from page 1 asks for "2".
        localHotTopicFragment.page = (1 + localHotTopicFragment.page);
        this.fragment.requestTopicList(this.fragment.mCategoryId, String.valueOf(this.fragment.page), "1");
    }
}
