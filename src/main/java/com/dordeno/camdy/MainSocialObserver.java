/*
 * Social-framework observer tied to MainActivity whose onNotify ignores every task, event code and
 * bundle, so registering it has no effect.
 */
package com.dordeno.camdy;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class MainSocialObserver implements BaseSocialObserver {
    final MainActivity activity;

    MainSocialObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String task, int event, Bundle bundle) {

    }
}
