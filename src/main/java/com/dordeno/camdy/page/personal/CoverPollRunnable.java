/*
 * Waits for the cached cover image to appear, refreshing the view's background once it exists and
 * otherwise reposting the view's coverRefreshTask with a delay that grows each attempt, stopping
 * after 20.
 */
package com.dordeno.camdy.page.personal;

import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;

class CoverPollRunnable implements Runnable {
    final UserInfoView view;

    CoverPollRunnable(UserInfoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String bg = view.cacheFilePathProvider.getCoverPath();
        LogUtils.i("UserInfoView", "mBgUpdateActionTick : " + view.refreshDelay);
        if (FileUtils.isFileExisted(bg)) {
            view.updateBackground(null);
            LogUtils.i("UserInfoView", "updateBg finish");
        } else {
            view.removeCallbacks(view.coverRefreshTask);
            // refreshDelay is both retry count and delay in seconds: the third retry waits 3
            // seconds.
            view.refreshDelay++;
            if (view.refreshDelay <= 20) {
                view.postDelayed(view.coverRefreshTask,
                        view.refreshDelay * 1000);
            }
        }
    }
}
