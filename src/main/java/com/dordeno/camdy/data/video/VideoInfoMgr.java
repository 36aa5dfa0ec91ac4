/*
 * Runs one fixed query against a video table or view and maps the resulting rows to VideoInfo
 * objects. VideoDataCenter.createDataHelper builds it with the uri, selection, arguments and sort
 * order for each list type. query fetches the cursor, and getList or getVideoInfo convert it and
 * close it.
 */
package com.dordeno.camdy.data.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.camdy.data.IDataHelper;
import com.dordeno.camdy.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoMgr implements IDataHelper {

    /**
     * The query parameters are set once by the constructor and reused by every query call; the
     * Bundle passed to query has no effect.
     */
    private Uri uri;

    private String selection;

    private String[] mSelectionArgs;

    private String sortOrder;

    public VideoInfoMgr(Uri uri, String selection, String[] mSelectionArgs, String sortOrder) {
        this.uri = uri;
        this.selection = selection;
        this.mSelectionArgs = mSelectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * Reads the cursor's current row without moving the cursor. Every column except the two
     * thumbnails is read unconditionally.
     */
    private VideoInfo readVideoInfo(Cursor cursor) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        videoInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        videoInfo.setPublishTime(cursor.getString(cursor.getColumnIndex("publishTime")));
        videoInfo.setThumbUrl(cursor.getString(cursor.getColumnIndex("thumbUrl")));
        videoInfo.setDuration(cursor.getInt((cursor.getColumnIndex("duration"))));
        videoInfo.setPublishState(cursor.getInt((cursor.getColumnIndex("publishState"))));
        videoInfo.setShowState(cursor.getInt((cursor.getColumnIndex("showState"))));
        videoInfo.setFileWidth(cursor.getInt(cursor.getColumnIndex("width")));
        videoInfo.setFileHeight(cursor.getInt(cursor.getColumnIndex("height")));
        videoInfo.setDescription(cursor
            .getString(cursor.getColumnIndex("description")));
        videoInfo.setFavoriteCount(cursor.getInt(cursor
            .getColumnIndex("favoriteCount")));
        videoInfo.setPlayCount(cursor
            .getInt(cursor.getColumnIndex("playCount")));
        videoInfo.setShareCount(cursor.getInt(cursor
            .getColumnIndex("shareCount")));
        videoInfo.setLongitude(cursor
            .getString(cursor.getColumnIndex("longitude")));
        videoInfo.setLatitude(cursor
            .getString(cursor.getColumnIndex("latitude")));
        videoInfo.setUrl(cursor.getString(cursor
            .getColumnIndex("url")));
        videoInfo.setUserId(cursor.getLong(cursor
            .getColumnIndex("userId")));
        videoInfo.setFileUrl(cursor
            .getString(cursor.getColumnIndex("fileUrl")));
        videoInfo.setCollectCount(cursor.getInt(cursor
            .getColumnIndex("collectCount")));
        videoInfo.setTopicId(cursor.getString(cursor
            .getColumnIndex("topicId")));
        videoInfo.setCommentCount(cursor.getInt(cursor
            .getColumnIndex("commentCount")));
        String smallThumb = cursor.getString(cursor.getColumnIndex("smallThumbUrl"));
        String mediumThumb = cursor.getString(cursor.getColumnIndex("mediumThumbUrl"));
        // Null or empty small thumbnails become null. Otherwise, each "cover.s" in the url is
        // replaced with "cover.tiny", so "p/cover.s.png" turns into "p/cover.tiny.png".
        if (TextUtils.isEmpty(smallThumb)){
            videoInfo.setSmallThumbUrl(null);
        } else {
            smallThumb = smallThumb.replace("cover.s","cover.tiny");
            videoInfo.setSmallThumbUrl(smallThumb);
        }
        videoInfo.setMediumThumbUrl(mediumThumb);

        return videoInfo;
    }

    @Override
    public Cursor query(Context context, Bundle extra) {
        ContentResolver mResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // A failing query is printed and swallowed, so the caller receives null and must check
            // for it before getList.
            cursor = mResolver.query(uri, null, selection, mSelectionArgs, sortOrder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public List<?> getList(Cursor cursor) {
        // Expects a non-null cursor. It drains the cursor from its current position, closes it,
        // and returns an empty list when no rows remain.
        List<VideoInfo> videoList = new ArrayList<VideoInfo>();
        while (cursor.moveToNext()) {
            videoList.add(readVideoInfo(cursor));
        }
        cursor.close();
        return videoList;
    }

    /**
     * Converts only the row the caller has already positioned, then closes the cursor, so no
     * further rows can be read from it.
     */
    public VideoInfo getVideoInfo(Cursor cursor) {
        VideoInfo videoInfo = readVideoInfo(cursor);
        cursor.close();
        return videoInfo;
    }
}
