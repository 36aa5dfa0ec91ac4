/*
 * Handles a tap on a music panel row: it reports the tap with the row's push info, or null for the
 * store row at position 0, and then lets the adapter move the selection.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.template.TemplatePushMgr;

class MusicPanelClickListener implements View.OnClickListener {

    final MusicPanelAdapter adapter;
    final int position;

    final MusicPanelAdapter.ViewHolder holder;

    MusicPanelClickListener(MusicPanelAdapter adapter, int position, MusicPanelAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.itemClickListener != null) {
            TemplatePushMgr.TemplatePushInfo pushInfo = null;
            if (position != 0) {
                pushInfo = adapter.templatePushInfos.get(position - 1);
            }
            adapter.itemClickListener.onItemClick(v, position, pushInfo);
        }
        // The store row is never selected, so tapping it leaves the highlighted track in place.
        if (position != 0) {
            // The adapter's current playing flag is passed on to the previous row's restyle.
            adapter.updateSelection(holder, position, adapter.playing);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
