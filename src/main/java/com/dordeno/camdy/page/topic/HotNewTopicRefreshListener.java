/*
 * Reloads the topic list on a pull-to-refresh at the activity's current page, without resetting
 * it. A sortType of 1 uses the hot loader and any other value uses the latest loader.
 */
package com.dordeno.camdy.page.topic;

import com.dordeno.camdy.ui.pulltorefresh.PullToRefreshHeadView;

class HotNewTopicRefreshListener implements PullToRefreshHeadView.OnRefreshListener {
    final HotNewTopicListActivity activity;

    HotNewTopicRefreshListener(HotNewTopicListActivity hotNewTopicListActivity) {
        this.activity = hotNewTopicListActivity;
    }

    @Override
    public void onRefresh() {
        // Any sortType other than 1, for example 0 or 2, falls through to loadLatestTopics.
        int i = activity.sortType;
        if (i == 1) {
            HotNewTopicListActivity hotNewTopicListActivity = activity;
            hotNewTopicListActivity.loadHotTopics(hotNewTopicListActivity.page);
            return;
        }
        HotNewTopicListActivity hotNewTopicListActivity2 = activity;
        hotNewTopicListActivity2.loadLatestTopics(hotNewTopicListActivity2.page);
    }
}
