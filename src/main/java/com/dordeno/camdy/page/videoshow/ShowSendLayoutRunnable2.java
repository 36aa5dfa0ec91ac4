/*
 * Runnable that sets the activity's send-message layout to VISIBLE each time it runs.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

class ShowSendLayoutRunnable2 implements Runnable {
    final DanmakuListActivity activity;

    @Override
    public void run() {
        activity.sendMsgLayout.setVisibility(View.VISIBLE);
    }

    ShowSendLayoutRunnable2(DanmakuListActivity activity) {
        this.activity = activity;
    }
}
