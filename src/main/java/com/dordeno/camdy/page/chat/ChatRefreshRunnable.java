/*
 * Runnable that, when run, makes the chat activity reload its messages through refreshMessages.
 */
package com.dordeno.camdy.page.chat;

class ChatRefreshRunnable
        implements Runnable
{
    final ChatObserver owner;

    ChatRefreshRunnable(ChatObserver paramChatObserver)
    {
        this.owner = paramChatObserver;
    }

    public void run()
    {
        this.owner.activity.refreshMessages();
    }
}
