/*
 * Turns the uploader's callbacks into a single value on the queue that
 * SupportIntentHandler.uploadFile blocks on: 1 for success, 2 for failure. Progress is only logged
 * and the persistence callback does nothing.
 */
package com.dordeno.socialframework.commonservice.support;

import com.dordeno.jallarix.common.LogUtils;
import com.jallarix.api.uploader.AbstractHttpFileUpload;

import java.util.concurrent.LinkedBlockingQueue;

class SupportUploadListener implements AbstractHttpFileUpload.HttpFileUploadListener {
    final SupportIntentHandler handler;
    final LinkedBlockingQueue queue;
    final String filePath;

    SupportUploadListener(SupportIntentHandler handler, LinkedBlockingQueue<Integer> queue, String filePath) {
        this.handler = handler;
        this.queue = queue;
        this.filePath = filePath;
    }
    @Override
    public void onSavePersistance(Object o, Object o1) {

    }

    @Override
    public void onUploadSuccess(Object o, Object o1) {
        try {
            // The queue is unbounded, so put does not wait; uploadFile's take then maps 1 to
            // complete code 0.
            queue.put(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadFailed(Object o, Object o1) {
        try {
            // Any value other than 1 is read as failure, giving complete code 1.
            queue.put(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadProgress(Object o, int i) {
        LogUtils.i("SupportIntentHandler", "=== file: " +filePath +" progress " + i + "%");

    }
}
