/*
 * Completes a login started from the register and forgot-password screen once the user-info
 * request answers. On success it sends the extended-info request and starts the chat login, then
 * posts message 3 to the activity's handler.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

class ThirdPartyLoginInfoObserver implements BaseSocialObserver {
    final ThirdPartyLoginObserver outer;

    ThirdPartyLoginInfoObserver(ThirdPartyLoginObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundledata) {
        // Message 3 with true is posted only after the info request succeeds; on any other event
        // it is posted with false.
        if (event == 131072) {
            // 获取用户扩展信息
            UserIntentMgr.getExtendInfo(context, outer.activity.userId, null);

            // Both this call and the extended-info request pass null, so message 3 is posted
            // without waiting for either of them.
            IMLoginMgr.getInstance().login(null);

            // When the activity has no handler, the outcome is not delivered anywhere.
            if (outer.activity.mHandler != null) {
                outer.activity.mHandler.sendMessage(outer.activity.mHandler.obtainMessage(3, true));
            }

        } else if (outer.activity.mHandler != null) {
            outer.activity.mHandler.sendMessage(outer.activity.mHandler.obtainMessage(3, false));
        }
    }
}
