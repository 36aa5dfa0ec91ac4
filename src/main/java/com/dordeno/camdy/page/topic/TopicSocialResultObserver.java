/*
 * Relays a social notification to TopicDetailActivity2's handler as a message with what 3 and the
 * topic id given at construction, so it is handled on the handler's thread. The notification's own
 * arguments are ignored.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicSocialResultObserver implements BaseSocialObserver {
    final TopicDetailActivity2 activity;
    final String topicId;

    TopicSocialResultObserver(TopicDetailActivity2 topicDetailActivity2, String str) {
        this.activity = topicDetailActivity2;
        this.topicId = str;
    }

    @Override
    public void onNotify(Context context, String str, int i, Bundle bundle) {
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(3, topicId));
    }
}
