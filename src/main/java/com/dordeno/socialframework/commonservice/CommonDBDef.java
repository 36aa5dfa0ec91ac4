package com.dordeno.socialframework.commonservice;

public class CommonDBDef {

    public static final String KEY_DEVICE_ID = "device_id";

    /******************** User Info ********************/
    public static final String TBL_NAME_USERINFO = "UserInfo";

    public static final String USER_ID = "_id"; // long type
    public static final String USER_GENDER = "gender"; // int type
    public static final String USER_STATE = "state"; // int type
    public static final String USER_NICKNAME = "nickName"; // String type

    public static final String USER_AVATARURL = "avatarUrl"; // String type
    public static final String USER_ACCOUNTTYPE = "accountType"; // int type

    public static final String USER_BACKGROUNDURL = "backgroundUrl"; // String type
    public static final String USER_DESCRIPTION = "description"; // String type

    public static final String USER_ADDRESS = "address"; // String type
    public static final String USER_PERMITTYPE = "permitType"; // int type

    public static final String USER_VIDEOCOUNT = "videoCount"; // long type
    public static final String USER_COLLECTCOUNT = "collectCount"; // long type

    public static final String USER_TOPICCOUNT = "topicCount"; // long type
    public static final String USER_CREATETOPICCOUNT = "createTopicCount"; // long type

    public static final String USER_LIKEDCOUNT = "LikedCount"; // long type
    public static final String USER_COMMENTEDCOUNT = "commentedCount"; // long type

    public static final String USER_LEVEL = "level"; //String type
    public static final String USER_FRIENDCOUNT = "friendCount"; // long type

    public static final String USER_FRIENDADDSETTING = "friendAddSetting"; // int type
    public static final String USER_FRIENDMSGSETTING = "friendMsgSetting"; // int type

    /******************** Up ********************/
    public static final String TBL_NAME_UPNODES = "UpNodes";

    public static final String UP_ID = "_id"; // String type
    public static final String UP_NODES = "nodes"; // String type


}
