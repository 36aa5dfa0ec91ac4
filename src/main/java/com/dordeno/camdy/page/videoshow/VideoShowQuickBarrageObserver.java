/*
 * On any notification, reloads the quick barrage list from BarrageDataCenter into the activity's
 * quickBarrageList field, replacing the previous list. The key, state and bundle of the
 * notification are not read.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.jallarix.social.BaseSocialObserver;

class VideoShowQuickBarrageObserver implements BaseSocialObserver {
    final VideoShowActivity activity;

    VideoShowQuickBarrageObserver(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle bundle) {
        activity.quickBarrageList = BarrageDataCenter.getInstance().getQuickBarrageList(activity);
    }
}
