/*
 * Runnable posted after a feedback send gets state 131072. It empties the description and contact
 * fields and the stored values under both preference keys, then finishes the feedback activity.
 */
package com.dordeno.camdy.page.personal.setting;

import com.dordeno.jallarix.common.AppPreferencesSetting;

/**
 * Clear task
 */
class FeedbackClearTask implements Runnable {
    final FeedbackSocialObserver outer;

    FeedbackClearTask(FeedbackSocialObserver aThis) {
        outer = aThis;
    }

    @Override
    public void run() {
        outer.activity.mEditDesc.setText("");
        outer.activity.mEditContact.setText("");
        AppPreferencesSetting.getInstance().setAppSettingStr("prefer_key_feedback_desc", "");
        AppPreferencesSetting.getInstance().setAppSettingStr("prefer_key_feedback_contact", "");
        outer.activity.finish();
    }
}
