/*
 * Queries a content provider for rows that link a model number to a topic and maps each row to a
 * TopicListByMoelsInfo holding the topic id, title and poster url. query runs the stored uri,
 * selection and arguments, and getList then drains the cursor into a list.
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

public class TopicListByModelMgr implements IDataHelper {

    private Uri uri;
    private String selection;
    private String[] selectionArgs;

    /**
     * With this constructor the uri, selection and arguments all stay null.
     */
    public TopicListByModelMgr() {
    }

    public TopicListByModelMgr(Uri uri, String selection, String[] selectionArgs) {
        this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public List<?> getList(Cursor cursor) {
        // A null cursor gives null rather than an empty list. The cursor is left open, so the
        // caller closes it.
        if (cursor == null) {
            return null;
        }
        List<TopicListByMoelsInfo> list = new ArrayList<TopicListByMoelsInfo>();
        while (cursor.moveToNext()) {
            list.add(readTopicListInfo(cursor));
        }
        return list;
    }

    private TopicListByMoelsInfo readTopicListInfo(Cursor cursor) {
        TopicListByMoelsInfo topicListByMoelsInfo = new TopicListByMoelsInfo();
        topicListByMoelsInfo.model = cursor.getInt(cursor.getColumnIndex("model"));
        topicListByMoelsInfo.topicId = cursor.getLong(cursor.getColumnIndex("topicId"));
        topicListByMoelsInfo.topicTitle = cursor.getString(cursor.getColumnIndex("topicTitle"));
        // The poster column fills iconUrl.
        topicListByMoelsInfo.iconUrl = cursor.getString(cursor.getColumnIndex("poster"));
        return topicListByMoelsInfo;
    }

    @Override
    public Cursor query(Context context, Bundle extra) {
        ContentResolver mResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // No sort order is passed, so rows come in the provider's default order. Any Throwable
            // is printed and a null cursor is returned.
            cursor = mResolver.query(uri, null, selection, selectionArgs, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Declared as an inner, non-static class, so each instance holds a reference to the
     * TopicListByModelMgr that created it.
     */
    public class TopicListByMoelsInfo {
        public int model;
        public long topicId;
        public String topicTitle;
        public String iconUrl;
    }
}
