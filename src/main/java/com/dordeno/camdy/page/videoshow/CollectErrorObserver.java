/*
 * Turns a social-framework result into handler message 8 on the video activity. Flag 131072 posts
 * it with no payload, and any other flag posts it with the errorMsg string read from the raw JSON
 * response.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

class CollectErrorObserver implements BaseSocialObserver {

    final VideoShowActivity videoShowActivity;

    CollectErrorObserver(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle bundle) {
        if (flag == 131072) {
            videoShowActivity.mHandler.sendEmptyMessage(8);
        } else {
            if (bundle.isEmpty()) {
                return;
            }
            String result = bundle.getString("Notifier_RawData");
            try {
                // A missing errorMsg key or malformed JSON throws here and is caught and printed,
                // and in that case no message 8 is sent.
                String errorMsg = NBSJSONObjectInstrumentation.init(result).getString("errorMsg");
                videoShowActivity.mHandler.sendMessage(videoShowActivity.mHandler.obtainMessage(8, errorMsg));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
