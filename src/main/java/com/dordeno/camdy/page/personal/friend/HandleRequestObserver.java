/*
 * Receives the server's answer to accepting a friend request and, on success, tells
 * NewFriendRequestActivity's handler which item view was accepted. The view passed in at
 * construction is the one returned in the message.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dordeno.jallarix.social.BaseSocialObserver;

class HandleRequestObserver implements BaseSocialObserver {
    /**
     * Used only to reach the NewFriendRequestActivity that owns the handler.
     */
    final NewFriendItemClickListener parent;
    final View view;

    HandleRequestObserver(NewFriendItemClickListener newFriendItemClickListener, View acceptView) {
        this.parent = newFriendItemClickListener;
        view = acceptView;
    }

    @Override
    public void onNotify(Context context, String from, int msg, Bundle args) {
        int code = args.getInt("Notifier_ErrCode");
        // Only error code 0 sends a message; any other code leaves the request list unchanged.
        if (code == 0) {
            Message message = new Message();
            // Message what 2 carries the accepted view in obj so the handler can update that row.
            message.what = 2;
            message.obj = view;
            parent.activity.mHandler.sendMessage(message);
        }
    }
}
