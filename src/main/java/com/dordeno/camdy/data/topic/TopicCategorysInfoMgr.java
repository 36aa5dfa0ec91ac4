/*
 * Implements IDataHelper for topic category tables. The constructor fixes the table URI, selection
 * and arguments, query runs that request, and getList maps each row to a TopicCategorysInfo. The
 * Bundle passed to query is ignored. The cursor is left open for the caller to close, as
 * TopicDataCenter.getDataList does.
 */
package com.dordeno.camdy.data.topic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.camdy.data.IDataHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicCategorysInfoMgr implements IDataHelper {
    private Uri tableUri;
    private String selection;
    private String[] selectionArgs;

    public TopicCategorysInfoMgr(Uri tabUri, String sel, String[] selArgs) {
        tableUri = tabUri;
        selection = sel;
        selectionArgs = selArgs;
    }

    public class TopicCategorysInfo {
        // 分类ID
        public long categoryId;
        // 封面地址
        public String iconUrl;
        // 名称
        public String name;
        public int model;
        public int state;
        public int followType;

        public TopicCategorysInfo() {
        }
    }

    @Override
    public Cursor query(Context context, Bundle b) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // A failure during the query is printed, and the method returns a null cursor instead
            // of throwing.
            cursor = contentResolver.query(tableUri, null, selection, selectionArgs, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public List<TopicCategorysInfo> getList(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        List<TopicCategorysInfo> topicCategorysInfoList = new ArrayList<TopicCategorysInfo>();
        // Advances from the cursor's current position, so a fresh cursor yields every row. A null
        // cursor gives null, and a cursor with no rows gives an empty list.
        while (cursor.moveToNext()) {
            TopicCategorysInfo itemInfo = parseInfo(cursor);
            topicCategorysInfoList.add(itemInfo);
        }
        return topicCategorysInfoList;
    }

    private TopicCategorysInfo parseInfo(Cursor cursor) {
        TopicCategorysInfo info = new TopicCategorysInfo();

        // Column names differ from field names: "_id" feeds categoryId, "icon" feeds iconUrl, and
        // "isFollow" feeds followType.
        info.categoryId = cursor.getLong(cursor.getColumnIndex("_id"));
        info.model = cursor.getInt(cursor.getColumnIndex("model"));
        info.name = cursor.getString(cursor.getColumnIndex("name"));
        info.iconUrl = cursor.getString(cursor.getColumnIndex("icon"));
        info.followType = cursor.getInt(cursor.getColumnIndex("isFollow"));
        info.state = cursor.getInt(cursor.getColumnIndex("state"));

        return info;
    }
}
