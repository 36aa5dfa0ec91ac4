/*
 * Carries one IM notification's three int values and its payload from ChatNotifyListener to the UI
 * thread. When run, it passes them to handleNotify in the order they were received.
 */
package com.dordeno.camdy.page.chat;

class ChatNotifyRunnable
        implements Runnable
{
    final Object data;
    final int type;
    final int arg1;
    final int arg2;
    final ChatNotifyListener owner;

    ChatNotifyRunnable(ChatNotifyListener paramChatNotifyListener, int paramInt1, int paramInt2, int paramInt3, Object paramObject)
    {
        this.owner = paramChatNotifyListener;
        this.type = paramInt1;
        this.arg1 = paramInt2;
        this.arg2 = paramInt3;
        this.data = paramObject;
    }

    public void run()
    {
        this.owner.activity.handleNotify(this.type, this.arg1, this.arg2, this.data);
    }
}
