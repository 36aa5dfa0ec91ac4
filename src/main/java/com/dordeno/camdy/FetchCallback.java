/*
 * HTTP callback for a single file download that keeps the url, the target path and the result
 * listener. It moves each outcome onto the fetch listener's handler by posting a FetchFailureTask
 * or a FetchResponseTask. Both tasks read this object's fields and call cleanupAndReport when the
 * download fails.
 */
package com.dordeno.camdy;

import com.dordeno.jallarix.common.ResultListener;
import com.jallarix.api.internal.util.HttpCallback;

import java.io.File;

final class FetchCallback implements HttpCallback {

    final AppListener.ImageFetcherListener fetchTask;
    final ResultListener resultListener;
    final String url;
    final String filePath;

    FetchCallback(AppListener.ImageFetcherListener fetchTask, ResultListener resultListener, String url, String filePath) {
        this.fetchTask = fetchTask;
        this.resultListener = resultListener;
        this.url = url;
        this.filePath = filePath;
    }


    @Override
    public void onProgress(long currentSize, long totalSize) {

    }

    @Override
    public void onFailure(int nStatusCode, Throwable error) {
        fetchTask.mHandler.post(new FetchFailureTask(this, error, nStatusCode));
    }



    @Override
    public void onSuccess(int nStatusCode, Object response) {
        fetchTask.mHandler.post(new FetchResponseTask(this, response, nStatusCode));

    }

    /**
     * Deletes the partly written file when one is given, then passes the error to the result
     * listener; any failure while deleting is swallowed so that the error is still reported.
     */
    final void cleanupAndReport(File file, Throwable throwable) {
        if (file != null) {
            try {
                file.delete();
            } catch (Throwable t) { }
        }
        resultListener.onError(throwable);
    }
}
