/*
 * Downloads a file with one OkHttp async call and streams the body to disk, reporting to the
 * listener inherited from AbsDownloader. start enqueues the call, and BodyCallback receives either
 * a network failure or a response. saveBody checks the response, writes the body, verifies its
 * length and renames the part file. stop sets a flag that the read loop checks and cancels the
 * call, so a stop surfaces as an error that fail reports as a cancel.
 */
package com.dordeno.jallarix.downloader;

import com.networkbench.agent.impl.instrumentation.okhttp2.NBSOkHttp2Instrumentation;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the remote file in one request on OkHttp's worker thread. The body goes to local plus
 * ".part", which is renamed to local once complete. The listener hears 4 (connected, total size),
 * 1 (progress: downloaded, total), then 2 (done), 3 (failed) or 5 (stopped).
 */
public class HttpDownloaderViaOkHttp extends AbsDownloader {

    private static final String TAG = HttpDownloaderViaOkHttp.class.getSimpleName();
    private static final int BUFFER_SIZE = 32 * 1024;

    private final OkHttpClient mClient;
    /**
     * Volatile because start and stop run on the caller's thread while the read loop runs on
     * OkHttp's thread.
     */
    private volatile Call mCall = null;
    private volatile boolean mStopped = false;

    public HttpDownloaderViaOkHttp(String remote, String local, long lDownloadTaskID, OkHttpClient client) {
        super(remote, local, lDownloadTaskID);
        mClient = client;
    }

    @Override
    public boolean start() {
        Request request = NBSOkHttp2Instrumentation.build(new Request.Builder().url(m_strRemote));
        mCall = NBSOkHttp2Instrumentation.newCall(mClient, request);
        // start returns true before anything is fetched; every outcome arrives later through the
        // listener.
        mCall.enqueue(new BodyCallback());
        return true;
    }

    @Override
    public boolean stop() {
        // The flag is set before cancelling, so an error caused by the cancel is reported as
        // stopped rather than failed.
        mStopped = true;
        if (mCall != null) {
            mCall.cancel();
        }
        return true;
    }

    private void notifyListener(int event, long param1, long param2, Object obj) {
        if (mListener != null) {
            mListener.onEvent(0, event, param1, param2, obj);
        }
    }

    private void fail(Throwable e) {
        m_Throwable = e;
        LogUtils.e(TAG, "download fail: " + e);
        notifyListener(mStopped ? DOWNLOAD_STATUS_CANCEL : DOWNLOAD_STATUS_FAIL, 0, 0, e);
    }

    private void saveBody(Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Invalid status code:" + response.code());
        }
        // OkHttp gives -1 when the length is unknown; the completeness check below is then
        // skipped.
        m_lTotalSize = response.body().contentLength();
        notifyListener(DOWNLOAD_STATUS_CONNECTED, m_lTotalSize, 0, null);

        String partFile = m_strLocal + DOWNLOAD_TEMPFILE_EXT;
        InputStream in = response.body().byteStream();
        // Opened without append, so a part file left from an earlier try is overwritten.
        OutputStream out = new FileOutputStream(partFile, false);
        long startTime = System.currentTimeMillis();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) > 0) {
                if (mStopped) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, len);
                m_lDownloadedSize += len;
                // Average bytes per second since the body began, with max(1, …) guarding against
                // division by zero: 64KB after 500ms gives 131072.
                m_lDownloadSpeed = m_lDownloadedSize * 1000 / Math.max(1, System.currentTimeMillis() - startTime);
                notifyListener(DOWNLOAD_STATUS_PROGRESS, m_lDownloadedSize, m_lTotalSize, null);
            }
        } finally {
            out.close();
            in.close();
        }
        if (m_lTotalSize > 0 && m_lDownloadedSize != m_lTotalSize) {
            throw new IOException("Incomplete body: " + m_lDownloadedSize + "/" + m_lTotalSize);
        }
        if (!FileUtils.renameFile(partFile, m_strLocal)) {
            throw new IOException("Cannot rename " + partFile);
        }
        notifyListener(DOWNLOAD_STATUS_DONE, 0, 0, null);
    }

    private class BodyCallback implements Callback {
        @Override
        public void onFailure(Request request, IOException e) {
            fail(e);
        }

        @Override
        public void onResponse(Response response) {
            try {
                saveBody(response);
            } catch (Throwable e) {
                // Any error after the response arrives, including a stop during reading, removes
                // the part file before reporting.
                FileUtils.deleteFile(m_strLocal + DOWNLOAD_TEMPFILE_EXT);
                fail(e);
            }
        }
    }
}
