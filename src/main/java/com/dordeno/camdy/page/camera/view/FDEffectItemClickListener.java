/*
 * Forwards taps on face-effect items to the panel's itemClickListener.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.template.TemplateInfoMgr;

class FDEffectItemClickListener
    implements RecyclerViewItemClickLitener
{

    final FDEffectPanelView effectPanel;

    FDEffectItemClickListener(FDEffectPanelView fdeffectpanelview)
    {
        effectPanel = fdeffectpanelview;
    }

    public void onItemClick(View view, int i, Object obj)
    {
        // Position 0 is forwarded as a null template at position 0 without looking at obj. Other
        // positions need a TemplateInfo and a listener, or the tap is ignored.
        if (i == 0)
        {
            if (effectPanel.itemClickListener != null)
                effectPanel.itemClickListener.onItemClick(null, 0);
        } else
        if (obj != null && (obj instanceof TemplateInfoMgr.TemplateInfo) && effectPanel.itemClickListener != null)
        {
            // With a network connection the row's download flag is hidden (4 is View.INVISIBLE,
            // which keeps its space); offline it stays visible, but the tap is still forwarded.
            if (NetworkCommonUtils.isNetworkAvaliable(effectPanel.mContext))
                view.findViewById(R.id.img_download_flag).setVisibility(4);
            effectPanel.itemClickListener.onItemClick((TemplateInfoMgr.TemplateInfo)obj, i);
            return;
        }
    }
}
