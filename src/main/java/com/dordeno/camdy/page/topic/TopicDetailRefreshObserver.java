/*
 * Posts message 1 on any notification so the topic detail handler redraws topic info; it reads the
 * store only if topicInfo is still null.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetailRefreshObserver implements BaseSocialObserver {

    TopicDetailRefreshObserver(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        activity.mHandler.sendEmptyMessage(1);
    }
}
