/*
 * Observer that keeps an AppListener reference but ignores every notification, so passing it
 * wherever a BaseSocialObserver is expected has no effect.
 */
package com.dordeno.camdy;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class NoopSocialObserver implements BaseSocialObserver {
    final AppListener listener;

    NoopSocialObserver(AppListener listener) {
        this.listener = listener;
    }

    public void onNotify(Context paramContext, String paramString, int paramInt, Bundle paramBundle) {
    }
}
