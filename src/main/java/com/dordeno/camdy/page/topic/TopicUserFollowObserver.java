/*
 * On a follow notification, sends TopicDetailActivity2's handler a what 2 message carrying the
 * stored user id. When the notification code equals 131072, it also asks UserIntentMgr for that
 * user's extended info.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicUserFollowObserver implements BaseSocialObserver {
    final TopicDetailActivity2 activity;
    final String userId;

    TopicUserFollowObserver(TopicDetailActivity2 topicDetailActivity2, String str) {
        this.activity = topicDetailActivity2;
        this.userId = str;
    }

    @Override
    public void onNotify(Context context, String str, int i, Bundle bundle) {
        // The handler message is sent first, whatever the code is.
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(2, userId));
        if (131072 == i) {
            UserIntentMgr.getExtendInfo(context, userId, null);
        }
    }
}
