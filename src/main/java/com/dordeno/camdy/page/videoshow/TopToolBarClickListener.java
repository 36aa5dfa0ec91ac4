/*
 * Sends clicks on the top toolbar's back button and title area to the toolbar listener, and drops
 * clicks that follow the previous one too quickly.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.ComUtil;

class TopToolBarClickListener implements View.OnClickListener {

    final VideoShowTopToolBar toolBar;

    TopToolBarClickListener(VideoShowTopToolBar toolBar) {
        super();
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (ComUtil.isFastDoubleClick()) {
            // The trace exit is called before the early return so that each enter call stays
            // paired with an exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (v.equals(this.toolBar.backButton)) {
            if (this.toolBar.listener != null) {
                this.toolBar.listener.onBackBtnClicked();
            }
        } else if (v.equals(this.toolBar.titleLayout)) {
            if (this.toolBar.listener != null) {
                // The clicked title area view itself is handed to the listener.
                this.toolBar.listener.onDetailBtnClicked(v);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
