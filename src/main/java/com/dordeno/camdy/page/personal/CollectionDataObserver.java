/*
 * Receives a notification for the collection page, copies the "hasMore" flag from its raw JSON
 * payload onto the page, and then posts message 1 to the page's handler so the page reacts on the
 * handler's thread.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class CollectionDataObserver implements BaseSocialObserver {
    private final CollectionPage page;

    CollectionDataObserver(CollectionPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        String rawData = bundle.getString("Notifier_RawData");
        // A missing or empty payload skips parsing and leaves hasMore as it was, but message 1 is
        // still sent.
        if (!TextUtils.isEmpty(rawData)) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(rawData);
                page.hasMore = object.getBoolean("hasMore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        page.mHandler.sendEmptyMessage(1);
    }
}
