/*
 * Pages the participant list. Pulling down resets page to 1 and reloads. Pulling up, when hasMore
 * is set, advances page, resets position to 0 and requests that page.
 */
package com.dordeno.camdy.page.topic;

import android.widget.ListView;

import com.dordeno.camdy.widget.pullrefresh.PullToRefreshBase;

class TopicParticipatorRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TopicParticipatorListActivity activity;

    TopicParticipatorRefreshListener(TopicParticipatorListActivity topicParticipatorListActivity) {
        this.activity = topicParticipatorListActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // page is reset before the request, so the first page is fetched again even after paging
        // deeper.
        activity.page = 1;
        activity.requestParticipants(activity.page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Without hasMore the pull-up does nothing, and page stays unchanged.
        if (activity.hasMore) {
            TopicParticipatorListActivity topicParticipatorListActivity = activity;
            topicParticipatorListActivity.page++;
            topicParticipatorListActivity.position = 0;
            topicParticipatorListActivity.requestParticipants(topicParticipatorListActivity.page);
        }
    }
}
