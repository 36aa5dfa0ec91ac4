/*
 * Holds the table, view and column names for the topic part of a local SQLite store as string
 * constants, grouped by table. TopicDBHelper reads them to build its CREATE TABLE and CREATE VIEW
 * statements, so a name changed here changes the SQL it emits. Several tables reuse the same
 * column literals, such as _id, caller, topicId and requestTime. The list tables share one layout:
 * a key, a caller, a topic id and a request time.
 */
package com.dordeno.socialframework.productservice.topic;

public class TopicDBDef {
    /**
     * TopicCard is keyed by _id. Every list view except TopicVideosView joins its rows to this
     * table through that key.
     */
    public final static String TBL_NAME_TOPIC_CARD = "TopicCard";
    public final static String TOPIC_CARD_TITLE = "title";
    public final static String TOPIC_CARD_CHECKTYPE = "checkType";
    public final static String TOPIC_CARD_CLASSID = "classId";
    public final static String TOPIC_CARD_POSTER = "poster";
    public final static String TOPIC_CARD_DESCRIPTION = "description";
    public final static String TOPIC_CARD_STATE = "state";
    public final static String TOPIC_CARD_SHAREURL = "shareUrl";
    public final static String TOPIC_CARD_FOLLOWCOUNT = "followCount";
    public final static String TOPIC_CARD_USERCOUNT = "userCount";
    public final static String TOPIC_CARD_VIDEOCOUNT = "videoCount";
    public final static String TOPIC_CARD_VIEWCOUNT = "viewCount";
    public final static String TOPIC_CARD_CREATEID = "createId";
    public final static String TOPIC_CARD_CREATETIME = "createTime";
    public final static String TOPIC_CARD_UPDATETIME = "updateTime";
    public static final String TOPIC_CARD_VIDEOS = "videos";
    public static final String TOPIC_CARD_SCORE = "score";
    /**
     * _id is the TopicCard primary key column and the value each list view compares with the list
     * row's topicId.
     */
    public static final String TOPIC_CARD_ID_ = "_id";
    public static final String TOPIC_CARD_ID = "id";


    /**
     * TopicUsers rows are unique per pair of topicId and userId, so a user appears at most once
     * under a topic.
     */
    public final static String TBL_NAME_TOPIC_USERS = "TopicUsers";
    public final static String TOPIC_USERS_TOPICID = "topicId";
    public final static String TOPIC_USERS_USERID = "userId";
    public final static String TOPIC_USERS_AVATARURL = "avatarUrl";
    public final static String TOPIC_USERS_NICKNAME = "nickName";

    /**
     * The model, name, icon and isFollow columns of TopicCategorys recur in the
     * RecommendTopicCategorys and FollowClassList groups below.
     */
    public final static String TBL_NAME_TOPIC_CATEGORYS = "TopicCategorys";
    public final static String TOPIC_CATEGORYS_ID = "_id";
    public final static String TOPIC_CATEGORYS_MODEL = "model";
    public final static String TOPIC_CATEGORYS_NAME = "name";
    public final static String TOPIC_CATEGORYS_ICON = "icon";
    public final static String TOPIC_CATEGORYS_STATE = "state";
    public final static String TOPIC_CATEGORYS_ISFOLLOW = "isFollow";

    /**
     * TopicVideos rows are unique per caller and videoId. TopicVideosView matches videoId against
     * the _id of the video card table rather than TopicCard.
     */
    public final static String TBL_NAME_TOPIC_VIDEOS = "TopicVideos";
    public final static String TOPIC_VIDEOS_ID = "_id";
    public final static String TOPIC_VIDEOS_CALLER = "caller";
    public final static String TOPIC_VIDEOS_VIDEOID = "videoId";
    public final static String TOPIC_VIDEOS_REQUESTTIME = "requestTime";

    /**
     * CategoryTopics sets the layout that the Recommend, Home, Hottest, Latest, Search and User
     * topic lists share: an autoincrement _id that orders the view, a caller, a topicId that is
     * unique together with caller, and a requestTime.
     */
    public final static String TBL_NAME_CATEGORY_TOPICS = "CategoryTopics";
    public final static String CATEGORY_TOPICS_ID = "_id";
    public final static String CATEGORY_TOPICS_CALLER = "caller";
    public final static String CATEGORY_TOPICS_TOPICID = "topicId";
    public final static String CATEGORY_TOPICS_REQUESTTIME = "requestTime";

    public final static String TBL_NAME_RECOMMEND_TOPIC_CATEGORYS = "RecommendTopicCategorys";
    public final static String RECOMMEND_TOPIC_CATEGORYS_ID = "_id";
    public final static String RECOMMEND_TOPIC_CATEGORYS_MODEL = "model";
    public final static String RECOMMEND_TOPIC_CATEGORYS_NAME = "name";
    public final static String RECOMMEND_TOPIC_CATEGORYS_ICON = "icon";
    public final static String RECOMMEND_TOPIC_CATEGORYS_STATE = "state";
    public final static String RECOMMEND_TOPIC_CATEGORYS_IS_FOLLOW = "isFollow";

