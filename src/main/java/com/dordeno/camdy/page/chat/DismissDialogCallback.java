/*
 * Dialog button handler whose only effect is to dismiss the dialog that fired it, whatever action
 * was pressed; the activity's state is left untouched.
 */
package com.dordeno.camdy.page.chat;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogCallback
        implements MaterialDialog.SingleButtonCallback
{
    final ChatActivity activity;

    DismissDialogCallback(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onClick(@NonNull MaterialDialog paramMaterialDialog, @NonNull DialogAction paramDialogAction)
    {
        paramMaterialDialog.dismiss();
    }
}
