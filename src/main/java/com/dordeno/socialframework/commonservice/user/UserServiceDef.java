package com.dordeno.socialframework.commonservice.user;

/**
 * Int codes for friend relation, view scope, and the friendAddSetting and friendMsgSetting values.
 */
public class UserServiceDef {
    /**
     * friend relation definition.
     * FRIEND_RELATION_FRIEND : friend
     * FRIEND_RELATION_STRANGER : stranger
     * FRIEND_RELATION_IN_BLACKLIST : in black list of self
     * FRIEND_RELATION_BOTH_STRANGER : both stranger
     */
    public static final int FRIEND_RELATION_FRIEND = 0;
    public static final int FRIEND_RELATION_STRANGER = 1;
    public static final int FRIEND_RELATION_IN_BLACKLIST = 2;
    /**
     * Codes jump from 2 to 10, and 11 is declared after 22. Compare against these constants, not
     * by range or order.
     */
    public static final int FRIEND_RELATION_10 = 10;
    public static final int FRIEND_RELATION_12 = 12;
    public static final int FRIEND_RELATION_22 = 22;
    public static final int FRIEND_RELATION_BOTH_STRANGER = 11;
    /**
     * friend view define.
     */
    public static final int FRIEND_VIEW_FOR_ALL = 1;
    public static final int FRIEND_VIEW_FOR_PART = 2;
    public static final int FRIEND_VIEW_FOR_NONE = 3;
    /**
     * friendAddSetting define.
     */
    public static final int FRIEND_ADD_SETTING_ALLOW = 1;
    public static final int FRIEND_ADD_SETTING_NOT_ALLOW = 2;
    /**
     * friendMsgSetting define.
     */
    public static final int FRIEND_MSG_SETTING_ALL = 1;
    public static final int FRIEND_MSG_SETTING_FRIEND = 2;
}
