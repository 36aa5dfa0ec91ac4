/*
 * Handles a tap on an effect row where position 0 is a leading entry with no template, and later
 * rows map to templateList at position minus one, so position 3 reads index 2. It records the
 * chosen ttid on the adapter, reports the tap, and moves the selection only to rows it accepts.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.template.TemplateInfoMgr;

class FDEffectClickListener implements View.OnClickListener {

    final FDEffectAdapter adapter;
    final int position;

    FDEffectClickListener(FDEffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TemplateInfoMgr.TemplateInfo templateInfo = null;
        if (adapter.itemClickListener != null) {
            if (position != 0) {
                templateInfo = adapter.templateList.get(position - 1);
                // Only a template whose nState isn't 1 updates selectedTtid and the selection, but
                // any template still reaches the listener.
                if (templateInfo != null && templateInfo.nState != 1) {
                    adapter.selectedTtid = templateInfo.ttid;
                }
            } else {
                adapter.selectedTtid = "";
            }

            adapter.itemClickListener.onItemClick(v, position, templateInfo);
        }
        // With no item listener the template is never looked up, so only position 0 can move the
        // selection then.
        if (position == 0) {
            adapter.setSelectIndex(position);
        } else if (templateInfo != null && templateInfo.nState != 1) {
            adapter.setSelectIndex(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
