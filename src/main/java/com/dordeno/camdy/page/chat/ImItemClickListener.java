/*
 * Click handler bound to one message row. It passes the row position and the row's parameter map
 * to the adapter's OnImClickListener, between the trace engine's enter and exit calls.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Map;

class ImItemClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final int position;
    final Map imParams;

    ImItemClickListener(ChatMessageAdapter chatMessageAdapter, int paramInt, Map paramMap) {
        this.adapter = chatMessageAdapter;
        this.position = paramInt;
        this.imParams = paramMap;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        // The adapter's listener is read without a null check, so it must be set before rows are
        // clicked.
        adapter.imClickListener.onImClick(position, imParams);
        NBSEventTraceEngine.onClickEventExit();
    }
}
