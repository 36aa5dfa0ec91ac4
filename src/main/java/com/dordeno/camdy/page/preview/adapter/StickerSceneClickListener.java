/*
 * Handles a tap on a StickerSceneAdapter row: it reports the group at that position to the
 * adapter's item listener, then moves the adapter's focus there and rebinds every row.
 */
package com.dordeno.camdy.page.preview.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr.TemplateGroupInfo;

class StickerSceneClickListener implements View.OnClickListener {
    final StickerSceneAdapter adapter;
    final int position;

    StickerSceneClickListener(StickerSceneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no listener set, a tap changes nothing, focus included.
        if (adapter.onItemClickListener != null) {
            TemplateGroupInfo info = adapter.groups.get(position);
            // The callback runs before focusIndex changes, so during it the adapter still holds
            // the old focus.
            adapter.onItemClickListener.onItemClick(v, position, info);
            adapter.focusIndex = position;
            // A full rebind repaints both the old and the new focused row, because binding derives
            // the highlight from focusIndex.
            adapter.notifyDataSetChanged();
            LogUtils.i("focusIndex", adapter.focusIndex + "");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
