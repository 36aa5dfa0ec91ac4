/*
 * Runs when the contact manager reports an update: it looks up the chat partner's user info, shows
 * their nickname as the screen title and redraws the message list.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.Locale;

class ContactUpdateListener
        implements IMContactMgr.ChatContactUpdateListener
{
    final ChatActivity activity;

    ContactUpdateListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onChatContactUpdate()
    {
        UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(this.activity,
                this.activity.contactId);

        // The returned contact info is not kept. The id is lowercased with Locale.US so the result
        // does not depend on the device locale.
        ContactInfoMgr.getInstance().getContactInfo(this.activity, this.activity.contactId.toLowerCase(Locale.US));

        if ((userInfo != null) && (this.activity.titleView != null)) {
            this.activity.titleView.setText(userInfo.nickName);
        }

        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
