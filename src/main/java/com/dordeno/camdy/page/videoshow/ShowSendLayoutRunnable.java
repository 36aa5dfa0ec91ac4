/*
 * When run, makes the comment list page's send message layout visible.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

class ShowSendLayoutRunnable implements Runnable {

    final DanmakuListActivity activity;

    ShowSendLayoutRunnable(DanmakuListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendMsgLayout.setVisibility(View.VISIBLE);
    }
}
