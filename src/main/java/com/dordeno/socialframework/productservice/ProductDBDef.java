/*
 * Names the tables, views and columns of the product-side database: publish records, a block list,
 * SNS accounts, search history, video cards, a timeline, and three video lists that each pair a
 * table name with a view name. Only string constants are declared, so column types and keys are
 * not expressed in this class.
 */
package com.dordeno.socialframework.productservice;

/**
 * 表字段定义类
 */
public class ProductDBDef {
    /**
     * Publish columns combine share settings (share_flag, permission, friends, share_type_mask)
     * with the video's title, files, description, duration and location.
     */
    public static final String TBL_NAME_PUBLISH = "Publish";

    public final static String PUBLISH_ID = "_id";
    /**
     * The constant is named SHARETYPE, but its column string is "share_flag", which is separate
     * from "share_type_mask" below.
     */
    public final static String PUBLISH_SHARETYPE = "share_flag";
    public final static String PUBLISH_PERMISSION = "permission";
    public final static String PUBLISH_FRIENDS = "friends";
    public final static String PUBLISH_MODIFYTIME = "modify_time";
    public final static String PUBLISH_PROJECT_TITLE = "project_title";
    public final static String PUBLISH_PROJECT_URL = "project_url";
    public final static String PUBLISH_THUMB_LOCAL_URL = "video_thumbnail_url";
    public final static String PUBLISH_VIDEO_DESC = "video_desc";
    public final static String PUBLISH_VIDEO_DURATION = "video_duration";
    public final static String PUBLISH_VIDEO_LOCAL_URL = "video_local_url";

    public final static String PUBLISH_VIDEO_ADDRESS = "video_address";
    public final static String PUBLISH_VIDEO_ADDRESS_DETAIL = "video_address_detail";
    public final static String PUBLISH_VIDEO_LATITUDE = "video_latitude";
    public final static String PUBLISH_VIDEO_LONGITUDE = "video_longitude";
    public final static String PUBLISH_VIDEO_GPS_ACCURACY = "video_gps_accuracy";

    public final static String PUBLISH_VIDEO_LOCAL_NODES = "local_nodes";
    public final static String PUBLISH_VIDEO_UPLOAD_NODES = "upload_nodes";
    public final static String PUBLISH_SHARETYPE_MASK = "share_type_mask";

    /**
     * BlackList rows store an owner next to the listed userId, so one table can hold rows for
     * several owners. nickName and avatarUrl are the same column strings that UserSocialParameter
     * writes to UserAccount.
     */
    public static final String TBL_NAME_BLACK_LIST = "BlackList";

    public static final String BLACK_LIST_ID = "_id";
    public static final String BLACK_LIST_OWNER = "owner";
    public static final String BLACK_LIST_USERID = "userId";
    public static final String BLACK_LIST_NICKNAME = "nickName";
    public static final String BLACK_LIST_AVATAR_URL = "avatarUrl";

    /**
     * Several column strings differ from their constant names, such as "pwd" for SNS_PASSWORD and
     * "bindflag" for SNS_BIND_FLAG, so code must refer to these columns through the constants.
     */
    public static final String TBL_NAME_SNS = "SNS";

    public final static String SNS_ID = "_id";
    public final static String SNS_NAME = "name";
    public final static String SNS_NICKNAME = "nickname";
    public final static String SNS_PASSWORD = "pwd";
    public final static String SNS_TYPE = "type";
    public final static String SNS_UID = "uid";
    public final static String SNS_ACCESSTOKEN = "accesstoken";
    public final static String SNS_EXPIREDTIME = "expiredtime";
    public final static String SNS_AVATAR = "avatar";
    public static final String SNS_BIND_FLAG = "bindflag";
    public final static String SNS_GENDER = "gender";


    /**
     * SearchHistory declares no _id constant. Its columns are type, words, a count and an update
     * time.
     */
    public static final String TBL_NAME_SEARCH_HISTORY = "SearchHistory";

    public final static String SEARCH_HISTORY_TYPE = "type";
    public final static String SEARCH_HISTORY_WORDS = "words";
    public final static String SEARCH_HISTORY_COUNT = "count";
    public final static String SEARCH_HISTORY_UPDATETIME = "updateTime";

