/*
 * Posts message 5 to the second topic detail screen's handler only when the notify code is
 * 0x20000. With no obj, the handler reloads followed from the relation store.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetail2SubscribeObserver implements BaseSocialObserver {

    TopicDetail2SubscribeObserver(TopicDetailActivity2 activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity2 activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        if (i == 0x20000) {
            activity.mHandler.sendEmptyMessage(5);
        }
    }
}
