/*
 * Click handler bound to one adapter position, forwarding it to the adapter's mListener when one
 * is set; the NBS calls bracket it for event tracing.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicPageItemClickListener implements View.OnClickListener {

    final TopicPageAdapter adapter;
    final int position;

    TopicPageItemClickListener(TopicPageAdapter adapter, int position) {
        this.adapter = adapter;
        // Captured once, so the reported position is the one given when the listener was built.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.mListener != null)
            adapter.mListener.onItemClicked(position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
