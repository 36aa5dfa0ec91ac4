/*
 * Sets the level of the tapped item on cameraOps and logs it as a string under "Skin_Scale". Only
 * Integer items with cameraOps present are applied; other taps are ignored.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class FBLevelItemClickListener implements RecyclerViewItemClickLitener {
    final FBEffectPanelView panelView;

    FBLevelItemClickListener(FBEffectPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onItemClick(View v, int itemPosition, Object object) {
        // The boxed Integer is unboxed for setFBLevel; toString gives the same number for the log,
        // for example 3 becomes "3".
        if (panelView.cameraOps != null && object != null && object instanceof Integer) {
            panelView.cameraOps.setFBLevel((Integer) object);
            HashMap<String, Object> params = new HashMap<>();
            params.put("scale", object.toString());
            UserBehaviorLog.onKVObject(panelView.mContext, "Skin_Scale", params);
        }
    }
}
