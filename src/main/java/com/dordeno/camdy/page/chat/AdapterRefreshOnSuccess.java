/*
 * ChatIMCallback.onSuccess posts this to the UI thread; running it makes the chat activity's
 * adapter redraw its rows.
 */
package com.dordeno.camdy.page.chat;

class AdapterRefreshOnSuccess
        implements Runnable
{
    final ChatIMCallback owner;

    AdapterRefreshOnSuccess(ChatIMCallback paramChatIMCallback)
    {
        this.owner = paramChatIMCallback;
    }

    public void run()
    {
        this.owner.activity.adapter.notifyDataSetChanged();
    }
}
