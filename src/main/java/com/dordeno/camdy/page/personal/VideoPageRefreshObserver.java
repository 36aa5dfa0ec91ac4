/*
 * Turns any notification it is registered for into message 3 on VideoPage2's handler and does not
 * read the notification's data or update hasMore.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoPageRefreshObserver implements BaseSocialObserver {
    private final VideoPage2 page;

    VideoPageRefreshObserver(VideoPage2 page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        Message msg = page.mHandler.obtainMessage(3);
        page.mHandler.sendMessage(msg);
    }
}
