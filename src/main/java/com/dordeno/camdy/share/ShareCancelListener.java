/*
 * Cancelling the progress dialog cancels VideoShare's current upload task with cancel(false),
 * unless there is no task or its status is already FINISHED.
 */
package com.dordeno.camdy.share;

import android.content.DialogInterface;

import com.dordeno.jallarix.common.ExAsyncTask;

class ShareCancelListener implements DialogInterface.OnCancelListener {

    final VideoShare share;

    ShareCancelListener(VideoShare share) {
        this.share = share;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if ((share.uploadTask != null) &&
                (share.uploadTask.getStatus() != ExAsyncTask.Status.FINISHED)) {
            share.uploadTask.cancel(false);
        }
    }
}
