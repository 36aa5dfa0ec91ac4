/*
 * Turns server replies for topic requests into rows in the app's content-provider tables, and for
 * topic videos also into a posted event. getAPIUrl gives the REST path for a signature, and
 * onProcessResponse routes each reply by that same signature to one cache method. Most list
 * methods follow one pattern: on a reply whose complete code is 0 they clear the matching list
 * rows, write one small index row per item holding the topic id, and write the full topic into
 * TopicCard. Paged lists clear only when the request bundle's page is "1", so later pages append
 * to what is already stored.
 */
package com.dordeno.socialframework.productservice.topic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetTopicVideoListEvent;
import com.dordeno.camdy.domain.TopicVideoListDO;
import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.socialframework.productservice.video.VideoIntentHandler;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the two overrides of AbsCommonIntentHandler: the path that serves a signature and what
 * to store from that signature's reply.
 */
public class TopicIntentHandler extends AbsCommonIntentHandler {

    /**
     * Each path pairs with the signature "topic." plus its last segment, e.g. "topic.hot" maps to
     * "/api/rest/topic/hot".
     */
    private final static String getClassesPath          = "/api/rest/topic/getclasses";
    private final static String getTopicsPath           = "/api/rest/topic/gettopics";
    private final static String createPath              = "/api/rest/topic/create";
    private final static String followClassPath         = "/api/rest/topic/followclass";
    private final static String followTopicPath         = "/api/rest/topic/followtopic";
    private final static String recommendClassPath      = "/api/rest/topic/recommendclass";
    private final static String recommendTopicPath      = "/api/rest/topic/recommendtopic";
    private final static String hotPath                 = "/api/rest/topic/hot";
    private final static String newPath                 = "/api/rest/topic/new";
    private final static String searchPath              = "/api/rest/topic/search";
    private final static String detailPath              = "/api/rest/topic/detail";
    private final static String topicVideoPath          = "/api/rest/topic/topicvideo";
    private final static String indexPath               = "/api/rest/topic/index";
    private final static String userTopicPath           = "/api/rest/topic/usertopic";
    private final static String userRelationPath        = "/api/rest/topic/userrelation";
    private final static String topicUsersPath          = "/api/rest/topic/users";
    private final static String followClassListPath    = "/api/rest/topic/followclasslist";
    private final static String topicsByModelPath       = "/api/rest/topic/getbymodel";
    private final static String shareUrlPath            = "/api/rest/topic/shareurl";

    /**
     * Filled once when the class is initialised and only read afterwards, through getAPIUrl.
     */
    private static Map<String, String> apiUrlMap        = new HashMap<>();

    static {
        // Keys must match the literals compared in onProcessResponse; a signature registered here
        // without a branch there gets a URL, but its reply stores nothing.
        apiUrlMap.put("topic.getclasses", getClassesPath);
        apiUrlMap.put("topic.gettopics", getTopicsPath);
        apiUrlMap.put("topic.create", createPath);
        apiUrlMap.put("topic.followclass", followClassPath);
        apiUrlMap.put("topic.followtopic", followTopicPath);
        apiUrlMap.put("topic.recommendclass", recommendClassPath);
        apiUrlMap.put("topic.recommendtopic", recommendTopicPath);
        apiUrlMap.put("topic.hot", hotPath);
        apiUrlMap.put("topic.new", newPath);
        apiUrlMap.put("topic.search", searchPath);
        apiUrlMap.put("topic.detail", detailPath);
        apiUrlMap.put("topic.topicvideo", topicVideoPath);
        apiUrlMap.put("topic.index", indexPath);
        apiUrlMap.put("topic.usertopic", userTopicPath);
        apiUrlMap.put("topic.userrelation", userRelationPath);
        apiUrlMap.put("topic.users", topicUsersPath);
        apiUrlMap.put("topic.followclasslist", followClassListPath);
        apiUrlMap.put("topic.getbymodel", topicsByModelPath);
        apiUrlMap.put("topic.shareurl", shareUrlPath);
    }

