/*
 * Forwards a dialog button press to ChatActivity.onConfirmSecond whichever dialog and action fired
 * it; this handler does not dismiss the dialog itself.
 */
package com.dordeno.camdy.page.chat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmSecondCallback
        implements MaterialDialog.SingleButtonCallback
{
    final ChatActivity activity;

    ConfirmSecondCallback(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onClick(MaterialDialog dialog, DialogAction which)
    {
        this.activity.onConfirmSecond();
    }
}
