/*
 * Click handler bound to one row of the topic list. It reports the position fixed at construction
 * to the adapter's mListener, or does nothing if no listener is set.
 */
package com.dordeno.camdy.page.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicListItemClickListener implements View.OnClickListener {
    final int position;
    final TopicListAdapter adapter;

    TopicListItemClickListener(TopicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.mListener != null) {
            adapter.mListener.onItemClicked(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
