/*
 * Runnable that FileUploadListener posts 15 seconds after a failed upload. It calls
 * TaskSocialMgr.starTask with the listener's context and 0.
 */
package com.dordeno.socialframework.productservice;

import com.dordeno.jallarix.baseservice.TaskSocialMgr;

class FileUploadRetryTask implements Runnable {

    final FileUploadListener owner;

    FileUploadRetryTask(FileUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TaskSocialMgr.starTask(
                owner.context,
                0
        );
    }
}
