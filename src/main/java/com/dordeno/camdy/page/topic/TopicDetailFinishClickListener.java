/*
 * Closes the topic detail activity on click, between the click-trace enter and exit calls.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicDetailFinishClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicDetailFinishClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // finish() only schedules the close, so the exit trace call after it still runs.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
