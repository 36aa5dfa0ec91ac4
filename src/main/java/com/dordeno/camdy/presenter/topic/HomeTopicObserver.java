/*
 * Turns the home-topic response into a HomeTopicEvent carrying hasMore and a page number. Only
 * event code 131072 with a non-empty bundle is read; any other notification still posts an event
 * with the defaults false and page 1.
 */
package com.dordeno.camdy.presenter.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.HomeTopicEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class HomeTopicObserver implements BaseSocialObserver {
    final TopicPresenter presenter;

    HomeTopicObserver(TopicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNotify(Context context, String s, int event, Bundle bundle) {
        int nPageNo = 1;
        boolean hasMore = false;
        if (event == 131072) {
            if (!bundle.isEmpty()) {
                String page = bundle.getString("page");
                String hotTopicInfo = bundle.getString("Notifier_RawData");
                if (!TextUtils.isEmpty(hotTopicInfo)) {
                    try {
                        JSONObject resultObject = NBSJSONObjectInstrumentation.init(hotTopicInfo);
                        hasMore = resultObject.getBoolean("hasMore");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The page comes from the bundle's page string, so "3" gives 3 and a null or empty
                // value gives 1. A JSON failure leaves hasMore false but still uses this page.
                nPageNo = TextUtils.isEmpty(page) ? 1 : Integer.parseInt(page);
            }
        }
        presenter.post(new HomeTopicEvent(hasMore, nPageNo));
    }
}
