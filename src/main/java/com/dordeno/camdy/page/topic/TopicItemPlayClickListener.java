/*
 * Starts playback of one video inside a topic. It reads the topic and the video index from the
 * clicked view's tags and sets the shared FOLLOW_FROM label by the same rule as the row click. It
 * then logs a Topic_Play behavior event with that label and the topic title, and opens
 * VideoShowActivity at that index.
 */
package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class TopicItemPlayClickListener implements View.OnClickListener {
    final TopicCategoryDetailListItemViewHolder holder;

    TopicItemPlayClickListener(TopicCategoryDetailListItemViewHolder topicCategoryDetailListItemViewHolder) {
        this.holder = topicCategoryDetailListItemViewHolder;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) view.getTag(R.id.tag_key_topic_info);
        // The index tag must hold an Integer; a missing tag throws when it is unboxed.
        int intValue = ((Integer) view.getTag(R.id.tag_key_video_index)).intValue();
        // isCompact takes precedence over orderType. An orderType outside 1 and 2 keeps whatever
        // label was set before, and that label is then logged.
        if (holder.isCompact) {
            StringUtil.FOLLOW_FROM = "搜索";
        } else if (holder.orderType == 1) {
            StringUtil.FOLLOW_FROM = "热门话题";
        } else if (holder.orderType == 2) {
            StringUtil.FOLLOW_FROM = "最新话题";
        }
        HashMap hashMap = new HashMap();
        // The label is logged only after it is set, so the event reflects this click's source.
        hashMap.put("from", StringUtil.FOLLOW_FROM);
        hashMap.put("topic", topicInfo.title);
        UserBehaviorLog.onKVObject(view.getContext(), "Topic_Play", hashMap);
        Intent intent = new Intent(view.getContext(), VideoShowActivity.class);
        intent.putExtra("intent_extra_key_topic_id", String.valueOf(topicInfo.id));
        intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
        intent.putExtra("intent_extra_key_video_index", intValue);
        intent.putExtra("intent_extra_key_video_ordertype", holder.orderType);
        intent.putExtra("intent_extra_key_from_topic", true);
        intent.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
        view.getContext().startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
