/*
 * Reads and writes search keywords in the "SearchHistory" table behind a content provider URI from
 * BaseProviderUtils. getDataList returns keywords ordered by use count, and addSearchKey records a
 * keyword with its count raised by one. The delete methods remove one keyword or every row. One
 * shared instance is created on the first getInstance call, and it holds no state of its own.
 */
package com.dordeno.camdy.data.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDataCenter {
    private static SearchHistoryDataCenter instance;

    public static SearchHistoryDataCenter getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDataCenter();
        }

        return instance;
    }

    /**
     * Returns null for a null context or a null cursor; otherwise returns the rows in descending
     * count order. If reading throws, the rows read so far are returned, and the finally block
     * still closes the cursor.
     */
    public List<SearchHistoryInfo> getDataList(Context context) {
        if (null == context) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = BaseProviderUtils.getTableUri("SearchHistory");

        List<SearchHistoryInfo> historyKeyList = new ArrayList<SearchHistoryInfo>();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(contentUri, null, null, null, "count desc");

            if (null == cursor) {
                return null;
            }

            while (cursor.moveToNext()) {
                SearchHistoryInfo tmpItemInfo = buildInfo(cursor);
                historyKeyList.add(tmpItemInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return historyKeyList;
    }

    /**
     * Only the "words" column is read, so the count and updateTime are not carried into the
     * result.
     */
    private SearchHistoryInfo buildInfo(Cursor cursor) {
        SearchHistoryInfo info = new SearchHistoryInfo();

        info.key = cursor.getString(cursor.getColumnIndex("words"));

        return info;
    }

    public void addSearchKey(Context context, String keyWord) {
        if (null == context) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = BaseProviderUtils.getTableUri("SearchHistory");

        try {
            // Looks up the stored count for this exact keyword. With no match, count stays 0, so
            // the first insert stores 1. For example, "cat" stored with count 2 leads to an insert
            // with count 3 and the current time.
            Cursor cursor = contentResolver.query(contentUri, new String[]{"count"},
                    "words =?", new String[]{keyWord}, null);

            int count = 0;

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }

            ContentValues cv = new ContentValues();
            count++;
            cv.put("count", count);
            cv.put("words", keyWord);
            cv.put("updateTime", System.currentTimeMillis());

            contentResolver.insert(contentUri, cv);

            if (null != cursor) {
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void delSearchKey(Context context, String keyWord) {
        if (null == context) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = BaseProviderUtils.getTableUri("SearchHistory");

        String where = "words =?";
        String[] selectionArgs = {keyWord};
        contentResolver.delete(contentUri, where, selectionArgs);
    }

    public void clearSearchKey(Context context) {
        if (null == context) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = BaseProviderUtils.getTableUri("SearchHistory");

        // A null selection and null arguments match every row of the table.
        contentResolver.delete(contentUri, null, null);
    }

    public class SearchHistoryInfo {
        public String key;
    }
}
