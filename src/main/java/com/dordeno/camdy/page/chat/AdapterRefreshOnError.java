/*
 * Runnable that, once ChatIMCallback.onError posts it to the UI thread, redraws the chat
 * activity's message list.
 */
package com.dordeno.camdy.page.chat;

class AdapterRefreshOnError
        implements Runnable
{
    final ChatIMCallback owner;

    AdapterRefreshOnError(ChatIMCallback paramChatIMCallback)
    {
        this.owner = paramChatIMCallback;
    }

    public void run()
    {
        this.owner.activity.adapter.notifyDataSetChanged();
    }
}
