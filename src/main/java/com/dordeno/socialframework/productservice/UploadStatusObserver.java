/*
 * Handles the response to a status request for one publish row. On event 131072 it builds
 * upload_nodes from the response alone and stores it. It sets progress to handler.nextStep(2) with
 * state 196608 and retry count 0, then calls VideoUploadMgr.startUpload. Otherwise it stores the
 * event itself as the state, with progress 2 and the retry count plus one. UploadStatusRetryTask
 * then calls TaskSocialMgr.starTask 15 seconds later.
 */
package com.dordeno.socialframework.productservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

class UploadStatusObserver implements BaseSocialObserver {
    final VideoUploadHandler handler;
    final String publishId;
    final int retryCount;

    UploadStatusObserver(VideoUploadHandler handler, String publishId,
                                int retryCount) {
        this.handler = handler;
        this.publishId = publishId;
        this.retryCount = retryCount;
    }

        @Override
        public void onNotify(final Context context, String executeUri, final int event, final Bundle data) {
            ContentResolver cr = context.getContentResolver();
            // Chooses the follow-up below: 196608 restarts the upload at once, any other value
            // schedules the delayed retry.
            int state;
            if (event == 131072) {
                String result = data.getString("Notifier_RawData");
                ContentValues value = new ContentValues();
                // Passing null starts the merge from no earlier node list, unlike
                // UploadNodesObserver, which passes the nodes it holds.
                value.put("upload_nodes", handler.mergeUploadNodes(null, result));
                String where = "_id = ?";
                String[] whereArgs = {publishId};
                cr.update(
                        BaseProviderUtils.getTableUri("Publish"),
                        value,
                        where,
                        whereArgs
                );
                // Moves progress from 2, the value set on failure, to the step boundary that
                // nextStep returns for 2, and uses that value in both progress slots.
                int startProgress = handler.nextStep(2);
                handler.updateTask(
                        context,
                        publishId,
                        startProgress,
                        196608,
                        startProgress,
                        null, 0
                );
                state = 196608;
            } else {
                int newRetryCount = retryCount + 1;
                // The event itself is stored as the task state, and progress is set back to 2.
                handler.updateTask(
                        context,
                        publishId,
                        2,
                        event,
                        2,
                        null,
                        newRetryCount
                );
                state = event;
            }
            // If a failing event is itself 196608, state matches here too, so startUpload runs at
            // once instead of the delayed retry.
            if (state == 196608) {
                VideoUploadMgr.startUpload(context, publishId);
            } else {
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                Runnable retryTask = new UploadStatusRetryTask(this, context);
                mainThreadHandler.postDelayed(retryTask, 15000L);
            }
        }
}
