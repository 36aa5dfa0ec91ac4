/*
 * Finishes the web page activity when the close view is clicked, wrapping the call in
 * NBSEventTraceEngine click hooks for tracing.
 */
package com.dordeno.camdy.ui.banner;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WebPageCloseListener implements View.OnClickListener {
    private final CommonWebPage webPage;

    WebPageCloseListener(CommonWebPage webPage) {
        this.webPage = webPage;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        webPage.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
