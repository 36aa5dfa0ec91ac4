/*
 * Observer for social notifications that asks the activity's handler to process empty message 3
 * when the status code equals 131072, and ignores every other code.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class BarrageRefreshObserver2 implements BaseSocialObserver {
    final DanmakuListActivity activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        if (131072 == i) {
            activity.mHandler.sendEmptyMessage(3);
        }
    }

    BarrageRefreshObserver2(DanmakuListActivity activity) {
        this.activity = activity;
    }
}
