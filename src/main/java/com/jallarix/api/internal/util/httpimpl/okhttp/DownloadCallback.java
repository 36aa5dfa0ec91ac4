/*
 * Turns numeric download events into calls on an HttpCallback: code 1 forwards the two payloads as
 * progress, code 2 reports success, code 3 reports failure, and any other code is ignored.
 */
package com.jallarix.api.internal.util.httpimpl.okhttp;

import com.dordeno.jallarix.downloader.DownloadThread;
import com.jallarix.api.internal.util.HttpCallback;

import java.io.File;

class DownloadCallback implements DownloadThread.DownloadListener {
    final OkHttpRequest request;
    private final HttpCallback callback;
    private final String filePath;

    DownloadCallback(OkHttpRequest request, HttpCallback callback, final String filePath) {
        this.request = request;
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public long onEvent(int id, int what, long payload1, long payload2, Object payload3) {

        switch (what) {
            case 1:
                callback.onProgress(payload1, payload2);
                break;
            case 2:
                // Success always reports status 200 and a File built from the path given at
                // construction, not a status taken from the download itself.
                callback.onSuccess(200, new File(filePath));
                break;
            case 3:
                callback.onFailure(-1, new Exception("Download Failure"));
                break;
            default:
                break;
        }

        // Every event returns 0, whatever its code.
        return 0;
    }
}
