/*
 * Handles the retry button of SearchTopicActivity. A click repeats the search for the stored
 * keyword at the current page index and hides the no-result view. Clicks on other views get only
 * the trace calls.
 */
package com.dordeno.camdy.page.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicClickListener
        implements android.view.View.OnClickListener
{

    TopicClickListener(SearchTopicActivity searchtopicactivity)
    {
        super();
        activity = searchtopicactivity;
    }

    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(view.equals(activity.retryButton))
        {
            activity.searchTopic(activity.searchKeyword, String.valueOf(activity.pageIndex));
            activity.showNoResultView(false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final SearchTopicActivity activity;
}
