/*
 * Reports the result of RegisterInfoActivity's profile update to its RegisterHandler as a Boolean
 * MSG_UPDATE_RESULT, which closes the screen on success or shows a failure toast.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class UpdateInfoObserver implements BaseSocialObserver{

    final RegisterInfoActivity activity;

    UpdateInfoObserver(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle info) {
        // 131072 marks success; 4099 is the handler's update-result message
        if (flag != 131072) {
            // handler is used without a null check, so initView must have run before the update
            // was sent.
            activity.handler.sendMessage(activity.handler.obtainMessage(
                    4099, false));
            return;
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(
                4099, true));
    }
}
