/*
 * Drives paging of NewTopicFragment from the pull-to-refresh list. Both directions request the
 * fragment's page for mCategoryId with order "2". NewTopicRefreshHandler reads that same page
 * field when the result comes back.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.widget.ListView;

import com.dordeno.camdy.widget.pullrefresh.PullToRefreshBase;

class NewTopicPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    final NewTopicFragment fragment;

    NewTopicPullRefreshListener(NewTopicFragment paramNewTopicFragment) {
        this.fragment = paramNewTopicFragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        // Resets the counter to page 1 and requests it with order "2".
        this.fragment.page = 1;
        this.fragment.requestTopicList(this.fragment.mCategoryId, String.valueOf(this.fragment.page), "2");
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        NewTopicFragment localNewTopicFragment = this.fragment;
        // The counter is raised before the request, so pulling up from page 3 asks for page 4.
        localNewTopicFragment.page = (1 + this.fragment.page);
        this.fragment.requestTopicList(this.fragment.mCategoryId, String.valueOf(this.fragment.page), "2");
    }
}
