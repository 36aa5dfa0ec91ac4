/*
 * Passes the outcome of a request to the activity's handler as message 1, carrying true for event
 * 131072 and false for any other event.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class RegisterStatusObserver implements BaseSocialObserver {
    final RegisterAndForgetPasswordActivity activity;

    RegisterStatusObserver(RegisterAndForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundledata) {

        if (event == 131072) {
            // handleMessage is called directly, so the message runs at once on the notifying
            // thread instead of going through the handler's queue.
            activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1, true));
        } else {
            activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1, false));
        }
    }
}
