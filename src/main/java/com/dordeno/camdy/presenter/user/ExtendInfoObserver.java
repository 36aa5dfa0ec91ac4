/*
 * Callback handed to UserIntentMgr.getExtendInfo by UserPresenter; whatever reply arrives,
 * onNotify ignores its arguments and posts a fresh GetUserExtendInfoEvent through the stored
 * presenter.
 */
package com.dordeno.camdy.presenter.user;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.component.event.GetUserExtendInfoEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

class ExtendInfoObserver implements BaseSocialObserver {

    final UserPresenter presenter;

    ExtendInfoObserver(UserPresenter p) {
        presenter = p;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        presenter.post(new GetUserExtendInfoEvent());
    }
}
