/*
 * Callback for the friend new-message-count request: every notification, whatever its event code
 * or bundle, makes the presenter post a new GetFriendNewMsgCountEvent built with no bundle data.
 */
package com.dordeno.camdy.presenter.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.component.event.GetFriendNewMsgCountEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

class FriendNewMsgCountObserver implements BaseSocialObserver {
    final FriendPresenter presenter;

    FriendNewMsgCountObserver(FriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNotify(Context context, String s, int event, Bundle bundle) {
        presenter.post(new GetFriendNewMsgCountEvent());
    }
}
