/*
 * On any notification, posts an empty message with what 1 to TopicDetailActivity2's handler, so
 * the refresh runs on the handler's looper thread rather than inside the notifier's call.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetailRefreshObserver2 implements BaseSocialObserver {
    final TopicDetailActivity2 activity;

    TopicDetailRefreshObserver2(TopicDetailActivity2 topicDetailActivity2) {
        this.activity = topicDetailActivity2;
    }

    @Override
    public void onNotify(Context context, String str, int i, Bundle bundle) {
        activity.mHandler.sendEmptyMessage(1);
    }
}
