/*
 * Runnable that defers a download: when it runs, it calls onFetchFile on the fetch listener with
 * the url, destination path and result listener captured at construction.
 */
package com.dordeno.camdy;

import com.dordeno.jallarix.common.ResultListener;

final class FetchFileTask implements Runnable {

    final String url;
    final String filePath;
    final ResultListener resultListener;
    final AppListener.ImageFetcherListener fetchTask;

    FetchFileTask(AppListener.ImageFetcherListener fetchTask, String url, String filePath, ResultListener resultListener) {
        this.fetchTask = fetchTask;
        this.url = url;
        this.filePath = filePath;
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        fetchTask.onFetchFile(url, filePath, resultListener);
    }

}
