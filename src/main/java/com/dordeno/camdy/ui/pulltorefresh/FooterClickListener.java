/*
 * Relays clicks on the footer's retry button to the listener last passed to the footer's
 * setOnClickListener, and does nothing when none is set. The trace engine's enter and exit calls
 * bracket the relay.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FooterClickListener implements View.OnClickListener {
    final LoadingMoreFooterView footerView;

    FooterClickListener(LoadingMoreFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (footerView.clickListener != null) {
            footerView.clickListener.onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
