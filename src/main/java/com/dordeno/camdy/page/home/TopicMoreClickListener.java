/*
 * Click handler for an explore list's "more" button. It opens the hot/new topic list screen with
 * the list's mType as the order type and logs a matching event.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.topic.HotNewTopicListActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class TopicMoreClickListener implements View.OnClickListener {
    final ExploreListView listView;

    TopicMoreClickListener(ExploreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Types 1 and 2 differ only in the order type extra and the event name. Any other mType
        // opens nothing and logs nothing, and the logged map is always empty.
        if (listView.mType == 1) {
            Intent intent = new Intent(v.getContext(), HotNewTopicListActivity.class);
            intent.putExtra("intent_extra_key_order_type", 1);
            v.getContext().startActivity(intent);
            HashMap<String, Object> map = new HashMap<String, Object>();
            UserBehaviorLog.onKVObject(v.getContext(), "Square_Hot_Topic_More", map);
        } else if (listView.mType == 2) {
            Intent intent = new Intent(v.getContext(), HotNewTopicListActivity.class);
            intent.putExtra("intent_extra_key_order_type", 2);
            v.getContext().startActivity(intent);
            HashMap<String, Object> map = new HashMap<String, Object>();
            UserBehaviorLog.onKVObject(v.getContext(), "Square_New_Topic_more", map);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
