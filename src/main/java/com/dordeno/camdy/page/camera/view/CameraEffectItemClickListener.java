/*
 * Handles taps in the face effect panel by clearing, downloading or applying a sticker on the
 * camera view and logging each choice. Position 0 always means no effect. Other items are
 * downloaded when their state is 1 and applied otherwise. Every branch of onItemClick runs only
 * while the activity in cameraView's weak reference still exists, so a tap after the activity is
 * gone changes nothing. onCancelEffect clears the effect without that check.
 */
package com.dordeno.camdy.page.camera.view;

import android.app.Activity;
import android.text.TextUtils;

import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.template.TemplateInfoMgr;

import java.util.HashMap;

class CameraEffectItemClickListener implements FDEffectPanelView.EffectItemClickLitener {
    final CameraView cameraView;

    CameraEffectItemClickListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onItemClick(TemplateInfoMgr.TemplateInfo effectInfo, int position) {
        Activity activity = cameraView.mActivityRef.get();
        if(activity!=null){
            if (position == 0) {
                // Clearing the effect leaves musicName alone, so the next choice of the same file
                // does not reset faceTipsDismissed.
                cameraView.setFdEffect(null);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("sticker", "none");
                params.put("scene", "none");
                UserBehaviorLog.onKVObject(activity, "Face_Sticker_Set", params);
            } else {
                // A template in state 1 is fetched rather than applied; the effect is not set
                // here.
                if (effectInfo.nState == 1) {
                    cameraView.downloadTemplate(effectInfo, position);

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("sticker", effectInfo.strTitle);
                    params.put("scene", effectInfo.strSceneName);
                    UserBehaviorLog.onKVObject(activity, "Face_Sticker_Download", params);
                } else {
                    // The face tip is shown again only for a first choice or a different file. For
                    // example, picking the same path twice in a row keeps faceTipsDismissed
                    // unchanged.
                    if (TextUtils.isEmpty(cameraView.musicName)) {
                        cameraView.faceTipsDismissed = false;
                    } else if (!effectInfo.strFileParh.equals(cameraView.musicName)) {
                        cameraView.faceTipsDismissed = false;
                    }

                    // musicName holds the last applied effect path and is the value the check
                    // above compares against.
                    cameraView.musicName = effectInfo.strFileParh;
                    cameraView.setFdEffect(effectInfo.strFileParh);

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("sticker", effectInfo.strTitle);
                    params.put("scene", effectInfo.strSceneName);
                    UserBehaviorLog.onKVObject(activity, "Face_Sticker_Set", params);
                }
            }
        }
    }

    @Override
    public void onCancelEffect() {
        cameraView.setFdEffect(null);
    }
}
