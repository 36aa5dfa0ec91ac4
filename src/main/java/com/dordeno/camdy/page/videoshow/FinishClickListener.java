/*
 * Click listener that closes the activity by calling finish, with NBSEventTraceEngine enter and
 * exit calls around the handling for click tracing.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FinishClickListener implements View.OnClickListener {
    final DanmakuListActivity activity;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    FinishClickListener(DanmakuListActivity activity) {
        this.activity = activity;
    }
}
