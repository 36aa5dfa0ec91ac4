/*
 * Observer that, on every notification whatever its code or bundle, posts message 1 carrying the
 * payload captured at construction to the activity's handler.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dordeno.jallarix.social.BaseSocialObserver;

class BarrageSendObserver implements BaseSocialObserver {
    /**
     * Object of message 1, fixed when the observer is built.
     */
    final String payload;
    final DanmakuListActivity activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        Message msg = activity.mHandler.obtainMessage(1, payload);
        activity.mHandler.sendMessage(msg);
    }

    BarrageSendObserver(DanmakuListActivity activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }
}
