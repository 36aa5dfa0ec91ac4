/*
 * Receives the result of the add-friend request started by AddFriendDialogCallback and only logs
 * the event id. Status and bundle are not inspected, so the user sees no outcome.
 */
package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

class AddFriendResponseObserver
        implements BaseSocialObserver
{
    final AddFriendDialogCallback owner;

    AddFriendResponseObserver(AddFriendDialogCallback paramAddFriendDialogCallback)
    {
        this.owner = paramAddFriendDialogCallback;
    }

    public void onNotify(Context context, String eventId, int status, Bundle bundle)
    {
        LogUtils.i("resp===", eventId);
    }
}