    @Override
    public String getAPIUrl(String apiSignature) {
        // Returns null for any signature not registered in the static block.
        return apiUrlMap.get(apiSignature);
    }

    @Override
    public void onProcessResponse(Context context, String apiSignature, SocialResponse response, Bundle inBundle) {
        // A null signature or response returns at once, so nothing is written and no event is
        // posted.
        if (apiSignature == null || response == null) {
            return;
        }

        // Each branch compares one literal signature; a signature with no branch, such as an
        // unregistered one, falls through and writes nothing.
        if ("topic.getclasses".equals(apiSignature)) {
            cacheTopicClasses(context, response);
        } else if ("topic.gettopics".equals(apiSignature)) {
            cacheClassTopics(context, response, inBundle);
        } else if ("topic.create".equals(apiSignature)
                || "topic.followclass".equals(apiSignature)
                || "topic.followtopic".equals(apiSignature)) {
            //nothing to do
        } else if ("topic.recommendclass".equals(apiSignature)) {
            cacheRecommendClasses(context, response);
        } else if ("topic.recommendtopic".equals(apiSignature)) {
            cacheRecommendTopics(context, response, inBundle);
        } else if ("topic.hot".equals(apiSignature)) {
            cacheHottestTopics(context, response, inBundle);
        } else if ("topic.new".equals(apiSignature)) {
            cacheLatestTopics(context, response, inBundle);
        } else if ("topic.search".equals(apiSignature)) {
            cacheSearchTopics(context, response, inBundle);
        } else if ("topic.detail".equals(apiSignature)) {
            cacheTopicDetail(context, response);
        } else if ("topic.topicvideo".equals(apiSignature)) {
            cacheTopicVideos(context, response, inBundle);
        } else if ("topic.index".equals(apiSignature)) {
            cacheHomeTopics(context, response, inBundle);
        } else if ("topic.usertopic".equals(apiSignature)) {
            cacheUserTopics(context, response, inBundle);
        } else if ("topic.userrelation".equals(apiSignature)) {
            cacheUserTopicRelations(context, response, inBundle);
        } else if ("topic.users".equals(apiSignature)) {
            cacheTopicUsers(context, response, inBundle);
        } else if ("topic.followclasslist".equals(apiSignature)) {
            cacheFollowedClasses(context, response);
        } else if ("topic.getbymodel".equals(apiSignature)) {
            cacheTopicsByModel(context, response, inBundle);
        } else if ("topic.shareurl".equals(apiSignature)) {
            updateShareUrl(context, response, inBundle);
        }
    }

    /**
     * Replaces the TopicCategorys table with the "topicClass" array of a successful reply. The
     * table is cleared only when the array has at least one entry, so an empty reply keeps the old
     * categories. Because the try surrounds the whole loop, a bad element ends the loop and leaves
     * the rows written before it in place.
     */
    private void cacheTopicClasses(Context context, SocialResponse response) {
        try {
            if (response.mCompleteCode == 0) {
                // The value is cast straight to JSONArray, so the reply must carry "topicClass" as
                // an array.
                JSONArray jsonArray = (JSONArray) response.getObject("topicClass");
                int nCount = jsonArray.length();
                if (nCount > 0) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("TopicCategorys"),
                            null, null);
                }

                JSONObject jsonObject;
                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertTopicCategory(context, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches one page of a category's topics. Each item gets an index row in CategoryTopics, keyed
     * by its own classId plus "_" plus the requested order, and a full row in TopicCard.
     */
    private void cacheClassTopics(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("topics");
                if (jsonArray == null) {
                    //error
                    return;
                }

                // classid, page and order are read from the request bundle, not from the reply.
                String classId = inBundle.getString("classid");
                String page = inBundle.getString("page");
                String order = inBundle.getString("order");
                int nCount = jsonArray.length();
                // The delete key is built from the bundle: classid "7" with order "hot" gives
                // "7_hot", the same shape as the per-item key written below.
                String caller = classId + "_" + order;

                // Only the first page of a non-empty reply clears the old index rows; pages 2 and
                // up append, so a refresh has to start with page "1".
                if (nCount > 0 && !TextUtils.isEmpty(caller) && page.equals("1")) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("CategoryTopics"),
                            "caller =?",
                            new String[]{caller});
                }

                JSONObject jsonObject;
                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertCategoryTopic(context, jsonObject,
                                jsonObject.optString("classId") + "_" + order);
                        insertTopicCard(context, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces RecommendTopicCategorys with the reply's "topicClass" array and clears it only when
     * the array is non-empty. cacheFollowedClasses writes the same table the same way, so
     * whichever of the two replies arrives last decides its contents.
     */
    private void cacheRecommendClasses(Context context, SocialResponse response) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("topicClass");
                int nCount = jsonArray.length();

                if (nCount > 0) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("RecommendTopicCategorys"),
                            null, null);

                }

