/*
 * Delivers the outcome of an asynchronous POST to an HttpCallback, reading the body through the
 * owning OkHttpRequest.
 */
package com.jallarix.api.internal.util.httpimpl.okhttp;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.jallarix.api.internal.util.HttpCallback;

import java.io.IOException;

class PostCallback implements Callback {
    final OkHttpRequest request;
    private final HttpCallback callback;

    PostCallback(OkHttpRequest request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // With no callback, both transport failures and responses are ignored.
        if (callback != null) {
            callback.onFailure(-1, e);
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (callback != null) {
            int statusCode = response.code();
            // Any status outside 2xx counts as failure except 500, which goes to onSuccess with
            // its body; e.g. 403 fails with code 403.
            if (!response.isSuccessful() && statusCode != 500) {
                try {
                    callback.onFailure(statusCode, new IOException("bad response status code " + statusCode));
                } finally {
                    // The finally closes the unread body even if the callback throws.
                    response.body().close();
                }
            } else {
                // readResponseBody closes the body and may return null for a gzip body it cannot
                // inflate.
                callback.onSuccess(statusCode, request.readResponseBody(response));
            }
        }
    }
}
