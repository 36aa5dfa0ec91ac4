/*
 * Serves topic and topic-category lists from content provider tables and views named through
 * BaseProviderUtils. getDataList takes one of the TYPE_ codes and a Bundle, and createHelper turns
 * them into an IDataHelper that holds a table URI, a selection and arguments. The helper then
 * queries and maps the rows, after which getDataList closes the cursor. getHotTopicList and
 * getTopicInfoById skip the helpers and map rows directly with parseTopicInfo. A single instance
 * is created on the first getInstance call.
 */
package com.dordeno.camdy.data.topic;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dordeno.camdy.App;
import com.dordeno.camdy.data.IDataHelper;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDataCenter {
    /**
     * The codes run consecutively from 1: TYPE_TOPIC_CATEGORYS is 1, TYPE_HOME_TOPIC is 4,
     * TYPE_TOPIC is 8 and TYPE_USER_TOPIC_DELETE is 14. Each is a case in createHelper, and any
     * other value yields no helper.
     */
    public static final int TYPE_TOPIC_CATEGORYS = 1;                                //分类话题
    public static final int TYPE_CATEGORY_TOPIC = TYPE_TOPIC_CATEGORYS + 1;         //该分类下的话题
    public static final int TYPE_RECOMMEND_TOPIC = TYPE_CATEGORY_TOPIC + 1;     //推荐话题
    public static final int TYPE_HOME_TOPIC = TYPE_RECOMMEND_TOPIC + 1;     //首页话题
    public static final int TYPE_SEARCH_TOPIC = TYPE_HOME_TOPIC + 1;        //搜索话题
    public static final int TYPE_HOTTEST_TOPIC = TYPE_SEARCH_TOPIC + 1;     //最热话题
    public static final int TYPE_LASTEST_TOPIC = TYPE_HOTTEST_TOPIC + 1;     //最新话题
    public static final int TYPE_TOPIC = TYPE_LASTEST_TOPIC + 1;       //当前话题
    public static final int TYPE_USER_TOPIC = TYPE_TOPIC + 1;     //指定用户话题
    public static final int TYPE_RECOMMEND_TOPIC_CATEGORYS = TYPE_USER_TOPIC + 1;     //推荐话题分类
    public static final int TYPE_FOLLOW_TOPIC_CATEGORYS = TYPE_RECOMMEND_TOPIC_CATEGORYS + 1;    //关注话题分类
    public static final int TYPE_TOPIC_CATEGORY_DETAIL = TYPE_FOLLOW_TOPIC_CATEGORYS + 1;    //话题分类单个详细信息
    public static final int TYPE_TOPIC_LISTBYMODEL = TYPE_TOPIC_CATEGORY_DETAIL + 1;    //根据模块获取话题分类
    public static final int TYPE_USER_TOPIC_DELETE = TYPE_TOPIC_LISTBYMODEL + 1;//显示已删除的话题

    private static TopicDataCenter instance;

    private TopicDataCenter() {

    }

    public static TopicDataCenter getInstance() {
        if (instance == null) {
            instance = new TopicDataCenter();
        }

        return instance;
    }

    /**
     * Returns null for a null context, a type createHelper does not handle, a type that needs a
     * Bundle when b is null, or a null cursor. The element type of the list depends on the helper
     * chosen, so callers cast according to the type they passed.
     */
    public List<?> getDataList(Context context, int type, Bundle b) {
        if (context == null) {
            return null;
        }

        IDataHelper helper = createHelper(type, b);
        if (helper == null) {
            return null;
        }

        Cursor cursor = helper.query(context, b);
        if (cursor == null) {
            return null;
        }

        List<?> resultList = helper.getList(cursor);
        cursor.close();

        return resultList;
    }

    /**
     * A null context falls back to App.ctx(), but b must not be null because classId and order are
     * read from it without a check. The caller key joins classId and order with "_": classId "5"
     * and order "1" give "5_1". Rows are sorted by score descending whatever the order value, and
     * a null cursor gives an empty list.
     */
    public List<TopicInfoMgr.TopicInfo> getHotTopicList(Context context, Bundle b) {
        if (context == null) {
            context = App.ctx();
        }

        List<TopicInfoMgr.TopicInfo> resultList = new ArrayList<TopicInfoMgr.TopicInfo>();
        String classId = b.getString("classId");
        String order = b.getString("order");
        Uri tabUri = BaseProviderUtils.getTableUri("CategoryTopicsView");
        String[] selectionArgs = {classId + "_" + order};
        Cursor cursor = context.getContentResolver().query(tabUri, null, "caller = ?", selectionArgs, "score desc");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                TopicInfoMgr.TopicInfo info = parseTopicInfo(cursor);
                resultList.add(info);
            }
            cursor.close();
        }

        return resultList;
    }

    /**
     * Returns null for a null context, a null cursor or no matching row; only the first matching
     * row is parsed.
     */
    public TopicInfoMgr.TopicInfo getTopicInfoById(Context context, String topicId) {
        if (context == null) {
            return null;
        }

        Uri tabUri = BaseProviderUtils.getTableUri("TopicCard");
        String[] selectionArgs = {topicId};
        Cursor cursor = context.getContentResolver().query(tabUri, null, "_id = ?", selectionArgs, null);
        TopicInfoMgr.TopicInfo info = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                info = parseTopicInfo(cursor);
            }

            cursor.close();
        }
        return info;
    }

    /**
     * Builds the query for one type code. The cases that read the Bundle leave the helper null
     * when b is null, while the fixed-view cases such as TYPE_RECOMMEND_TOPIC and
     * TYPE_HOTTEST_TOPIC need no Bundle.
     */
    private IDataHelper createHelper(int type, Bundle b) {
        IDataHelper helper = null;

        switch (type) {
            case TYPE_TOPIC_CATEGORYS:
                if (b != null) {
                    // A model of "0", which is also the default when the key is absent, means no
                    // model filter. For example, "2" gives the selection "state = 0 and model = ?"
                    // with argument "2", while "0" leaves just "state = 0".
                    String modelStr = b.getString("model", "0");
                    Uri tabUri = BaseProviderUtils.getTableUri("TopicCategorys");
                    String selection = "state = 0";
                    String[] selectionArgs = null;

                    if (!modelStr.equals("0")) {
                        selection += " and model = ?";
                        selectionArgs = new String[]{modelStr};
                    }
                    helper = new TopicCategorysInfoMgr(tabUri, selection, selectionArgs);
                }

                break;

            case TYPE_CATEGORY_TOPIC:
                if (b != null) {
                    String classId = b.getString("classId");
                    String order = b.getString("order");
                    Uri tabUri = BaseProviderUtils.getTableUri("CategoryTopicsView");
                    // Uses the same caller key format as getHotTopicList. Order "1" sorts by score
                    // and "2" by creation time; any other order value passes no sort order to the
                    // query.
                    String[] selectionArgs = {classId + "_" + order};
                    String sortOrder = null;

                    if (order.equals("1")) {
                        sortOrder = "score desc";
                    } else if (order.equals("2")) {
                        sortOrder = "createTime desc";
                    }
                    helper = new TopicInfoMgr(tabUri, "caller = ?", selectionArgs, sortOrder);
                }
                break;
            case TYPE_RECOMMEND_TOPIC:
                Uri tabUri = BaseProviderUtils.getTableUri("RecommendTopicsView");
                helper = new TopicInfoMgr(tabUri, null, null, null);
                break;
            case TYPE_HOME_TOPIC:
                Uri homeTabUri = BaseProviderUtils.getTableUri("HomeTopicsView");
                // Keeps every row whose state is not 3, plus state-3 rows only when their type is
                // 3.
                helper = new TopicInfoMgr(homeTabUri, "(type = 3 and state=3) or state<>3", null, null);
                break;
            case TYPE_SEARCH_TOPIC:
                if (b != null) {
                    String keyword = b.getString("keyword");
                    Uri tabUri2 = BaseProviderUtils.getTableUri("SearchTopicsView");
                    String[] selectionArgs2 = {keyword};
                    helper = new TopicInfoMgr(tabUri2, "caller = ?", selectionArgs2, null);
                }
                break;
            case TYPE_HOTTEST_TOPIC:
                Uri hottestTabUri = BaseProviderUtils.getTableUri("HottestTopicsView");
                helper = new TopicInfoMgr(hottestTabUri, null, null, null);
                break;
            case TYPE_LASTEST_TOPIC:
                Uri latestTabUri = BaseProviderUtils.getTableUri("LatestTopicsView");
                helper = new TopicInfoMgr(latestTabUri, null, null, null);
                break;
            case TYPE_TOPIC:
                if (b != null) {
                    String id = b.getString("_id");
                    Uri tabUri3 = BaseProviderUtils.getTableUri("TopicCard");
                    String[] selectionArgs3 = {id};
                    helper = new TopicInfoMgr(tabUri3, "_id = ?", selectionArgs3, null);
                }
                break;
            case TYPE_USER_TOPIC:
                if (b != null) {
                    Uri tabUri4 = BaseProviderUtils.getTableUri("UserTopicsView");
                    String userId = b.getString("userId");
                    String[] selectionArgs4 = {userId};
                    // Excludes state-3 rows. TYPE_USER_TOPIC_DELETE below uses the same view and
                    // the same user key but selects only state 3.
                    String where = "caller =? and state<>3";
                    helper = new TopicInfoMgr(tabUri4, where, selectionArgs4, null);
                }
                break;
            case TYPE_USER_TOPIC_DELETE:
                if (b != null) {
                    Uri tabUri4 = BaseProviderUtils.getTableUri("UserTopicsView");
                    String userId = b.getString("userId");
                    String[] selectionArgs4 = {userId};
                    String where = "caller =? and state=3";
                    helper = new TopicInfoMgr(tabUri4, where, selectionArgs4, null);
                }
                break;
            case TYPE_RECOMMEND_TOPIC_CATEGORYS:
                Uri categoryTabUri = BaseProviderUtils.getTableUri("RecommendTopicCategorys");
                helper = new TopicCategorysInfoMgr(categoryTabUri, null, null);
                break;
            case TYPE_FOLLOW_TOPIC_CATEGORYS:
                Uri followCategoryTabUri = BaseProviderUtils.getTableUri("FollowClassList");
                helper = new TopicCategorysInfoMgr(followCategoryTabUri, null, null);
                break;
            case TYPE_TOPIC_CATEGORY_DETAIL:
                if (b != null) {
                    String id = b.getString("_id");
                    Uri categoryIdTabUri = BaseProviderUtils.getTableUri("TopicCategorys");
                    String[] categorySelectionArgs = {id};
                    helper = new TopicCategorysInfoMgr(categoryIdTabUri, "_id =?", categorySelectionArgs);
                }
                break;
            case TYPE_TOPIC_LISTBYMODEL:
                if (b != null) {
                    // The model string defaults to "0" here too, but unlike TYPE_TOPIC_CATEGORYS
                    // it is always passed as the filter value, even when it is "0".
                    String model = b.getString("model", "0");
                    Uri modelTabUri = BaseProviderUtils.getTableUri("TopicListByModel");
                    String[] categorySelectionArgs = {model};
                    helper = new TopicListByModelMgr(modelTabUri, "model =?", categorySelectionArgs);
                }
                break;
            default:
                break;
        }

        return helper;
    }

    /**
     * Maps the shared topic columns, where classId feeds categoryId and createTime feeds
     * creatTime, and then parses the videos column.
     */
    private TopicInfoMgr.TopicInfo parseTopicInfo(Cursor cursor) {
        TopicInfoMgr.TopicInfo info = new TopicInfoMgr.TopicInfo();

        info.id = cursor.getLong(cursor.getColumnIndex("_id"));
        info.title = cursor.getString(cursor.getColumnIndex("title"));
        info.categoryId = cursor.getLong(cursor.getColumnIndex("classId"));
        info.checkType = cursor.getInt(cursor.getColumnIndex("checkType"));
        info.poster = cursor.getString(cursor.getColumnIndex("poster"));
        info.description = cursor.getString(cursor.getColumnIndex("description"));
        info.state = cursor.getInt(cursor.getColumnIndex("state"));
        info.followCount = cursor.getLong(cursor.getColumnIndex("followCount"));
        info.userCount = cursor.getLong(cursor.getColumnIndex("userCount"));
        info.videoCount = cursor.getLong(cursor.getColumnIndex("videoCount"));
        info.viewCount = cursor.getLong(cursor.getColumnIndex("viewCount"));
        info.createId = cursor.getLong(cursor.getColumnIndex("createId"));
        info.creatTime = cursor.getString(cursor.getColumnIndex("createTime"));
        info.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        info.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
        info.score = cursor.getLong(cursor.getColumnIndex("score"));
        String videoCoverUrlArray = cursor.getString(cursor.getColumnIndex("videos"));
        try {
            // Both lists are created only after the "videos" string parses as a JSON array, so a
            // string that fails to parse leaves them null while the scalar fields are already
            // filled. An error partway through the loop keeps the entries added so far.
            JSONArray urlArrays = NBSJSONArrayInstrumentation.init(videoCoverUrlArray);
            int videoCoverUrlArrayLength = urlArrays.length();
            info.videoCoverList = new ArrayList<String>();
            info.videoLikeList = new ArrayList<String>();
            // The two lists stay parallel: index i of videoCoverList and videoLikeList describes
            // the same video. The cover prefers mediumThumbUrl and falls back to thumbUrl, and
            // favoriteCount is kept as a string. optString yields an empty string for a missing
            // key.
            for (int i = 0; i < videoCoverUrlArrayLength; i++) {
                JSONObject urlItem = (JSONObject) urlArrays.get(i);
                if (urlItem.has("mediumThumbUrl")) {
                    info.videoCoverList.add(urlItem.optString("mediumThumbUrl"));
                } else {
                    info.videoCoverList.add(urlItem.optString("thumbUrl"));
                }
                info.videoLikeList.add(urlItem.optString("favoriteCount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return info;
        }
        return info;
    }
}
