/*
 * Tracks one file upload to a chosen upload node and feeds the result into the publish task that
 * VideoUploadHandler keeps. Progress of the file is scaled into a slice of the task's overall
 * progress. The slice starts at startProgress and ends at handler.nextStep(startProgress). On
 * success the task leaves handler.uploadTasks, the end of the slice is recorded, and
 * VideoUploadMgr.startUpload runs the next step. On failure the task records state 65536 and a
 * retry count and leaves uploadTasks, and FileUploadRetryTask restarts work 15 seconds later.
 */
package com.dordeno.socialframework.productservice;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.jallarix.api.uploader.AbstractHttpFileUpload;
import com.jallarix.api.uploader.UploaderException;

class FileUploadListener implements AbstractHttpFileUpload.HttpFileUploadListener {
    final VideoUploadHandler handler;
    final String fileName;
    final String publishId;
    final int startProgress;
    final Context context;
    /**
     * Node list this upload was chosen from, and the index of the node picked from it; both are
     * used only when a failure carries result code 3.
     */
    final String nodes;
    final int nodeId;
    /**
     * Width of this upload's progress slice, fixed at construction.
     */
    private int progressSpan;

    FileUploadListener(VideoUploadHandler handler, int startProgress, String fileName,
                              String publishId, Context context, int selectedNode, String nodes) {
        this.handler = handler;
        this.startProgress = startProgress;
        this.fileName = fileName;
        this.publishId = publishId;
        this.context = context;
        this.nodeId = selectedNode;
        this.nodes = nodes;
        // For example, if startProgress is 10 and nextStep(10) returns 50, the span is 40.
        progressSpan = handler.nextStep(startProgress) - startProgress;
    }

    @Override
    public void onUploadProgress(Object argObject, int progress) {
        // Multiplying before dividing keeps integer precision: with start 10, span 40 and file
        // progress 50, this gives 10 + 40*50/100 = 10 + 20 = 30.
        int totalProgress = startProgress + progressSpan * progress / 100;
        LogUtils.e("UploadProgesss", "file:" + progress * 100 / 100 + "%, total:" + totalProgress + "%");
        // Records state 196608 and the computed total as the progress; the other slots are passed
        // as null.
        handler.updateTask(
                context,
                publishId,
                null,
                196608,
                totalProgress,
                null, null
        );
    }

    @Override
    public void onUploadFailed(Object argObject, Object result) {
        // Result code 3 drops the node that failed and adds 3 to the retry count. Code 5 adds 1.
        // Any other code, or a result that is not an UploaderException, leaves the count as read.
        // Code 4 is a stopped or cancelled upload: the stop has set the task's state, and no retry
        // follows.
        LogUtils.e("Uploader", "upload failure:" + fileName + "," + result.toString());
        if (result instanceof UploaderException && ((UploaderException) result).mResultCode == 4) {
            return;
        }
        int failedRetryCount = handler.getRetryCount(context, publishId);
        if (result instanceof UploaderException) {
            UploaderException exception = (UploaderException) result;
            if (exception.mResultCode == 3) {
                // The list returned for nodeId is written to upload_nodes of the Publish row whose
                // _id is publishId.
                String nodes = handler.removeFileNode(nodeId, this.nodes);
                String[] arrayOfString = {
                        publishId
                };
                ContentValues value = new ContentValues();
                value.put("upload_nodes", nodes);
                context.getContentResolver().update(
                        BaseProviderUtils.getTableUri("Publish"),
                        value,
                        "_id = ?",
                        arrayOfString
                );
                failedRetryCount += 3;
            } else if (exception.mResultCode == 5) {
                failedRetryCount++;
            }
        }
        // Stores state 65536 with the retry count worked out above, whether or not the code
        // matched 3 or 5.
        handler.updateTask(
                context,
                publishId,
                null,
                65536,
                null,
                null,
                failedRetryCount
        );
        // Drops this publish id from the handler's shared uploadTasks map, the same step
        // onUploadSuccess takes.
        handler.uploadTasks.remove(publishId);
        // Bound to the main looper, so the delayed retry runs on the main thread whatever thread
        // delivered this callback.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        Runnable retryTask = new FileUploadRetryTask(this);
        // Waits 15000 ms, that is 15 seconds, before the retry runs.
        mainThreadHandler.postDelayed(
                retryTask,
                15000L
        );
    }

    @Override
    public void onUploadSuccess(Object argObject, Object result) {
        LogUtils.e("Uploader", "upload success:" + fileName);
        handler.uploadTasks.remove(publishId);
        // The end of this upload's slice, passed as both progress values so the task sits at the
        // step boundary; the retry count is reset to 0.
        int totalProgress = handler.nextStep(startProgress);
        handler.updateTask(
                context,
                publishId,
                totalProgress,
                196608,
                totalProgress,
                100,
                0
        );
        // Dispatches the start method to the upload service again for this publish id so the next
        // step can run.
        VideoUploadMgr.startUpload(context, this.publishId);
    }

    @Override
    public void onSavePersistance(Object argObject, Object extras) {
    }
}
