/*
 * Keeps one process-wide cached list of project drafts loaded from the "Project" table of a
 * content provider, and reads or writes single columns of that table by row id. The instance is
 * created lazily. init must give it a context before the per-id read and update methods run,
 * because they use that stored context, while the query and count methods take a context on each
 * call. dbDraftInfoQuery rebuilds the cache, newest-modified first, keeping only rows whose
 * project file exists and that pass the export filter. The index and id lookups and removals then
 * work on that cached list only, never on the table.
 */
package com.dordeno.jallarix.studio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DraftInfoMgr {

    private static final String TAG = DraftInfoMgr.class.getSimpleName();

    /**
     * This is static but assigned in the private constructor, so it holds the table URI only once
     * getInstance has run.
     */
    private static Uri tableUri = null;

    private static DraftInfoMgr instance = null;
    private Context mContext;
    /**
     * A synchronized list makes single calls atomic, but iterating it still needs a lock on the
     * list itself. The query, lookup-by-id and remove methods take that lock.
     */
    private List<DraftInfo> draftList;

    /**
     * Filter values for dbDraftInfoQuery and dbDraftInfoCount: all rows, only exported rows, or
     * only rows not exported, as judged by isExported.
     */
    public static final int ORDER_ALL = 0;
    public static final int ORDER_EXPORTED = 1;
    public static final int ORDER_NO_EXPORTED = 2;

    public static final int TODO_HOME = 1;
    public static final int TODO_CAMERA = 2;
    public static final int TODO_IMAGES_VIDEO = 3;
    public static final int TODO_VIDEO_IMPORT = 4;
    public static final int TODO_STUDIO = 5;
    public static final int TODO_SIMPLE_EDIT = 6;
    public static final int TODO_SHARE = 7;
    public static final int TODO_ADVANCE_EDIT = 8;
    public static final int TODO_SETTING = 9;
    public static final int TODO_PIP_DESIGN = 10;

    private DraftInfoMgr() {

        draftList = Collections.synchronizedList(new ArrayList<DraftInfo>());

        tableUri = BaseProviderUtils.getTableUri("Project");
    }

    /**
     * The method is synchronized, so two threads calling it at once cannot build two instances.
     */
    public synchronized static DraftInfoMgr getInstance() {
        if (instance == null) {
            instance = new DraftInfoMgr();
        }
        return instance;
    }

    /**
     * Returns the live cached list, not a copy. The lock covers only the read of the field, so a
     * caller that iterates must synchronize on the returned list.
     */
    public List<DraftInfo> getList() {
        synchronized (draftList) {
            return draftList;
        }
    }

    /**
     * This is the size of the cache, which is 0 until a query has filled it or after uninit.
     */
    public int getCount() {
        return (draftList != null) ? draftList.size() : 0;
    }

    /**
     * Only the upper bound is checked, so an index at or past the size yields null. The index must
     * not be negative.
     */
    public DraftInfo getDraftInfo(int index) {
        DraftInfo draftInfo = null;
        if (draftList != null) {
            if (index < draftList.size()) {
                draftInfo = draftList.get(index);
            }
        }
        return draftInfo;
    }

    /**
     * A linear scan under the list lock returns the first cached draft with this id, or null if
     * none matches.
     */
    public DraftInfo getDraftInfoById(int id) {
        DraftInfo draftInfo = null;
        if (draftList != null) {
            synchronized (draftList) {
                Iterator<DraftInfo> iter = draftList.iterator();

                while (iter.hasNext()) {
                    DraftInfo di = iter.next();
                    if (di._id == id) {
                        draftInfo = di;
                        break;
                    }
                }
            }
        }
        return draftInfo;
    }

    /**
     * Keeping the application context lets the long-lived singleton use the context without
     * holding on to the one passed in.
     */
    public void init(Context context) {

        mContext = context.getApplicationContext();
    }

    /**
     * Clears only the cache; the provider table is left as it is.
     */
    public void uninit() {

        if (draftList != null) {
            synchronized (draftList) {
                draftList.clear();
            }
        }
    }

    public void dbDraftInfoQuery(Context context) {

        dbDraftInfoQuery(context, ORDER_ALL);
    }

    /**
     * Queries every row, newest modify_time first, and holds the list lock throughout, so other
     * locked readers wait for the full rebuild. The cache is cleared only once a cursor is
     * returned, so a null cursor leaves the old contents. An exception while reading rows is
     * swallowed and leaves the list holding only the rows read so far. An order value other than
     * the three ORDER constants adds nothing.
     */
    public void dbDraftInfoQuery(Context context, int order) {

        LogUtils.i(TAG, "dbTemplateInfoQuery");

        if (draftList == null) {
            return;
        }

        synchronized (draftList) {

            ContentResolver cr = context.getContentResolver();
            if (cr != null) {
                String whereClause = null;
                String[] whereArgs = null;

                String sortOrder = "modify_time desc";

                Cursor cursor = cr.query(tableUri, null, whereClause, whereArgs, sortOrder);
                if (cursor != null) {
                    // Clearing inside the lock means other locked readers never see old and new
                    // drafts mixed.
                    draftList.clear();

                    try {
                        for (; cursor.moveToNext(); ) {
                            DraftInfo draftInfo = buildDraftInfo(cursor);
                            // A draft is kept only if it was built and its project file exists.
                            // For example, with ORDER_EXPORTED, a row whose export file is gone is
                            // skipped.
                            if (draftInfo != null && FileUtils.isFileExisted(draftInfo.strPrjURL)) {
                                if (((order == ORDER_EXPORTED) && (isExported(draftInfo)))
                                        || ((order == ORDER_NO_EXPORTED) && !(isExported(draftInfo)))
                                        || (order == ORDER_ALL)) {
                                    draftList.add(draftInfo);
                                }
                            }
                        }

                    } catch (Throwable e) {
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();

                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a draft from the cursor's current row. It first turns the url column into an absolute
     * path and returns null when no file exists there, so rows with missing project files are
     * dropped. Column names must match the table exactly as written here, including "streamWitth".
     */
    private DraftInfo buildDraftInfo(Cursor cursor) {

        DraftInfo draftInfo = null;

        String filePath = cursor.getString(cursor.getColumnIndex("url"));
        filePath = ComUtil.getAppDataAbsolutePath(filePath);

        if (!FileUtils.isFileExisted(filePath)) {
            return draftInfo;
        }

        draftInfo = new DraftInfo();

        draftInfo.strPrjURL = filePath;
        draftInfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
        draftInfo.strPrjTitle = cursor.getString(cursor.getColumnIndex("title"));
        // Export and thumbnail paths are stored as absolute paths, in the same way as the project
        // path.
        draftInfo.strPrjExportURL = ComUtil.getAppDataAbsolutePath(cursor.getString(cursor.getColumnIndex("export_url")));
        draftInfo.iPrjClipCount = cursor.getInt(cursor.getColumnIndex("clip_count"));
        draftInfo.iPrjDuration = cursor.getInt(cursor.getColumnIndex("duration"));
        draftInfo.strPrjThumbnail = ComUtil.getAppDataAbsolutePath(cursor.getString(cursor.getColumnIndex("thumbnail")));

        draftInfo.dPrjLatitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        draftInfo.dPrjLongitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        draftInfo.strPrjAddress = cursor.getString(cursor.getColumnIndex("address"));
        draftInfo.strPrjAddressDetail = cursor.getString(cursor.getColumnIndex("addressDetail"));

        draftInfo.strPrjVersion = cursor.getString(cursor.getColumnIndex("version"));

        draftInfo.strCreateTime = cursor.getString(cursor.getColumnIndex("create_time"));
        draftInfo.strModifyTime = cursor.getString(cursor.getColumnIndex("modify_time"));

        draftInfo.iIsDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted"));
        draftInfo.iIsModified = cursor.getInt(cursor.getColumnIndex("is_modified"));

        draftInfo.streamWidth = cursor.getInt(cursor.getColumnIndex("streamWitth"));
        draftInfo.streamHeight = cursor.getInt(cursor.getColumnIndex("streamHeight"));

        // The effectID column is read as an int and widened into the long field.
        draftInfo.usedEffectTempId = cursor.getInt(cursor.getColumnIndex("effectID"));

        draftInfo.strDesc = cursor.getString(cursor.getColumnIndex("video_desc"));

        draftInfo.strActivityData = cursor.getString(cursor.getColumnIndex("activityData"));

        draftInfo.strExtra = cursor.getString(cursor.getColumnIndex("extras"));

        return draftInfo;
    }

    public void clearPrjTodo(int id) {

        updatePrjTodo(id, 0);
    }

    public void pushPrjTodo(int id, int todo) {
    }

    public int popPrjTodo(int id) {

        return 0;
    }

    public int peekPrjTodo(int id) {

        return 0;
    }

    public boolean isCameFromCamera(int id) {
        return false;
    }

    private void updatePrjTodo(int id, int todo) {

        ContentResolver cr = mContext.getContentResolver();

        Cursor cursor = cr.query(tableUri, null, "_id = ?", null, null);
        if (cursor != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("todoCode", todo);

                cr.update(tableUri, values, "_id = ?", new String[]{String.valueOf(id)});

            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();

                    } catch (Exception e) {
                        LogUtils.e(TAG, "updatePrjTodo ERROR!!");
                    }
                }
            }
        }
    }

    private int getPrjTodo(int id) {

        int todo = -1;

        ContentResolver cr = mContext.getContentResolver();

        String whereClause = "_id = " + id;
        String[] whereArgs = null;
        String sortOrder = null;

        Cursor cursor = cr.query(tableUri, null, whereClause, whereArgs, sortOrder);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    todo = cursor.getInt(cursor.getColumnIndex("todoCode"));
                }

            } catch (Throwable e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();

                    } catch (Exception e) {
                        LogUtils.e(TAG, "getPrjTodo ERROR!!");
                    }
                }
            }
        }

        return todo;
    }

    /**
     * Writes the video_desc column for this id, following the same pattern as updatePrjTodo: the
     * update runs only if the preliminary query yields a cursor. The cache is not changed.
     */
    public void updatePrjDesc(int id, String desc) {

        ContentResolver cr = mContext.getContentResolver();

        Cursor cursor = cr.query(tableUri, null, "_id = ?", null, null);
        if (cursor != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("video_desc", desc);

                cr.update(tableUri, values, "_id = ?", new String[]{String.valueOf(id)});

            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();

                    } catch (Exception e) {
                        LogUtils.e(TAG, "updatePrjDesc ERROR!!");
                    }
                }
            }
        }
    }

    /**
     * Writes the activityData column for this id, using the same query-gated update pattern. The
     * cached DraftInfo keeps its old strActivityData until the next rebuild.
     */
    public void updatePrjActivityData(int id, String dataString) {

        ContentResolver cr = mContext.getContentResolver();

        Cursor cursor = cr.query(tableUri, null, "_id = ?", null, null);
        if (cursor != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("activityData", dataString);

                cr.update(tableUri, values, "_id = ?", new String[]{String.valueOf(id)});

            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();

                    } catch (Exception e) {
                        LogUtils.e(TAG, "updatePrjTodo ERROR!!");
                    }
                }
            }
        }
    }

    /**
     * Reads activityData from the first row with this id, or returns null when no row matches or
     * the query returns no cursor.
     */
    public String getPrjActivityData(int id) {

        String strData = null;

        ContentResolver cr = mContext.getContentResolver();

        String whereClause = "_id = " + id;
        String[] whereArgs = null;
        String sortOrder = null;

        Cursor cursor = cr.query(tableUri, null, whereClause, whereArgs, sortOrder);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    strData = cursor.getString(cursor.getColumnIndex("activityData"));
                }

            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();

                    } catch (Exception e) {
                        LogUtils.e(TAG, "getPrjActivityData ERROR!!");
                    }
                }
            }
        }

        return strData;
    }

    /**
     * Longitude and latitude are stored as the given strings; buildDraftInfo reads them back with
     * getDouble. All four columns change in one update call.
     */
    public void updatePrjAddress(int id, String strLon, String strLat, String address, String addressDetail) {

        ContentResolver cr = mContext.getContentResolver();

        Cursor cursor = cr.query(tableUri, null, "_id = ?", null, null);
        if (cursor != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("longitude", strLon);
                values.put("latitude", strLat);
                values.put("address", address);
                values.put("addressDetail", addressDetail);

                cr.update(tableUri, values, "_id = ?", new String[]{String.valueOf(id)});

            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();

                    } catch (Exception e) {
                        LogUtils.e(TAG, "updatePrjDesc ERROR!!");
                    }
                }
            }
        }
    }

    /**
     * Scans from the end and removes only the first match found, so a duplicate id earlier in the
     * list stays. Only the cache changes.
     */
    public void remove(int id) {

        synchronized (draftList) {
            for (int index = (draftList.size() - 1); index >= 0; index--) {
                if (draftList.get(index)._id == id) {
                    draftList.remove(index);
                    break;
                }
            }
        }
    }

    /**
     * A single remove on the synchronized list is atomic. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeByIndex(int index) {
        draftList.remove(index);
    }

    // summary:
    //      get if the draft is exported
    public static boolean isExported(DraftInfo draftInfo) {
        if (draftInfo == null) {
            return false;
        }

        // A draft counts as exported only when its export path is non-empty, a file exists there,
        // and iIsModified is not 1. An existing export file with iIsModified 1 gives false.
        int nStatus = draftInfo.iIsModified;

        if (TextUtils.isEmpty(draftInfo.strPrjExportURL) || !FileUtils.isFileExisted(draftInfo.strPrjExportURL)) {
            return false;
        } else if (nStatus == 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the same file-existence and order filter as dbDraftInfoQuery, but only counts
     * matching rows and leaves the cache alone. It returns 0 when there is no resolver or no
     * cursor, and a partial count if reading fails.
     */
    public int dbDraftInfoCount(Context context, int order) {
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return 0;
        }

        String whereClause = null;
        String[] whereArgs = null;
        String sortOrder = "modify_time desc";

        Cursor cursor = cr.query(tableUri, null, whereClause, whereArgs, sortOrder);
        if (cursor == null) {
            return 0;
        }

        int nDraftCount = 0;

        try {
            for (; cursor.moveToNext(); ) {
                DraftInfo draftInfo = buildDraftInfo(cursor);
                if (draftInfo != null && FileUtils.isFileExisted(draftInfo.strPrjURL)) {
                    if (((order == ORDER_EXPORTED) && (isExported(draftInfo)))
                            || ((order == ORDER_NO_EXPORTED) && !(isExported(draftInfo)))
                            || (order == ORDER_ALL)) {
                        nDraftCount += 1;
                    }
                }
            }

        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();

                } catch (Exception e) {
                }
            }
        }

        return nDraftCount;
    }

    /**
     * A plain holder for one draft row. An _id of -1 marks a draft that was not loaded from the
     * table.
     */
    public static class DraftInfo {

        public int _id = -1;
        public String strPrjTitle = null;
        public String strPrjURL = null;
        public String strPrjExportURL = null;
        public int iPrjClipCount = 0;
        public int iPrjDuration = 0;
        public String strPrjThumbnail = null;

        public int iPrjGpsAccuracy = 0;
        public double dPrjLatitude = 0.0;
        public double dPrjLongitude = 0.0;
        public String strPrjAddress = null;
        public String strPrjAddressDetail = null;

        public String strPrjVersion = null;

        public String strCreateTime = null;
        public String strModifyTime = null;

        public int iIsDeleted = 0;
        // 1: modified since the last export
        public int iIsModified = 0;

        public int streamWidth = 0;
        public int streamHeight = 0;

        /**
         * Holds the effectID column, which buildDraftInfo reads as an int.
         */
        public long usedEffectTempId = 0;

        // description of the video
        public String strDesc = null;

        /**
         * Holds the activityData column as raw text.
         */
        public String strActivityData = null;

        public String strExtra = null;
    }
}
