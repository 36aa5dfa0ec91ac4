/*
 * Callback for an IM operation started by the chat screen. Success and error end the same way,
 * with an adapter refresh posted through runOnUiThread, so the callback may be invoked from any
 * thread.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.im.IMCallback;

class ChatIMCallback
        implements IMCallback
{
    final ChatActivity activity;

    ChatIMCallback(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onError(int paramInt, String paramString)
    {
        this.activity.runOnUiThread(new AdapterRefreshOnError(this));
    }

    /**
     * Progress reports are ignored.
     */
    public void onProgress(int paramInt, String paramString) {}

    public void onSuccess()
    {
        this.activity.runOnUiThread(new AdapterRefreshOnSuccess(this));
    }
}
