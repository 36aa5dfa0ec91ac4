/*
 * Handles the response to a request for upload nodes for one publish row. On event 131072 it
 * merges the raw response with the node list it was given, stores the result in upload_nodes and
 * records state 196608. Then it calls VideoUploadMgr.startUpload. Any other event, and any
 * throwable from the merge or the update, records state 65536 instead. In that case
 * UploadNodesRetryTask calls startUpload again 15 seconds later. Both paths store the retry count
 * this observer was created with, plus one.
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

class UploadNodesObserver implements BaseSocialObserver {
    final VideoUploadHandler handler;
    final String publishId;
    final int retryCount;
    /**
     * Node list already known for the row; mergeUploadNodes combines it with the response.
     */
    final String nodes;

    UploadNodesObserver(VideoUploadHandler handler, String publishId,
                               String nodes, int retryCount) {
        this.handler = handler;
        this.publishId = publishId;
        this.nodes = nodes;
        this.retryCount = retryCount;
    }

    @Override
    public void onNotify(final Context context, String executeUri, final int event, final Bundle data) {
        ContentResolver cr = context.getContentResolver();
        // Raw response text is passed to mergeUploadNodes as read, including when the key is
        // absent.
        String result = data.getString("Notifier_RawData");
        String where = "_id = ?";
        String[] whereArgs = {publishId};
        try {
            if (event == 131072) {
                ContentValues value = new ContentValues();
                value.put("upload_nodes", handler.mergeUploadNodes(nodes, result));
                cr.update(
                        BaseProviderUtils.getTableUri("Publish"),
                        value,
                        where,
                        whereArgs
                );
            } else {
                // Sends every event other than 131072 into the same catch block as a failed merge
                // or update, so all failures share one retry path.
                throw new Exception("failure");
            }
        } catch (Throwable e) {
            // Catching Throwable means runtime errors from mergeUploadNodes or from the provider
            // also lead to the delayed retry.
            int newRetryCount = retryCount + 1;
            handler.updateTask(
                    context,
                    publishId,
                    null,
                    65536,
                    null,
                    null, newRetryCount
            );
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            Runnable retryTask = new UploadNodesRetryTask(this, context);
            mainThreadHandler.postDelayed(
                    retryTask,
                    15000L
            );
            // Returning here keeps the success steps below from running after a failure.
            return;
        }

        // The success path also stores retryCount + 1, together with state 196608.
        int newRetryCount = retryCount + 1;
        handler.updateTask(
                context,
                publishId,
                null,
                196608,
                null,
                null,
                newRetryCount
        );
        VideoUploadMgr.startUpload(context, publishId);
    }
}
