/*
 * Asks NewFriendRequestActivity to reload its request list on any social notification, by sending
 * message 1 to its handler when that handler exists.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class NewFriendRefreshObserver2 implements BaseSocialObserver {
    final NewFriendRequestActivity activity;

    NewFriendRefreshObserver2(NewFriendRequestActivity newFriendRequestActivity) {
        this.activity = newFriendRequestActivity;
    }
    @Override
    public void onNotify(Context context, String from, int msg, Bundle args) {
        if (activity.mHandler != null)
            activity.mHandler.sendEmptyMessage(1);
    }
}
