/*
 * Runs on the fetch handler after a download fails. It logs the error message, and when the status
 * is not 200 it also logs the status code, the exception class and the url. It then deletes the
 * target file and reports the error.
 */
package com.dordeno.camdy;

import com.dordeno.jallarix.common.LogUtils;

import java.io.File;

class FetchFailureTask implements Runnable {


    final FetchCallback callback;
    final Throwable error;
    final int statusCode;

    FetchFailureTask(FetchCallback callback, Throwable error, int nStatusCode) {
        this.callback = callback;
        this.error = error;
        this.statusCode = nStatusCode;
    }

    @Override
    public void run() {

        LogUtils.e("AppListener", error.getMessage());

        if (statusCode != 200) {
            LogUtils.e("Fetch", "Fetch onFailure,statusCode=" + statusCode + ", " + error.getClass().getCanonicalName() + ", " + callback.url);
        }
        callback.cleanupAndReport(new File(callback.filePath), error);

    }

}
