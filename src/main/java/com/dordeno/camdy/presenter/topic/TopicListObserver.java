/*
 * Each entry of the response's topics array supplies a topic object and an integer type, which
 * TopicPresenter.parseTopicInfo turns into a TopicInfo. The observer ignores the event code and
 * posts on every notification, with an empty list and hasMore false when nothing is parsed.
 */
package com.dordeno.camdy.presenter.topic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.GetTopicListEvent;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestPage holds the value the presenter passes in, and parsing happens only when it equals
 * "1". The list and hasMore are posted as a GetTopicListEvent.
 */
class TopicListObserver implements BaseSocialObserver {
    final TopicPresenter presenter;
    /**
     * TopicPresenter.requestHotNewTopicList passes its topicType argument here, not a page number,
     * so only topic type "1" leads to parsing.
     */
    final String requestPage;

    TopicListObserver(TopicPresenter presenter, String requestPage) {
        this.presenter = presenter;
        this.requestPage = requestPage;
    }

    @Override
    public void onNotify(Context context, String s, int event, Bundle bundle) {
        List<TopicInfoMgr.TopicInfo> topicInfoList = new ArrayList<>();
        boolean hasMore = false;
        // For any other requestPage or an empty bundle, the event still goes out with an empty
        // list.
        if ("1".equals(requestPage) && !bundle.isEmpty()) {
            bundle.getString("page");
            String topicInfo = bundle.getString("Notifier_RawData");
            if (!TextUtils.isEmpty(topicInfo)) {
                try {
                    // hasMore is set before the topics are read, so a later JSON error keeps it,
                    // while the list holds only the entries parsed before the failure.
                    JSONObject resultObject = NBSJSONObjectInstrumentation.init(topicInfo);
                    hasMore = resultObject.getBoolean("hasMore");
                    JSONArray topicArray = NBSJSONArrayInstrumentation.init(resultObject.getString("topics"));
                    if (null != topicArray) {
                        int len = topicArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject topicJSONObj = topicArray.getJSONObject(i).getJSONObject("topic");
                            int type = topicArray.getJSONObject(i).getInt("type");
                            if (null == topicJSONObj) {
                                continue;
                            }

                            // parseTopicInfo returns null when a required topic field is missing;
                            // such an entry is dropped and the loop moves on to the next one.
                            TopicInfoMgr.TopicInfo topicInfo1 = presenter.parseTopicInfo(topicJSONObj, type);

                            if (topicInfo1 != null) {
                                topicInfoList.add(topicInfo1);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        presenter.post(new GetTopicListEvent(topicInfoList, hasMore));
    }
}
