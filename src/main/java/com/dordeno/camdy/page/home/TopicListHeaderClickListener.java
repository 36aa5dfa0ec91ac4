/*
 * Click handler for the topic list header. It forwards the click to the adapter's mListener as
 * onHeaderItemClicked, and does nothing if no listener is set.
 */
package com.dordeno.camdy.page.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicListHeaderClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;

    TopicListHeaderClickListener(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.mListener != null) {
            adapter.mListener.onHeaderItemClicked();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
