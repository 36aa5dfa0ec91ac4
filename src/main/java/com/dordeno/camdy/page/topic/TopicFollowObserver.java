package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * Handles a follow result by flipping the local follow flag on success and asking the screen's
 * handler to redraw the follow state.
 */
class TopicFollowObserver implements BaseSocialObserver {

    TopicFollowObserver(TopicFollowClickListener activity) {
        this.activity = activity;
    }

    private final TopicFollowClickListener activity;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        DialogueUtils.dismissModalProgressDialogue();
        // The flag is flipped only when the request succeeded (i == 131072).
        if (i == 131072) {
            activity.activity.followed = !activity.activity.followed;
        }
        AppSPrefs.setBoolean("flag_home_topic_refresh", true);
        Message message = new Message();
        message.what = 5;
        // With obj true, message 5 keeps the flag as set here instead of reading it from the
        // relation store.
        message.obj = true;
        activity.activity.mHandler.sendMessage(message);
    }
}
