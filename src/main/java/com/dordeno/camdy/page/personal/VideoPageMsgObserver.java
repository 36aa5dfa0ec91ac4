/*
 * Posts message 2 to VideoPage2's handler for any notification and ignores all arguments, so it
 * reaches the same handler code as VideoPageMoreObserver without changing hasMore.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoPageMsgObserver implements BaseSocialObserver {

    private final VideoPage2 page;

    VideoPageMsgObserver(VideoPage2 page) {
        this.page = page;
    }


    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        page.mHandler.sendMessage(page.mHandler.obtainMessage(2));
    }
}
