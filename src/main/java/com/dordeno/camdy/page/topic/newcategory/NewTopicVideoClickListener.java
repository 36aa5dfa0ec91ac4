/*
 * Opens the video player at a particular video when one of a new topic's videos is tapped. The
 * view's tags supply the TopicInfo and the video index. These go to VideoShowActivity with the
 * topic id, title, video count and order type 2.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class NewTopicVideoClickListener implements View.OnClickListener {
    final NewTopicAdapter adapter;

    NewTopicVideoClickListener(NewTopicAdapter paramNewTopicAdapter) {
        this.adapter = paramNewTopicAdapter;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        TopicInfoMgr.TopicInfo localTopicInfo = (TopicInfoMgr.TopicInfo) paramView.getTag(R.id.tag_key_topic_info);
        // The view must carry an Integer under tag_key_video_index, since the cast and unboxing
        // assume it.
        int i = ((Integer) paramView.getTag(R.id.tag_key_video_index)).intValue();
        Intent localIntent = new Intent(paramView.getContext(), VideoShowActivity.class);
        localIntent.putExtra("intent_extra_key_topic_id", String.valueOf(localTopicInfo.id));
        localIntent.putExtra("intent_extra_key_topic_title", localTopicInfo.title);
        localIntent.putExtra("intent_extra_key_video_index", i);
        localIntent.putExtra("intent_extra_key_from_topic", true);
        localIntent.putExtra("intent_extra_key_topic_video_count", localTopicInfo.videoCount);
        // Order type 2 matches the "2" order used for the new-topic list.
        localIntent.putExtra("intent_extra_key_video_ordertype", 2);
        paramView.getContext().startActivity(localIntent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
