/*
 * Long-click handler for one message row; it passes the position and IMMessage to the adapter's
 * OnImLongClickListener when one is set.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;

import com.dordeno.jallarix.im.IMMessage;

class ImItemLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;
    final IMMessage message;

    ImItemLongClickListener(ChatMessageAdapter chatMessageAdapter, int paramInt, IMMessage paramIMMessage) {
        this.adapter = chatMessageAdapter;
        this.position = paramInt;
        this.message = paramIMMessage;
    }

    public boolean onLongClick(View paramView) {
        if (this.adapter.imLongClickListener != null) {
            this.adapter.imLongClickListener.onImLongClick(this.position, this.message);
        }
        // Returning true consumes the long press even with no listener, so no plain click follows
        // it.
        return true;
    }
}
