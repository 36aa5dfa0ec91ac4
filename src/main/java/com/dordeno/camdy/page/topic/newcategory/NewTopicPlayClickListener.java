/*
 * Opens the video player for a new topic fixed at construction instead of read from view tags. It
 * sets the shared source label and logs Topic_Play with that label and the title. It then starts
 * VideoShowActivity through the adapter's mContext with the topic id, title, video count and order
 * type 2.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class NewTopicPlayClickListener implements View.OnClickListener {
    final NewTopicAdapter adapter;
    final TopicInfoMgr.TopicInfo topicInfo;

    NewTopicPlayClickListener(NewTopicAdapter paramNewTopicAdapter, TopicInfoMgr.TopicInfo paramTopicInfo) {
        this.adapter = paramNewTopicAdapter;
        this.topicInfo = paramTopicInfo;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        // FOLLOW_FROM is static, so this label remains for any later reader until something
        // overwrites it.
        StringUtil.FOLLOW_FROM = "分类话题列表";

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("from", StringUtil.FOLLOW_FROM);
        paramMap.put("topic",topicInfo.title);
        UserBehaviorLog.onKVObject(adapter.getContext(), "Topic_Play", paramMap);

        // No video index extra is added here, unlike the tag-driven listeners.
        Intent localIntent = new Intent(this.adapter.mContext, VideoShowActivity.class);
        localIntent.putExtra("intent_extra_key_topic_id", String.valueOf(this.topicInfo.id));
        localIntent.putExtra("intent_extra_key_topic_title", this.topicInfo.title);
        localIntent.putExtra("intent_extra_key_from_topic", true);
        localIntent.putExtra("intent_extra_key_topic_video_count", this.topicInfo.videoCount);
        localIntent.putExtra("intent_extra_key_video_ordertype", 2);

        this.adapter.mContext.startActivity(localIntent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
