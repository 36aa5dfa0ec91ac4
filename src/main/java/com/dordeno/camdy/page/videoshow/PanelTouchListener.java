/*
 * Touch listener that hides the expression panel and the keyboard when a touch ends.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.MotionEvent;
import android.view.View;

import com.dordeno.camdy.widget.kpswitch.util.KPSwitchConflictUtil;

class PanelTouchListener implements View.OnTouchListener {
    final DanmakuListActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(activity.mPanelRoot);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }

    PanelTouchListener(DanmakuListActivity activity) {
        this.activity = activity;
    }
}
