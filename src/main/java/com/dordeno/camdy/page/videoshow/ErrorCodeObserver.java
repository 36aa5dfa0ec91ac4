/*
 * Forwards a social-framework error code to the video activity by reading the int under
 * Notifier_ErrCode and posting it, boxed as an Integer, as the obj of handler message 9.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * 将错误码转发给界面处理
 */
class ErrorCodeObserver implements BaseSocialObserver {

    final VideoShowActivity videoShowActivity;

    ErrorCodeObserver(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle bundle) {
        if (bundle.isEmpty()) {
            return;
        }
        // Bundle.getInt yields 0 when the key is absent, so message 9 can carry 0.
        int errCode = bundle.getInt("Notifier_ErrCode");
        videoShowActivity.mHandler.sendMessage(videoShowActivity.mHandler.obtainMessage(9, Integer.valueOf(errCode)));
    }
}
