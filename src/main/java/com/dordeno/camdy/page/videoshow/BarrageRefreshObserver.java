/*
 * Listens for a social-framework notification and, when the flag is 131072 and the bundle holds
 * data, posts empty message 7 to the activity's handler, so the follow-up runs on the handler's
 * thread.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class BarrageRefreshObserver implements BaseSocialObserver {

    final VideoShowActivity videoShowActivity;

    BarrageRefreshObserver(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle bundle) {
        if (flag == 131072) {
            if (!bundle.isEmpty()) {
                videoShowActivity.mHandler.sendEmptyMessage(7);
            }
        }
    }
}
