package com.dordeno.jallarix.common.bitmapfun.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Recycles one pending bitmap of DelayRecycleBitmapTask per message.
 */
class RecycleHandler extends Handler {

    RecycleHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        DelayRecycleBitmapTask.recycleOne();
    }
}
