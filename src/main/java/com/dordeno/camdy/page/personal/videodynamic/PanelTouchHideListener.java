/*
 * Touch listener that hides the panel and the keyboard once a touch ends, returning false so other
 * handlers still receive the event.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.MotionEvent;
import android.view.View;

import com.dordeno.camdy.widget.kpswitch.util.KPSwitchConflictUtil;

class PanelTouchHideListener implements View.OnTouchListener {
    final VideoDynamicActivity activity;

    PanelTouchHideListener(VideoDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acting only on release means a press or drag alone leaves the input open.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(activity.mPanelRoot);
        }
        // 让事件继续传递
        return false;
    }
}
