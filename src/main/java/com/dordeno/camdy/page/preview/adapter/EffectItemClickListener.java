/*
 * Handles a tap on one EffectAdapter row by reporting it to the adapter's item listener and then
 * moving the adapter's highlight to that row.
 */
package com.dordeno.camdy.page.preview.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.template.TemplateInfoMgr.TemplateInfo;

class EffectItemClickListener implements View.OnClickListener {
    final EffectAdapter adapter;
    final int position;
    final EffectAdapter.ViewHolder holder;

    EffectItemClickListener(EffectAdapter adapter, int position, EffectAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Position 0 is the "none" entry and is reported with a new, empty TemplateInfo; every
        // other position maps to templates.get(position - 1).
        TemplateInfo info = new TemplateInfo();
        if (adapter.onItemClickListener != null) {
            if (position != 0) {
                info = adapter.templates.get(position - 1);
            }
            adapter.onItemClickListener.onItemClick(v, position, info);
        }

        // Only positions above 0 whose info has nState other than 1 (the badged state) take the
        // highlight, so tapping "none" never moves it here.
        if (position != 0 && info != null && info.nState != 1) {
            adapter.setSelectedPosition(holder, position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
