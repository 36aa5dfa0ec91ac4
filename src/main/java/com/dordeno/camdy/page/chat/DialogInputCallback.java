/*
 * Input callback for a Material dialog whose onInput ignores every change, so typed text is
 * neither checked nor stored here.
 */
package com.dordeno.camdy.page.chat;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogInputCallback
        implements MaterialDialog.InputCallback
{
    final ChatActivity activity;

    DialogInputCallback(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onInput(MaterialDialog dialog, CharSequence input) {}
}
