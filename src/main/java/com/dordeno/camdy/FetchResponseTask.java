/*
 * Runs on the fetch handler after the HTTP layer reports success, and turns the status code into
 * the final result.
 */
package com.dordeno.camdy;

import com.dordeno.jallarix.common.LogUtils;

import java.io.File;

class FetchResponseTask implements Runnable {

    final int statusCode;
    final Object response;
    final FetchCallback callback;

    FetchResponseTask(FetchCallback callback, Object response, int nStatusCode) {
        this.callback = callback;
        this.response = response;
        this.statusCode = nStatusCode;
    }

    @Override
    public void run() {

        LogUtils.e("AppListener", "nStatusCode:" + statusCode + ",response:" + response.toString());

        // Any status other than 200, for example 404, deletes the file and reports an error, then
        // hands the same url, path and listener to retryFetch; only 200 reports success, with the
        // url as the value.
        if (statusCode != 200) {
            callback.cleanupAndReport(new File(callback.filePath), new Exception("Invalid status code:" + statusCode));
            callback.fetchTask.retryFetch(callback.url, callback.filePath, callback.resultListener);
        } else {
            callback.resultListener.onSuccess(callback.url);
        }

    }
}
