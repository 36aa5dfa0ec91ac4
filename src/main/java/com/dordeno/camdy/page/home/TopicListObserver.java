/*
 * Observer that, only for flag 131072, asks the topic list page's handler to deliver a what-3
 * message one second later. Other flags are ignored.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicListObserver implements BaseSocialObserver {
    final TopicListViewPage page;

    TopicListObserver(TopicListViewPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle extra) {
        if (flag == 131072) {
            page.mHandler.sendEmptyMessageDelayed(3, 1000L);
        }
    }
}
