/*
 * Switches the face-effect panel to the tapped group by storing the position as mSceneIndex, then
 * replacing the effect adapter's list with that group's children and redrawing it. Because the
 * index is stored, later download-success refreshes also show this group.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

class FDEffectGroupClickListener
    implements RecyclerViewItemClickLitener
{

    final FDEffectPanelView effectPanel;

    FDEffectGroupClickListener(FDEffectPanelView fdeffectpanelview)
    {
        effectPanel = fdeffectpanelview;
    }

    public void onItemClick(View view, int i, Object obj)
    {
        effectPanel.mSceneIndex = i;
        TemplateGroupMgr.TemplateGroupInfo templategroupinfo = effectPanel.templateGroupMgr.getTemplateGroupInfo(effectPanel.mSceneIndex);
        effectPanel.effectAdapter.updateList(templategroupinfo.childList);
        effectPanel.effectAdapter.notifyDataSetChanged();
    }
}
