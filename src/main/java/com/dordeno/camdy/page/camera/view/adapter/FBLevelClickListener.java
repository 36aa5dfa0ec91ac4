/*
 * Forwards a tap on one level row to the adapter's item listener, then moves the adapter's
 * selection to that row, inside the NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FBLevelClickListener implements View.OnClickListener {

    final FBLevelAdapter adapter;
    final int position;

    FBLevelClickListener(FBLevelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.itemClickListener != null) {
            // The position doubles as the data object and arrives boxed as an Integer.
            adapter.itemClickListener.onItemClick(v, position, position);
        }
        adapter.setSelectIndex(position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
