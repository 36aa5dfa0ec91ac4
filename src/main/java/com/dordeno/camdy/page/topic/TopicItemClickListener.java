/*
 * Opens a screen for a tapped topic row, reading the topic from the view's tag. A tap on the
 * avatar view opens the creator's profile in OthersActivity; a tap on any other view opens
 * VideoShowActivity for the topic. Before opening the video screen, it sets the shared
 * StringUtil.FOLLOW_FROM label from the holder's compact flag and orderType.
 */
package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class TopicItemClickListener implements View.OnClickListener {
    final TopicCategoryDetailListItemViewHolder holder;

    TopicItemClickListener(TopicCategoryDetailListItemViewHolder topicCategoryDetailListItemViewHolder) {
        this.holder = topicCategoryDetailListItemViewHolder;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Whoever binds the row must store the topic under the R.id.layout_title tag key; without
        // it, the later field reads fail.
        TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) view.getTag(R.id.layout_title);
        if (view == holder.avatarView) {
            Intent intent = new Intent(view.getContext(), OthersActivity.class);
            intent.putExtra("intent_extra_key_user_id", String.valueOf(topicInfo.createId));
            view.getContext().startActivity(intent);
        } else {
            // Compact rows take the first label whatever their orderType. An orderType other than
            // 1 or 2 leaves FOLLOW_FROM with its previous value.
            if (holder.isCompact) {
                StringUtil.FOLLOW_FROM = "搜索";
            } else if (holder.orderType == 1) {
                StringUtil.FOLLOW_FROM = "热门话题";
            } else if (holder.orderType == 2) {
                StringUtil.FOLLOW_FROM = "最新话题";
            }
            Intent intent = new Intent(view.getContext(), VideoShowActivity.class);
            intent.putExtra("intent_extra_key_topic_id", String.valueOf(topicInfo.id));
            intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
            intent.putExtra("intent_extra_key_video_ordertype", holder.orderType);
            intent.putExtra("intent_extra_key_from_topic", true);
            intent.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
            view.getContext().startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
