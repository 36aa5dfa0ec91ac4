/*
 * Click handler that TopicHotVideoLoaderMoreAdapter puts on each cover. It forwards the position
 * fixed at bind time to the adapter's itemClickListener, does nothing when none is set, and runs
 * between the NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.camdy.page.topic.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HotVideoItemClickListener implements View.OnClickListener {
    final TopicHotVideoLoaderMoreAdapter adapter;
    final int position;

    HotVideoItemClickListener(TopicHotVideoLoaderMoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(this.position);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
