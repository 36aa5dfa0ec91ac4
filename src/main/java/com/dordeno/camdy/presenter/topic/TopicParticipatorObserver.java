/*
 * Handles the topic-participant response by recording a load timestamp and posting
 * GetTopicParticipatorEvent with the hasMore flag. The event goes out on every notification, with
 * hasMore false unless code 131072 arrives with a non-empty bundle holding valid JSON.
 */
package com.dordeno.camdy.presenter.topic;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.GetTopicParticipatorEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class TopicParticipatorObserver implements BaseSocialObserver {
    final TopicPresenter presenter;

    TopicParticipatorObserver(TopicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNotify(Context context, String s, int event, Bundle bundle) {
        boolean hasMore = false;
        if (event == 131072) {
            if (!bundle.isEmpty()) {
                // The current time in milliseconds is stored before parsing, so it is updated even
                // when the JSON fails to parse.
                AppSPrefs.putLong("topic_participator_load_time", (new Date()).getTime());
                String participatorInfo = bundle.getString("Notifier_RawData");
                try {
                    JSONObject resultObject = NBSJSONObjectInstrumentation.init(participatorInfo);
                    hasMore = resultObject.getBoolean("hasMore");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        presenter.post(new GetTopicParticipatorEvent(hasMore));
    }
}
