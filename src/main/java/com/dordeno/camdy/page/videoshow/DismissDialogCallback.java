/*
 * Negative-button handler for the same non-wifi dialog; it only dismisses the dialog, so the pager
 * is never filled and playback does not start.
 */
package com.dordeno.camdy.page.videoshow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogCallback
    implements MaterialDialog.SingleButtonCallback
{

    final VideoShowMessageHandler handler;

    DismissDialogCallback(VideoShowMessageHandler messageHandler)
    {
        handler = messageHandler;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action)
    {
        dialog.dismiss();
    }
}
