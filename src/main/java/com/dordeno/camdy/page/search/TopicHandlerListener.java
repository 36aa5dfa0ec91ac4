/*
 * Receives SearchTopicActivity's handler messages and updates the screen. Message 1 is sent by
 * TopicSocialObserver after a search reply: it reads the topic list for the current keyword from
 * TopicDataCenter and shows either the results or the no-result view. Message 2 is sent after
 * history edits and reloads the history list. Other message codes are ignored.
 */
package com.dordeno.camdy.page.search;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.search.SearchHistoryDataCenter;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.List;

class TopicHandlerListener
        implements SmartHandler.SmartHandleListener
{
    TopicHandlerListener(SearchTopicActivity searchtopicactivity)
    {
        super();
        activity = searchtopicactivity;
    }

    public void handleMessage(Message message)
    {
        int i = message.what;
        List list;
        switch(i)
        {
            default:
                break;

            case 1: // '\001'
                // Set before notifyDataSetChanged so that the footer bind during the refresh sees
                // the new hasMore.
                activity.topicListAdapter.setHasMore(activity.hasMore);
                Bundle bundle = new Bundle();
                bundle.putString("keyword", activity.searchKeyword);
                // The keyword travels in a Bundle under "keyword", and 5 is passed as given.
                List list1 = TopicDataCenter.getInstance().getDataList(activity, 5, bundle);
                HashMap hashmap = new HashMap();
                if(list1 != null && list1.size() > 0)
                {
                    activity.topicListAdapter.setDataList(list1);
                    activity.topicListAdapter.notifyDataSetChanged();
                    activity.topicListView.setVisibility(View.VISIBLE);
                    activity.showNoResultView(false);
                    hashmap.put("result", "yes");
                } else
                {
                    // For a null or empty result, child views are removed, the list is hidden with
                    // GONE, and "no" is logged.
                    activity.topicListView.removeAllViews();
                    activity.topicListView.setVisibility(View.GONE);
                    activity.showNoResultView(true);
                    hashmap.put("result", "no");
                }
                // Logs a Search_Use event whose result is yes or no.
                UserBehaviorLog.onKVObject(activity, "Search_Use", hashmap);
                // The history list is hidden in both cases, as INVISIBLE so it keeps its layout
                // space.
                activity.historyListView.setVisibility(View.INVISIBLE);
                break;

            case 2: // '\002'
                list = SearchHistoryDataCenter.getInstance().getDataList(activity);
                activity.historyListAdapter.setDataList(list);
                activity.historyListAdapter.notifyDataSetChanged();
                break;
        }
    }

    final SearchTopicActivity activity;
}
