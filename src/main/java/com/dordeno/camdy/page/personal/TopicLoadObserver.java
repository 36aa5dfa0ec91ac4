/*
 * Handles a topic-list load notification by copying hasMore from the JSON raw data into the page,
 * then sending message 1 to the page's handler.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class TopicLoadObserver implements BaseSocialObserver {

    final TopicPage page;

    TopicLoadObserver(TopicPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String event, int arg, Bundle bundle) {
        String rawData = bundle.getString("Notifier_RawData");
        // Empty raw data or a JSON error leaves hasMore at its previous value, but message 1 is
        // still sent.
        if (!TextUtils.isEmpty(rawData)) {
            try {
                JSONObject json_res = NBSJSONObjectInstrumentation.init(rawData);
                page.hasMore = json_res.getBoolean("hasMore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        page.mHandler.sendEmptyMessage(1);
    }
}
