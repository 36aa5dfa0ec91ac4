/*
 * Runnable that UploadNodesObserver posts 15 seconds after a failed node request. It restarts the
 * upload service for the observer's publish id through VideoUploadMgr.startUpload.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;

class UploadNodesRetryTask implements Runnable {
    final UploadNodesObserver owner;
    final Context context;

    UploadNodesRetryTask(UploadNodesObserver owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        VideoUploadMgr.startUpload(context, owner.publishId);
    }
}
