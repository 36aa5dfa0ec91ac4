/*
 * Posts message 4 to the second topic detail screen's handler on every notification, whatever the
 * result code, so participators are redrawn from the local store.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetail2ParticipatorObserver implements BaseSocialObserver {

    TopicDetail2ParticipatorObserver(TopicDetailActivity2 activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity2 activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        activity.mHandler.sendEmptyMessage(4);
    }
}
