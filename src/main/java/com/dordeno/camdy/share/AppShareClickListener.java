/*
 * Forwards a click to the PopupAppShareAdapter's mListener, passing the adapter position fixed at
 * construction, and brackets that call with enter and exit click-trace calls.
 */
package com.dordeno.camdy.share;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AppShareClickListener implements View.OnClickListener {

    final PopupAppShareAdapter adapter;
    final int position;

    AppShareClickListener(PopupAppShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // mListener must already be set on the adapter, or this call throws a
        // NullPointerException.
        adapter.mListener.onItemClicked(position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
