/*
 * Closes NewFriendRequestActivity when its back view is tapped, with the click wrapped in the
 * trace engine's enter and exit calls.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewFriendFinishClickListener implements View.OnClickListener {
    final NewFriendRequestActivity activity;

    NewFriendFinishClickListener(NewFriendRequestActivity newFriendRequestActivity) {
        this.activity = newFriendRequestActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
