/*
 * Requests the next page of search results when the topic list stops scrolling with its last item
 * fully in view.
 */
package com.dordeno.camdy.page.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class TopicScrollListener extends RecyclerView.OnScrollListener
{

    TopicScrollListener(SearchTopicActivity searchtopicactivity)
    {
        super();
        activity = searchtopicactivity;
    }

    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs only when scrolling stops.
        if(i == 0)
        {
            // The cast requires the list to use a LinearLayoutManager.
            LinearLayoutManager linearlayoutmanager = (LinearLayoutManager)recyclerview.getLayoutManager();
            // The end counts as reached when the last fully visible position equals itemCount - 1;
            // for 12 items, that is position 11.
            if(i == 0 && linearlayoutmanager.findLastCompletelyVisibleItemPosition() == -1 + linearlayoutmanager.getItemCount())
            {
                int j = activity.topicListAdapter.getFooterView().getStatus();
                // load the next page unless one is already loading
                if(activity.hasMore && j != 2)
                {
                    // pageIndex is raised before the call, so, for example, page 1 becomes 2 and
                    // page 2 is requested.
                    activity.pageIndex = 1 + activity.pageIndex;
                    activity.searchTopic(activity.searchKeyword, String.valueOf(activity.pageIndex));
                }
            }
        }
    }

    final SearchTopicActivity activity;
}
