/*
 * Drives endless paging for the topic RecyclerView. When scrolling settles with the last item
 * fully visible, it advances the activity's shared page counter and asks the loader that matches
 * sortType for that page. Whether to fetch depends on hasMore, which the list observers set, and
 * on the status of the adapter's footer.
 */
package com.dordeno.camdy.page.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class HotNewTopicScrollListener extends RecyclerView.OnScrollListener {
    final HotNewTopicListActivity activity;

    HotNewTopicScrollListener(HotNewTopicListActivity hotNewTopicListActivity) {
        this.activity = hotNewTopicListActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is RecyclerView's idle state, so the check runs once per settled scroll and not
        // on every scroll frame.
        if (i == 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Casts to LinearLayoutManager. For example, with 20 items the fetch fires only when
            // position 19 is completely visible.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                int status = activity.adapter.getFooterView().getStatus();
                if (activity.hasMore && status != 2) {
                    // page is incremented before the request, so after page 3 the next call asks
                    // for 4. A footer status of 2 blocks the request entirely.
                    activity.page++;
                    if (activity.sortType == 1) {
                        HotNewTopicListActivity hotNewTopicListActivity = activity;
                        hotNewTopicListActivity.loadHotTopics(hotNewTopicListActivity.page);
                        return;
                    }
                    HotNewTopicListActivity hotNewTopicListActivity2 = activity;
                    hotNewTopicListActivity2.loadLatestTopics(hotNewTopicListActivity2.page);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
    }
}
