/*
 * Opens the profile screen of a topic's creator when the avatar in a hot-topic row is tapped,
 * starting OthersActivity from the adapter's context with the creator id.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.others.OthersActivity;

class TopicUserClickListener implements View.OnClickListener {
    final HotTopicAdapter adapter;
    final TopicInfoMgr.TopicInfo info;

    TopicUserClickListener(HotTopicAdapter adapter, TopicInfoMgr.TopicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole handler, so the activity launch happens
        // inside the traced click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(adapter.mContext, OthersActivity.class);
        // The creator id is passed as a string, so a createId of 77 becomes "77".
        intent.putExtra("intent_extra_key_user_id", String.valueOf(info.createId));
        adapter.mContext.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
