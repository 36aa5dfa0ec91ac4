/*
 * Attaches progress reporting to OkHttp: responses by adding a ProgressResponseInterceptor to a
 * cloned client's network interceptors, requests by wrapping a RequestBody in ProgressRequestBody.
 */
package com.jallarix.api.internal.util.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

public class ProgressHelper {
    public static OkHttpClient addProgressResponseListener(final OkHttpClient client, final ProgressListener progressListener) {
        // Callers must use the returned client, since the interceptor is added to the clone rather
        // than to the client passed in.
        OkHttpClient clientClone = client.clone();
        clientClone.networkInterceptors().add(new ProgressResponseInterceptor(progressListener));
        return clientClone;
    }

    public static ProgressRequestBody addProgressRequestListener(final RequestBody requestBody, final ProgressListener progressListener) {
        return new ProgressRequestBody(requestBody, progressListener);
    }
}
