/*
 * Starts template downloads through a shared DownloadUIMgr and turns the messages it posts back
 * into listener calls, one stream per ttid. startDownloadTemplate builds a local path and passes
 * the ttid in the extras. DownloadHandler receives the messages on the main looper and hands
 * template ones to onDownloadMessage. That method reads the ttid back, maps the two progress
 * phases onto one 0–100 scale and reports the result. The listener list is shared across threads,
 * guarded by the instance lock, and copied before each round of callbacks.
 */
package com.dordeno.jallarix.template;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.ui.DownloadUIMgr;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads and installs online templates through DownloadUIMgr and tells the registered
 * listeners, on the main thread, of progress (download then install), success, failure and
 * cancellation, by ttid.
 */
public class TemplateDownloadUIMgr {

    private static final String KEY_TTID = "ttid";
    private static final String TEMPLATE_DOWNLOAD_DIR = "template_download";
    private static final int DOWNLOAD_PART_PERCENT = 80; // the install takes the rest

    private static TemplateDownloadUIMgr instance = null;

    private final DownloadUIMgr mDownloadUIMgr;
    private final List<TemplateDownloadListener> mListeners = new ArrayList<TemplateDownloadListener>();

    public interface TemplateDownloadListener {
        void onDownLoadSuccess(String ttid);

        void onDownLoadFail(String ttid);

        void onDownLoadProgressChanged(String ttid, int progress);

        void onCancelDownload(String ttid);
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton holds no activity;
     * the context of the first call is the one used.
     */
    public static synchronized TemplateDownloadUIMgr getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateDownloadUIMgr(context.getApplicationContext());
        }
        return instance;
    }

    private TemplateDownloadUIMgr(Context context) {
        // Replies from DownloadUIMgr arrive through this handler, which runs on the main looper.
        mDownloadUIMgr = new DownloadUIMgr(context, new DownloadHandler(this));
    }

    public synchronized void addDownloadListener(TemplateDownloadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeDownloadListener(TemplateDownloadListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Returns a copy so a listener can add or remove listeners from inside a callback without a
     * ConcurrentModificationException, and callbacks run outside the lock.
     */
    private synchronized List<TemplateDownloadListener> getListeners() {
        return new ArrayList<TemplateDownloadListener>(mListeners);
    }

    /**
     * The downloaded file keeps the last segment of the url as its name, in a folder of the ttid.
     */
    public void startDownloadTemplate(String url, String ttid, String ver) {
        // An empty url or ttid is reported at once as a failure, on the calling thread rather than
        // the main thread, with the ttid as given, which may be null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ttid)) {
            notifyFail(ttid);
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        // Files go under the cache path in template_download/<ttid>/. For example, ttid 123 with a
        // url path ending in /pack.zip gives template_download/123/pack.zip, and a url with no
        // last segment saves the file as 123.
        File dir = new File(CommonConfigure.APP_CACHE_PATH, TEMPLATE_DOWNLOAD_DIR + File.separator + ttid);
        dir.mkdirs();
        String localPath = new File(dir, TextUtils.isEmpty(name) ? ttid : name).getAbsolutePath();
        Bundle extras = new Bundle();
        // onDownloadMessage reads the ttid back from the message data under this same key.
        extras.putString(KEY_TTID, ttid);
        mDownloadUIMgr.downloadTemplateFile(url, ttid, localPath, DownloadUIMgr.DOWNLOAD_TYPE_TEMPLATE, null, extras);
    }

    public void cancelDownloadTemplate(String ttid) {
        // Listeners hear of the cancel right after it is requested; no reply from DownloadUIMgr is
        // awaited.
        mDownloadUIMgr.cancelDownTemplateFile(ttid);
        for (TemplateDownloadListener listener : getListeners()) {
            listener.onCancelDownload(ttid);
        }
    }

    private void notifyFail(String ttid) {
        for (TemplateDownloadListener listener : getListeners()) {
            listener.onDownLoadFail(ttid);
        }
    }

    private void onDownloadMessage(Message msg) {
        String ttid = msg.getData().getString(KEY_TTID);
        if (msg.arg1 == DownloadUIMgr.DOWNLOAD_PROGRESS || msg.arg1 == DownloadUIMgr.INSTALL_PROGRESS) {
            // Download progress fills 0–80 and install progress fills 80–100, with integer
            // division. Download at 50 gives 50*80/100 = 40; install at 50 gives 80 + 50*20/100 =
            // 90.
            int progress = msg.arg1 == DownloadUIMgr.DOWNLOAD_PROGRESS ? msg.arg2 * DOWNLOAD_PART_PERCENT / 100
                    : DOWNLOAD_PART_PERCENT + msg.arg2 * (100 - DOWNLOAD_PART_PERCENT) / 100;
            for (TemplateDownloadListener listener : getListeners()) {
                listener.onDownLoadProgressChanged(ttid, progress);
            }
        } else if (msg.arg1 == DownloadUIMgr.RESULT) {
            // Any result code other than RESULT_SUCCESS counts as a failure. Messages with an arg1
            // other than the progress and result kinds are ignored.
            if (msg.arg2 == DownloadUIMgr.RESULT_SUCCESS) {
                for (TemplateDownloadListener listener : getListeners()) {
                    listener.onDownLoadSuccess(ttid);
                }
            } else {
                notifyFail(ttid);
            }
        }
    }

    private static class DownloadHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the manager reachable; messages that
         * arrive after the manager is gone are dropped.
         */
        private final WeakReference<TemplateDownloadUIMgr> mgrRef;

        DownloadHandler(TemplateDownloadUIMgr mgr) {
            super(Looper.getMainLooper());
            mgrRef = new WeakReference<TemplateDownloadUIMgr>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            TemplateDownloadUIMgr mgr = mgrRef.get();
            // Only messages of the template download type are handled; other download types
            // sharing DownloadUIMgr are skipped.
            if (mgr != null && msg.what == DownloadUIMgr.DOWNLOAD_TYPE_TEMPLATE) {
                mgr.onDownloadMessage(msg);
            }
        }
    }
}
