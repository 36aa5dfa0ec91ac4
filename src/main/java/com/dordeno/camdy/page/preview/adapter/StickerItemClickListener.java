/*
 * Reports a tap on a StickerListAdapter row to the adapter's item listener, passing the template
 * at the same index in items, with no "none" offset.
 */
package com.dordeno.camdy.page.preview.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.template.TemplateInfoMgr.TemplateInfo;

class StickerItemClickListener implements View.OnClickListener {
    final StickerListAdapter adapter;
    final int position;

    StickerItemClickListener(StickerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (adapter.onItemClickListener != null) {
            // The lookup runs at click time, so it reads whatever list items holds then, at the
            // position captured when the row was bound.
            TemplateInfo info = adapter.items.get(position);
            adapter.onItemClickListener.onItemClick(v, position, info);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
