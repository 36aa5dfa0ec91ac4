/*
 * Lifecycle callbacks around a call: before, progress, after, cancelled, complete with a result,
 * or failed.
 */
package com.dordeno.camdy.common.api;

public interface IProgress<Result> {
    void onBeforeCall();

    void onProgress(long progress, long max, Object... args);

    void onAfterCall();

    void onCancelled();

    void onComplete(Result res);

    void onException(Throwable t);
}
