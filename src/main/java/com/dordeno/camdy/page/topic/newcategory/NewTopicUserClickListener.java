/*
 * Opens the profile screen of the user who created a given new topic. The TopicInfo is fixed at
 * construction, and its createId is passed to OthersActivity as a string extra under
 * intent_extra_key_user_id. The activity is launched through the adapter's mContext while the
 * click trace is open.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.others.OthersActivity;

class NewTopicUserClickListener implements View.OnClickListener {
    final NewTopicAdapter adapter;
    final TopicInfoMgr.TopicInfo topicInfo;

    NewTopicUserClickListener(NewTopicAdapter paramNewTopicAdapter, TopicInfoMgr.TopicInfo paramTopicInfo) {
        this.adapter = paramNewTopicAdapter;
        this.topicInfo = paramTopicInfo;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        Intent localIntent = new Intent(this.adapter.mContext, OthersActivity.class);
        localIntent.putExtra("intent_extra_key_user_id", String.valueOf(this.topicInfo.createId));
        this.adapter.mContext.startActivity(localIntent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
