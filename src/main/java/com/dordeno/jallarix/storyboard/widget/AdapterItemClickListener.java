/*
 * Forwards a click on a grid cell to the adapter's item click listener, passing the position fixed
 * at construction, and brackets that call with the click trace engine's enter and exit hooks.
 */
package com.dordeno.jallarix.storyboard.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AdapterItemClickListener implements View.OnClickListener {

    final StoryGridAdapter adapter;
    final int position;

    AdapterItemClickListener(StoryGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        adapter.mOnItemClickListener.onItemClick(view, position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
