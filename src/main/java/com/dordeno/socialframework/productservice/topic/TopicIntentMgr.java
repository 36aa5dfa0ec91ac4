/*
 * Static entry points that start topic-service requests without returning anything to the caller.
 * Every method follows the same two steps: it registers the caller's observer under one API-name
 * constant with CommonUtils.registerAPIObserverMgr, then puts its arguments into a Bundle of
 * strings and passes that Bundle, ACTION_TOPIC and the same API name to CommonUtils.startService.
 * The API name is the shared key between the observer registration and the started request. Each
 * of the nineteen API constants is used by exactly one method. Only searchTopic leaves a key out
 * based on its input.
 */
package com.dordeno.socialframework.productservice.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

//话题接口调用接口
public class TopicIntentMgr {

    /**
     * Action string passed to every startService call here; the API name passed with it selects
     * which topic request is made.
     */
    static final String ACTION_TOPIC = "action.social.topic";

    /**
     * Request names, each used by one method both as the observer registration key and as the name
     * given to startService.
     */
    static final String GET_CLASSES_API = "topic.getclasses";
    static final String GET_TOPICS_API = "topic.gettopics";
    static final String CREATE_TOPIC_API = "topic.create";
    static final String FOLLOW_CLASS_API = "topic.followclass";
    static final String FOLLOW_TOPIC_API = "topic.followtopic";
    static final String RECOMMEND_CLASS_API = "topic.recommendclass";
    static final String RECOMMEND_TOPIC_API = "topic.recommendtopic";
    static final String HOT_TOPIC_API = "topic.hot";
    static final String NEW_TOPIC_API = "topic.new";
    static final String SEARCH_TOPIC_API = "topic.search";
    static final String TOPIC_DETAIL_API = "topic.detail";
    static final String TOPIC_VIDEO_API = "topic.topicvideo";
    static final String HOME_TOPICS_API = "topic.index";
    static final String USER_TOPIC_API = "topic.usertopic";
    static final String USER_RELATION_API = "topic.userrelation";
    static final String USERS_API = "topic.users";
    static final String FOLLOW_CLASS_LIST_API = "topic.followclasslist";
    static final String BY_MODEL_API = "topic.getbymodel";
    static final String SHARE_URL_API = "topic.shareurl";


    /**
     * 获取所有话题分类
     */
    public static void getClasses(Context context, String model, BaseSocialObserver observer) {
        // Registration comes before startService in every method, so the observer is registered
        // under the key before the request under that key is started.
        CommonUtils.registerAPIObserverMgr(GET_CLASSES_API, observer);
        Bundle bundle = new Bundle();
        // The model key is put even when model is null or empty, unlike searchTopic, which drops
        // an empty model.
        bundle.putString("model", model);
        CommonUtils.startService(context, ACTION_TOPIC, GET_CLASSES_API, bundle);
    }

    /**
     * 获取话题分类下的话题
     */
    public static void getTopics(Context context, String id, String order, String page, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(GET_TOPICS_API, observer);
        Bundle bundle = new Bundle();
        // All three values are passed as strings exactly as the caller gives them; no defaulting
        // or validation is done here.
        bundle.putString("id", id);
        bundle.putString("order", order);
        bundle.putString("page", page);
        CommonUtils.startService(context, ACTION_TOPIC, GET_TOPICS_API, bundle);
    }

