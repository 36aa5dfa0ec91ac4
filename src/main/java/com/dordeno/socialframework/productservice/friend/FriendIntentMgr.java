/*
 * Starts friend-related requests through the common service. Every method registers the caller's
 * observer under one API name, packs its arguments as string extras in a Bundle, and passes the
 * action, API name and bundle to CommonUtils.startService. The class keeps no state. The action
 * string and the API name constants pair each request with its observer. Every call except
 * reportFriend uses SERVICE_ACTION, and arguments go out unchecked, except that the three
 * message-list methods leave out an empty id.
 */
package com.dordeno.socialframework.productservice.friend;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FriendIntentMgr {
    /**
     * Implement actions
     */
    final static String SERVICE_ACTION = "action.social.friend";

    /**
     * API name define
     */
    static final String API_ADD_FRIEND = "friend.add";
    static final String API_REQUEST_LIST = "friend.requestlist";
    static final String API_HANDLE_REQUEST = "friend.handle";
    static final String API_FRIEND_LIST = "friend.list";
    static final String API_DELETE_FRIEND = "friend.delete";
    static final String API_BLOCK_FRIEND = "friend.block";
    static final String API_REPORT_FRIEND = "friend.report";
    static final String API_BLOCK_LIST = "friend.blocklist";
    static final String API_FRIEND_RELATION = "friend.relation";
    static final String API_TIMELINE_UPDATE = "friend.timelineupdate";
    static final String API_TIMELINE = "friend.timeline";
    static final String API_NEW_MSG_COUNT = "friend.newmsgcount";
    static final String API_LIKE_MSG_LIST = "friend.likemsglist";
    static final String API_REPLY_MSG_LIST = "friend.replymsglist";
    static final String API_COMMENT_MSG_LIST = "friend.commentmsg";
    static final String API_UPDATE_EXTEND = "friend.updateextend";
    static final String API_OFFICIAL_MSG = "friend.officialmsg";

    /**
     * 添加好友
     *
     * @param context
     * @param targetId
     * @param message
     * @param observer
     */
    public static void addFriend(Context context, String targetId, String message,
                                 BaseSocialObserver observer) {

        // Every method in this class registers the observer before starting the service, so it is
        // already held under this API name when the request goes out.
        CommonUtils.registerAPIObserverMgr(API_ADD_FRIEND, observer);

        Bundle intentBundle = new Bundle();
        // Values are stored as given, so a null targetId or message becomes a null extra under its
        // key rather than a missing key.
        intentBundle.putString("targetid", targetId);
        intentBundle.putString("message", message);
        CommonUtils.startService(context, SERVICE_ACTION, API_ADD_FRIEND, intentBundle);
    }

    /**
     * 请求添加好友
     *
     * @param context
     * @param id
     * @param page
     * @param observer
     */
    public static void requestList(Context context, String id, String page, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_REQUEST_LIST, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        // The page argument is sent under the key pagesize, the same key getFriendList uses for
        // its page argument.
        intentBundle.putString("pagesize", page);
        CommonUtils.startService(context, SERVICE_ACTION, API_REQUEST_LIST, intentBundle);
    }

    /**
     * 处理添加好友
     *
     * @param context
     * @param id
     * @param fromUserId
     * @param operation
     * @param observer
     */
    public static void handleRequest(Context context, String id, String fromUserId, String operation, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_HANDLE_REQUEST, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        intentBundle.putString("fromuserid", fromUserId);
        // FriendServiceDef lists OPERATION_PASS "0" and OPERATION_DELETE "1" for this field;
        // nothing here checks the value before it is sent.
        intentBundle.putString("operation", operation);
        CommonUtils.startService(context, SERVICE_ACTION, API_HANDLE_REQUEST, intentBundle);
    }

    /**
     * 获取好友列表
     *
     * @param context
     * @param id
     * @param page
     * @param observer
     */
    public static void getFriendList(Context context, String id, String page, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_FRIEND_LIST, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        intentBundle.putString("pagesize", page);
        CommonUtils.startService(context, SERVICE_ACTION, API_FRIEND_LIST, intentBundle);
    }

    /**
     * 删除好友
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void deleteFriend(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_DELETE_FRIEND, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        CommonUtils.startService(context, SERVICE_ACTION, API_DELETE_FRIEND, intentBundle);
    }

    /**
     * 拉黑好友
     *
     * @param context
     * @param id
     * @param operation
     * @param observer
     */
    public static void blockFriend(Context context, String id, String operation, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_BLOCK_FRIEND, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        // FriendServiceDef lists OPERATION_BLOCK "0" and OPERATION_NON_BLOCK "1" here. "1" means
        // delete for handleRequest but unblock for this call, so the value is read only together
        // with the API name.
        intentBundle.putString("operation", operation);
        CommonUtils.startService(context, SERVICE_ACTION, API_BLOCK_FRIEND, intentBundle);
    }

    /**
     * 举报好友
     *
     * @param context
     * @param id
     * @param reason
     * @param description
     * @param tel
     * @param observer
     */
    public static void reportFriend(Context context, String id, String reason, String description, String tel, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_REPORT_FRIEND, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        // FriendServiceDef lists the reason codes REASON_REACTIONARY "1", REASON_PORNOGRAPHIC "2"
        // and REASON_OTHER "9"; any other string is passed through as well.
        intentBundle.putString("reason", reason);
        intentBundle.putString("description", description);
        intentBundle.putString("tel", tel);
        // This is the only request sent under the report action string instead of SERVICE_ACTION,
        // though it is still tagged with API_REPORT_FRIEND, the name its observer was registered
        // under.
        CommonUtils.startService(context, "action.social.report", API_REPORT_FRIEND, intentBundle);
    }

    /**
     * 获取好友拉黑列表
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void getBlockList(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_BLOCK_LIST, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        CommonUtils.startService(context, SERVICE_ACTION, API_BLOCK_LIST, intentBundle);
    }

    /**
     * 获取两名好友关系
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void getFriendRelation(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_FRIEND_RELATION, observer);

        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        CommonUtils.startService(context, SERVICE_ACTION, API_FRIEND_RELATION, intentBundle);
    }

    /**
     * 查询时间线上是否有更新
     *
     * @param context
     * @param observer
     */
    public static void getTimeLineUpdate(Context context, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_TIMELINE_UPDATE, observer);
        // This request takes no parameters, so an empty bundle is sent and only the action and API
        // name identify the request.
        Bundle intentBundle = new Bundle();
        CommonUtils.startService(context, SERVICE_ACTION, API_TIMELINE_UPDATE, intentBundle);
    }

    /**
     * 获取好友发视频时间线
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void getTimeLine(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_TIMELINE, observer);
        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        CommonUtils.startService(context, SERVICE_ACTION, API_TIMELINE, intentBundle);
    }

    /**
     * 获取好友消息未读数量
     *
     * @param context
     * @param observer
     */
    public static void getFriendNewMsgCount(Context context, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_NEW_MSG_COUNT, observer);
        // The bundle is empty, as in getTimeLineUpdate; the unread count depends only on the API
        // name.
        Bundle intentBundle = new Bundle();
        CommonUtils.startService(context, SERVICE_ACTION, API_NEW_MSG_COUNT, intentBundle);
    }

    /**
     * 获取被赞消息
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void getFriendLikeMsgList(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_LIKE_MSG_LIST, observer);
        Bundle intentBundle = new Bundle();
        // An id that is null or "" leaves the key out entirely instead of sending an empty value,
        // so the request goes out with no id at all.
        if (!TextUtils.isEmpty(id)) {
            intentBundle.putString("id", id);
        }
        CommonUtils.startService(context, SERVICE_ACTION, API_LIKE_MSG_LIST, intentBundle);
    }

    /**
     * 获取回复消息列表
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void getFriendReplyMsgList(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_REPLY_MSG_LIST, observer);
        Bundle intentBundle = new Bundle();
        // The empty-id rule is the same as in getFriendLikeMsgList: the id key is present only for
        // a non-empty id.
        if (!TextUtils.isEmpty(id)) {
            intentBundle.putString("id", id);
        }
        CommonUtils.startService(context, SERVICE_ACTION, API_REPLY_MSG_LIST, intentBundle);
    }

    /**
     * 获取赠言消息列表
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void getFriendCommentMsgList(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_COMMENT_MSG_LIST, observer);
        Bundle intentBundle = new Bundle();
        // The empty-id rule matches the two message-list methods above, so null and "" both send
        // no id key.
        if (!TextUtils.isEmpty(id)) {
            intentBundle.putString("id", id);
        }
        CommonUtils.startService(context, SERVICE_ACTION, API_COMMENT_MSG_LIST, intentBundle);
    }


    /**
     * 更新个人信息
     *
     * @param context
     * @param extMap
     * @param observer
     */
    public static void updateUserExtend(Context context, Map<String, String> extMap, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_UPDATE_EXTEND, observer);
        Bundle intentBundle = new Bundle();

        // Every map entry becomes one string extra under its own key, so
        // {"nickname":"A","sign":"B"} sends exactly those two keys. An empty map sends an empty
        // bundle, and a null map throws before the service is started.
        Set<String> keySet = extMap.keySet();
        Iterator<String> keyIt = keySet.iterator();
        // The initial "" is never used, because each loop pass overwrites keyString before it is
        // read.
        String keyString = "";
        while (keyIt.hasNext()) {
            keyString = keyIt.next();
            intentBundle.putString(keyString, extMap.get(keyString));
        }
        CommonUtils.startService(context, SERVICE_ACTION, API_UPDATE_EXTEND, intentBundle);
    }

    /**
     * 获取官方消息列表
     *
     * @param context
     * @param id
     * @param observer
     */
    public static void getOfficialMsg(Context context, String id, BaseSocialObserver observer) {

        CommonUtils.registerAPIObserverMgr(API_OFFICIAL_MSG, observer);
        Bundle intentBundle = new Bundle();
        intentBundle.putString("id", id);
        // The page size is fixed at "50" here, unlike requestList and getFriendList, which take it
        // from the caller.
        intentBundle.putString("pagesize", "50");
        CommonUtils.startService(context, SERVICE_ACTION, API_OFFICIAL_MSG, intentBundle);
    }
}
