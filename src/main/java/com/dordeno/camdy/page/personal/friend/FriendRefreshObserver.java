/*
 * Asks ContactActivity to reload its friends whenever the social layer notifies, by sending
 * message 1 to the activity's handler.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class FriendRefreshObserver implements BaseSocialObserver {
    final ContactActivity activity;

    FriendRefreshObserver(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }
    @Override
    public void onNotify(Context context, String from, int msg, Bundle args) {
        // The handler may be null, and then the notification is dropped.
        if (activity.mHandler != null)
            activity.mHandler.sendEmptyMessage(1);
    }
}
