/*
 * Click listener bound to one adapter position that forwards each click, with that position, to
 * the adapter's item-click listener between NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final DanmakuListAdapter adapter;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        adapter.listener.onItemClick(position);
        NBSEventTraceEngine.onClickEventExit();
    }

    ItemClickListener(DanmakuListAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }
}
