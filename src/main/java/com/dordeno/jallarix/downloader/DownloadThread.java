package com.dordeno.jallarix.downloader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one part of a remote file over HTTP and appends it to a local part file, reporting each
 * step to its owner. A length of -1 means the whole file: the thread then reports the connection
 * with the total size, and the owner's answer is the number of bytes it should fetch (0: stop).
 * Otherwise it fetches length bytes from start with a Range request.
 */
public class DownloadThread extends Thread {

    private static final int BUFFER_SIZE = 32 * 1024;
    private static final int TIMEOUT_MS = 20000;

    public interface DownloadListener {
        long onEvent(int nId, int nEventId, long lParam1, long lParam2, Object objParam);
    }

    private final int mId;
    private final String mRemote;
    private final String mLocal;
    private final long mStart;
    private final long mLength;
    private final HttpDownloader mOwner;

    public DownloadThread(int id, String remote, String local, long start, long length, HttpDownloader owner) {
        super("DownloadThread" + id);
        mId = id;
        mRemote = remote;
        mLocal = local;
        mStart = start;
        mLength = length;
        mOwner = owner;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        int code = 0;
        try {
            conn = (HttpURLConnection) new URL(mRemote).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            boolean ranged = mLength > 0;
            if (ranged) {
                conn.setRequestProperty("Range", "bytes=" + mStart + "-" + (mStart + mLength - 1));
            }
            code = conn.getResponseCode();
            // a ranged request must be answered with the range, or the part file would be corrupted
            if (code != (ranged ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK)) {
                throw new IOException("Invalid status code:" + code);
            }
            long toRead = mLength;
            if (!ranged) {
                toRead = mOwner.onEvent(mId, AbsDownloader.DOWNLOAD_STATUS_CONNECTED, conn.getContentLength(), 0, null);
                if (toRead <= 0) {
                    // the owner fetches the file with ranged threads instead
                    return;
                }
            }
            in = conn.getInputStream();
            out = new FileOutputStream(mLocal, true);
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0;
            int len;
            while (done < toRead && (len = in.read(buffer, 0, (int) Math.min(buffer.length, toRead - done))) > 0) {
                if (isInterrupted()) {
                    mOwner.onEvent(mId, AbsDownloader.DOWNLOAD_STATUS_CANCEL, 0, 0, null);
                    return;
                }
                out.write(buffer, 0, len);
                done += len;
                mOwner.onEvent(mId, AbsDownloader.DOWNLOAD_STATUS_PROGRESS, len, 0, null);
            }
            out.flush();
            if (done < toRead) {
                throw new IOException("Stream ended after " + done + " of " + toRead + " bytes");
            }
            mOwner.onEvent(mId, AbsDownloader.DOWNLOAD_STATUS_DONE, 0, 0, null);
        } catch (Throwable e) {
            mOwner.onEvent(mId, isInterrupted() ? AbsDownloader.DOWNLOAD_STATUS_CANCEL : AbsDownloader.DOWNLOAD_STATUS_FAIL,
                    code, 0, e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
