/*
 * Reacts to a hot-topic notification by reading the stored list from TopicDataCenter, updating the
 * activity's hasMore flag from the raw JSON payload, and posting both on the EventBus as a
 * GetTopicListEvent.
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

class HotTopicListObserver implements BaseSocialObserver {
    final HotNewTopicListActivity activity;

    HotTopicListObserver(HotNewTopicListActivity hotNewTopicListActivity) {
        this.activity = hotNewTopicListActivity;
    }

    @Override
    public void onNotify(Context context, String str, int i, Bundle bundle) {
        // The list comes from the data center's store and not from the bundle; the payload
        // supplies only the flag.
        List hotTopics = TopicDataCenter.getInstance().getDataList(context, 6, null);
        // Expects a non-null bundle. When the bundle or its raw data is empty, or the JSON fails
        // to parse, hasMore keeps its previous value.
        if (!bundle.isEmpty()) {
            String string = bundle.getString("Notifier_RawData");
            if (!TextUtils.isEmpty(string)) {
                try {
                    // optBoolean returns false for a missing key, so a payload without hasMore
                    // stops the scroll listener from requesting more pages.
                    activity.hasMore = NBSJSONObjectInstrumentation.init(string).optBoolean("hasMore");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        EventBus.post(new GetTopicListEvent(hotTopics, activity.hasMore));
    }
}
