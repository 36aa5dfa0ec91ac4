/*
 * Bridges the IM contact manager's change notification to MessageActivity, so any chat-contact
 * update triggers a full refresh of that screen.
 */
package com.dordeno.camdy.page.personal.friend;

import com.dordeno.camdy.page.chat.IMContactMgr;

class ChatContactUpdateHandler implements IMContactMgr.ChatContactUpdateListener {
    final MessageActivity activity;

    ChatContactUpdateHandler(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
    @Override
    public void onChatContactUpdate() {
        activity.refresh();
    }
}
