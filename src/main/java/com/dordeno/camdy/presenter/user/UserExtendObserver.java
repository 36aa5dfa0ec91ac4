/*
 * Callback that UserPresenter.updateUserExtendInfo passes to FriendIntentMgr.updateUserExtend,
 * keeping a reference to the presenter that made the request.
 */
package com.dordeno.camdy.presenter.user;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class UserExtendObserver implements BaseSocialObserver {

    final UserPresenter presenter;

    UserExtendObserver(UserPresenter p) {
        presenter = p;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {

    }
}
