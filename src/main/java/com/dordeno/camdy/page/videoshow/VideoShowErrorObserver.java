/*
 * Forwards one notification state to the video show handler: when onNotify gets state 131072 it
 * posts an empty message with code 4. Every other state is dropped with no effect.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoShowErrorObserver implements BaseSocialObserver {
    final VideoShowActivity activity;


    VideoShowErrorObserver(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle bundle) {
        switch (state) {
            case 131072: {
                activity.mHandler.sendEmptyMessage(4);
            }
            break;
        }
    }
}
