/*
 * After a social action reports back, posts message 1 to the activity's handler when errCode is
 * 131072. Then, for any errCode, it reloads the viewed user's info through refreshUserInfo(mUid).
 */
package com.dordeno.camdy.page.others;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class SocialRefreshObserver implements BaseSocialObserver {
    final OthersActivity activity;

    SocialRefreshObserver(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String event, int errCode, Bundle bundle) {
        if (errCode == 131072) {
            this.activity.mHandler.sendEmptyMessage(1);
        }
        this.activity.refreshUserInfo(this.activity.mUid);
    }
}
