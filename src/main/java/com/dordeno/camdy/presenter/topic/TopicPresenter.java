/*
 * Starts topic requests through TopicIntentMgr and hands each one a new observer bound to this
 * presenter. The observers parse the raw JSON response and post results through
 * BasePresenter.post. parseTopicInfo is the shared parser that TopicListObserver calls for each
 * topic entry. topicManager is set by TopicPresenter_MembersInjector after construction, so it is
 * still null inside the constructor.
 */
package com.dordeno.camdy.presenter.topic;

import android.content.Context;

import com.dordeno.camdy.App;
import com.dordeno.camdy.data.manager.TopicManager;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.camdy.presenter.BasePresenter;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPresenter extends BasePresenter {

    @Inject
    TopicManager topicManager;

    @Inject
    public TopicPresenter() {

    }

    /**
     * Unlike the other requests, this one uses the caller's context rather than App.ctx().
     */
    public void requestHomeTopicList(Context context, String pageNo) {
        TopicIntentMgr.getHomeTopics(context, pageNo, new HomeTopicObserver(this));
    }


    private List<UploadingInfo> createSampleUploadingList() {
        List<UploadingInfo> uploadingInfoList = new ArrayList<>();

        UploadingInfo info = new UploadingInfo();
        info.progress = 20;
        info.publishId = 1L;
        info.state = 196608;
        info.taskId = 1L;
        info.thumbUrl = "http://img3.jallarix.tv/20160813/4/43532322.jpg!cover.s";
        uploadingInfoList.add(info);

        info = new UploadingInfo();
        info.progress = 50;
        info.publishId = 2L;
        info.state = 196608;
        info.taskId = 2L;
        info.thumbUrl = "http://img3.jallarix.tv/20160813/4/43532322.jpg!cover.s";
        uploadingInfoList.add(info);

        info = new UploadingInfo();
        info.progress = 70;
        info.publishId = 3L;
        info.state = 65536;
        info.taskId = 3L;
        info.thumbUrl = "http://img3.jallarix.tv/20160813/4/43532322.jpg!cover.s";
        uploadingInfoList.add(info);

        info = new UploadingInfo();
        info.progress = 90;
        info.publishId = 4L;
        info.state = 131072;
        info.taskId = 4L;
        info.thumbUrl = "http://img3.jallarix.tv/20160813/4/43532322.jpg!cover.s";
        uploadingInfoList.add(info);

        return uploadingInfoList;
    }


    /**
     * Copies one topic JSON object into a TopicInfo. Scalar fields and the videos array are read
     * with strict getters, so any missing or mistyped key throws JSONException. That exception is
     * printed and makes the whole result null, and the caller then skips the topic.
     */
    final TopicInfoMgr.TopicInfo parseTopicInfo(JSONObject topicJSONObj, int type) {
        try {
            TopicInfoMgr.TopicInfo topicInfo = new TopicInfoMgr.TopicInfo();
            topicInfo.id = topicJSONObj.getLong("id");
            topicInfo.title = topicJSONObj.getString("title");
            topicInfo.categoryId = topicJSONObj.getLong("classId");
            topicInfo.checkType = topicJSONObj.getInt("checkType");
            topicInfo.poster = topicJSONObj.getString("poster");
            topicInfo.description = topicJSONObj.getString("description");
            topicInfo.state = topicJSONObj.getInt("state");
            topicInfo.followCount = topicJSONObj.getLong("followCount");
            topicInfo.userCount = topicJSONObj.getLong("userCount");
            topicInfo.videoCount = topicJSONObj.getLong("videoCount");
            topicInfo.viewCount = topicJSONObj.getLong("viewCount");
            topicInfo.createId = topicJSONObj.getLong("createId");
            topicInfo.creatTime = topicJSONObj.getString("createTime");
            topicInfo.updateTime = topicJSONObj.getString("updateTime");
            topicInfo.type = type;

            // Both lists grow together, one entry per video, so index i in each refers to the same
            // video. optString yields an empty string for a missing thumbUrl or favoriteCount
            // instead of failing.
            topicInfo.videoCoverList = new ArrayList<>();
            topicInfo.videoLikeList = new ArrayList<>();
            JSONArray videosArray = topicJSONObj.getJSONArray("videos");
            for (int i = 0; i < videosArray.length(); i++) {
                JSONObject videoItem = (JSONObject) videosArray.get(i);
                String thumbUrl = videoItem.optString("thumbUrl");
                topicInfo.videoCoverList.add(thumbUrl);
                topicInfo.videoLikeList.add(videoItem.optString("favoriteCount"));
            }
            return topicInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * topicType is sent with the request and also given to TopicListObserver, which parses only
     * when it is "1". For example, requestHotNewTopicList("5", 2, "1") sends page "2" and gets a
     * parsed list, while topicType "2" yields an empty list.
     */
    public void requestHotNewTopicList(String classId, int nPageNo, String topicType) {
        TopicIntentMgr.getTopics(App.ctx(), classId, topicType,String.valueOf(nPageNo),  new TopicListObserver(this, topicType));
    }

    /**
     * The page number goes out as a string, and the result arrives through
     * TopicParticipatorObserver, which reports only hasMore.
     */
    public void requestAttendUsersInfo(String topicId, int nPageNo) {
        TopicIntentMgr.getUsers(App.ctx(), topicId, String.valueOf(nPageNo), "20", new TopicParticipatorObserver(this));
    }
}
