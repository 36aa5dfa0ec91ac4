/*
 * Posts message 4099 to the activity's handler on every reply, ignoring its action, result code
 * and bundle, unlike the other observers, which check for result code 131072.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class SocialSendObserver implements BaseSocialObserver {
    final TopicChooseActivity activity;

    SocialSendObserver(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public void onNotify(Context context, String action, int resultCode, Bundle bundle) {
        this.activity.mHandler.sendEmptyMessage(4099);
    }
}
