/*
 * Callback given to the friend like-message request; onNotify ignores every argument, so that
 * response posts no event through the presenter.
 */
package com.dordeno.camdy.presenter.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class FriendLikeMsgObserver implements BaseSocialObserver {
    final FriendPresenter presenter;

    FriendLikeMsgObserver(FriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNotify(Context context, String s, int event, Bundle bundle) {

    }
}
