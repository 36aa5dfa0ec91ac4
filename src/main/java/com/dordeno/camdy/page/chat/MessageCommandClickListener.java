/*
 * Click handler that sends message 105 to the chat activity's handler, skipping it when no handler
 * exists, between the trace engine's enter and exit calls.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MessageCommandClickListener implements View.OnClickListener {
    final ChatActivity activity;

    MessageCommandClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        if (this.activity.mHandler != null) {
            this.activity.mHandler.sendEmptyMessage(105);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
