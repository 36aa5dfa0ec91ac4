package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * When the follow request reports back, dismisses the wait dialog, flips followed if it
 * succeeded, and marks the home topic list for refresh.
 */
class FollowResultObserver implements BaseSocialObserver {

    FollowResultObserver(TopicDetail2FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private final TopicDetail2FollowClickListener clickListener;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        DialogueUtils.dismissModalProgressDialogue();
        if (i == 131072) {
            clickListener.activity.followed = !clickListener.activity.followed;
        }
        AppSPrefs.setBoolean("flag_home_topic_refresh", true);
        Message message = new Message();
        message.what = 5;
        // With obj true, message 5 keeps the flag as set here instead of reloading it.
        message.obj = true;
        clickListener.activity.mHandler.sendMessage(message);
    }
}
