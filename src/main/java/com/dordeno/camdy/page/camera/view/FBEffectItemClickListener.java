/*
 * Applies a tapped filter from the effect list: its path goes to cameraOps, and its name is logged
 * and stored in the shared video info.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.common.UmengVideoInfo;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;

import java.util.HashMap;

class FBEffectItemClickListener implements RecyclerViewItemClickLitener {
    final FBEffectPanelView panelView;

    FBEffectItemClickListener(FBEffectPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onItemClick(View v, int itemPosition, Object object) {
        // The instanceof test also rejects null, so taps on items that are not EffectInfoModel, or
        // taps made before cameraOps is set, are ignored.
        if (panelView.cameraOps != null && object != null && object instanceof EffectInfoModel) {
            panelView.cameraOps.setFBEffect(((EffectInfoModel) object).mPath);

            HashMap<String, Object> params = new HashMap<>();
            params.put("filter", ((EffectInfoModel) object).mName);
            UserBehaviorLog.onKVObject(panelView.mContext, "Beauty_Filter_Set", params);
            UmengVideoInfo.getInstance().setFilterName(((EffectInfoModel) object).mName);
        }
    }
}
