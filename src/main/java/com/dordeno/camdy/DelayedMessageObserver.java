/*
 * Forwards a social-framework notification to MainActivity: event code 131072 posts empty message
 * 0 to the activity's handler after 1000 ms, and any other code does nothing.
 */
package com.dordeno.camdy;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class DelayedMessageObserver implements BaseSocialObserver {

    final MainActivity activity;


    DelayedMessageObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String paramString, int paramInt, Bundle bundle) {
        if (paramInt == 131072) {
            this.activity.handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
