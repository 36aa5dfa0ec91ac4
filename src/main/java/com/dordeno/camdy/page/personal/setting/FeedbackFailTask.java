/*
 * Runnable posted by FeedbackSocialObserver for state 65536. It shows a communication-failure
 * toast and clears the activity's mIsSending flag, and it leaves the typed text in place.
 */
package com.dordeno.camdy.page.personal.setting;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;

/**
 * Fail task
 */
class FeedbackFailTask implements Runnable {
    final FeedbackSocialObserver outer;

    FeedbackFailTask(FeedbackSocialObserver aThis) {
        outer = aThis;
    }

    @Override
    public void run() {
        ToastUtils.show(outer.activity, R.string.jallarix_str_com_msg_communication_fail, 0);
        outer.activity.mIsSending = false;
    }
}
