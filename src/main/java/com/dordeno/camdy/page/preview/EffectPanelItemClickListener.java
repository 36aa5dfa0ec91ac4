/*
 * Handles taps on items in an FX effect panel's list, reading the panel's choosedListener and
 * mContext fields directly. A tap at position 0 clears the effect: the listener gets null, the
 * panel hides and a "none" event is logged. Any other position must carry a TemplateInfo. An item
 * whose nState is 1 is downloaded through the panel, and only when the network is available. Any
 * other state selects the item, hides the panel and logs the sticker title.
 */
package com.dordeno.camdy.page.preview;

import android.view.View;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.template.TemplateInfoMgr;

import java.util.HashMap;

/**
 * Listener for the FX panel's list items; effectPanel is the panel whose listener, context and
 * download method it drives.
 */
class EffectPanelItemClickListener implements RecyclerViewItemClickLitener {

    final FXEffectPanelView effectPanel;

    EffectPanelItemClickListener(FXEffectPanelView effectPanelView) {
        effectPanel = effectPanelView;
    }

    @Override
    public void onItemClick(View itemView, int position, Object data) {
        // A tap that ComUtil reports as a fast double click is ignored before any branch runs.
        if (ComUtil.isFastDoubleClick()) {
            return;
        }
        if (position == 0) {
            if (effectPanel.choosedListener != null) {
                effectPanel.choosedListener.onFXChoosed(null);
            }

            effectPanel.setVisibility(View.GONE);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("sticker", "none");
            UserBehaviorLog.onKVObject(effectPanel.mContext, "Framesticker_Set", map);
        } else {
            // At positions other than 0, null data or data of another type makes the tap do
            // nothing.
            if ((data != null) && (data instanceof TemplateInfoMgr.TemplateInfo)) {
                TemplateInfoMgr.TemplateInfo info = (TemplateInfoMgr.TemplateInfo) data;
                if (info.nState == 1) {
                    // With no network the tap ends here after a short toast, so the download flag
                    // stays visible and nothing is logged.
                    if (!NetworkCommonUtils.isNetworkAvaliable(effectPanel.mContext.getApplicationContext())) {
                        ToastUtils.show(effectPanel.mContext.getApplicationContext(), R.string.jallarix_str_com_msg_network_inactive, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The tapped item's download flag is hidden as soon as the download is
                    // requested, before startDownload runs.
                    itemView.findViewById(R.id.img_download_flag).setVisibility(View.INVISIBLE);
                    effectPanel.startDownload(info);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("sticker", info.strTitle);
                    UserBehaviorLog.onKVObject(effectPanel.mContext, "Framesticker_Download", map);
                } else {
                    if (effectPanel.choosedListener != null) {
                        effectPanel.choosedListener.onFXChoosed(info);
                    }

                    effectPanel.setVisibility(View.GONE);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("sticker", info.strTitle);
                    UserBehaviorLog.onKVObject(effectPanel.mContext, "Framesticker_Set", map);
                }
            }

        }
    }
}
