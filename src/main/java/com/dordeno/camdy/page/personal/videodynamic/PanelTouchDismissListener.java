/*
 * Touch listener that closes the expression panel and the keyboard when a finger lifts, without
 * consuming the event.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.MotionEvent;
import android.view.View;

import com.dordeno.camdy.widget.kpswitch.util.KPSwitchConflictUtil;

class PanelTouchDismissListener implements View.OnTouchListener {
    final VideoDynamicActivity activity;

    PanelTouchDismissListener(VideoDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP triggers the close; down and move events pass through with no effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(activity.mPanelRoot);
        }
        // 让事件继续传递
        return false;
    }
}
