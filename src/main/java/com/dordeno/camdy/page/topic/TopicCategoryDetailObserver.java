/*
 * Turns a category-topic notification into a GetCategoryTopicEvent on the EventBus. The event
 * carries a hasMore flag, which is parsed from the raw JSON only when this observer was built with
 * type "2".
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetCategoryTopicEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;

class TopicCategoryDetailObserver implements BaseSocialObserver {
    final TopicCategoryDetailActivity activity;
    /**
     * The type given at construction; only "2" enables parsing of the payload.
     */
    final String type;

    TopicCategoryDetailObserver(TopicCategoryDetailActivity topicCategoryDetailActivity, String str) {
        this.activity = topicCategoryDetailActivity;
        this.type = str;
    }

    @Override
    public void onNotify(Context context, String str, int i, Bundle bundle) {
        // Starts as false, so any other type, an empty bundle, blank raw data or a parse failure
        // all post false.
        boolean z = false;
        if ("2".equals(type) && !bundle.isEmpty()) {
            String string = bundle.getString("Notifier_RawData");
            if (!TextUtils.isEmpty(string)) {
                try {
                    z = NBSJSONObjectInstrumentation.init(string).optBoolean("hasMore");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        EventBus.post(new GetCategoryTopicEvent("2", z));
    }
}
