/*
 * Reacts to the outcome of an IM login started from another user's space. On success it opens
 * ChatActivity for the viewed user and then records a behaviour event. Failure and cancel are
 * ignored.
 */
package com.dordeno.camdy.page.others;

import android.content.Intent;

import com.dordeno.camdy.page.chat.ChatActivity;
import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class ChatLoginListener implements IMLoginMgr.IMLoginListener {
    final OthersActivity activity;

    ChatLoginListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        Intent chatIntent = new Intent(this.activity,
                ChatActivity.class);
        // mUid and userInfo are read from the activity when the callback fires, so userInfo must
        // already be set by then.
        chatIntent.putExtra("userId", this.activity.mUid);
        chatIntent.putExtra("userName", this.activity.userInfo.nickName);
        this.activity.startActivity(chatIntent);

        // The event is logged only after the chat screen has been started, with a single fixed
        // "from" value that marks this entry point.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("from", "他人空间聊天入口");
        UserBehaviorLog.onKVObject(activity, "Freinds_Message", eventMap);
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLoginCancel() {
    }
}
