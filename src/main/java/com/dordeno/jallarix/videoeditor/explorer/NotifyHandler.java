/*
 * Handler on a given looper that unpacks a MediaManager.NotifyMessage carried in a message's obj.
 * It passes that message's fields to the manager's notifyListener, so the callback runs on that
 * looper's thread.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NotifyHandler extends Handler {

    final MediaManager manager;

    NotifyHandler(MediaManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages are dropped when no listener is set or obj is null, and a non-null obj of
        // another type would fail the cast.
        if (manager.notifyListener != null && message.obj != null) {
            MediaManager.NotifyMessage notifyMessage = (MediaManager.NotifyMessage) message.obj;
            manager.notifyListener.onNotify(notifyMessage.what, notifyMessage.arg1,
                    notifyMessage.arg2, notifyMessage.arg3, notifyMessage.obj,
                    notifyMessage.arg4);
        }
    }
}