    /**
     * 获取话题分享Url
     */
    public static void getTopicShareUrl(Context context, String id, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(SHARE_URL_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CommonUtils.startService(context, ACTION_TOPIC, SHARE_URL_API, bundle);
    }

    /**
     * 创建话题
     *
     * @param classid   string	话题分类ID
     * @param checktype string	进入话题是否需审核 1-需，2-不需
     * @param title     string	话题创建的标题
     * @param desc      string 话题描述
     */
    public static void createTopic(Context context, String classid, String checktype, String title, String desc, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(CREATE_TOPIC_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("classid", classid);
        // The accepted values "1" and "2" are the same strings as CHECK_TYPE_NEED and
        // CHECK_TYPE_NO_NEED in TopicServiceDef.
        bundle.putString("checktype", checktype);
        bundle.putString("title", title);
        // The desc parameter is sent under the key "description", not "desc".
        bundle.putString("description", desc);
        CommonUtils.startService(context, ACTION_TOPIC, CREATE_TOPIC_API, bundle);
    }

    /**
     * 关注/取消话题分类
     *
     * @param ids       string
     * @param operation 操作 0:关注，1:取消关注
     */
    public static void followClass(Context context, String ids, String operation, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(FOLLOW_CLASS_API, observer);
        Bundle bundle = new Bundle();
        // ids is sent as a single string, so the caller must encode any list of several ids into
        // it before the call.
        bundle.putString("ids", ids);
        // "0" and "1" are the same strings as FOLLOW_TYPE_FOLLOW and FOLLOW_TYPE_UN_FOLLOW in
        // TopicServiceDef; no other value is rejected here.
        bundle.putString("operation", operation);
        CommonUtils.startService(context, ACTION_TOPIC, FOLLOW_CLASS_API, bundle);
    }

    /**
     * 关注/取消话题
     *
     * @param id        string	话题ID
     * @param operation string 0:关注，1:取消关注
     */
    public static void followTopic(Context context, String id, String operation, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(FOLLOW_TOPIC_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("operation", operation);
        CommonUtils.startService(context, ACTION_TOPIC, FOLLOW_TOPIC_API, bundle);
    }

    /**
     * 获取推荐分类
     *
     * @param ids string 分类ID
     */
    public static void getRecommendClass(Context context, String ids, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(RECOMMEND_CLASS_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("ids", ids);
        CommonUtils.startService(context, ACTION_TOPIC, RECOMMEND_CLASS_API, bundle);
    }

    /**
     *获取推荐话题
     */
    public static void getRecommendTopic(Context context, String page, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(RECOMMEND_TOPIC_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        CommonUtils.startService(context, ACTION_TOPIC, RECOMMEND_TOPIC_API, bundle);
    }

    /**
     * 获取热门话题
     */
    public static void getHotTopic(Context context, String page, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(HOT_TOPIC_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        CommonUtils.startService(context, ACTION_TOPIC, HOT_TOPIC_API, bundle);
    }

    /**
     * 获取最新话题
     */
    public static void getNewTopic(Context context, String page, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(NEW_TOPIC_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        CommonUtils.startService(context, ACTION_TOPIC, NEW_TOPIC_API, bundle);
    }

    /**
     * 搜索话题
     */
    public static void searchTopic(Context context, String keyword, String page, String model, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(SEARCH_TOPIC_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("page", page);
        // TextUtils.isEmpty is true for both null and "", so either leaves the model key out of
        // the Bundle entirely.
        if (!TextUtils.isEmpty(model)) {
            bundle.putString("model", model);
        }
        CommonUtils.startService(context, ACTION_TOPIC, SEARCH_TOPIC_API, bundle);
    }

    /**
     * 获取话题详情
     */
    public static void getTopicDetail(Context context, String id, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(TOPIC_DETAIL_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CommonUtils.startService(context, ACTION_TOPIC, TOPIC_DETAIL_API, bundle);
    }

    /**
     * 获取话题视频列表
     *
     * @param id       话题ID id
     * @param page     第几页 page
     * @param pageSize 每页数量 pagesize
     * @param order    排序，1最热，2最新 order
     */
    public static void getTopicVideo(Context context, String id, int page, int pageSize, String order, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(TOPIC_VIDEO_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // getTopicVideo is the only method that takes int paging values; they are turned into
        // decimal strings, so page 2 and pageSize 20 become "2" and "20".
        bundle.putString("page", page + "");
        // The key is lowercase "pagesize", the same key getUserTopic and getUsers use.
        bundle.putString("pagesize", pageSize + "");
        // The order strings "1" and "2" match ORDER_BY_HOT and ORDER_BY_NEW in TopicServiceDef.
        bundle.putString("order", order);
        CommonUtils.startService(context, ACTION_TOPIC, TOPIC_VIDEO_API, bundle);
    }

    /**
     * 获取首页模块话题
     *
     * @param page 第几页 page
     */
    public static void getHomeTopics(Context context, String page, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(HOME_TOPICS_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        CommonUtils.startService(context, ACTION_TOPIC, HOME_TOPICS_API, bundle);
    }

    /**
     * 获取用户的话题列表
     *
     * @param id       用户ID id
     * @param page     第几页 page
     * @param pageSize 每页数量 pagesize
     */
    public static void getUserTopic(Context context, String id, String page, String pageSize, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(USER_TOPIC_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("page", page);
        // pageSize arrives as a string here and goes in unchanged, unlike getTopicVideo, which
        // converts ints.
        bundle.putString("pagesize", pageSize);
        CommonUtils.startService(context, ACTION_TOPIC, USER_TOPIC_API, bundle);
    }

    /**
     * 获取多用户关系
     *
     * @param ids 用户ID ids
     */
    public static void getUserRelation(Context context, String ids, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(USER_RELATION_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("ids", ids);
        CommonUtils.startService(context, ACTION_TOPIC, USER_RELATION_API, bundle);
    }

    /**
     * 获取话题的用户列表
     *
     * @param id       话题id id
     * @param page     第几页 page
     * @param pageSize 每页数量 pagesize
     */
    public static void getUsers(Context context, String id, String page, String pageSize, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(USERS_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("page", page);
        bundle.putString("pagesize", pageSize);
        CommonUtils.startService(context, ACTION_TOPIC, USERS_API, bundle);
    }

    /**
     * 获取用户已关注的分类
     */
    public static void getFollowClassList(Context context, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(FOLLOW_CLASS_LIST_API, observer);
        Bundle bundle = new Bundle();
        // The request carries no parameters, but an empty Bundle is still passed rather than null.
        CommonUtils.startService(context, ACTION_TOPIC, FOLLOW_CLASS_LIST_API, bundle);
    }

    /**
     * Sends only the model string under BY_MODEL_API; the Bundle has the same shape as in
     * getClasses, and only the API name differs.
     */
    public static void getBymodel(Context context, String model, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(BY_MODEL_API, observer);
        Bundle bundle = new Bundle();
        bundle.putString("model", model);
        CommonUtils.startService(context, ACTION_TOPIC, BY_MODEL_API, bundle);
    }

}
