/*
 * Bridges download events from a DownloadThread.DownloadListener onto an HttpCallback. Progress
 * events pass their two values straight through. A finish event reports status 200 with a File for
 * the target path, and a failure event reports -1 with a generic exception.
 * HttpConnectionRequest.doDownload creates one adapter per download, only when a callback is
 * given.
 */
package com.jallarix.api.internal.util.httpimpl.httpconnection;

import com.dordeno.jallarix.downloader.DownloadThread;
import com.jallarix.api.internal.util.HttpCallback;

import java.io.File;
import java.net.HttpURLConnection;

class DownloadCallbackAdapter implements DownloadThread.DownloadListener {
    final HttpConnectionRequest request;
    private final HttpCallback callback;
    private final String filePath;


    DownloadCallbackAdapter(HttpConnectionRequest request, HttpCallback callback, String filePath) {
        this.request = request;
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public long onEvent(int type, int event, long value1, long value2, Object obj) {
        // event: 1 = progress, 2 = finished, 3 = failure
        switch (event) {
            case 1:
                callback.onProgress(value1, value2);
                break;
            case 2:
                // Status 200 is reported without any HTTP response being checked, and the File is
                // built from the path given at construction rather than from obj.
                callback.onSuccess(HttpURLConnection.HTTP_OK, new File(filePath));
                break;
            case 3:
                callback.onFailure(-1, new Exception("Download Failure"));
                break;
            default:
                break;
        }
        // The return value is 0 for every event, and type, obj and any event code other than 1 to
        // 3 are ignored.
        return 0L;
    }
}
