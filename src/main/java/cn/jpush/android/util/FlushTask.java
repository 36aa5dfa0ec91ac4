/*
 * Runnable that stops JRecorder recording, then flushes its shared instance.
 */
package cn.jpush.android.util;

final class FlushTask implements Runnable {

    @Override
    public final void run() {
        JRecorder.setRecording(false);
        JLog.noOpC();
        JRecorder.flush(JRecorder.instance);
    }
}
