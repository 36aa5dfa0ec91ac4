/*
 * Sends video API requests to a background service through CommonUtils, one static method per
 * request. Each method registers the caller's observer under its action name, packs its arguments
 * into a Bundle of String values, then calls startService with that action under the shared
 * SOCIAL_VIDEO_ACTION. Registering first means the observer is already on file when the request
 * starts. Numeric arguments become decimal strings, and String arguments are put in as given.
 */
package com.dordeno.socialframework.productservice.video;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * 视频相关接口
 */
public class VideoIntentMgr {
    // Action
    final static String SOCIAL_VIDEO_ACTION = "action.social.video";

    /**
     * Sends videoId as "id" and topicIDs as a single "topicid" string, with no splitting or
     * checking.
     */
    public static void bindVideo(Context context, String videoId, String topicIDs, BaseSocialObserver bObserver) {
        String strApiAction = "video.bind";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", videoId);
        data.putString("topicid", topicIDs);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * Only the video id is sent, and the reply goes to the observer registered under
     * "video.delete".
     */
    public static void deleteVideo(Context context, String videoId, BaseSocialObserver bObserver) {
        String strApiAction = "video.delete";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", videoId);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * Four strings are sent, and publishId travels under the key "openid".
     */
    public static void shareVideo(Context context, String videoId, String shareType, String publishId, String shareId, BaseSocialObserver bObserver) {
        String strApiAction = "video.share";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", videoId);
        data.putString("type", shareType);
        data.putString("openid", publishId);
        data.putString("shareid", shareId);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    public static void playVideo(Context context, String videoId, BaseSocialObserver bObserver) {
        String strApiAction = "video.play";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", videoId);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * count is already a String and is sent as given, without being converted or checked as a
     * number.
     */
    public static void likeVideo(Context context, String videoId, String count, BaseSocialObserver bObserver) {
        String strApiAction = "video.like";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", videoId);
        data.putString("count", count);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * videoIDs is sent as one "ids" string, and this method does no joining or splitting of
     * several ids.
     */
    public static void getDetailVideo(Context context, String videoIDs, BaseSocialObserver bObserver) {
        String strApiAction = "video.detail";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("ids", videoIDs);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * pageNo is converted with String.valueOf, so page 2 with pageSize "20" sends page="2" and
     * pagesize="20".
     */
    public static void getSelfVideo(Context context, int pageNo, String pageSize, BaseSocialObserver bObserver) {
        String strApiAction = "video.selfvideo";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("page", String.valueOf(pageNo));
        data.putString("pagesize", pageSize);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * Uses the same paging keys as getSelfVideo, plus the other user's id under "id".
     */
    public static void getOtherVideo(Context context, String otherUserId, int pageNo, String pageSize, BaseSocialObserver bObserver) {
        String strApiAction = "video.othervideo";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", otherUserId);
        data.putString("page", String.valueOf(pageNo));
        data.putString("pagesize", pageSize);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * collectOpt goes under "operation". VideoServiceDef provides OP_COLLECT_OK "1" and
     * OP_COLLECT_CANCEL "2" as String values.
     */
    public static void collectVideo(Context context, String videoId, String collectOpt, BaseSocialObserver bObserver) {
        String strApiAction = "video.collectvideo";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", videoId);
        data.putString("operation", collectOpt);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * Sends id, publishId as "publishid" and pageSize, with no page number field.
     */
    public static void getCollectList(Context context, String id, String publishId, String pageSize, BaseSocialObserver bObserver) {
        String strApiAction = "video.collectlist";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("publishid", publishId);
        data.putString("pagesize", pageSize);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    public static void getUserRelation(Context context, String otherIds, BaseSocialObserver bObserver) {
        String strApiAction = "video.userrelation";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("ids", otherIds);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * pub_state and bind_state are sent as "publishstate" and "bindstate". VideoServiceDef holds
     * PUBLISH_STATE_ and BIND_STATE_ String constants of this kind.
     */
    public static void reviewVideo(Context context, String id, String pub_state, String bind_state, BaseSocialObserver bObserver) {
        String strApiAction = "video.review";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("publishstate", pub_state);
        data.putString("bindstate", bind_state);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    public static void reportVideo(Context context, String id, BaseSocialObserver bObserver) {
        String strApiAction = "video.report";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", id);
        // The reason is fixed: String.valueOf(9) gives "9", equal to VideoServiceDef.REASON_OTHER,
        // so every report from this method carries that reason.
        data.putString("reason", String.valueOf(9));

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    public static void userUnbind(Context context, String id, BaseSocialObserver bObserver) {
        String strApiAction = "video.userunbind";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", id);

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * Unlike collectVideo, operation is an int here and is sent as its decimal string, so 1
     * becomes "1".
     */
    public static void bindToTopic(Context context, String id, int operation, BaseSocialObserver bObserver) {
        String strApiAction = "video.bindtotopic";

        // 注册回调
        CommonUtils.registerAPIObserverMgr(strApiAction, bObserver);
        // 构造参数
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("operation", String.valueOf(operation));

        CommonUtils.startService(context, SOCIAL_VIDEO_ACTION, strApiAction, data);
    }

    /**
     * These package-private constants repeat the action strings each method above writes inline,
     * so renaming an action means changing both places to keep them equal.
     */
    final static String VIDEO_BIND = "video.bind";
    final static String VIDEO_DELETE = "video.delete";
    final static String VIDEO_SHARE = "video.share";
    final static String VIDEO_PLAY = "video.play";
    final static String VIDEO_LIKE = "video.like";
    final static String VIDEO_DETAIL = "video.detail";
    final static String VIDEO_SELF = "video.selfvideo";
    final static String VIDEO_OTHER = "video.othervideo";
    final static String VIDEO_COLLECT = "video.collectvideo";
    final static String VIDEO_COLLECT_LIST = "video.collectlist";
    final static String VIDEO_USER_RELATION = "video.userrelation";
    final static String VIDEO_REVIEW = "video.review";
    final static String VIDEO_REPORT = "video.report";
    final static String VIDEO_USER_UNBIND = "video.userunbind";
    final static String VIDEO_BIND_TO_TOPIC = "video.bindtotopic";
}
