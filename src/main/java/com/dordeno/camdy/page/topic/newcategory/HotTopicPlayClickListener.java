/*
 * Opens the video player when a hot topic's play control is tapped. The TopicInfo and video index
 * come from the view's tags. It sets the shared source label and logs a Topic_Play event with that
 * label and the topic title. It then starts VideoShowActivity with the topic id, title, index,
 * video count and order type 1.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class HotTopicPlayClickListener implements View.OnClickListener {

    final HotTopicAdapter adapter;

    HotTopicPlayClickListener(HotTopicAdapter paramHotTopicAdapter) {
        this.adapter = paramHotTopicAdapter;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        TopicInfoMgr.TopicInfo localTopicInfo = (TopicInfoMgr.TopicInfo) paramView.getTag(R.id.tag_key_topic_info);
        // The view must carry an Integer under tag_key_video_index, since the cast and unboxing
        // assume it.
        int i = ((Integer) paramView.getTag(R.id.tag_key_video_index)).intValue();
        // FOLLOW_FROM is static, so this label stays visible to any later reader until another
        // screen overwrites it.
        StringUtil.FOLLOW_FROM = "分类话题列表";

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("from", StringUtil.FOLLOW_FROM);
        paramMap.put("topic",localTopicInfo.title);
        UserBehaviorLog.onKVObject(adapter.getContext(), "Topic_Play", paramMap);

        Intent localIntent = new Intent(paramView.getContext(), VideoShowActivity.class);
        localIntent.putExtra("intent_extra_key_topic_id", String.valueOf(localTopicInfo.id));
        localIntent.putExtra("intent_extra_key_topic_title", localTopicInfo.title);
        localIntent.putExtra("intent_extra_key_video_index", i);
        localIntent.putExtra("intent_extra_key_from_topic", true);
        localIntent.putExtra("intent_extra_key_topic_video_count", localTopicInfo.videoCount);
        // Order type 1 matches the "1" order used for the hot list; the new-topic screens pass 2.
        localIntent.putExtra("intent_extra_key_video_ordertype", 1);

        paramView.getContext().startActivity(localIntent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
