/*
 * Forwards a publish reply to the activity's handler as message 4098, but only when the result
 * code is 131072; any other reply is ignored.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class SocialPublishObserver implements BaseSocialObserver {
    final TopicChooseActivity activity;

    SocialPublishObserver(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public void onNotify(Context context, String action, int resultCode, Bundle bundle) {
        if (resultCode == 131072)
            this.activity.mHandler.sendEmptyMessage(4098);
    }
}
