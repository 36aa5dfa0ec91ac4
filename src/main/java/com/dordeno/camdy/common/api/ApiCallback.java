/*
 * Callback for one API call: adds onResponse, which receives the parsed ApiResult, to the progress
 * lifecycle.
 */
package com.dordeno.camdy.common.api;

public interface ApiCallback<T> extends IProgress<T>{
    void onResponse(ApiResult<T> result);

    @Override
    void onException(Throwable t);
}
