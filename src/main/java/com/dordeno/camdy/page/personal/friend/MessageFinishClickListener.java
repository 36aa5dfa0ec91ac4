/*
 * Closes MessageActivity when its back or close view is tapped, with the click wrapped in the
 * trace engine's enter and exit calls.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MessageFinishClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageFinishClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
