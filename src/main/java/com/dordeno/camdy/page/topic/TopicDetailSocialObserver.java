/*
 * Observer that posts empty message 5 to the topic detail activity's handler when the notification
 * flag equals 131072. Any other flag is ignored, and the event name and args are never read.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetailSocialObserver implements BaseSocialObserver {
    final TopicDetailActivity activity;

    TopicDetailSocialObserver(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle args) {
        if (flag == 131072) {
            // sendEmptyMessage only queues the message, so the activity's handler processes it
            // later on its own looper, not inside this callback.
            activity.mHandler.sendEmptyMessage(5);
        }
    }

}