    /**
     * VIDEOCARD_MP4URL maps to "fileUrl", which is kept apart from "url". Three thumbnail sizes
     * sit next to counters whose column strings differ from their constants; for example,
     * VIDEOCARD_LIKES is "favoriteCount" and VIDEOCARD_PLAYS is "playCount".
     */
    public static final String TBL_NAME_VIDEOCARD = "VideoCard";

    public final static String VIDEOCARD_ID = "_id";
    public final static String VIDEOCARD_TITLE = "title";
    public final static String VIDEOCARD_MP4URL = "fileUrl";
    public final static String VIDEOCARD_URL = "url";
    public final static String VIDEOCARD_USERID = "userId";
    public final static String VIDEOCARD_DESC = "description";
    public final static String VIDEOCARD_WIDTH = "width";
    public final static String VIDEOCARD_HEIGHT = "height";
    public final static String VIDEOCARD_DURATION = "duration";
    public final static String VIDEOCARD_LATITUDE ="latitude";
    public final static String VIDEOCARD_LONGITUDE ="longitude";
    public final static String VIDEOCARD_THUMBURL = "thumbUrl";
    public final static String VIDEOCARD_MEDIUMTHUMBURL = "mediumThumbUrl";
    public final static String VIDEOCARD_SMALLTHUMBURL = "smallThumbUrl";
    public final static String VIDEOCARD_PUBLISHSTATE = "publishState";
    public final static String VIDEOCARD_BINDSTATE = "bindState";
    public final static String VIDEOCARD_SHOWSTATE = "showState";
    public final static String VIDEOCARD_TOPICID = "topicId";
    public final static String VIDEOCARD_PLAYS = "playCount";
    public final static String VIDEOCARD_COMMENTS = "commentCount";
    public final static String VIDEOCARD_SHARES = "shareCount";
    public final static String VIDEOCARD_LIKES = "favoriteCount";
    public final static String VIDEOCARD_COLLECTIONS = "collectCount";
    public final static String VIDEOCARD_PUBLISHTIME = "publishTime";
    public final static String VIDEOCARD_BINDTIME = "bindTime";

    /**
     * TimeLine identifies a user by id, name and avatar, and content by id and URL. Its "caller"
     * column string also appears in the three video-list tables below.
     */
    public static final String TBL_NAME_TIMELINE = "TimeLine";

    public final static String TIMELINE_ID = "_id";
    public final static String TIMELINE_TYPE = "type";
    public final static String TIMELINE_CREATE_TIME = "createTime";
    public final static String TIMELINE_USER_ID = "userId";
    public final static String TIMELINE_USER_NAME = "userName";
    public final static String TIMELINE_USER_AVATAR = "userAvatar";
    public final static String TIMELINE_CONTENT_ID = "contentId";
    public final static String TIMELINE_CONTENT_URL = "contentUrl";
    public final static String TIMELINE_CALLER = "caller";

    /**
     * CollectVideos, MyVideos and UsersVideos use identical column strings (_id, videoId, caller,
     * requestTime). A query written for one therefore works on the others by changing only the
     * table or view name.
     */
    public static final String TBL_NAME_COLLECT_VIDEOS = "CollectVideos";
    public static final String TBL_NAME_COLLECT_VIDEOS_VIEW = "CollectVideosView";
    public final static String COLLECT_VIDEOS_ID = "_id";
    public final static String COLLECT_VIDEOS_VIDEO_ID = "videoId";
    public final static String COLLECT_VIDEOS_CALLER = "caller";
    public final static String COLLECT_VIDEOS_REQUEST_TIME = "requestTime";

    public static final String TBL_NAME_MY_VIDEOS = "MyVideos";
    public static final String TBL_NAME_MY_VIDEOS_VIEW = "MyVideosView";
    public final static String MY_VIDEOS_ID = "_id";
    public final static String MY_VIDEOS_VIDEO_ID = "videoId";
    public final static String MY_VIDEOS_CALLER = "caller";
    public final static String MY_VIDEOS_REQUEST_TIME = "requestTime";

    public static final String TBL_NAME_USERS_VIDEOS = "UsersVideos";
    public static final String TBL_NAME_USERS_VIDEOS_VIEW = "UsersVideosView";
    public final static String USERS_VIDEOS_ID = "_id";
    public final static String USERS_VIDEOS_VIDEO_ID = "videoId";
    public final static String USERS_VIDEOS_CALLER = "caller";
    public final static String USERS_VIDEOS_REQUEST_TIME = "requestTime";

}
