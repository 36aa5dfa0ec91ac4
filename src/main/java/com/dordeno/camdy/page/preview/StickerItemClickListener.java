/*
 * Handles a tap on a sticker in the list, ignoring fast repeated taps and taps made before the
 * list exists. A sticker not yet downloaded starts a download when the network is available, hides
 * its download flag, marks its position as downloading in the adapter and logs a download event;
 * otherwise a toast says the network is off. A downloaded sticker is passed to the chosen-sticker
 * listener and a set event is logged.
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

class StickerItemClickListener
        implements RecyclerViewItemClickLitener {
    final StickerChooseView view;

    StickerItemClickListener(StickerChooseView scv) {
        view = scv;
    }

    @Override
    public void onItemClick(View itemView, int position, Object object) {
        // A second tap inside the fast double-click window is dropped, so one download or
        // selection isn't triggered twice.
        if (ComUtil.isFastDoubleClick()) {
            return;
        }
        if (view.pasterRecyclerView == null) {
            return;
        }
        HashMap<String, Object> eventValue;
        // The adapter's item object is expected to be a TemplateInfo; its state decides between
        // download and selection.
        TemplateInfoMgr.TemplateInfo info = (TemplateInfoMgr.TemplateInfo) object;
        // state 1: template not downloaded yet
        if (info.nState == 1) {
            if (!NetworkCommonUtils.isNetworkAvaliable(view.mContext.getApplicationContext())) {
                ToastUtils.show(view.mContext.getApplicationContext(),
                        R.string.jallarix_str_com_msg_network_inactive, Toast.LENGTH_SHORT);
            } else {
                view.startDownload(info);
                if (itemView != null) {
                    itemView.findViewById(R.id.img_download_flag).setVisibility(View.INVISIBLE);
                    // The downloading map is keyed by list position and holds the template's tcid;
                    // PasterItemClickListener clears it when the category changes.
                    view.downloadingTcids.append(position, info.tcid);
                    view.stickerListAdapter.updateIsDownloadingMap(view.downloadingTcids);
                }
                eventValue = new HashMap<>();

                eventValue.put("sticker", info.strTitle);
                eventValue.put("scene", info.strSceneName);
                UserBehaviorLog.onKVObject(view.mContext,
                        "Sticker_Download", eventValue);
            }
            // The not-downloaded branch always returns here, so it never selects the sticker, even
            // after a download starts.
            return;
        } else {
            // Without a listener nothing is applied, but the set event is still logged.
            if (view.stickerChoosedListener != null) {
                view.stickerChoosedListener.onStickerChoosed(info);
            }
            eventValue = new HashMap<>();

            eventValue.put("sticker", info.strTitle);
            eventValue.put("scene", info.strSceneName);
            UserBehaviorLog.onKVObject(view.mContext,
                    "Sticker_Set", eventValue);
        }
    }
}
