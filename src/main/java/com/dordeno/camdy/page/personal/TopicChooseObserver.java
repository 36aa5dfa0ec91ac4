/*
 * Completes a topic choice when the social layer notifies: the topic name given at construction is
 * stored on the activity and message 4100 is sent to the activity's handler. The raw-data payload
 * is parsed when present but the result is not used, and a parse failure is only logged.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;

class TopicChooseObserver implements BaseSocialObserver {

    final TopicChooseActivity activity;
    final String topicName;

    TopicChooseObserver(TopicChooseActivity activity, String topicName) {
        this.activity = activity;
        this.topicName = topicName;
    }

    @Override
    public void onNotify(Context context, String event, int arg, Bundle bundle) {
        if (!bundle.isEmpty()) {
            String rawData = bundle.getString("Notifier_RawData");
            if (!TextUtils.isEmpty(rawData)) {
                try {
                    NBSJSONObjectInstrumentation.init(rawData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The name and message are set regardless of payload contents or parse errors.
        activity.chosenTopicName = topicName;
        activity.mHandler.sendEmptyMessage(4100);
    }
}
