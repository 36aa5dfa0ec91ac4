/*
 * Turns any notification into message code 1 on the video show handler, with the dataKey fixed at
 * construction as obj. The key received in onNotify is ignored in favour of that stored value.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoShowRefreshObserver implements BaseSocialObserver {
    final VideoShowActivity activity;
    final String dataKey;


    VideoShowRefreshObserver(VideoShowActivity activity, String dataKey) {
        this.activity = activity;
        this.dataKey = dataKey;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle bundle) {
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(1, dataKey));
    }
}
