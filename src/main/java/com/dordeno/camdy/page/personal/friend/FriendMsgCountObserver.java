/*
 * Reacts to a social notification by posting a GetFriendNewMsgCountEvent on the app event bus. The
 * notification's contents are ignored, so listeners re-query the new-message count themselves.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetFriendNewMsgCountEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

class FriendMsgCountObserver implements BaseSocialObserver {
    final ContactActivity activity;

    FriendMsgCountObserver(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }
    @Override
    public void onNotify(Context context, String from, int msg, Bundle args) {
        EventBus.post(new GetFriendNewMsgCountEvent());
    }
}
