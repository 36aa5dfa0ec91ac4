/*
 * Observer tied to one video id: on status 131072 it asks the activity to request that video's
 * barrage list again, otherwise it parses the notifier's raw JSON and passes it to the handler as
 * message 4 when it has an errCode.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class BarrageRequestObserver implements BaseSocialObserver {
    /**
     * Video whose barrage list is requested again on status 131072.
     */
    final String videoId;
    final DanmakuListActivity activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        if (131072 == i) {
            activity.requestBarrageList(videoId);
        } else if (!bundle.isEmpty()) {
            String rawData = (String) bundle.get("Notifier_RawData");
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(rawData);
                if (jsonObject.has("errCode")) {
                    // handleMessage runs the message at once on the calling thread rather than
                    // queueing it as sendMessage would.
                    activity.mHandler.handleMessage(activity.mHandler.obtainMessage(4, jsonObject));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    BarrageRequestObserver(DanmakuListActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }
}
