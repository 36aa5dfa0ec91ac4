/*
 * Receives the social layer's notifications for a feedback send and acts on the state: 131072
 * shows a thanks toast and posts FeedbackClearTask, 65536 posts FeedbackFailTask, and any other
 * state is ignored.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * Social observer
 */
class FeedbackSocialObserver implements BaseSocialObserver {
    final SettingFeedbackActivity activity;

    FeedbackSocialObserver(SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String action, int state, Bundle bundle) {
        if (state == 131072) {
            ToastUtils.show(context, R.string.camdy_str_com_feedback_thanks, 0);
            // View.post runs the task on the UI thread, so the text fields can be changed on
            // whatever thread onNotify arrives.
            activity.mToolbar.post(new FeedbackClearTask(this));
        } else if (state == 65536) {
            activity.mToolbar.post(new FeedbackFailTask(this));
        }
    }
}
