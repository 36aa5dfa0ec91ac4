/*
 * String constants for the video service: three keys, local publish states, collect operations,
 * bind-handling states and report reasons. All values are digit strings, not ints, which matches
 * VideoIntentMgr sending every field as a String.
 */
package com.dordeno.socialframework.productservice.video;

/**
 * 视频相关常量
 */
public class VideoServiceDef {

    public static final String PUBLISH_LOCAL_NODES_KEY = "xykey_current_video_topic_id";
    public static final String PUBLISH_LOCAL_NODES_KEY_VIDEO_URL = "xykey_current_video_url";
    public static final String PUBLISH_LOCAL_NODES_KEY_VIDEO_THUMB_URL = "xykey_current_video_thumb_url";


    /**
     * 作品本地发布状态
     */
    public static final String PUBLISH_STATE_NOT = "0"; // 未发布
    /**
     * The publish codes skip 1 and 2 and put failure "4" after success "3", so compare exact
     * values, never ranges.
     */
    public static final String PUBLISH_STATE_FAIL = "4"; // 发布失败
    public static final String PUBLISH_STATE_SUCCESS = "3"; // 发布成功
    public static final String PUBLISH_STATE_DEL = "5"; // 删除到回收站

    public static final String OP_COLLECT_OK = "1"; // 收藏
    public static final String OP_COLLECT_CANCEL = "2"; // 取消收藏

    // 已被处理标签
    public static final String BIND_STATE_NOT = "0"; //未处理
    public static final String BIND_STATE_PASS = "1"; //同意
    public static final String BIND_STATE_NOT_PASS = "2"; //不同意
    public static final String BIND_STATE_NORMAL = "3"; // 正常视频
    public static final String BIND_STATE_REMOVE = "4"; // 移除(别人)

    public static final String REASON_REACTIONARY = "1";            // 反动
    public static final String REASON_PORNOGRAPHIC = "2";           // 色情
    /**
     * "9" is the reason VideoIntentMgr.reportVideo always sends.
     */
    public static final String REASON_OTHER = "9";           // 其他
}
