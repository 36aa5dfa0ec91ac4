/*
 * Observer that refreshes the explore page's banner header when notified, acting only on one flag
 * value and ignoring the context, event and extra bundle.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class BannerDataObserver implements BaseSocialObserver {
    final ExploreViewPage page;

    BannerDataObserver(ExploreViewPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle extra) {
        if (flag == 131072) {
            page.mHeadView.setBannerData();
        }
    }
}
