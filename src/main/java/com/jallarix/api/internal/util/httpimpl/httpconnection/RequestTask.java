/*
 * Runs one HTTP request off the caller's thread and maps the outcome onto an HttpCallback.
 * executeRequest's status and stored body go to onSuccess, a missing body goes to onFailure with
 * the status, and any Throwable goes to onFailure with -1.
 */
package com.jallarix.api.internal.util.httpimpl.httpconnection;

import com.jallarix.api.internal.util.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RequestTask implements Runnable {
    private final int requestMethod;
    private final String url;
    private final Map headers;
    private final List params;
    private final int connectTimeout;
    private final int readTimeout;
    private final String charset;
    private final HttpCallback callback;

    RequestTask(int requestMethod, String url, Map headers, List params, int connectTimeout, int readTimeout, String charset, HttpCallback callback) {
        this.requestMethod = requestMethod;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.charset = charset;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A fresh map for each run; executeRequest fills it with the body under KEY_RESPONSE_DATA.
        Map<String, Object> response = new HashMap<String, Object>();

        try {
            int status = HttpConnectionRequest.executeRequest(requestMethod, url, headers, params, connectTimeout, readTimeout, response, charset);

            Object respond = response.get(HttpConnectionRequest.KEY_RESPONSE_DATA);
            if (null != callback) {
                // A non-200 status that comes with a body still goes to onSuccess, so the callback
                // must check the status itself.
                if (null == respond) {
                    callback.onFailure(status, new Exception("empty response"));
                } else {
                    callback.onSuccess(status, respond);
                }
            }

        } catch (Throwable throwable) {
            // Callbacks run on this worker thread; with a null callback, a failure shows up only
            // in this stack trace.
            throwable.printStackTrace();
            if (null != callback) {
                callback.onFailure(-1, throwable);
            }
        }
    }
}
