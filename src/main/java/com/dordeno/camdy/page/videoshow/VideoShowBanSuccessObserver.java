/*
 * Relays a ban-success notification to the video show handler as message code 3, carrying the
 * payload given at construction. onNotify ignores the key, state and bundle it receives, so every
 * notification posts the same message.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoShowBanSuccessObserver implements BaseSocialObserver {

    final VideoShowActivity activity;
    final String payload;

    VideoShowBanSuccessObserver(VideoShowActivity activity, 
                                       String payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle bundle) {
        Message msg = activity.mHandler.obtainMessage(3, payload);
        activity.mHandler.sendMessage(msg);
    }
}
