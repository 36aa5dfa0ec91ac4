/*
 * Opens the video screen for the video a danmu item refers to. On click it builds an Intent for
 * VideoShowActivity and looks the video up by the item's publish id in the video data center. When
 * both the video and its topic are found, it adds the topic id, title and video count as extras.
 * The video id and flag are added in every case before the activity starts.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class DanmuVideoClickListener implements View.OnClickListener {
    final DanmuAdapter adapter;
    final DanmuItem item;

    DanmuVideoClickListener(DanmuAdapter adapter, DanmuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        Intent intent = new Intent(adapter.mContext, VideoShowActivity.class);
        // The publish id is turned into a string key for the lookup; a null result skips the topic
        // extras, and the screen then starts with only the video id and flag.
        VideoInfo videoInfo = VideoDataCenter.getInstance().getVideoInfo(adapter.mContext, String.valueOf(item.getPublishId()));
        if (videoInfo != null) {
            TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(adapter.mContext, String.valueOf(videoInfo.getTopicId()));
            if (null != topicInfo) {
                intent.putExtra("intent_extra_key_topic_id", String.valueOf(topicInfo.id));
                intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
                intent.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
            }
        }
        intent.putExtra("intent_extra_key_video_id", item.getPublishId());
        intent.putExtra("intent_extra_key_video_flag", 4103);
        adapter.mContext.startActivity(intent);

        NBSEventTraceEngine.onClickEventExit();
    }
}
