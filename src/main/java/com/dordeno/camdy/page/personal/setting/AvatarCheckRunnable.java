/*
 * Polls for the activity's avatar file and loads it once the file exists, rescheduling itself on
 * the avatar view and counting tries in the activity's mAvatarCheckCount.
 */
package com.dordeno.camdy.page.personal.setting;

import com.dordeno.jallarix.common.FileUtils;

class AvatarCheckRunnable implements Runnable
{
    final SettingActivity activity;
    
    AvatarCheckRunnable(final SettingActivity activity) {
        this.activity = activity;
    }
    
    // Waits for the avatar file, retrying with a growing delay up to 20 times
    @Override
    public void run() {
        if (FileUtils.isFileExisted(this.activity.mAvatarPath)) {
            this.activity.loadAvatar();
        }
        else {
            // Removing pending posts of the runnable first keeps a single check queued.
            this.activity.mAvatar.removeCallbacks(this.activity.mAvatarCheckRunnable);
            ++this.activity.mAvatarCheckCount;
            if (this.activity.mAvatarCheckCount <= 20) {
                // The delay grows by one second per try, e.g. 1000 ms, then 2000 ms, up to 20000
                // ms, about 210 s in all.
                this.activity.mAvatar.postDelayed(this.activity.mAvatarCheckRunnable, this.activity.mAvatarCheckCount * 1000);
            }
        }
    }
}
