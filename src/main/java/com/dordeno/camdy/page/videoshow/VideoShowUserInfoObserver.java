/*
 * Posts message code 5 with the user ID to the video show handler on every notification, whatever
 * its state. For state 131072 it also asks UserIntentMgr for that user's extended info, passing
 * null as the third argument.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoShowUserInfoObserver implements BaseSocialObserver {
    final VideoShowActivity activity;
    final String userId;

    VideoShowUserInfoObserver(VideoShowActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle bundle) {
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(5, userId));
        if (state == 131072) {
            UserIntentMgr.getExtendInfo(context, userId, null);
        }
    }
}
