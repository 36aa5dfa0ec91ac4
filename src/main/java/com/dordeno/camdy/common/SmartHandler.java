/*
 * Handler that passes each message to a settable listener; uninit drops the listener, so later
 * messages are ignored.
 */
package com.dordeno.camdy.common;

import android.os.Handler;
import android.os.Message;

public class SmartHandler extends Handler {
    private SmartHandleListener listener;

    @Override
    public void handleMessage(Message paramMessage) {
        // With no listener set, the message is dropped.
        if (listener != null) {
            listener.handleMessage(paramMessage);
        }
    }

    public void setListener(SmartHandleListener listener) {
        this.listener = listener;
    }

    public void uninit() {
        listener = null;
        removeCallbacks(null);
    }

    public interface SmartHandleListener {
        void handleMessage(Message paramMessage);
    }
}
