/*
 * Waits for the cached avatar file to appear, refreshing the view's avatar once it exists and
 * otherwise reposting the view's avatarRefreshTask with a growing delay.
 */
package com.dordeno.camdy.page.personal;

import com.dordeno.jallarix.common.FileUtils;

class AvatarPollRunnable implements Runnable {

    final UserInfoView view;

    AvatarPollRunnable(UserInfoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (FileUtils.isFileExisted(view.cacheFilePathProvider.getAvatarPath())) {
            view.updateAvatar(null);
        } else {
            view.removeCallbacks(view.avatarRefreshTask);
            view.retryCount++;
            // Retry n is posted n seconds out, so the count is both delay and limit; once it
            // passes 20 nothing more is posted.
            if (view.retryCount <= 20) {
                view.postDelayed(view.avatarRefreshTask,
                        view.retryCount * 1000);
            }
        }
    }

}
