/*
 * Maps video API names to REST paths and turns successful server responses into ContentProvider
 * writes. getAPIUrl looks the name up in API_PATHS, and onProcessResponse dispatches on the same
 * names to a handler. Only delete, detail, selfvideo, othervideo, collectlist and userrelation
 * have handlers, and each handler returns at once unless mCompleteCode is 0. List tables
 * (MyVideos, UsersVideos, CollectVideos) get one row per video holding only its id, a caller key
 * and a timestamp, while updateVideoCard writes the full details to VideoCard. A first-page or
 * fresh response clears the matching list rows before inserting, so later pages append to it.
 */
package com.dordeno.socialframework.productservice.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoIntentHandler extends AbsCommonIntentHandler {

    /**
     * Filled once by the static block below; its keys are the same strings that onProcessResponse
     * compares against.
     */
    private static Map<String, String> API_PATHS = new HashMap<>();

    private static final String BIND_PATH = "/api/rest/video/bind";
    private static final String DELETE_PATH = "/api/rest/video/delete";
    private static final String SHARE_PATH = "/api/rest/video/share";
    private static final String PLAY_PATH = "/api/rest/video/play";
    private static final String LIKE_PATH = "/api/rest/video/like";
    private static final String DETAIL_PATH = "/api/rest/video/detail";
    private static final String SELF_VIDEO_PATH = "/api/rest/video/selfvideo";
    private static final String OTHER_VIDEO_PATH = "/api/rest/video/othervideo";
    private static final String COLLECT_VIDEO_PATH = "/api/rest/video/collectvideo";
    private static final String COLLECT_LIST_PATH = "/api/rest/video/collectlist";
    private static final String USER_RELATION_PATH = "/api/rest/video/userrelation";
    private static final String REVIEW_PATH = "/api/rest/video/review";
    private static final String REPORT_PATH = "/api/rest/video/report";
    private static final String USER_UNBIND_PATH = "/api/rest/video/userunbind";
    private static final String BIND_TO_TOPIC_PATH = "/api/rest/video/bindtotopic";

    static {
        API_PATHS.put("video.bind", BIND_PATH);
        API_PATHS.put("video.delete", DELETE_PATH);
        API_PATHS.put("video.share", SHARE_PATH);
        API_PATHS.put("video.play", PLAY_PATH);
        API_PATHS.put("video.like", LIKE_PATH);
        API_PATHS.put("video.detail", DETAIL_PATH);
        API_PATHS.put("video.selfvideo", SELF_VIDEO_PATH);
        API_PATHS.put("video.othervideo", OTHER_VIDEO_PATH);
        API_PATHS.put("video.collectvideo", COLLECT_VIDEO_PATH);
        API_PATHS.put("video.collectlist", COLLECT_LIST_PATH);
        API_PATHS.put("video.userrelation", USER_RELATION_PATH);
        API_PATHS.put("video.review", REVIEW_PATH);
        API_PATHS.put("video.report", REPORT_PATH);
        API_PATHS.put("video.userunbind", USER_UNBIND_PATH);
        API_PATHS.put("video.bindtotopic", BIND_TO_TOPIC_PATH);
    }

    @Override
    public String getAPIUrl(String apiName) {
        // An API name that is not in the map gives null from HashMap.get.
        return API_PATHS.get(apiName);
    }

    @Override
    public void onProcessResponse(Context context, String api, SocialResponse response, Bundle args) {
        // A null api or response changes no table.
        if (api == null || response == null) {
            return;
        }
        // The bind, share, play, like, collectvideo, review, report, userunbind and bindtotopic
        // names fall into empty branches, so their responses write nothing locally.
        if ("video.bind".equals(api)) {
        } else if ("video.delete".equals(api)) {
            handleDeleteResponse(context, response, args);
        } else if ("video.share".equals(api)) {
        } else if ("video.play".equals(api)) {
        } else if ("video.like".equals(api)) {
        } else if ("video.detail".equals(api)) {
            handleDetailResponse(context, response);
        } else if ("video.selfvideo".equals(api)) {
            handleSelfVideoResponse(context, response, args);
        } else if ("video.othervideo".equals(api)) {
            handleOtherVideoResponse(context, response, args);
        } else if ("video.collectvideo".equals(api)) {
        } else if ("video.collectlist".equals(api)) {
            handleCollectListResponse(context, response, args);
        } else if ("video.userrelation".equals(api)) {
            handleUserRelationResponse(context, response);
        } else if ("video.review".equals(api)) {
        } else if ("video.report".equals(api)) {
        } else if ("video.userunbind".equals(api)) {
        } else if ("video.bindtotopic".equals(api)) {
        }
    }

    // delete API
    private void handleDeleteResponse(Context context, SocialResponse response, Bundle args) {
        // A non-zero completion code leaves MyVideos untouched, so the local row is removed only
        // after the server reports success.
        if (response.mCompleteCode != 0) {
            return;
        }
        // The "id" in args is the video id that was sent; it is matched against the videoId column
        // that insertMyVideo filled.
        if (!args.isEmpty()) {
            deleteMyVideo(context, args.getString("id"));
        }
    }

    // video detail API
    private void handleDetailResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode != 0) {
            return;
        }
        // The "videos" value is cast to JSONArray; a missing array means there is nothing to
        // store.
        JSONArray array = (JSONArray) response.getObject("videos");
        if (array == null) {
            return;
        }
        int count = array.length();
        for (int i = 0; i < count; i++) {
            try {
                JSONObject videoInfo = array.getJSONObject(i);
                if (videoInfo != null) {
                    updateVideoCard(context, videoInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // myVideo API
    private void handleSelfVideoResponse(Context context, SocialResponse response, Bundle args) {
        if (response.mCompleteCode != 0) {
            return;
        }
        int videoCount = response.getInt("videoCount");
        // Returning here, before the clear below, keeps existing MyVideos rows when the server
        // reports zero videos.
        if (videoCount == 0) {
            return;
        }
        JSONArray array = (JSONArray) response.getObject("videos");
        if (array == null || array.length() == 0) {
            return;
        }
        int count = array.length();

        String page = args.getString("page");

        // Page "1" wipes MyVideos before inserting, so a first-page load replaces the list. With
        // page "2" nothing is deleted and the rows are appended.
        if (count > 0 && "1".equals(page)) {
            ContentResolver cr = context.getContentResolver();
            Uri userTableUri = BaseProviderUtils.getTableUri("MyVideos");
            cr.delete(userTableUri, null, null);
        }
        for (int i = 0; i < count; i++) {
            try {
                JSONObject videoInfo = array.getJSONObject(i);
                if (videoInfo != null) {
                    // The list row holds only the video id; updateVideoCard then stores the full
                    // details in VideoCard for the same video.
                    insertMyVideo(context, videoInfo);

                    updateVideoCard(context, videoInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // other VideoAPI
    private void handleOtherVideoResponse(Context context, SocialResponse response, Bundle args) {
        if (response.mCompleteCode != 0) {
            return;
        }
        int videoCount = response.getInt("videoCount");
        if (videoCount == 0) {
            return;
        }
        JSONArray array = (JSONArray) response.getObject("videos");
        // Unlike the self-video handler, an empty array is not returned early; with a count of 0
        // both the clear and the loop are skipped.
        if (array == null) {
            return;
        }
        int count = array.length();

        String page = args.getString("page");

        // Same page-"1" rule as MyVideos, applied to UsersVideos.
        if (count > 0 && "1".equals(page)) {
            ContentResolver cr = context.getContentResolver();
            Uri userTableUri = BaseProviderUtils.getTableUri("UsersVideos");
            cr.delete(userTableUri, null, null);
        }
        for (int i = 0; i < count; i++) {
            try {
                JSONObject videoInfo = array.getJSONObject(i);
                if (videoInfo != null) {
                    insertUsersVideo(context, videoInfo);

                    updateVideoCard(context, videoInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // collectlist API
    private void handleCollectListResponse(Context context, SocialResponse response, Bundle args) {
        if (response.mCompleteCode != 0) {
            return;
        }

        String publishid = null;
        String id = null;
        // With empty args, both publishid and id stay null, so the delete and insert below use a
        // null caller.
        if (!args.isEmpty()) {
            publishid = args.getString("publishid");
            id = args.getString("id");
        }

        int videoCount = response.getInt("videoCount");
        if (videoCount > 0) {
            JSONArray array = (JSONArray) response.getObject("videos");
            if (array == null) {
                return;
            }
            int count = array.length();

            // With no publishid, rows for this caller are replaced. For example, id "42" deletes
            // all CollectVideos rows whose caller is "42", then inserts the new ones. With
            // publishid set, nothing is deleted and rows are appended.
            if (count > 0 && TextUtils.isEmpty(publishid)) {
                ContentResolver cr = context.getContentResolver();
                Uri userTableUri = BaseProviderUtils.getTableUri("CollectVideos");
                cr.delete(userTableUri, "caller =?", new String[]{
                        id
                });
            }
            for (int i = 0; i < count; i++) {
                try {
                    JSONObject videoInfo = array.getJSONObject(i);
                    if (videoInfo != null) {
                        insertCollectVideo(context, videoInfo, id);

                        updateVideoCard(context, videoInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A videoCount of 0 or less empties the cached list for this caller. The self-video
            // and other-video handlers keep their rows in this case.
            ContentResolver cr = context.getContentResolver();
            Uri userTableUri = BaseProviderUtils.getTableUri("CollectVideos");
            cr.delete(userTableUri, "caller =?", new String[]{
                    id
            });
        }
    }

    private void handleUserRelationResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode != 0) {
            return;
        }
        int size = response.getJSONArraySize();
        for (int i = 0; i < size; i++) {
            JSONObject item = (JSONObject) response.getObjectFromArray(i);
            if (item != null) {

            }
        }
    }

    /**
     * Builds one VideoCard row from the JSON. The opt* getters give 0 or "" for missing keys, so
     * an absent field is stored as that default rather than skipped. The JSON "id" becomes _id;
     * favourite, play, share, collect counts and topicId are stored as strings, and commentCount
     * as an int.
     */
    public static void updateVideoCard(Context context, JSONObject videoInfo) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();

        Uri videoCardUri = BaseProviderUtils.getTableUri("VideoCard");
        cv.clear();
        cv.put("_id", videoInfo.optLong("id"));
        cv.put("title", videoInfo.optString("title"));
        cv.put("publishTime", videoInfo.optLong("publishTime"));
        cv.put("publishState", videoInfo.optInt("publishState"));
        cv.put("bindState", videoInfo.optInt("bindState"));
        cv.put("showState", videoInfo.optInt("showState"));
        cv.put("bindTime", videoInfo.optLong("bindTime"));
        cv.put("thumbUrl", videoInfo.optString("thumbUrl"));
        cv.put("smallThumbUrl", videoInfo.optString("smallThumbUrl"));
        cv.put("mediumThumbUrl", videoInfo.optString("mediumThumbUrl"));
        cv.put("duration", videoInfo.optInt("duration"));
        // JSON keys fileWidth and fileHeight map to the width and height columns.
        cv.put("width", videoInfo.optInt("fileWidth"));
        cv.put("height", videoInfo.optInt("fileHeight"));
        cv.put("description", videoInfo.optString("description"));
        cv.put("favoriteCount", videoInfo.optString("favoriteCount"));
        cv.put("playCount", videoInfo.optString("playCount"));
        cv.put("shareCount", videoInfo.optString("shareCount"));
        cv.put("longitude", videoInfo.optString("longitude"));
        cv.put("latitude", videoInfo.optString("latitude"));
        cv.put("url", videoInfo.optString("url"));
        cv.put("userId", videoInfo.optLong("userId"));
        cv.put("fileUrl", videoInfo.optString("fileUrl"));
        cv.put("collectCount", videoInfo.optString("collectCount"));
        cv.put("topicId", videoInfo.optString("topicId"));
        cv.put("commentCount", videoInfo.optInt("commentCount"));

        cr.insert(videoCardUri, cv);
    }


    public static void updateTopicVideo(Context context, String topicId, String caller, JSONObject videoInfo) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();

        Uri userTableUri = BaseProviderUtils.getTableUri("TopicVideos");
        cv.clear();
        cv.put("videoId", videoInfo.optString("id"));
        // The caller column joins topicId and caller with an underscore; topicId "7" and caller
        // "hot" give "7_hot".
        cv.put("caller", topicId + "_" + caller);
        cv.put("requestTime", System.currentTimeMillis());

        cr.insert(userTableUri, cv);
    }

    // myvideos DB
    private void insertMyVideo(Context context, JSONObject videoInfo) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();


        Uri userTableUri = BaseProviderUtils.getTableUri("MyVideos");
        cv.clear();
        cv.put("videoId", videoInfo.optString("id"));
        // Every MyVideos row gets this same fixed caller string, so rows differ only by videoId
        // and requestTime.
        cv.put("caller", "write die");
        cv.put("requestTime", System.currentTimeMillis());

        cr.insert(userTableUri, cv);
    }

    // video Users
    private void insertUsersVideo(Context context, JSONObject videoInfo) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();


        Uri userTableUri = BaseProviderUtils.getTableUri("UsersVideos");
        cv.clear();
        cv.put("videoId", videoInfo.optString("id"));
        cv.put("caller", "write die");
        cv.put("requestTime", System.currentTimeMillis());

        cr.insert(userTableUri, cv);
    }


    private void insertCollectVideo(Context context, JSONObject videoInfo, String id) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();

        Uri userTableUri = BaseProviderUtils.getTableUri("CollectVideos");
        cv.clear();
        cv.put("videoId", videoInfo.optString("id"));
        // The caller column holds the id from the request args, the same key
        // handleCollectListResponse uses when it deletes rows.
        cv.put("caller", id);
        cv.put("requestTime", System.currentTimeMillis());

        cr.insert(userTableUri, cv);
    }

    private void deleteMyVideo(Context context, String id) {
        ContentResolver cr = context.getContentResolver();
        Uri userTableUri = BaseProviderUtils.getTableUri("MyVideos");
        // This removes every MyVideos row whose videoId equals id, so any duplicate rows for that
        // video are removed too.
        cr.delete(userTableUri, "videoId=?", new String[]{
                id
        });
    }

}
