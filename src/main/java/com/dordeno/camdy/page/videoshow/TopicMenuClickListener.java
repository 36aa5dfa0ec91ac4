/*
 * Handles the topic menu on the video page. The detail item logs a Topic_Detail event and opens
 * TopicDetailActivity2 for mTopicId. The hot and new items set orderType to 1 or 2 and reload the
 * list from page 1. Click entry and exit are reported to NBSEventTraceEngine around the switch.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.topic.TopicDetailActivity2;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * 话题菜单点击事件监听
 */
class TopicMenuClickListener implements View.OnClickListener {

    final VideoShowActivity videoShowActivity;

    TopicMenuClickListener(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onClick(View v) {
        // The matching exit call at the end is reached on every branch, since no case returns
        // early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.menu_topic_detail:     // 进入话题详情需要统计
                HashMap<String, Object> param = new HashMap<>();
                if (videoShowActivity.isFromTopic) {
                    param.put("from", "topic play");
                } else {
                    param.put("from", "video play");
                }
                UserBehaviorLog.onKVObject(videoShowActivity.mContext, "Topic_Detail", param);
                Intent intent = new Intent(videoShowActivity, TopicDetailActivity2.class);
                intent.putExtra("intent_extra_key_topic_id", videoShowActivity.mTopicId);
                videoShowActivity.startActivity(intent);
                break;
            case R.id.menu_topic_hot:
                videoShowActivity.isOrderChanged = true;
                // isOrderChanged and orderType are set before prepareReload, and page is reset to
                // 1 after it, so requestVideoList fetches the first page in the chosen order.
                videoShowActivity.orderType = 1;

                videoShowActivity.prepareReload();
                videoShowActivity.page = 1;
                videoShowActivity.requestVideoList(videoShowActivity.page, videoShowActivity.orderType);
                break;
            case R.id.menu_topic_new:
                videoShowActivity.isOrderChanged = true;
                // Same sequence as the hot item, with orderType 2.
                videoShowActivity.orderType = 2;

                videoShowActivity.prepareReload();
                videoShowActivity.page = 1;
                videoShowActivity.requestVideoList(videoShowActivity.page, videoShowActivity.orderType);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
