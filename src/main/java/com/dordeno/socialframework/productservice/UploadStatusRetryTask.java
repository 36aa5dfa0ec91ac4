/*
 * Runnable that UploadStatusObserver posts 15 seconds after a failed status response. It calls
 * TaskSocialMgr.starTask with the stored context and 0, and does not read its owner.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;

import com.dordeno.jallarix.baseservice.TaskSocialMgr;

class UploadStatusRetryTask implements Runnable {
    final UploadStatusObserver owner;
    final Context context;

    UploadStatusRetryTask(UploadStatusObserver owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        TaskSocialMgr.starTask(context, 0);
    }
}
