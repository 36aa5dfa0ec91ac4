/*
 * Dialog button handler that only dismisses the dialog it belongs to; it takes no action on the
 * chat activity.
 */
package com.dordeno.camdy.page.chat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class CancelDialogCallback
        implements MaterialDialog.SingleButtonCallback
{
    final ChatActivity activity;

    CancelDialogCallback(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onClick(MaterialDialog dialog, DialogAction which)
    {
        dialog.dismiss();
    }
}
