/*
 * Counterpart of the hot-topic observer for the latest list. It reads the stored latest topics,
 * refreshes the activity's hasMore from the notification's raw JSON, and posts the two together in
 * a GetTopicListEvent.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetTopicListEvent;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.List;

import org.json.JSONException;

class LatestTopicListObserver implements BaseSocialObserver {
    final HotNewTopicListActivity activity;

    LatestTopicListObserver(HotNewTopicListActivity hotNewTopicListActivity) {
        this.activity = hotNewTopicListActivity;
    }

    @Override
    public void onNotify(Context context, String str, int i, Bundle bundle) {
        // The list is read from TopicDataCenter before the payload is examined, so the event still
        // carries it when parsing fails.
        List latestTopics = TopicDataCenter.getInstance().getDataList(context, 7, null);
        // Requires a non-null bundle. An empty bundle, blank raw data or bad JSON leave hasMore as
        // it was.
        if (!bundle.isEmpty()) {
            String string = bundle.getString("Notifier_RawData");
            if (!TextUtils.isEmpty(string)) {
                try {
                    // A missing hasMore key yields false, which the scroll listener reads to stop
                    // asking for more pages.
                    activity.hasMore = NBSJSONObjectInstrumentation.init(string).optBoolean("hasMore");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        EventBus.post(new GetTopicListEvent(latestTopics, activity.hasMore));
    }
}
