/*
 * Opens a chat with a chosen friend once the IM login completes, and logs which screen the chat
 * was started from. In share mode, where the contact screen is in single-select mode with a share
 * extension, the extension is forwarded to the chat and the contact screen closes. Failed or
 * cancelled logins do nothing.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Intent;

import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.page.chat.ChatActivity;
import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class OpenChatLoginListener implements IMLoginMgr.IMLoginListener {
    final ContactActivity activity;
    /**
     * The friend whose chat is opened, captured when the login was started.
     */
    final FriendDataCenter.FriendInfo info;

    OpenChatLoginListener(ContactActivity contactActivity, FriendDataCenter.FriendInfo friendInfo) {
        this.activity = contactActivity;
        this.info = friendInfo;
    }
    @Override
    public void onLoginSuccess() {
        Intent intent = new Intent(activity.mContext, ChatActivity.class);
        // Chat type 1 is used for these one-to-one friend chats; the friend's numeric id is sent
        // as a String.
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", String.valueOf(info.id));
        intent.putExtra("userName", info.nickName);
        // Both conditions are needed: without an extension, a single-select launch stays on the
        // contact screen like a normal one.
        if (activity.singleSelect && activity.shareExtension != null) {
            intent.putExtra("contact_share_extension", activity.shareExtension);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.startActivity(intent);
        }

        // log analytics event
        HashMap<String, Object> map = new HashMap<>();
        map.put("from", "好友通讯录");
        UserBehaviorLog.onKVObject(activity.mContext, "Freinds_Message", map);
    }

    @Override
    public void onLoginFail() {

    }

    @Override
    public void onLoginCancel() {

    }
}
