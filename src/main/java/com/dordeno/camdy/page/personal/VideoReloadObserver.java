/*
 * Forwards every social notification to the video page's handler as message 2, the code the paged
 * load observer also sends, without reading the bundle.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoReloadObserver implements BaseSocialObserver {

    final VideoPage page;

    VideoReloadObserver(VideoPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String event, int arg, Bundle bundle) {
        page.mHandler.sendMessage(page.mHandler.obtainMessage(2));
    }

}
