/*
 * Maps friend-related command names to REST paths and turns the server's JSON replies to those
 * commands into local state. getAPIUrl resolves a command through the static table filled at class
 * load. onProcessResponse routes the same command string to a handler. List handlers replace rows
 * in content-provider tables (friend requests, friends, block list, timeline, user info) or write
 * unread counters to shared preferences. Message handlers build item lists and post them on the
 * event bus. Stored data changes only when the completion code is 0, but the like, comment and
 * official-message handlers still post an event with an empty list when the code is non-zero.
 */
package com.dordeno.socialframework.productservice.friend;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetFriendMsgListEvent;
import com.dordeno.camdy.component.event.GetOfficialMsgEvent;
import com.dordeno.camdy.component.event.UpdateExtendEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.friend.OfficialMsg;
import com.dordeno.camdy.page.personal.videodynamic.DanmuItem;
import com.dordeno.camdy.page.personal.videodynamic.LikeItem;
import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.jallarix.api.SocialResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendIntentHandler extends AbsCommonIntentHandler {
    private final static String addUrl = "/api/rest/friend/add";
    private final static String requestListUrl = "/api/rest/friend/requestlist";
    private final static String handleUrl = "/api/rest/friend/handle";
    private final static String listUrl = "/api/rest/friend/list";
    private final static String deleteUrl = "/api/rest/friend/delete";
    private final static String blockUrl = "/api/rest/friend/block";
    /**
     * The report and updateextend commands keep the friend. key prefix but resolve to paths under
     * /api/rest/user rather than /api/rest/friend.
     */
    private final static String reportUrl = "/api/rest/user/report";
    private final static String blockListUrl = "/api/rest/friend/blocklist";
    private final static String relationUrl = "/api/rest/friend/relation";
    private final static String timelineUpdateUrl = "/api/rest/friend/timelineupdate";
    private final static String timelineUrl = "/api/rest/friend/timeline";
    private final static String newMsgCountUrl = "/api/rest/friend/newmsgcount";
    private final static String likeMsgListUrl = "/api/rest/friend/likemsglist";
    private final static String replyMsgListUrl = "/api/rest/friend/replymsglist";
    private final static String commentMsgUrl = "/api/rest/friend/commentmsg";
    private final static String updateExtendUrl = "/api/rest/user/updateextend";
    private final static String officialMsgUrl = "/api/rest/friend/officialmsg";
    /**
     * Filled once by the static block below and only read by getAPIUrl in this class; its keys are
     * the same command strings that onProcessResponse compares against.
     */
    private static Map<String, String> apiUrlMap = new HashMap<String, String>();

    static {
        apiUrlMap.put("friend.add", addUrl);
        apiUrlMap.put("friend.requestlist", requestListUrl);
        apiUrlMap.put("friend.handle", handleUrl);
        apiUrlMap.put("friend.list", listUrl);
        apiUrlMap.put("friend.delete", deleteUrl);
        apiUrlMap.put("friend.block", blockUrl);
        apiUrlMap.put("friend.report", reportUrl);
        apiUrlMap.put("friend.blocklist", blockListUrl);
        apiUrlMap.put("friend.relation", relationUrl);
        apiUrlMap.put("friend.timelineupdate", timelineUpdateUrl);
        apiUrlMap.put("friend.timeline", timelineUrl);
        apiUrlMap.put("friend.newmsgcount", newMsgCountUrl);
        apiUrlMap.put("friend.likemsglist", likeMsgListUrl);
        apiUrlMap.put("friend.replymsglist", replyMsgListUrl);
        apiUrlMap.put("friend.commentmsg", commentMsgUrl);
        apiUrlMap.put("friend.updateextend", updateExtendUrl);
        apiUrlMap.put("friend.officialmsg", officialMsgUrl);
    }

    @Override
    public String getAPIUrl(String cmd) {
        // A command that was never registered in the table yields null from the map lookup.
        return apiUrlMap.get(cmd);
    }

    @Override
    public void onProcessResponse(Context context, String cmd, SocialResponse response, Bundle data) {
        // A null command or a null response is ignored without any effect, so every branch below
        // can use the response without checking it.
        if (cmd == null || response == null)
            return;
        // Commands are matched by exact string equality, spelled as in apiUrlMap; the handle,
        // delete, block, report, relation and timelineupdate commands take no action on their
        // response here.
        if ("friend.add".equals(cmd))
        {
            // 添加好友
            handleAddResponse(context, response);
        }
        else if("friend.requestlist".equals(cmd))
        {
            // 获取申请列表
            handleRequestListResponse(context, response);
        }
        else if("friend.handle".equals(cmd)) {

        }
        else if("friend.list".equals(cmd))
        {
            // 获取好友列表
            handleFriendListResponse(context, response);
        }
        else if("friend.delete".equals(cmd))
        {

        }
        else if("friend.block".equals(cmd))
        {

        }
        else if("friend.report".equals(cmd))
        {

        }
        else if("friend.blocklist".equals(cmd))
        {
            // 获取屏蔽列表
            handleBlockListResponse(context, response);
        }
        else if("friend.relation".equals(cmd))
        {

        }
        else if("friend.timelineupdate".equals(cmd))
        {

        }
        else if("friend.timeline".equals(cmd))
        {
            // 获取表
            handleTimelineResponse(context, response, data);
        }
        else if("friend.newmsgcount".equals(cmd))
        {
            // 获取新消息数量
            handleNewMsgCountResponse(context, response, data);
        }
        else if("friend.likemsglist".equals(cmd))
        {
            // 获取新赞列表
            handleLikeMsgListResponse(context, response, data);
        }
        else if("friend.replymsglist".equals(cmd))
        {
            // 获取新回复列表
            handleReplyMsgListResponse(context, response, data);
        }
        else if("friend.commentmsg".equals(cmd))
        {
            // 获取新评论消息
            handleCommentMsgResponse(context, response, data);
        }else if("friend.updateextend".equals(cmd)) {
            // The Bundle is passed along to these two handlers, but neither of them reads it.
            handleUpdateExtendResponse(context, response, data);
        } else if("friend.officialmsg".equals(cmd)) {
            handleOfficialMsgResponse(context, response, data);
        }
    }

    private void handleAddResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0)
        {
            int size = response.getJSONArraySize();
            for (int i = 0; i < size; i++)
            {
                JSONObject object = (JSONObject)response.getObjectFromArray(i);
                if (object == null)
                    continue;

            }
        }
    }

    private void handleRequestListResponse(Context context, SocialResponse response) {
        try {
            if (response.mCompleteCode == 0)
            {
                JSONArray object = (JSONArray)response.getObject("requests");
                if (object == null)
                    return;

                int length = object.length();
                // The table is wiped only when the new list is non-empty, so an empty reply keeps
                // the previously cached requests; a reply with 3 requests deletes every row and
                // then inserts those 3.
                if (length > 0) {
                    context.getContentResolver().delete(BaseProviderUtils.getTableUri("NewFriendMessages"), null, null);
                }
                for (int i = 0; i < length; i++)
                {
                    JSONObject request = object.getJSONObject(i);
                    if (request == null)
                        continue;
                    insertFriendRequest(context, request);
                }
            }
        } catch (JSONException ex) {
            // A malformed element ends the loop here: the table has already been cleared, the rows
            // inserted so far stay, and the remaining elements are dropped.
            ex.printStackTrace();
        }
    }

    private void handleFriendListResponse(Context context, SocialResponse response) {
        try {
           if (response.mCompleteCode == 0)
            {
                JSONArray object = (JSONArray)response.getObject("users");
                if (object == null)
                    return;

                int length = object.length();
                if (length > 0) {
                    // The delete has no selection, so rows for every owner are removed, while each
                    // new row is stamped only with the current studio UID.
                    context.getContentResolver().delete(BaseProviderUtils.getTableUri("FriendList"), null, null);
                }
                // Read once before the loop so that every inserted friend row carries the same
                // owner value.
                String uid = UserInfoMgr.getInstance().getStudioUID(context);
                for (int i = 0; i < length; i++)
                {
                    JSONObject friend = object.getJSONObject(i);
                    if (friend == null)
                        continue;
                    insertFriend(context, friend, uid);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void handleBlockListResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0)
        {
            JSONArray object = (JSONArray)response.getObject("users");
            // A missing or empty users array returns early and keeps the old block list; otherwise
            // the whole BlackList table is cleared before insertBlackList refills it.
            if (object == null || object.length() <= 0)
                return;
            // Clear
            context.getContentResolver().delete(BaseProviderUtils.getTableUri("BlackList"), null, null);
            insertBlackList(context, object);
        }
    }

    private void handleDeleteResponse(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0)
        {
            int size = response.getJSONArraySize();
            for (int i = 0; i < size; i++)
            {
                JSONObject object = (JSONObject)response.getObjectFromArray(i);
                if (object == null)
                    continue;

            }
        }
    }

    private void handleTimelineUpdateResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if (response.mCompleteCode == 0)
            {
                JSONArray object = (JSONArray)response.getObject("contents");
                int length = object.length();
                // The caller id from the request Bundle both limits the delete to rows whose
                // caller column matches and, parsed with Long.valueOf, becomes the caller of every
                // new row, so it has to be a decimal number.
                String id = data.getString("id");
                if(length > 0) {
                    context.getContentResolver().delete(BaseProviderUtils.getTableUri("TimeLine"), "caller =?", new String[] {id});
                }
                for (int i = 0; i < length; i++)
                {
                    JSONObject content = object.getJSONObject(i);
                    if (content == null)
                        continue;
                    insertTimeLine(context, content, Long.valueOf(id));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void handleTimelineResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if(response.mCompleteCode == 0) {
                JSONArray object = (JSONArray) response.getObject("contents");
                if(object == null) {
                    return;
                }
                int length = object.length();
                String uid = UserInfoMgr.getInstance().getStudioUID(context);
                // id stays empty unless the Bundle carries entries; only an empty id triggers the
                // delete below.
                String id = "";
                if(!data.isEmpty()){
                    id = data.getString("id");
                }
                // With no id and, say, 20 contents, the rows whose caller equals the current UID
                // are deleted and the 20 are inserted; with a non-empty id the existing rows are
                // kept and the new ones are appended.
                if(length > 0 && TextUtils.isEmpty(id)) {
                    context.getContentResolver().delete(BaseProviderUtils.getTableUri("TimeLine"), "caller =?", new String[] {uid});
                }
                for (int i = 0; i < length; i++) {
                    JSONObject content = object.getJSONObject(i);
                    if (content == null)
                        continue;

                    // The caller column always receives the current UID parsed as a long, whatever
                    // id the Bundle supplied, so Long.valueOf throws if the UID is not numeric.
                    insertTimeLine(context, content, Long.valueOf(uid));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Missing fields fall back to the opt getters' defaults: 0 for the id and empty strings for
     * the name and avatar URL.
     */
    private void insertFriend(Context context, JSONObject friend, String uid) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("FriendList");
        values.clear();
        values.put("_id", friend.optLong("id"));
        values.put("nickName", friend.optString("nickName"));
        values.put("avatarUrl", friend.optString("avatarUrl"));
        values.put("owner", uid);
        resolver.insert(uri, values);
    }

    private void insertFriendRequest(Context context, JSONObject object) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("NewFriendMessages");
        values.clear();
        // Here _id is stored as a string, while insertFriend stores its _id as a long; optString
        // renders a numeric id of 42 as "42".
        values.put("_id", object.optString("id"));
        values.put("fromUserId", object.optLong("fromUserId"));
        values.put("fromUserName", object.optString("fromUserName"));
        values.put("fromUserAvatar", object.optString("fromUserAvatar"));
        values.put("message", object.optString("message"));
        values.put("status", object.optInt("status"));
        values.put("createTime", object.optLong("createTime"));
        resolver.insert(uri, values);
    }

    /**
     * id fills the caller column, which the timeline handlers use as their delete key to replace
     * one caller's rows without touching the rows of other callers.
     */
    private void insertTimeLine(Context context, JSONObject object, long id) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("TimeLine");
        values.clear();
        values.put("caller", id);
        values.put("_id", object.optString("id"));
        values.put("type", object.optInt("type"));
        values.put("userId", object.optLong("userId"));
        values.put("userName", object.optString("userName"));
        values.put("userAvatar", object.optString("userAvatar"));
        values.put("contentId", object.optLong("contentId"));
        values.put("contentUrl", object.optString("contentUrl"));
        values.put("createTime", object.optLong("createTime"));
        resolver.insert(uri, values);
    }

    private void handleNewMsgCountResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if(response.mCompleteCode == 0) {
                // The response object is parsed again from its string form into a fresh
                // JSONObject; text that is not valid JSON lands in the catch block, and then no
                // counter is written.
                JSONObject object = NBSJSONObjectInstrumentation.init(response.mResponseObject.toString());
                // 评论消息数目
                int commentMsgCount = object.optInt("commentMsgCnt");

                // 好友申请数目
                int friendRequestCount = object.optInt("friendRequestCnt");

                // 回复消息数目
                int replytMsgCount = object.optInt("replyMsgCnt");

                // 赞消息数目
                int likeMsgCount = object.optInt("likeMsgCnt");

                // 通知消息数目
                int inMailMsgCount = object.optInt("notifyMsgCnt");

                // All five counters are written on every successful reply; a key that is missing
                // from the reply becomes 0 through optInt, which resets that stored count.
                AppSPrefs.putInt("commentMsgCnt", commentMsgCount);
                AppSPrefs.putInt("friendRequestCnt", friendRequestCount);
                AppSPrefs.putInt("replyMsgCnt", replytMsgCount);
                AppSPrefs.putInt("likeMsgCnt", likeMsgCount);
                AppSPrefs.putInt("notifyMsgCnt", inMailMsgCount);

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    // 处理新赞
    private void handleLikeMsgListResponse(Context context, SocialResponse response, Bundle data) {
        // Starting with false and an empty list means a non-zero completion code still posts an
        // event that carries an empty like list and hasMore false.
        try {
            boolean hasMore = false;
            List<LikeItem> items = new ArrayList<>();
            if(response.mCompleteCode == 0) {
                JSONObject object = NBSJSONObjectInstrumentation.init(response.mResponseObject.toString());
                // 是否有更多
                hasMore = object.optBoolean("hasMore");
                // LikeMsg的模版
                String msgTemplate = object.optString("template");
                JSONArray arr = object.optJSONArray("messages");
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        LikeItem like = new LikeItem();
                        like.setId(item.optString("id"));
                        like.setCount(item.optInt("count"));
                        like.setCreateTime(item.optLong("createTime"));
                        like.setPublishId(item.optLong("publishId"));
                        like.setUserId(item.optLong("userId"));
                        like.setState(item.optInt("state"));
                        like.setThumbUrl(item.optString("thumbUrl"));
                        like.setUserAvatar(item.optString("userAvatar"));
                        like.setUserName(item.optString("userName"));
                        // The description is built after the name and count are set, because
                        // formatDescription reads both from the item; the one template from the
                        // reply serves every message in the list.
                        like.setDescription(formatDescription(msgTemplate, like));
                        items.add(like);
                    }
                }
            }
            // 发送消息列表
            EventBus.post(new GetFriendMsgListEvent(items, null, hasMore));

        } catch (JSONException ex) {
            // A malformed element throws before the post, so no event at all is sent for that
            // reply.
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the literal tokens %userName% and %count%. For the template "%userName% and %count%
     * others liked" with the name user1 and a count of 3, the result is "user1 and 3 others
     * liked". A null or empty template gives an empty string.
     */
    private String formatDescription(String template, LikeItem item) {
        if (TextUtils.isEmpty(template)) {
            return "";
        } else {
            String result = template.replace("%userName%", item.getUserName());
            result = result.replace("%count%",String.valueOf(item.getCount()));
            return result;
        }
    }

    // 处理回复消息
    private void handleReplyMsgListResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if(response.mCompleteCode == 0) {
                JSONObject object = NBSJSONObjectInstrumentation.init(response.mResponseObject.toString());
                // 是否有更多
                boolean hasMore = object.optBoolean("hasMore");
                JSONArray arr = object.optJSONArray("messages");
                // Unlike the like and comment handlers, a missing or empty messages array returns
                // without posting any event.
                if (arr == null || arr.length() <= 0) {
                    return;
                }
                List<DanmuItem> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    DanmuItem danmu = new DanmuItem();
                    danmu.setId(item.optString("id"));
                    danmu.setCreateTime(item.optLong("createTime"));
                    danmu.setPublishId(item.optLong("publishId"));
                    danmu.setUserId(item.optLong("userId"));
                    danmu.setState(item.optInt("state"));
                    danmu.setThumbUrl(item.optString("thumbUrl"));
                    danmu.setUserAvatar(item.optString("userAvatar"));
                    danmu.setUserName(item.optString("userName"));
                    danmu.setMsg(item.optString("msg"));
                    items.add(danmu);
                }
                // 发送消息列表
                EventBus.post(new GetFriendMsgListEvent(null, items, hasMore));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    // 处理评论消息
    private void handleCommentMsgResponse(Context context, SocialResponse response, Bundle data) {
        try {
            boolean hasMore = false;
            // Same defaults as the like handler, so an event with an empty list and hasMore false
            // is posted when the completion code is non-zero. Comment items also copy type, which
            // reply items do not set.
            List<DanmuItem> items = new ArrayList<>();
            if(response.mCompleteCode == 0) {
                JSONObject object = NBSJSONObjectInstrumentation.init(response.mResponseObject.toString());
                // 是否有更多
                hasMore = object.optBoolean("hasMore");
                JSONArray arr = object.optJSONArray("messages");
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        DanmuItem danmu = new DanmuItem();
                        danmu.setId(item.optString("id"));
                        danmu.setCreateTime(item.optLong("createTime"));
                        danmu.setPublishId(item.optLong("publishId"));
                        danmu.setUserId(item.optLong("userId"));
                        danmu.setState(item.optInt("state"));
                        danmu.setThumbUrl(item.optString("thumbUrl"));
                        danmu.setUserAvatar(item.optString("userAvatar"));
                        danmu.setUserName(item.optString("userName"));
                        danmu.setMsg(item.optString("msg"));
                        danmu.setType(item.optInt("type"));
                        items.add(danmu);
                    }
                }
            }
            // 发送消息列表
            EventBus.post(new GetFriendMsgListEvent(null, items, hasMore));

        } catch (JSONException ex) {
            // A malformed element throws before the post, so listeners get no event for that
            // reply.
            ex.printStackTrace();
        }
    }

    /**
     * 处理更新用户的扩展信息
     * @param context
     * @param response
     * @param data
     */
    private void handleUpdateExtendResponse(Context context, SocialResponse response, Bundle data) {

        // The response object itself is taken as the user JSON; updateUserInfo writes it to the
        // stored row before UpdateExtendEvent is posted, and a non-zero code posts nothing.
        if(response.mCompleteCode == 0) {
            JSONObject object = (JSONObject) response.mResponseObject;

            updateUserInfo(context, object);

            EventBus.post(new UpdateExtendEvent());

        }
    }

    /**
     * 处理官方消息列表
     * @param context
     * @param response
     * @param data
     */
    private void handleOfficialMsgResponse(Context context, SocialResponse response, Bundle data) {

        // These defaults let an event go out even when the code is non-zero or parsing stops
        // part-way; messages parsed before a failure are still delivered.
        boolean hasMore = false;
        List<OfficialMsg> mData = new ArrayList<>();
        if(response.mCompleteCode == 0) {
            JSONObject object = (JSONObject) response.mResponseObject;

            try {
                // Strict getters are used here: a missing hasMore key leaves both defaults in
                // place, while a missing messages key keeps the parsed hasMore but leaves the list
                // empty.
                hasMore = object.getBoolean("hasMore");
                JSONArray msgList = object.getJSONArray("messages");
                if(msgList.length() > 0) {
                    for(int i = 0; i < msgList.length(); i++) {
                        OfficialMsg msg = parseOfficialMsg(msgList.getJSONObject(i));
                        if(null != msg) {
                            mData.add(msg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EventBus.post(new GetOfficialMsgEvent(hasMore,mData));
    }

    private void updateUserInfo(Context context, JSONObject object) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            Uri uri = BaseProviderUtils.getTableUri("UserInfo");
            // getLong makes id mandatory; without it the exception is caught and nothing is
            // written. The call is an update keyed by _id, not an insert, so it only changes a row
            // that already exists.
            String strUid = String.valueOf(object.getLong("id"));
            values.put("_id", object.optLong("id"));
            values.put("permitType", object.optInt("permitType"));
            values.put("videoCount", object.optInt("videoCount"));
            // collectCount, topicCount and the social fields below are copied as strings, while
            // permitType, videoCount and createTopicCount are copied as ints.
            values.put("collectCount", object.optString("collectCount"));
            values.put("topicCount", object.optString("topicCount"));
            values.put("createTopicCount", object.optInt("createTopicCount"));

            // The key is read and stored with a capital L, so the server field and the column name
            // use that exact spelling.
            values.put("LikedCount", object.optString("LikedCount"));
            values.put("commentedCount", object.optString("commentedCount"));
            values.put("friendCount", object.optString("friendCount"));
            values.put("friendAddSetting", object.optString("friendAddSetting"));
            values.put("friendMsgSetting", object.optString("friendMsgSetting"));
            resolver.update(uri,values,"_id =?", new String[]{strUid});
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 插入拉取到的黑名单用户
     * @param context
     * @param array
     */
    private void insertBlackList(Context context, JSONArray array) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = BaseProviderUtils.getTableUri("BlackList");
            // Each row gets the server id, as a string, in userId and the current UID as owner;
            // _id is not set here, unlike in FriendList.
            String uid = UserInfoMgr.getInstance().getStudioUID(context);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("avatarUrl", object.optString("avatarUrl"));
                values.put("nickName", object.optString("nickName"));
                values.put("userId", object.optString("id"));
                values.put("owner", uid);
                resolver.insert(uri, values);

            }
        } catch (JSONException ex) {
            // A non-object element stops the loop after the table has already been cleared, so
            // only the rows inserted before it remain.
            ex.printStackTrace();
        }
    }

    /**
     * Fields are read with opt getters and defaults, except state, whose getInt throws when the
     * key is absent. That exception is caught and the partly filled message is still returned,
     * with state left at its default in OfficialMsg.
     */
    private OfficialMsg parseOfficialMsg(JSONObject object) {
        OfficialMsg msg = null;
        try {
            msg = new OfficialMsg();
            msg.setId(object.optLong("id"));
            msg.setUserId(object.optLong("userId"));
            msg.setUserAvatar(object.optString("userAvatar"));
            msg.setUserName(object.optString("userName"));

            msg.setTitle(object.optString("title"));
            msg.setContent(object.optString("content"));
            msg.setDetail(object.optString("detail"));
            msg.setPublishTime(object.optLong("publishTime"));

            msg.setFormat(object.optInt("format"));
            msg.setKind(object.optInt("kind"));

            msg.setLanguage(object.optString("language"));
            msg.setState(object.getInt("state"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
