/*
 * Reports a tap on a filter row with the EffectInfoModel that effectMgr holds at that position,
 * then selects the row whether or not a listener is set.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;

class FilterClickListener implements View.OnClickListener {

    final FilterAdapter adapter;
    final int position;

    FilterClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(adapter.itemClickListener!=null){
            // The row position is used directly as the effect index, with no offset for a leading
            // entry.
            EffectInfoModel effectInfoModel = adapter.effectMgr.getEffect(position);
            adapter.itemClickListener.onItemClick(v, position, effectInfoModel);
        }
        adapter.setSelectIndex(position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
