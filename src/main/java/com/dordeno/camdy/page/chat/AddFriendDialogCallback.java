/*
 * Button handler for the add-friend input dialog: it sends a friend request for the chat's contact
 * and passes the typed text along with it.
 */
package com.dordeno.camdy.page.chat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;

class AddFriendDialogCallback
        implements MaterialDialog.SingleButtonCallback
{
    final ChatActivity activity;

    AddFriendDialogCallback(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onClick(MaterialDialog dialog, DialogAction which)
    {
        // The text is read when the button is pressed, so it is whatever the box holds at that
        // moment; an empty box sends an empty string.
        String content = dialog.getInputEditText().getText().toString();
        FriendIntentMgr.addFriend(this.activity, this.activity.contactId, content, new AddFriendResponseObserver(this));
    }
}
