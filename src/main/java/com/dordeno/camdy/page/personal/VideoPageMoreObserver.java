/*
 * Reads "hasMore" from a notification's raw JSON into VideoPage2 and then posts message 2 to the
 * page's handler. It matches VideoPageListObserver except for that message code, which lets the
 * handler tell the two apart.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class VideoPageMoreObserver implements BaseSocialObserver{
    private final VideoPage2 page;

    VideoPageMoreObserver(VideoPage2 page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        String rawData = bundle.getString("Notifier_RawData");
        // Empty payloads and JSON errors leave hasMore as it was, and message 2 is sent either
        // way.
        if (!TextUtils.isEmpty(rawData)) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(rawData);
                page.hasMore = object.getBoolean("hasMore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        page.mHandler.sendEmptyMessage(2);
    }
}
