/*
 * Column-name constants for the local UserAccount table, which UserDBHelper joins into its CREATE
 * TABLE statement in this same order. UserIntentHandler writes the UserInfo table through
 * ContentValues keyed by string literals that equal several of these values, such as "nickName"
 * and "LikedCount", not by these constants. Changing a value here therefore means changing those
 * literals too.
 */
package com.dordeno.socialframework.commonservice.user;

public class UserDBDef {
    /**
    * user account table
    */
    public static final String TBL_NAME_USER_ACCOUNT = "UserAccount";

    public static final String USER_ACCOUNT_ID = "_id";
    public static final String USER_ACCOUNT_ACCOUNT_PASSWORD = "accountPassword";
    public static final String USER_ACCOUNT_TOKEN = "token";
    public static final String USER_ACCOUNT_TOKEN_EXPIRE = "expireTime";
    public static final String USER_ACCOUNT_DEVICE_ID = "deviceId";
    public static final String USER_ACCOUNT_SNS_TYPE = "snsType";
    public static final String USER_ACCOUNT_SNS_UID = "snsUid";
    public static final String USER_ACCOUNT_ACCOUNT_WORKPATH = "accountWorkPath";
    public static final String USER_ACCOUNT_ACCOUNT_TYPE = "accountType";
    public static final String USER_ACCOUNT_GENDER = "gender";
    public static final String USER_ACCOUNT_NICKNAME = "nickName";
    public static final String USER_ACCOUNT_AVATAR_URL = "avatarUrl";
    public static final String USER_ACCOUNT_BACKGROUND_URL = "backgroundUrl";
    public static final String USER_ACCOUNT_DESCRIPTION = "description";
    public static final String USER_ACCOUNT_ADDRESS = "address";
    public static final String USER_ACCOUNT_PERMIT_TYPE = "permitType";
    // user extend info
    public static final String USER_ACCOUNT_VIDEO_COUNT = "videoCount";
    public static final String USER_ACCOUNT_COLLECT_COUNT = "collectCount";
    public static final String USER_ACCOUNT_TOPIC_COUNT = "topicCount";
    public static final String USER_ACCOUNT_CREATE_TOPIC_COUNT = "createTopicCount";
    /**
     * Stored with a capital L, while saveExtendInfo reads the JSON key "likedCount"; the column
     * name and the response key differ only in case.
     */
    public static final String USER_ACCOUNT_LIKED_COUNT = "LikedCount";
    public static final String USER_ACCOUNT_COMMENTED_COUNT = "commentedCount";
    public static final String USER_ACCOUNT_LEVEL = "level";
    public static final String USER_ACCOUNT_FRIEND_COUNT = "friendCount";
    public static final String USER_ACCOUNT_FRIEND_ADD_SETTING = "friendAddSetting";
    public static final String USER_ACCOUNT_FRIEND_MSG_SETTING = "friendMsgSetting";

    /**
     * UserDBHelper appends this column last and without a trailing comma, so a new column must go
     * before it in the statement.
     */
    public static final String USER_ACCOUNT_STATE = "state";
}
