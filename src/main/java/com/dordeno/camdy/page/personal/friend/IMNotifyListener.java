/*
 * Receives IM notifications and hands each one, with its command and arguments unchanged, to
 * MessageActivity on the UI thread through UiThreadNotifyRunnable.
 */
package com.dordeno.camdy.page.personal.friend;

import com.dordeno.jallarix.im.IMListener;

class IMNotifyListener implements IMListener {
    final MessageActivity activity;
    IMNotifyListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }
    @Override
    public void onNotify(int command, int arg1, int arg2, Object data) {

        // Posting through runOnUiThread lets handleImNotify touch views whichever thread delivered
        // the notification.
        activity.runOnUiThread(new UiThreadNotifyRunnable(this, command,
                arg1, arg2, data
        ));
    }
}
