/*
 * Handles the result of a social request for the video activity. Flag 131072 increments the
 * barrage count on bottomToolBar. Any other flag parses the raw JSON response and, if it has an
 * errCode key, passes it on as message 19.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交系统事件回调
 */
class SocialEventObserver implements BaseSocialObserver {

    final VideoShowActivity videoShowActivity;

    SocialEventObserver(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle bundle) {
        if (flag == 131072) {
            videoShowActivity.bottomToolBar.addBarrageCount();
        } else {
            if (bundle.isEmpty()) {
                return;
            }
            String result = (String) bundle.get("Notifier_RawData");

            try {
                JSONObject infoJson = NBSJSONObjectInstrumentation.init(result);
                if (infoJson.has("errCode")) {
                    Message msg = videoShowActivity.mHandler.obtainMessage(19, infoJson);
                    // handleMessage is called directly rather than sent, so message 19 is handled
                    // at once on the calling thread and the obtained Message never goes through
                    // the queue.
                    videoShowActivity.mHandler.handleMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
