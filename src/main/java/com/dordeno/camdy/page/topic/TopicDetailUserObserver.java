/*
 * Posts message 2 with its user id on every notification, so the topic detail handler redraws the
 * creator avatar. On code 0x20000 it also requests that user's extended info, with no observer.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetailUserObserver implements BaseSocialObserver {

    TopicDetailUserObserver(TopicDetailActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    private final TopicDetailActivity activity;
    private final String userId;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(2, userId));
        if (i == 0x20000) {
            UserIntentMgr.getExtendInfo(context, userId, null);
        }
    }
}
