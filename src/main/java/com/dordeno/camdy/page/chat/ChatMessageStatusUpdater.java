/*
 * Runnable that brings one message row's pending and failed indicators into line with the
 * message's current status, then refreshes the whole list.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;

import com.dordeno.jallarix.im.IMMessage;

class ChatMessageStatusUpdater
        implements Runnable
{
    final ChatMessageAdapter adapter;
    final IMMessage message;
    final ChatMessageAdapter.ViewHolder holder;

    ChatMessageStatusUpdater(ChatMessageAdapter paramChatMessageAdapter, IMMessage paramIMMessage, ChatMessageAdapter.ViewHolder paramViewHolder)
    {
        this.adapter = paramChatMessageAdapter;
        this.message = paramIMMessage;
        this.holder = paramViewHolder;
    }

    public void run()
    {
        // Status 3 hides both indicators, and status 1 hides pending and shows failed; any other
        // status leaves them as they were.
        if (this.message.getStatus() == 3)
        {
            this.holder.pendingView.setVisibility(View.GONE);
            this.holder.failedView.setVisibility(View.GONE);
        }
        else if (this.message.getStatus() == 1)
        {
            this.holder.pendingView.setVisibility(View.GONE);
            this.holder.failedView.setVisibility(View.VISIBLE);
        }
        // This runs for every status, so the list is redrawn even when no indicator changed.
        this.adapter.notifyDataSetChanged();
    }
}
