/*
 * Fixed preference key names, plus builders that join a prefix, the '.' separator and an id, so
 * each id gets its own stored value.
 */
package com.dordeno.camdy.component.storage;

public final class SPrefsKeys {
    public static final char SEPARATOR = '.';

    public static final String HOT_TOPIC_LOAD_TIME = "hot_topic_load_time";
    public static final String NEW_TOPIC_LOAD_TIME = "new_topic_load_time";
    public static final String CATEGORY_TOPIC_LOAD_TIME = "category_topic_load_time";
    public static final String TOPIC_PARTICIPATOR_LOAD_TIME = "topic_participator_load_time";
    public static final String PLAY_SWITCH = "play_switch";
    public static final String UPLOAD_SWITCH = "upload_switch";

    public static final String FRIENDREQUESTCNT = "friendRequestCnt";
    public static final String REPLYMSGCNT = "replyMsgCnt";
    public static final String NOTIFYMSGCNT = "notifyMsgCnt";
    public static final String LIKEMSGCNT = "likeMsgCnt";
    public static final String COMMENTMSGCNT = "commentMsgCnt";

    /**
     * 拼接出 最后请求 病历 时间的key值
     */
    public static String getLastRequestPatientArchiveTime(long batchId) {
        // For batchId 42 the key is "l.q.p.a.t.42".
        return new StringBuilder().append("l.q.p.a.t").append(SEPARATOR).append(batchId).toString();
    }

    /**
     * 拼接出 对应群组 的key值
     */
    public static String getChatGroup(int chatLabelType, Long groupId) {
        // chatLabelType is appended with no separator: type 2 with group 10 gives "chatGroup2.10",
        // and a null groupId gives "chatGroup2.null".
        return new StringBuilder().append("chatGroup").append(chatLabelType).append(SEPARATOR).append(groupId).toString();
    }
}
