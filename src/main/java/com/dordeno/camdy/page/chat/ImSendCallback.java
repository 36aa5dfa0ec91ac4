/*
 * IM send callback tied to one message and its view holder. Success and error both call
 * ChatMessageAdapter.updateSendStatus with the same adapter, message and holder, and progress
 * reports are ignored.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.im.IMCallback;
import com.dordeno.jallarix.im.IMMessage;

class ImSendCallback implements IMCallback {
    final ChatMessageAdapter adapter;
    final IMMessage message;
    final ChatMessageAdapter.ViewHolder holder;

    ImSendCallback(ChatMessageAdapter chatMessageAdapter, IMMessage paramIMMessage, ChatMessageAdapter.ViewHolder paramViewHolder) {
        this.adapter = chatMessageAdapter;
        this.message = paramIMMessage;
        this.holder = paramViewHolder;
    }

    public void onSuccess() {
        ChatMessageAdapter.updateSendStatus(this.adapter, this.message, this.holder);
    }

    public void onProgress(int paramInt, String paramString) {
    }

    public void onError(int paramInt, String paramString) {
        ChatMessageAdapter.updateSendStatus(this.adapter, this.message, this.holder);
    }
}
