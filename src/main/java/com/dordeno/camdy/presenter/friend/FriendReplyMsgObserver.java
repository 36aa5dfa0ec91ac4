/*
 * Callback given to the friend reply-list request; onNotify ignores every argument, so that
 * response posts no event through the presenter.
 */
package com.dordeno.camdy.presenter.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class FriendReplyMsgObserver implements BaseSocialObserver {
    final FriendPresenter presenter;

    FriendReplyMsgObserver(FriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNotify(Context context, String s, int event, Bundle bundle) {

    }
}
