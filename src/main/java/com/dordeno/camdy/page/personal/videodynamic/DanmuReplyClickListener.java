/*
 * Click handler that forwards a click to the adapter's reply listener by calling its onTouch,
 * bracketed by the trace engine's hooks.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DanmuReplyClickListener implements View.OnClickListener {
    final DanmuAdapter adapter;

    DanmuReplyClickListener(DanmuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The clicked view is not passed on, so the reply listener cannot tell which row was
        // tapped.
        adapter.replyOnClickListener.onTouch();
        NBSEventTraceEngine.onClickEventExit();
    }
}
