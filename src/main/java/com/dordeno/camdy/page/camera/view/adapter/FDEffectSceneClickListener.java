/*
 * Reports a tap on a scene row along with its group info from the adapter's groupMgr, then moves
 * the adapter's selection to that row.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

class FDEffectSceneClickListener implements View.OnClickListener {

    final FDEffectSceneAdapter adapter;
    final int position;

    FDEffectSceneClickListener(FDEffectSceneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(adapter.itemClickListener!=null){
            // The group lookup runs only when a listener is set, while the selection update below
            // runs either way.
            TemplateGroupMgr.TemplateGroupInfo groupInfo= adapter.groupMgr.getTemplateGroupInfo(position);
            adapter.itemClickListener.onItemClick(v, position, groupInfo);
        }
        adapter.setSelectIndex(position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
