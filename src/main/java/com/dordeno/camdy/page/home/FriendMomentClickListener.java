/*
 * Click handler that opens VideoShowActivity with video flag 4100, the same flag
 * TopicListAdapterCallback sets when its header item is clicked.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

class FriendMomentClickListener implements View.OnClickListener {

    final TopicListViewPage2 topicListViewPage2;

    FriendMomentClickListener(TopicListViewPage2 topicListViewPage) {
        this.topicListViewPage2 = topicListViewPage;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The intent is built from the page's context, not from the clicked view's context, and
        // the activity is started from that context as well.
        Intent intent = new Intent(topicListViewPage2.getContext(), VideoShowActivity.class);
        //标记朋友圈状态
        intent.putExtra("intent_extra_key_video_flag", 4100);
        topicListViewPage2.getContext().startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }


}
