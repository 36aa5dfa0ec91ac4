/*
 * Reports a tap on a music row with its template, then asks the adapter to focus that row through
 * the holder captured at bind time.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.template.TemplateInfoMgr;

class MusicListClickListener implements View.OnClickListener {

    final MusicListAdapter adapter;
    final int position;

    final MusicListAdapter.ViewHolder holder;

    MusicListClickListener(MusicListAdapter adapter, int position, MusicListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Fetched before the listener check, so the list lookup runs on every tap even when no
        // listener is set.
        TemplateInfoMgr.TemplateInfo templateInfo = adapter.templateList.get(position);
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position, templateInfo);
        }
        adapter.focusItem(holder, position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