    public final static String TBL_NAME_RECOMMEND_TOPICS = "RecommendTopics";
    public final static String RECOMMEND_TOPICS_ID = "_id";
    public final static String RECOMMEND_TOPICS_CALLER = "caller";
    public final static String RECOMMEND_TOPICS_TOPIC_ID = "topicId";
    public final static String RECOMMEND_TOPICS_REQUEST_TIME = "requestTime";

    /**
     * HomeTopics adds an INTEGER type column that defaults to 0 when an insert omits it.
     */
    public final static String TBL_NAME_HOME_TOPICS = "HomeTopics";
    public final static String HOME_TOPICS_ID = "_id";
    public final static String HOME_TOPICS_CALLER = "caller";
    public final static String HOME_TOPICS_TOPIC_ID = "topicId";
    public final static String HOME_TOPICS_REQUEST_TIME = "requestTime";
    public final static String HOME_TOPICS_TYPE = "type";
    public final static String HOME_TOPICS_RECORD = "record";

    public final static String TBL_NAME_HOTTEST_TOPICS = "HottestTopics";
    public final static String HOTTEST_TOPICS_ID = "_id";
    public final static String HOTTEST_TOPICS_CALLER = "caller";
    public final static String HOTTEST_TOPICS_TOPIC_ID = "topicId";
    public final static String HOTTEST_TOPICS_REQUEST_TIME = "requestTime";

    public final static String TBL_NAME_LATEST_TOPICS = "LatestTopics";
    public final static String LATEST_TOPICS_ID = "_id";
    public final static String LATEST_TOPICS_CALLER = "caller";
    public final static String LATEST_TOPICS_TOPIC_ID = "topicId";
    public final static String LATEST_TOPICS_REQUEST_TIME = "requestTime";

    public final static String TBL_NAME_SERACH_TOPICS = "SearchTopics";
    public final static String SERACH_TOPICS_ID = "_id";
    public final static String SERACH_TOPICS_CALLER = "caller";
    public final static String SERACH_TOPICS_TOPIC_ID = "topicId";
    public final static String SERACH_TOPICS_REQUEST_TIME = "requestTime";

    /**
     * UserTopics adds an INTEGER record column with no default.
     */
    public final static String TBL_NAME_USER_TOPICS = "UserTopics";
    public final static String USER_TOPICS_ID = "_id";
    public final static String USER_TOPICS_CALLER = "caller";
    public final static String USER_TOPICS_TOPIC_ID = "topicId";
    public final static String USER_TOPICS_REQUEST_TIME = "requestTime";
    public final static String USER_TOPICS_TOPIC_RECORD= "record";

    /**
     * FollowClassList is unique per pair of userId and classId rather than keyed by a single id.
     */
    public final static String TBL_NAME_FOLLOW_CLASS_LIST = "FollowClassList";
    public final static String FOLLOW_CLASS_LIST_USER_ID= "userId";
    public final static String FOLLOW_CLASS_LIST_CLASS_ID= "classId";
    public final static String FOLLOW_CLASS_LIST_MODEL = "model";
    public final static String FOLLOW_CLASS_LIST_NAME = "name";
    public final static String FOLLOW_CLASS_LIST_ICON = "icon";
    public final static String FOLLOW_CLASS_LIST_ISFOLLOW = "isFollow";


    /**
     * UserTopicRelation keeps one row per pair of userId and topicId, holding the isIn and
     * isFollowed INTEGER columns.
     */
    public final static String TBL_NAME_USER_TOPIC_RELATION = "UserTopicRelation";
    public final static String USER_TOPIC_RELATION_USER_ID = "userId";
    public final static String USER_TOPIC_RELATION_TOPIC_ID = "topicId";
    public final static String USER_TOPIC_RELATION_ISIN = "isIn";
    public final static String USER_TOPIC_RELATION_ISFOLLOWED = "isFollowed";

    /**
     * Rows are unique per model and topicId, so one topic can be listed under several models but
     * only once in each.
     */
    public final static String TBL_NAME_TOPIC_LISTBYMODEL = "TopicListByModel";//分类下话题
    public final static String TOPIC_LISTBYMODEL_MODEL = "model";
    public final static String TOPIC_LISTBYMODEL_TOPIC_ID = "topicId";
    public final static String TOPIC_LISTBYMODEL_TOPIC_TITLE = "topicTitle";
    public final static String TOPIC_LISTBYMODEL_TOPIC_POSTER = "poster";


    /**
     * These name the views the helper creates. Each view selects the card table's columns followed
     * by the list table's, so columns such as _id come from both sides.
     */
    public final static String TBL_NAME_CATEGORY_TOPICS_VIEW = "CategoryTopicsView";
    public final static String TBL_NAME_HOME_TOPICS_VIEW = "HomeTopicsView";
    public final static String TBL_NAME_LATEST_TOPICS_VIEW = "LatestTopicsView";
    public final static String TBL_NAME_HOTTEST_TOPICS_VIEW = "HottestTopicsView";
    public final static String TBL_NAME_RECOMMEND_TOPICS_VIEW = "RecommendTopicsView";
    public final static String TBL_NAME_SERACH_TOPICS_VIEW = "SearchTopicsView";
    public final static String TBL_NAME_TOPIC_VIDEOS_VIEW = "TopicVideosView";
    public final static String TBL_NAME_USER_TOPICS_VIEW = "UserTopicsView";
}
