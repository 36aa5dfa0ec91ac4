/*
 * Connects the header's events to SearchTopicActivity. Cancel finishes the activity. A search runs
 * searchTopic at the current page index and then stores the key in search history. searchKeyword
 * is not assigned here, unlike in TopicHistoryListener.onItemClicked.
 */
package com.dordeno.camdy.page.search;

import com.dordeno.camdy.data.search.SearchHistoryDataCenter;

class TopicHeaderListener
        implements SearchActivityHeader.SearchActivityHeaderListener
{
    TopicHeaderListener(SearchTopicActivity searchtopicactivity)
    {
        super();
        activity = searchtopicactivity;
    }

    public void onBtnCancelClicked()
    {
        activity.finish();
    }

    public void onSearchClicked(String s)
    {
        activity.searchTopic(s, String.valueOf(activity.pageIndex));
        SearchHistoryDataCenter.getInstance().addSearchKey(activity, s);
    }

    final SearchTopicActivity activity;
}
