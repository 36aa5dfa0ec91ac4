/*
 * Manages rows of the Download table through the content resolver, using the uri BaseProviderUtils
 * has for that table. enqueue inserts a row and returns its id. startDownload reads that row's
 * remote and local paths and starts an HttpUtil download. The download's callback later writes
 * success or failure into the row's state column.
 */
package com.dordeno.jallarix.baseservice;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jallarix.api.internal.util.HttpCallback;
import com.jallarix.api.internal.util.HttpUtil;

/**
 * Downloads recorded in the Download table: enqueue adds the record, startDownload fetches the
 * remote file to the local path and stores the outcome in the record's state.
 */
public class DownloadSocialMgr {

    /**
     * Same values TaskSocialMgr uses for done and failed; a row awaiting its result keeps the
     * column default 0.
     */
    private static final int STATE_SUCCESS = 131072;
    private static final int STATE_FAILED = 65536;

    /**
     * Returns the record id, or 0 when the record could not be added.
     */
    public static long enqueue(Context context, String remote, String local, int type, int subtype) {
        ContentValues values = new ContentValues();
        values.put("remote", remote);
        values.put("local", local);
        values.put("type", type);
        values.put("subtype", subtype);
        Uri uri = context.getContentResolver().insert(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_DOWNLOAD), values);
        // The id is the last segment of the inserted row's uri; a null uri from insert gives 0.
        return uri == null ? 0 : ContentUris.parseId(uri);
    }

    public static void startDownload(Context context, long id) {
        String remote = null;
        String local = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_DOWNLOAD),
                    new String[]{"remote", "local"}, "_id = ?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                remote = cursor.getString(0);
                local = cursor.getString(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No row with that id, a failed query or a null column leaves a path null, and nothing is
        // downloaded.
        if (remote == null || local == null) {
            return;
        }
        // The callback keeps the application context and the row id, since it runs after this
        // method returns.
        HttpUtil.doDownload(local, remote, null, 0, 0, new DownloadStateCallback(context.getApplicationContext(), id));
    }

    private static class DownloadStateCallback implements HttpCallback {
        private final Context context;
        private final long id;

        DownloadStateCallback(Context context, long id) {
            this.context = context;
            this.id = id;
        }

        @Override
        public void onSuccess(int reqID, Object response) {
            setState(STATE_SUCCESS);
        }

        @Override
        public void onFailure(int reqID, Throwable e) {
            setState(STATE_FAILED);
        }

        /**
         * Progress is not stored; the row only records the final outcome.
         */
        @Override
        public void onProgress(long curLen, long totalLen) {
        }

        private void setState(int state) {
            ContentValues values = new ContentValues();
            values.put("state", state);
            // Matched by id only, so whatever the state was, it is overwritten; if the row was
            // deleted meanwhile nothing changes.
            context.getContentResolver().update(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_DOWNLOAD), values,
                    "_id = ?", new String[]{String.valueOf(id)});
        }
    }
}
