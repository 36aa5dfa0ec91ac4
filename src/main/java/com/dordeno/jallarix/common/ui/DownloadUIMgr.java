/*
 * Queues downloads and runs them one at a time. downloadTemplateFile packs the url and local path
 * into a copy of the extras and posts a DownloadTaskInfo to DownloadUIHandler, which runs on the
 * main looper and later calls startDownload. The DownloadCheckTask that startDownload makes
 * enqueues the file with DownloadSocialMgr, writes the ttid into the row and starts the transfer.
 * It then waits on a lock until checkState sees a final state, woken by a content observer on the
 * Download table or by a timeout. onTaskFinished clears mCurrentTask and signals the UI handler;
 * the result goes to the client handler, and a successful template goes on to TemplateInstallTask.
 */
package com.dordeno.jallarix.common.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.DownloadSocialMgr;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads files one at a time through DownloadSocialMgr (a row of the "Download" table, subtype
 * = the download type, userdata = the ttid) and reports to the client handler. Every message has
 * what = the download type and the caller's extras as data: arg1 DOWNLOAD_PROGRESS (arg2 percent),
 * then for template files TemplateInstallTask's install progress and result; arg1 RESULT with arg2
 * RESULT_SUCCESS or RESULT_FAIL ends each download.
 */
public class DownloadUIMgr {
    private static final String TAG = "DownloadUIMgr";

    public static final int DOWNLOAD_TYPE_TEMPLATE = 4;
    public static final int DOWNLOAD_PROGRESS = 65281;
    public static final int INSTALL_PROGRESS = 65282;
    public static final int RESULT = 65283;
    // also the final states DownloadSocialMgr writes into the row
    public static final int RESULT_SUCCESS = 131072;
    public static final int RESULT_FAIL = 65536;

    private static final String KEY_REMOTE = "download_remote";
    private static final String KEY_LOCAL = "download_local";
    private static final int STATE_NONE = 0;
    private static final long CHECK_INTERVAL_MS = 1000;

    final Context mCtx;
    final Handler mHandler;
    /**
     * A synchronizedList locks each single call for you, but iterating it needs its lock held by
     * hand, as downloadTemplateFile does.
     */
    final List<DownloadTaskInfo> pendingTasks = Collections.synchronizedList(new ArrayList<DownloadTaskInfo>());
    volatile boolean busy = false;

    private final DownloadUIHandler mUIHandler;
    /**
     * The download now running, or null. It is volatile because it is written and read from
     * different threads.
     */
    private volatile DownloadCheckTask mCurrentTask = null;

    /**
     * One queued request. param is the Bundle holding the remote url and local path, which
     * startDownload reads back.
     */
    static class DownloadTaskInfo {
        final int type;
        final String strTTID;
        final String strVer;
        final Object param;
        final String strMission;
        final int flags;

        DownloadTaskInfo(int type, String strTTID, String strVer, Object param, String strMission, int flags) {
            this.type = type;
            this.strTTID = strTTID;
            this.strVer = strVer;
            this.param = param;
            this.strMission = strMission;
            this.flags = flags;
        }
    }

    public DownloadUIMgr(Context ctx, Handler handler) {
        mCtx = ctx;
        mHandler = handler;
        // Queue messages are always handled on the main thread, whatever thread the caller is on.
        mUIHandler = new DownloadUIHandler(this, Looper.getMainLooper());
    }

