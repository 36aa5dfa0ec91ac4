/*
 * Click handler for a topic view in an explore list item. It reads the topic stored in the view's
 * tags and opens the video show screen for that topic.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class TopicItemClickListener2 implements View.OnClickListener {
    final ExploreListItemViewHolder holder;

    TopicItemClickListener2(ExploreListItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Both tags must be set on the clicked view: a missing topic tag fails at topicInfo.id
        // below, and a missing index tag fails when unboxed to int.
        TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) v.getTag(R.id.tag_key_topic_info);
        int positionIndex = (int) v.getTag(R.id.tag_key_video_index);
        Intent intent = new Intent(v.getContext(), VideoShowActivity.class);
        intent.putExtra("intent_extra_key_topic_id", String.valueOf(topicInfo.id));
        intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
        intent.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
        v.getContext().startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
