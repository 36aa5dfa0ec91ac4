/*
 * Observer that posts an empty what-1 message to the explore page's handler on every notification,
 * ignoring the flag, event and extras.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class ExploreNotifyObserver implements BaseSocialObserver {
    final ExploreViewPage page;

    ExploreNotifyObserver(ExploreViewPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle extra) {
        page.mHandler.sendEmptyMessage(1);
    }
}
