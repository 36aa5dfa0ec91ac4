/*
 * As a network interceptor, lets the request proceed, then rebuilds the response with its body
 * wrapped in a ProgressResponseBody, so progress is reported while the caller reads the body, not
 * here.
 */
package com.jallarix.api.internal.util.okhttp;

import com.networkbench.agent.impl.instrumentation.okhttp2.NBSOkHttp2Instrumentation;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ProgressResponseInterceptor implements Interceptor {
    private final ProgressListener listener;

    ProgressResponseInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        Response.Builder builder = (Object) originalResponse instanceof Response.Builder ? NBSOkHttp2Instrumentation.newBuilder((Response.Builder) (Object) originalResponse) :originalResponse.newBuilder();

        // The original body is not read here; it is handed to the wrapper whole.
        ProgressResponseBody body = new ProgressResponseBody(originalResponse.body(), listener);
        return (builder instanceof Response.Builder ? NBSOkHttp2Instrumentation.body(builder,body) :builder.body(body)).build();
    }
}
