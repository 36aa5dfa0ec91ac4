/*
 * Reads topic rows from a content provider and turns each row into a TopicInfo, including the list
 * of videos that each row stores as JSON text. The constructor fixes the uri, selection, arguments
 * and sort order. query runs them through the context's ContentResolver, and getList or
 * getTopicInfoById then convert the returned cursor and close it. readTopicInfo maps one row's
 * columns to fields and passes each element of the videos JSON array to parseVideoInfo, which
 * builds a VideoInfo from it. createEmptyInfo gives a placeholder TopicInfo whose id is -1.
 */
package com.dordeno.camdy.data.topic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dordeno.camdy.data.IDataHelper;
import com.dordeno.camdy.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfoMgr implements IDataHelper {

    /**
     * The four query parameters are fixed at construction and passed unchanged to every query
     * call; the Bundle given to query is not used.
     */
    private Uri uri;

    private String selection;

    private String[] mSelectionArgs;

    private String sortOrder;

    public TopicInfoMgr(Uri uri, String selection, String[] mSelectionArgs, String sortOrder) {
        this.uri = uri;
        this.selection = selection;
        this.mSelectionArgs = mSelectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public Cursor query(Context context, Bundle extra) {
        ContentResolver mResolver = context.getContentResolver();
        Cursor cursor = null;
        // Any Throwable from the provider is printed and swallowed, so a null return can mean
        // either a failed query or no cursor from the provider; callers must check for null before
        // calling getList.
        try {
            cursor = mResolver.query(uri, null, selection, mSelectionArgs, sortOrder);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public List<TopicInfo> getList(Cursor cursor) {
        // There is no null check here, and the cursor is closed after it is drained, so it cannot
        // be read again. An empty cursor yields an empty list.
        List<TopicInfo> topicList = new ArrayList<TopicInfo>();
        while (cursor.moveToNext()) {
            topicList.add(readTopicInfo(cursor));
        }
        cursor.close();
        return topicList;
    }

    /**
     * Reads the cursor's current row without moving the cursor, so the caller must position it
     * first.
     */
    private TopicInfo readTopicInfo(Cursor cursor) {
        TopicInfo topicInfo = new TopicInfo();
        // These columns are read unconditionally. The classId column fills categoryId, and
        // createTime fills creatTime.
        topicInfo.id = cursor.getLong(cursor.getColumnIndex("_id"));
        topicInfo.title = cursor.getString(cursor.getColumnIndex("title"));
        topicInfo.categoryId = cursor.getLong(cursor.getColumnIndex("classId"));
        topicInfo.checkType = cursor.getInt(cursor.getColumnIndex("checkType"));
        topicInfo.poster = cursor.getString(cursor.getColumnIndex("poster"));
        topicInfo.description = cursor.getString(cursor.getColumnIndex("description"));
        topicInfo.state = cursor.getInt(cursor.getColumnIndex("state"));
        topicInfo.followCount = cursor.getLong(cursor.getColumnIndex("followCount"));
        topicInfo.userCount = cursor.getLong(cursor.getColumnIndex("userCount"));
        topicInfo.videoCount = cursor.getLong(cursor.getColumnIndex("videoCount"));
        topicInfo.viewCount = cursor.getLong(cursor.getColumnIndex("viewCount"));
        topicInfo.createId = cursor.getLong(cursor.getColumnIndex("createId"));
        topicInfo.creatTime = cursor.getString(cursor.getColumnIndex("createTime"));
        topicInfo.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        // These four columns are optional: getColumnIndex gives -1 when a column is absent, and
        // the matching field then keeps its default of 0 or null. The record column fills the
        // field read through idxRecommend.
        int idxScore = cursor.getColumnIndex("score");
        int idxShareUrl = cursor.getColumnIndex("shareUrl");
        int idxRecommend = cursor.getColumnIndex("record");
        int idxType = cursor.getColumnIndex("type");
        if (idxScore != -1) {
            topicInfo.score = cursor.getLong(idxScore);
        }

        if (idxRecommend != -1) {
            topicInfo.record = cursor.getInt(idxRecommend);
        }
        if (idxType != -1) {
            topicInfo.type = cursor.getInt(idxType);
        }
        if (idxShareUrl != -1) {
            topicInfo.shareUrl = cursor.getString(idxShareUrl);
        }
        String videoJson = cursor.getString(cursor.getColumnIndex("videos"));
        try {
            // The videos column holds JSON text that is parsed into a JSONArray here.
            JSONArray videos = NBSJSONArrayInstrumentation.init(videoJson);
            int length = videos.length();
            // The cover and like lists are created only after a successful parse; if a
            // JSONException is thrown before this point, both stay null while videoInfoList keeps
            // its empty initial list.
            topicInfo.videoCoverList = new ArrayList<String>();
            topicInfo.videoLikeList = new ArrayList<String>();
            // Each pass appends one entry to each of the three lists, so index i refers to the
            // same video in all of them.
            for (int i = 0; i < length; i++) {
                JSONObject itemVideo = (JSONObject) videos.get(i);
                String thumbUrl = null;
                // mediumThumbUrl is preferred whenever the key exists. For example,
                // {"thumbUrl":"a","mediumThumbUrl":"b"} gives "b", and {"thumbUrl":"a"} gives "a".
                // optString returns "" when neither key is present.
                if (!itemVideo.has("mediumThumbUrl")) {
                    thumbUrl = itemVideo.optString("thumbUrl");
                } else {
                    thumbUrl = itemVideo.optString("mediumThumbUrl");
                }
                topicInfo.videoCoverList.add(thumbUrl);
                // The like count is kept as text; optString gives "" when favoriteCount is
                // missing.
                topicInfo.videoLikeList.add(itemVideo.optString("favoriteCount"));
                topicInfo.videoInfoList.add(parseVideoInfo(itemVideo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return topicInfo;
    }

    /**
     * Builds a VideoInfo from one JSON element. Only id is required; every other key falls back to
     * "" or 0 through the opt getters.
     */
    private VideoInfo parseVideoInfo(JSONObject video) {
        VideoInfo info = new VideoInfo();
        try {
            // getLong throws on a missing or non-numeric id, and because it runs first, the catch
            // then returns a VideoInfo with every field at its default.
            info.setId(video.getLong("id"));
            info.setTitle(video.optString("title"));
            info.setPublishTime(video.optString("publishTime"));
            info.setThumbUrl(video.optString("thumbUrl"));
            info.setDuration(video.optInt("duration"));
            info.setFileWidth(video.optInt("width"));
            info.setFileHeight(video.optInt("height"));
            info.setDescription(video.optString("description"));
            info.setFavoriteCount(video.optInt("favoriteCount"));
            info.setPlayCount(video.optInt("playCount"));
            info.setShareCount(video.optInt("shareCount"));
            info.setLongitude(video.optString("longitude"));
            info.setLatitude(video.optString("latitude"));
            info.setUrl(video.optString("url"));
            info.setUserId(video.optLong("userId"));
            info.setFileUrl(video.optString("fileUrl"));
            info.setCollectCount(video.optInt("collectCount"));
            info.setTopicId(video.optString("topicId"));
            info.setCommentCount(video.optInt("commentCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Converts a single row that the caller has already positioned, such as after moveToFirst, and
     * closes the cursor afterwards.
     */
    public TopicInfo getTopicInfoById(Cursor cursor) {
        TopicInfo topicInfo = readTopicInfo(cursor);
        cursor.close();
        return topicInfo;
    }

    /**
     * Returns a TopicInfo with id -1 and every other field at its default: the cover and like
     * lists are null and videoInfoList is empty.
     */
    public static TopicInfo createEmptyInfo() {
        TopicInfo info = new TopicInfo();
        info.id = -1;
        return info;
    }

    /**
     * Plain data holder filled by readTopicInfo. Only videoInfoList is created up front, so the
     * two string lists may be null.
     */
    public static class TopicInfo {
        public long id;
        public String title;
        public long categoryId;
        public int checkType;
        public String poster;
        public String description;
        public int state;
        public long followCount;
        public long userCount;
        public long videoCount;
        public long viewCount;
        public long createId;
        public String creatTime;
        public String updateTime;
        public long score;
        public List<String> videoCoverList;
        public List<String> videoLikeList;
        public int record;
        public int type;
        public String shareUrl;
        public List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
    }
}
