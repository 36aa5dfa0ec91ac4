/*
 * Turns any social notification into message 3 on the topic page's handler, ignoring the event
 * name, argument and bundle.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicRefreshObserver implements BaseSocialObserver {
    final TopicPage page;

    TopicRefreshObserver(TopicPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String event, int arg,
                         Bundle bundle) {

        // The message runs on the handler's thread rather than the notifier's.
        page.mHandler.sendMessage(page.mHandler
                .obtainMessage(3));

    }

}
