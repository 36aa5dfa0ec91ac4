/*
 * Carries one IM notification's command and arguments from IMNotifyListener to
 * MessageActivity.handleImNotify, so the call can run later on the UI thread.
 */
package com.dordeno.camdy.page.personal.friend;

class UiThreadNotifyRunnable implements Runnable {
    final IMNotifyListener listener;
    final int type;
    final int arg1;
    final int arg2;
    final Object data;

    UiThreadNotifyRunnable(IMNotifyListener imNotifyListener, int command, int a1, int a2, Object obj) {
        listener = imNotifyListener;
        type = command;
        arg1 = a1;
        arg2 = a2;
        data = obj;
    }

    @Override
    public void run() {
        // Runs the activity's handler with the stored values unchanged; the command arrives as the
        // type argument.
        listener.activity.handleImNotify(type, arg1, arg2, data);
    }
}
