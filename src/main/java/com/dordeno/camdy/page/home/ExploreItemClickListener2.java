/*
 * Click handler for topic items in an explore list. For hot or new topic lists it sets a
 * follow-source label and logs a position bucket, then it opens the video show screen for the
 * topic. The list's mType picks the label and the event name. Other types skip the logging but
 * still open the screen.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;

import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class ExploreItemClickListener2 implements RecyclerViewItemClickLitener {
    final ExploreListView listView;

    ExploreItemClickListener2(ExploreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(View v, int idx, Object data) {
        // Null data does nothing, and data that is not a TopicInfo returns before any logging or
        // navigation.
        if (data != null) {
            if (!(data instanceof TopicInfoMgr.TopicInfo)) {
                return;
            }
            TopicInfoMgr.TopicInfo topic = (TopicInfoMgr.TopicInfo) data;
            // mType 1 and 2 set different FOLLOW_FROM labels and log under different event names;
            // the bucket rules are the same for both.
            if (listView.mType == 1) {
                StringUtil.FOLLOW_FROM = "热门话题";
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The clicked index is bucketed into ranges. For example, idx 7 fails the first
                // two tests and lands in "6-9", idx 16 gives ">15", and idx 0 or a negative index
                // falls into "1-3".
                if (idx <= 3) {
                    map.put("number", "1-3");
                } else if (idx > 3 && idx <= 5) {
                    map.put("number", "4-5");
                } else if (idx > 5 && idx <= 9) {
                    map.put("number", "6-9");
                } else if (idx > 9 && idx <= 15) {
                    map.put("number", "10-15");
                } else if (idx > 15) {
                    map.put("number", ">15");
                }
                UserBehaviorLog.onKVObject(listView.getContext(), "Square_Hot_Topic_View", map);
            } else if (listView.mType == 2) {
                StringUtil.FOLLOW_FROM = "最新话题";
                HashMap<String, Object> map = new HashMap<String, Object>();
                if (idx <= 3) {
                    map.put("number", "1-3");
                } else if (idx > 3 && idx <= 5) {
                    map.put("number", "4-5");
                } else if (idx > 5 && idx <= 9) {
                    map.put("number", "6-9");
                } else if (idx > 9 && idx <= 15) {
                    map.put("number", "10-15");
                } else if (idx > 15) {
                    map.put("number", ">15");
                }
                UserBehaviorLog.onKVObject(listView.getContext(), "Square_New_topic_View", map);
            }
            // mType is passed through unchanged as the order type, so a type other than 1 or 2
            // still reaches the screen; the topic id is sent as a string.
            Intent intent = new Intent(listView.mContext, VideoShowActivity.class);
            intent.putExtra("intent_extra_key_video_ordertype", listView.mType);
            intent.putExtra("intent_extra_key_topic_id", String.valueOf(topic.id));
            intent.putExtra("intent_extra_key_topic_title", topic.title);
            intent.putExtra("intent_extra_key_from_topic", true);
            intent.putExtra("intent_extra_key_topic_video_count", topic.videoCount);
            listView.mContext.startActivity(intent);
        }
    }
}
