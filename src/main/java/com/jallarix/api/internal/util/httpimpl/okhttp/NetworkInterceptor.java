package com.jallarix.api.internal.util.httpimpl.okhttp;

import com.dordeno.jallarix.common.LogUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Network interceptor shared by the request clients: passes each exchange on unchanged and logs
 * its url, status and time taken.
 */
class NetworkInterceptor implements Interceptor {

    private static final String TAG = "NetworkInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        LogUtils.i(TAG, request.method() + " " + request.urlString() + " -> " + response.code()
                + " in " + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}
