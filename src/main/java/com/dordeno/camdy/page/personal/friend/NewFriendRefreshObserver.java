/*
 * Refreshes the new friend list of the activity reached through the given
 * NewFriendItemClickListener whenever a notification reports error code 0.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * NewFriendRefreshObserver
 *
 * @description 新的朋友数据更新消息响应器
 */

class NewFriendRefreshObserver implements BaseSocialObserver {

    final NewFriendItemClickListener page;

    NewFriendRefreshObserver(NewFriendItemClickListener page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without Notifier_ErrCode also
        // triggers the refresh.
        int errCode = bundle.getInt("Notifier_ErrCode");
        if (errCode == 0) {
            page.activity.refreshNewFriendList();
        }
    }
}
