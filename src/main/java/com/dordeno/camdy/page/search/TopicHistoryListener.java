/*
 * Connects the history list's callbacks to SearchTopicActivity. Delete and clear change
 * SearchHistoryDataCenter and then send message 2, which TopicHandlerListener handles by reloading
 * the history list. A row tap stores the key as searchKeyword before searching, so later retries
 * and page loads reuse it. It then records the key, hides the keyboard and shows the key in the
 * header.
 */
package com.dordeno.camdy.page.search;

import com.dordeno.camdy.data.search.SearchHistoryDataCenter;

class TopicHistoryListener
        implements SearchHistoryListAdapter.SearchHistoryListItemListener
{
    TopicHistoryListener(SearchTopicActivity searchtopicactivity)
    {
        super();
        activity = searchtopicactivity;
    }

    public void onBtnDelClicked(String s)
    {
        SearchHistoryDataCenter.getInstance().delSearchKey(activity, s);
        activity.mHandler.sendEmptyMessage(2);
    }

    public void onBtnClearClicked()
    {
        SearchHistoryDataCenter.getInstance().clearSearchKey(activity);
        activity.mHandler.sendEmptyMessage(2);
    }

    public void onItemClicked(String s)
    {
        activity.searchKeyword = s;
        activity.searchTopic(s, String.valueOf(activity.pageIndex));
        SearchHistoryDataCenter.getInstance().addSearchKey(activity, s);
        activity.searchHeader.hideSoftKeyboard();
        activity.searchHeader.setSearchKey(s);
    }

    final SearchTopicActivity activity;
}
