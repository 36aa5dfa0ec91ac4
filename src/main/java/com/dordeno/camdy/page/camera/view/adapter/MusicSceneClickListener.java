/*
 * Reports a tap on a music scene row with the group at that position in the adapter's groupInfos,
 * then selects the row.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

class MusicSceneClickListener implements View.OnClickListener {

    final MusicSceneAdapter adapter;
    final int position;

    MusicSceneClickListener(MusicSceneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(adapter.itemClickListener!=null){
            TemplateGroupMgr.TemplateGroupInfo groupInfo= adapter.groupInfos.get(position);
            adapter.itemClickListener.onItemClick(v, position, groupInfo);
        }
        // Runs even with no listener, so the highlight always follows the tap and the adapter
        // rebinds every row.
        adapter.setSelectIndex(position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
