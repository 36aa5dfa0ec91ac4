/*
 * Posts message 4 to the topic detail handler on every notification, whatever the code, so the
 * header redraws participators from the local store.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetailParticipatorObserver implements BaseSocialObserver {

    TopicDetailParticipatorObserver(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        activity.mHandler.sendEmptyMessage(4);
    }
}
