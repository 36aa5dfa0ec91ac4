/*
 * On a new thread, sends the QSurfaceTextureUtils handler message code 1 with zero arguments and
 * its payload, both read when run starts, for handling on the handler's Looper.
 */
package jallarix.utils;

import android.os.Message;

class FirstMessageThread extends Thread {
    final QSurfaceTextureUtils surfaceTextureUtils;

    FirstMessageThread(QSurfaceTextureUtils utils) {
        surfaceTextureUtils = utils;
    }

    @Override
    public void run() {
        Message message = surfaceTextureUtils.handler.obtainMessage(1, 0 ,0 ,surfaceTextureUtils.payload);
        surfaceTextureUtils.handler.sendMessage(message);
        super.run();
    }
}