                JSONObject jsonObject;

                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertRecommendCategory(context, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches one page of recommended topics: an index row in RecommendTopics plus the TopicCard
     * row for each item. Here the JSON try sits inside the loop, so one unreadable element is
     * skipped and the rest are still written.
     */
    private void cacheRecommendTopics(Context context, SocialResponse response, Bundle inBundle) {
        if (response.mCompleteCode == 0) {
            JSONArray jsonArray = (JSONArray) response.getObject("topics");
            int nCount = jsonArray.length();
            String page = inBundle.getString("page");

            // "1".equals(page) is false for a null page, so a request without a page never clears
            // the table and only appends.
            if (nCount > 0 && "1".equals(page)) {
                context.getContentResolver().delete(
                        BaseProviderUtils.getTableUri("RecommendTopics"),
                        null, null);
            }

            JSONObject jsonObject;

            for (int i = 0; i < nCount; i++) {
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertRecommendTopic(context, jsonObject);
                        insertTopicCard(context, jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as cacheRecommendTopics, writing HottestTopics; the table holds one shared list,
     * cleared by a non-empty first page.
     */
    private void cacheHottestTopics(Context context, SocialResponse response, Bundle inBundle) {
        if (response.mCompleteCode == 0) {
            JSONArray jsonArray = (JSONArray) response.getObject("topics");
            int nCount = jsonArray.length();
            String page = inBundle.getString("page");

            if (nCount > 0 && "1".equals(page)) {
                context.getContentResolver().delete(
                        BaseProviderUtils.getTableUri("HottestTopics"),
                        null, null);
            }

            JSONObject jsonObject;

            for (int i = 0; i < nCount; i++) {
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertHottestTopic(context, jsonObject);
                        insertTopicCard(context, jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow again for LatestTopics, with the same per-element error handling and the same
     * first-page clearing rule.
     */
    private void cacheLatestTopics(Context context, SocialResponse response, Bundle inBundle) {
        if (response.mCompleteCode == 0) {
            JSONArray jsonArray = (JSONArray) response.getObject("topics");
            int nCount = jsonArray.length();
            String page = inBundle.getString("page");

            if (nCount > 0 && "1".equals(page)) {
                context.getContentResolver().delete(
                        BaseProviderUtils.getTableUri("LatestTopics"),
                        null, null);
            }

            JSONObject jsonObject;

            for (int i = 0; i < nCount; i++) {
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertLatestTopic(context, jsonObject);
                        insertTopicCard(context, jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Caches search results per keyword, using the keyword as the caller value. Results for "cat"
     * and "dog" are stored side by side, and a non-empty first page for "cat" clears only the
     * "cat" rows.
     */
    private void cacheSearchTopics(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("topics");
                if (jsonArray == null) {
                    //error
                    return;
                }

                int nCount = jsonArray.length();

                String page = inBundle.getString("page");
                String keyword = inBundle.getString("keyword");

                if (nCount > 0 && "1".equals(page)) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("SearchTopics"),
                            "caller =?",
                            new String[]{keyword});
                }

                JSONObject jsonObject;

                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertSearchTopic(context, jsonObject, keyword);
                        insertTopicCard(context, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The detail reply is the topic object itself, so it is stored in TopicCard whole; an empty
     * object writes nothing, and no index table is touched.
     */
    private void cacheTopicDetail(Context context, SocialResponse response) {
        if (response.mCompleteCode == 0) {
            JSONObject jsonObject = (JSONObject) response.mResponseObject;
            if (jsonObject != null && jsonObject.length() > 0) {
                insertTopicCard(context, jsonObject);
            }
        }
    }

    /**
     * Caches one page of a topic's videos through VideoIntentHandler. It then announces the page
     * with a GetTopicVideoListEvent carrying the order, the hasMore flag and the whole reply
     * parsed by Gson into TopicVideoListDO.
     */
    private void cacheTopicVideos(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("videos");
                int nCount = jsonArray.length();
                // id, page and order come from the request bundle and are used both for the delete
                // key and for every video row written below.
                String id = inBundle.getString("id");
                String page = inBundle.getString("page");
                String order = inBundle.getString("order");

                // This topic's cached rows for the id and order are cleared only on page 1, whether
                // or not the list is empty. Later pages append.
                // Rows are keyed as id + "_" + order, so id 42 with order 1 gives "42_1", and each
                // order keeps its own list.
                if ("1".equals(page)) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("TopicVideos"),
                            "caller =?",
                            new String[]{id + "_" + order});
                }

                // The full response object is parsed separately from the JSON loop below, with the
                // Gson call routed through the NBSGsonInstrumentation wrapper.
                String rsp = response.mResponseObject.toString();
                Gson gson = new Gson();
                TopicVideoListDO topicVideoListDO = (TopicVideoListDO)
                        NBSGsonInstrumentation.fromJson(gson, rsp, TopicVideoListDO.class);

                JSONObject jsonObject;

                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        // Each video is passed with the topic id and order, so its row lands under
                        // the same "id_order" key that the delete above clears; the video card
                        // itself is written by updateVideoCard.
                        VideoIntentHandler.updateTopicVideo(context, id, order, jsonObject);
                        VideoIntentHandler.updateVideoCard(context, jsonObject);
                    }
                }

                // The cast unboxes the "hasMore" value, so the reply must carry it as a boolean.
                boolean hasMore = (Boolean) response.getObject("hasMore");

                // Posted only after every row of this page is written, so a subscriber that reads
                // the provider on this event sees the new page.
                EventBus.post(new GetTopicVideoListEvent(order, hasMore, topicVideoListDO));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds HomeTopics from the "topics" array. The home list is not paged, so the table is
     * cleared on every successful reply, even an empty one.
     */
    private void cacheHomeTopics(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("topics");
                int nCount = jsonArray.length();

                context.getContentResolver().delete(
                        BaseProviderUtils.getTableUri("HomeTopics"),
                        null, null);

                JSONObject tmp;
                JSONObject jsonObject;
                int type;

                for (int i = 0; i < nCount; i++) {
                    // Each array element wraps the topic under "topic" next to an integer "type";
                    // a missing "topic" or "type" throws, and the surrounding try ends the loop.
                    tmp = jsonArray.getJSONObject(i);
                    jsonObject = tmp.getJSONObject("topic");
                    type = tmp.getInt("type");
                    if (jsonObject != null) {
                        insertHomeTopic(context, jsonObject, type);
                        insertTopicCard(context, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the topics linked to a user, using the bundle's id as the caller. A reply with no
     * "topics" array clears that user's rows outright, while an array clears them only when it is
     * non-empty and the page is "1".
     */
    private void cacheUserTopics(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                String page = inBundle.getString("page");
                String userId = inBundle.getString("id");

                JSONArray jsonArray = (JSONArray) response.getObject("topics");

                if (jsonArray == null) {
                    deleteFromTable(context, "UserTopics", "caller =?",
                            new String[]{userId});
                } else {
                    int nCount = jsonArray.length();

                    if (nCount > 0 && "1".equals(page)) {
                        deleteFromTable(context, "UserTopics", "caller =?",
                                new String[]{userId});
                    }

                    JSONObject tmp;
                    JSONObject jsonObject;

                    for (int i = 0; i < nCount; i++) {
                        tmp = jsonArray.getJSONObject(i);
                        if (tmp != null) {
                            // insertUserTopic catches its own JSON errors, so an element missing
                            // "record" is left out of UserTopics while its TopicCard row is still
                            // written. An element missing "topic" also throws on the next line,
                            // which ends the loop.
                            insertUserTopic(context, tmp, userId);
                            jsonObject = tmp.getJSONObject("topic");
                            insertTopicCard(context, jsonObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the current studio user's relation to topics, storing each result under the studio
     * UID from UserInfoMgr together with the item's isIn and isFollowed flags.
     */
    private void cacheUserTopicRelations(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("results");
                int nCount = jsonArray.length();
                String studioId = UserInfoMgr.getInstance().getStudioUID(context);

                if (nCount > 0) {
                    // Removes the rows whose topicId equals the bundle's "ids" string and whose
                    // userId is the current studio UID; the loop then writes one row per result.
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("UserTopicRelation"),
                            "topicId =? AND userId =?",
                            new String[]{inBundle.getString("ids"), studioId});
                }

                JSONObject jsonObject;

                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertUserTopicRelation(context, jsonObject, studioId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches one page of a topic's users under the topic id from the bundle; the first non-empty
     * page clears that topic's rows.
     */
    private void cacheTopicUsers(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("users");
                int nCount = jsonArray.length();
                String id = inBundle.getString("id");
                String page = inBundle.getString("page");

                if (nCount > 0 && page.equals("1")) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("TopicUsers"),
                            "topicId =?",
                            new String[]{id});
                }

                for (int i = 0; i < nCount; i++) {
                    // Each user row carries the topic id, so TopicUsers can hold the lists of many
                    // topics at once.
                    insertTopicUser(context, jsonArray.getJSONObject(i), id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the followed-class list reply. After a non-empty reply, the table holds only the
     * listed classes, each with its isFollow flag.
     */
    private void cacheFollowedClasses(Context context, SocialResponse response) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("topicClass");
                int nCount = jsonArray.length();

                // This clears RecommendTopicCategorys, the table the rows below go into
                // through insertRecommendCategory.
                if (nCount > 0) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("RecommendTopicCategorys"),
                            null, null);
                }

                JSONObject jsonObject;

                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        insertRecommendCategory(context, jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the topic list stored for one model name. The list is not paged, so any non-empty
     * reply for a model swaps out all of that model's rows and leaves other models' rows alone.
     * Rows hold only id, title and poster, and no TopicCard row is written.
     */
    private void cacheTopicsByModel(Context context, SocialResponse response, Bundle inBundle) {
        try {
            if (response.mCompleteCode == 0) {
                JSONArray jsonArray = (JSONArray) response.getObject("topics");
                String model = inBundle.getString("model");
                int nCount = jsonArray.length();
                if (nCount > 0) {
                    context.getContentResolver().delete(
                            BaseProviderUtils.getTableUri("TopicListByModel"),
                            "model =?",
                            new String[]{model});
                }

                JSONObject jsonObject;

                for (int i = 0; i < nCount; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        // The resolver, values and URI are rebuilt for every item; each item still
                        // produces exactly one insert.
                        ContentResolver contentResolver = context.getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        Uri uri = BaseProviderUtils.getTableUri("TopicListByModel");

                        contentValues.clear();
                        contentValues.put("model", model);
                        // Missing fields fall back to the org.json defaults: 0 for the id and an
                        // empty string for title and poster.
                        contentValues.put("topicId", jsonObject.optInt("id"));
                        contentValues.put("topicTitle", jsonObject.optString("title"));
                        contentValues.put("poster", jsonObject.optString("poster"));

                        contentResolver.insert(uri, contentValues);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the reply's "url" into the shareUrl column of the TopicCard row for the requested
     * topic and changes no other column. If no card with that id has been cached yet, the update
     * matches no row.
     */
    private void updateShareUrl(Context context, SocialResponse response, Bundle inBundle) {
        String shareUrl = (String) response.getObject("url");

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("TopicCard");

        values.clear();
        values.put("shareUrl", shareUrl);

        // bound as an argument; a missing id matches no row
        String topicId = inBundle.getString("id");
        contentResolver.update(uri, values, "_id=?", new String[]{topicId == null ? "" : topicId});
    }

    /**
     * Maps one class object to a TopicCategorys row keyed by its id. The org.json opt getters turn
     * missing fields into 0 or an empty string, so a row is written even for a sparse object, and
     * the icon URL is trimmed of surrounding whitespace.
     */
    private void insertTopicCategory(Context context, JSONObject jsonObject) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("TopicCategorys");

        values.clear();
        values.put("_id", jsonObject.optLong("id"));
        values.put("model", jsonObject.optString("model"));
        values.put("name", jsonObject.optString("name"));
        values.put("state", jsonObject.optString("state"));
        String strPoster = jsonObject.optString("icon");
        values.put("icon", strPoster == null ? null : strPoster.trim());
        values.put("isFollow", jsonObject.optInt("isFollow"));

        contentResolver.insert(uri, values);
    }

    /**
     * Same mapping as insertTopicCategory, but into RecommendTopicCategorys and without the state
     * column.
     */
    private void insertRecommendCategory(Context context, JSONObject jsonObject) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("RecommendTopicCategorys");

        values.clear();
        values.put("_id", jsonObject.optLong("id"));
        values.put("model", jsonObject.optString("model"));
        values.put("name", jsonObject.optString("name"));
        values.put("name", jsonObject.optString("name"));
        String strPoster = jsonObject.optString("icon");
        values.put("icon", strPoster == null ? null : strPoster.trim());
        values.put("isFollow", jsonObject.optInt("isFollow"));

        contentResolver.insert(uri, values);
    }

    /**
     * Stores the full topic under its id; every index table points at this row through its topicId
     * column. Counters and times are read as longs, so a missing viewCount stores 0, and "videos"
     * and "score" go in as text through optString, which turns a nested array or number into its
     * JSON text. Whether a second insert with the same _id replaces the existing row is decided by
     * the provider.
     */
    private void insertTopicCard(Context context, JSONObject jsonObject) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("TopicCard");

        values.clear();
        values.put("_id", jsonObject.optLong("id"));
        values.put("title", jsonObject.optString("title"));
        values.put("classId", jsonObject.optLong("classId"));
        values.put("checkType", jsonObject.optInt("checkType"));

        String strPoster = jsonObject.optString("poster");

        values.put("poster", strPoster == null ? null : strPoster.trim());
        values.put("description", jsonObject.optString("description"));
        values.put("state", jsonObject.optInt("state"));
        values.put("followCount", jsonObject.optLong("followCount"));
        values.put("userCount", jsonObject.optLong("userCount"));
        values.put("videoCount", jsonObject.optLong("videoCount"));
        values.put("viewCount", jsonObject.optLong("viewCount"));
        values.put("createId", jsonObject.optLong("createId"));
        values.put("createTime", jsonObject.optLong("createTime"));
        values.put("updateTime", jsonObject.optLong("updateTime"));

        values.put("videos", jsonObject.optString("videos"));
        values.put("score", jsonObject.optString("score"));

        contentResolver.insert(uri, values);
    }

    /**
     * Index row for a category list: the topic id, the "classId_order" caller and the caching time
     * in milliseconds, so the rows of one batch carry nondecreasing times in array order.
     */
    private void insertCategoryTopic(Context context, JSONObject jsonObject, String caller) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("CategoryTopics");

        values.clear();
        values.put("topicId", jsonObject.optLong("id"));
        values.put("caller", caller);
        values.put("requestTime", System.currentTimeMillis());

        contentResolver.insert(uri, values);
    }

    /**
     * Index row for the single shared recommended list; none of the deletes on this table filter
     * on the caller column.
     */
    private void insertRecommendTopic(Context context, JSONObject jsonObject) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("RecommendTopics");

        values.clear();
        values.put("topicId", jsonObject.optLong("id"));
        //it not use caller, just write die
        values.put("caller", "write die");
        values.put("requestTime", System.currentTimeMillis());

        contentResolver.insert(uri, values);
    }

    /**
     * Same index shape as insertRecommendTopic, written to HottestTopics.
     */
    private void insertHottestTopic(Context context, JSONObject jsonObject) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("HottestTopics");

        values.clear();
        values.put("topicId", jsonObject.optLong("id"));
        //it not use caller, just write die
        values.put("caller", "write die");
        values.put("requestTime", System.currentTimeMillis());

        contentResolver.insert(uri, values);
    }

    /**
     * Same index shape again, written to LatestTopics.
     */
    private void insertLatestTopic(Context context, JSONObject jsonObject) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("LatestTopics");

        values.clear();
        values.put("topicId", jsonObject.optLong("id"));
        //it not use caller, just write die
        values.put("caller", "write die");
        values.put("requestTime", System.currentTimeMillis());

        contentResolver.insert(uri, values);
    }

    /**
     * Same index shape as insertCategoryTopic, with the search keyword as the caller; a null
     * keyword stores a null caller.
     */
    private void insertSearchTopic(Context context, JSONObject jsonObject, String caller) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = 	BaseProviderUtils.getTableUri("SearchTopics");

        values.clear();
        values.put("topicId", jsonObject.optLong("id"));
        values.put("caller", caller);
        values.put("requestTime", System.currentTimeMillis());

        contentResolver.insert(uri, values);
    }

    /**
     * Like the other index rows, plus the integer type taken from the wrapper element in
     * cacheHomeTopics.
     */
    private void insertHomeTopic(Context context, JSONObject jsonObject, int type) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("HomeTopics");

        values.clear();
        values.put("topicId", jsonObject.optLong("id"));
        values.put("caller", "write die");
        values.put("requestTime", System.currentTimeMillis());
        values.put("type", type);

        contentResolver.insert(uri, values);
    }

    /**
     * Expects the wrapper element, not the bare topic: it reads the topic id from "topic" and the
     * integer "record" beside it. A JSON error is logged and only this row is skipped.
     */
    private void insertUserTopic(Context context, JSONObject jsonObject, String caller) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            Uri uri = BaseProviderUtils.getTableUri("UserTopics");

            values.clear();

            JSONObject tmp = jsonObject.getJSONObject("topic");
            int record = jsonObject.getInt("record");

            values.put("topicId", tmp.optLong("id"));
            values.put("caller", caller);
            values.put("record", record);
            values.put("requestTime", System.currentTimeMillis());

            contentResolver.insert(uri, values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * studioId must be a decimal number string, because Long.valueOf throws NumberFormatException
     * otherwise.
     */
    private void insertUserTopicRelation(Context context, JSONObject jsonObject, String studioId) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("UserTopicRelation");

        values.clear();
        values.put("userId", Long.valueOf(studioId));
        values.put("topicId", jsonObject.optLong("id"));
        values.put("isIn", jsonObject.optInt("isIn"));
        values.put("isFollowed", jsonObject.optInt("isFollowed"));

        contentResolver.insert(uri, values);
    }

    /**
     * The topic id string must parse as a long, e.g. "42"; the avatar URL is trimmed before it is
     * stored.
     */
    private void insertTopicUser(Context context, JSONObject jsonObject, String id) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("TopicUsers");

        values.clear();
        values.put("topicId", Long.valueOf(id));
        values.put("userId", jsonObject.optLong("id"));
        String strPoster = jsonObject.optString("avatarUrl");
        values.put("avatarUrl", strPoster == null ? "" : strPoster.trim());
        values.put("nickName", jsonObject.optString("nickName"));

        contentResolver.insert(uri, values);
    }

    /**
     * Resolves a table name to its provider URI and deletes the matching rows; cacheUserTopics is
     * its only caller.
     */
    private void deleteFromTable(Context context, String strTable,
                                 String whereClause, String[] whereArgs) {
        Uri uri = BaseProviderUtils.getTableUri(strTable);
        context.getContentResolver().delete(uri, whereClause, whereArgs);
    }

}
