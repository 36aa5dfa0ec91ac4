/*
 * Dialog button handler that passes the click to ChatActivity.onConfirmFirst. It does not look at
 * the dialog or the pressed action, so any button wired to it triggers the same step.
 */
package com.dordeno.camdy.page.chat;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmFirstCallback
        implements MaterialDialog.SingleButtonCallback
{
    final ChatActivity activity;

    ConfirmFirstCallback(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onClick(@NonNull MaterialDialog paramMaterialDialog, @NonNull DialogAction paramDialogAction)
    {
        this.activity.onConfirmFirst();
    }
}
