/*
 * Receives IM notifications and reposts each one unchanged to the UI thread, where
 * ChatNotifyRunnable hands it to ChatActivity.handleNotify.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.im.IMListener;

class ChatNotifyListener
        implements IMListener
{
    final ChatActivity activity;

    ChatNotifyListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onNotify(int paramInt1, int paramInt2, int paramInt3, Object paramObject)
    {
        this.activity.runOnUiThread(new ChatNotifyRunnable(this, paramInt1, paramInt2, paramInt3, paramObject));
    }
}
