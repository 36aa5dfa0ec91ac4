/*
 * Reports a follow-state result to the video show handler as message code 6. The message carries
 * the user ID in arg1, a constant 1 in arg2 and the boxed followed flag in obj.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoShowFollowStateObserver implements BaseSocialObserver {
    final VideoShowActivity activity;
    final String userIdText;
    final boolean followed;

    VideoShowFollowStateObserver(VideoShowActivity activity,
                                        String userIdText,
                                        boolean followed) {
        this.activity = activity;
        this.userIdText = userIdText;
        this.followed = followed;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle bundle) {
        // userIdText must hold a decimal int; otherwise Integer.parseInt throws
        // NumberFormatException inside onNotify, before any message is sent.
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(6, Integer.parseInt(userIdText), 1, followed));
    }
}
