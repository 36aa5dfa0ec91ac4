/*
 * Opens the video show screen for a topic tapped in a topic page's list, first logging a
 * Topic_Play behaviour event with the topic title and where the tap came from.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;

import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class TopicItemClickListener implements RecyclerBaseAdpter.RecyclerViewItemListener {

    final TopicPage page;

    TopicItemClickListener(TopicPage page) {
        this.page = page;
    }

    @Override
    public void onItemClicked(int position) {
        TopicInfoMgr.TopicInfo item = (TopicInfoMgr.TopicInfo) page.adapter.getListItem(position);
        HashMap<String, Object> testInfo = new HashMap<String, Object>();

        // Equal page userId and studioUid select the personal-homepage label; any other pair
        // selects the other-user homepage label.
        if (page.userId.equals(page.studioUid)) {
            testInfo.put("from", "个人主页");
        } else {
            testInfo.put("from", "ta人主页");
        }
        testInfo.put("topic", item.title);
        UserBehaviorLog.onKVObject(page.getContext(), "Topic_Play", testInfo);

        // The show screen receives the topic id as a string, its title, video flag 4097, a
        // from-topic marker and the topic's video count.
        Intent intent = new Intent(page.getContext(), VideoShowActivity.class);
        intent.putExtra("intent_extra_key_topic_id", String.valueOf(item.id));
        intent.putExtra("intent_extra_key_topic_title", item.title);
        intent.putExtra("intent_extra_key_video_flag", 4097);
        intent.putExtra("intent_extra_key_from_topic", true);
        intent.putExtra("intent_extra_key_topic_video_count", item.videoCount);
        page.mContext.startActivity(intent);
    }

}
