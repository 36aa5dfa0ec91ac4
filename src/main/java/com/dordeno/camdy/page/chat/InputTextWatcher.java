/*
 * Keeps the chat's send button in step with the message box: enabled while the box holds text,
 * disabled when it is empty.
 */
package com.dordeno.camdy.page.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InputTextWatcher
        implements TextWatcher
{
    final ChatActivity activity;

    InputTextWatcher(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void afterTextChanged(Editable paramEditable) {}

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Checked on every change. Whitespace-only text counts as non-empty, so typing a space
        // enables sending, and deleting back to nothing disables it.
        if (TextUtils.isEmpty(s)) {
            this.activity.sendButton.setEnabled(false);
        } else {
            this.activity.sendButton.setEnabled(true);
        }
    }
}
