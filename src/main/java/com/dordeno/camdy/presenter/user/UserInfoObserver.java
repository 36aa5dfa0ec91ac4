/*
 * Callback that UserPresenter.getUserInfo passes to UserIntentMgr.getInfo, keeping a reference to
 * the presenter that made the request.
 */
package com.dordeno.camdy.presenter.user;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class UserInfoObserver implements BaseSocialObserver {

    final UserPresenter presenter;

    UserInfoObserver(UserPresenter p) {
        presenter = p;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {

    }
}
