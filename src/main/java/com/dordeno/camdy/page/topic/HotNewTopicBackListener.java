/*
 * Closes HotNewTopicListActivity when the clicked view is tapped, with the finish call placed
 * between the tracing engine's click enter and exit hooks so the whole close is inside the traced
 * click.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HotNewTopicBackListener implements View.OnClickListener {
    final HotNewTopicListActivity activity;

    HotNewTopicBackListener(HotNewTopicListActivity hotNewTopicListActivity) {
        this.activity = hotNewTopicListActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
