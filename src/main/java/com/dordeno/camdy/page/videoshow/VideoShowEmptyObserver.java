/*
 * Social observer for the video show screen whose onNotify does nothing, so registering it takes
 * notifications with no effect; the stored activity is never read.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoShowEmptyObserver implements BaseSocialObserver {
    final VideoShowActivity activity;

    VideoShowEmptyObserver(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle bundle) {
        // empty
    }
}