    void dispatchMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Every client message carries the extras Bundle of its own download, so the caller's keys
     * come back with each report.
     */
    private void sendToClient(int what, int arg1, int arg2, Object obj, Bundle extras) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, arg1, arg2, obj);
            msg.setData(extras);
            dispatchMessage(msg);
        }
    }

    /**
     * Queues the download of url to localPath; a ttid already queued or downloading is not queued
     * again. Template files (type DOWNLOAD_TYPE_TEMPLATE) are installed once downloaded.
     */
    public void downloadTemplateFile(String url, String ttid, String localPath, int type, String mission, Bundle extras) {
        DownloadCheckTask current = mCurrentTask;
        // A null ttid never matches here or in the loop below, so downloads without a ttid are
        // always queued, even more than once.
        if (ttid != null && current != null && ttid.equals(current.ttid)) {
            return;
        }
        // Holding the list's lock keeps a concurrent add from breaking this iteration.
        synchronized (pendingTasks) {
            for (DownloadTaskInfo t : pendingTasks) {
                if (ttid != null && ttid.equals(t.strTTID)) {
                    return;
                }
            }
        }
        // The copy keeps the caller's Bundle free of the two keys added here. A null extras
        // becomes an empty Bundle.
        Bundle param = extras == null ? new Bundle() : new Bundle(extras);
        param.putString(KEY_REMOTE, url);
        param.putString(KEY_LOCAL, localPath);
        // Requests queued this way always have a null ver and flags of 0.
        mUIHandler.sendMessage(mUIHandler.obtainMessage(0, new DownloadTaskInfo(type, ttid, null, param, mission, 0)));
    }

    /**
     * Drops the queued downloads of the ttid and stops the running one whose ttid or url it is.
     */
    public void cancelDownTemplateFile(String key) {
        // The queued entries are handled on the UI handler's thread through what 1. The running
        // task is cancelled at once from the calling thread.
        mUIHandler.sendMessage(mUIHandler.obtainMessage(1, key));
        DownloadCheckTask current = mCurrentTask;
        if (key != null && current != null && (key.equals(current.ttid) || key.equals(current.remote))) {
            current.cancel(true);
        }
    }

    /**
     * Runs one queued download; DownloadUIHandler calls it when no other is running.
     */
    void startDownload(int type, String ttid, String ver, Object param, String mission, int flags) {
        // param must be the Bundle built by downloadTemplateFile; any other object throws
        // ClassCastException here.
        Bundle extras = (Bundle) param;
        mCurrentTask = new DownloadCheckTask(type, ttid, extras.getString(KEY_REMOTE),
                extras.getString(KEY_LOCAL), mission, extras);
        mCurrentTask.execute();
    }

    private void onTaskFinished(DownloadCheckTask task) {
        // The slot is cleared only if no newer task has already replaced it. After that, what 3
        // signals the UI handler.
        if (mCurrentTask == task) {
            mCurrentTask = null;
        }
        mUIHandler.sendEmptyMessage(3);
    }

    private void deleteDownloadRecord(String local) {
        // Deletes every row with a matching local path. It runs after every outcome except a
        // successful template, which goes on to install.
        mCtx.getContentResolver().delete(BaseProviderUtils.getTableUri("Download"), "local = ?", new String[]{local});
    }

    /**
     * Starts the DownloadSocialMgr download and waits until its row holds a final state, checking
     * whenever the table changes and at least every CHECK_INTERVAL_MS.
     */
    class DownloadCheckTask extends ExAsyncTask<Object, Integer, Integer> {
        final int type;
        final String ttid;
        final String remote;
        final String local;
        final String mission;
        final Bundle extras;
        volatile boolean running = false;
        private volatile int state = STATE_NONE;
        private long downloadId = 0;
        private final Object lock = new Object();

        DownloadCheckTask(int type, String ttid, String remote, String local, String mission, Bundle extras) {
            this.type = type;
            this.ttid = ttid;
            this.remote = remote;
            this.local = local;
            this.mission = mission;
            this.extras = extras;
        }

        /**
         * Reads the state of the download row and wakes the waiting task once it is final.
         */
        void checkState() {
            // running is true only while a check is under way. This method is called both from the
            // wait loop and from ContentChangeWorker threads.
            running = true;
            Cursor cursor = null;
            try {
                cursor = mCtx.getContentResolver().query(BaseProviderUtils.getTableUri("Download"),
                        new String[]{"state"}, "_id = ?", new String[]{String.valueOf(downloadId)}, null);
                // Any state that is not final leaves state at STATE_NONE, so the wait loop keeps
                // going.
                if (cursor != null && cursor.moveToFirst()
                        && (cursor.getInt(0) == RESULT_SUCCESS || cursor.getInt(0) == RESULT_FAIL)) {
                    // state is volatile and notifyAll runs under lock, so a waiting doInBackground
                    // sees the new value as soon as it wakes.
                    state = cursor.getInt(0);
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            } catch (Throwable e) {
                // A failed query is only logged; the loop checks again after the next change or
                // timeout.
                LogUtils.e(TAG, "checkState: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                running = false;
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {
            downloadId = DownloadSocialMgr.enqueue(mCtx, remote, local, 0, type);
            // An id of 0 or less means enqueue failed. The task then ends with RESULT_FAIL before
            // any observer is registered.
            if (downloadId <= 0) {
                return RESULT_FAIL;
            }
            Uri uri = BaseProviderUtils.getTableUri("Download");
            ContentValues values = new ContentValues();
            values.put("userdata", ttid);
            mCtx.getContentResolver().update(uri, values, "_id = ?", new String[]{String.valueOf(downloadId)});
            DownloadContentObserver observer = new DownloadContentObserver(this, mUIHandler);
            // notifyForDescendants is true, so a change to any row under the table uri reaches the
            // observer.
            mCtx.getContentResolver().registerContentObserver(uri, true, observer);
            // Reaches the client as DOWNLOAD_PROGRESS with 0 through onProgressUpdate, before the
            // transfer starts.
            publishProgress(0);
            DownloadSocialMgr.startDownload(mCtx, downloadId);
            try {
                // The timed wait covers a notify that came before wait was entered: at worst the
                // state is re-read CHECK_INTERVAL_MS later. Cancellation is also noticed only at
                // these points.
                while (!isCancelled() && state == STATE_NONE) {
                    synchronized (lock) {
                        lock.wait(CHECK_INTERVAL_MS);
                    }
                    if (state == STATE_NONE) {
                        checkState();
                    }
                }
            } catch (InterruptedException e) {
                return RESULT_FAIL;
            } finally {
                // Runs on every exit from the loop, including cancellation and interruption.
                mCtx.getContentResolver().unregisterContentObserver(observer);
            }
            // This is RESULT_SUCCESS or RESULT_FAIL as read from the row, or STATE_NONE when the
            // loop ended because of cancellation.
            return state;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            sendToClient(type, DOWNLOAD_PROGRESS, values[0], null, extras);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // This runs before any client message, so the slot is already free by the time the
            // client hears the result.
            onTaskFinished(this);
            // Any other result, including null or STATE_NONE, takes the failure branch.
            if (result != null && result == RESULT_SUCCESS) {
                sendToClient(type, DOWNLOAD_PROGRESS, 100, null, extras);
                if (type == DOWNLOAD_TYPE_TEMPLATE) {
                    // The row is not deleted on this branch. TemplateInstallTask takes the local
                    // file and sends the install progress and the final result.
                    new TemplateInstallTask(DownloadUIMgr.this, type, extras, local, mission).execute(local);
                } else {
                    deleteDownloadRecord(local);
                    // obj carries the local path on success; on failure it is null.
                    sendToClient(type, RESULT, RESULT_SUCCESS, local, extras);
                }
            } else {
                deleteDownloadRecord(local);
                sendToClient(type, RESULT, RESULT_FAIL, null, extras);
            }
        }

        @Override
        protected void onCancelled(Integer result) {
            onTaskFinished(this);
            // No RESULT message reaches the client for a cancelled download; only the row is
            // removed.
            deleteDownloadRecord(local);
        }
    }
}
